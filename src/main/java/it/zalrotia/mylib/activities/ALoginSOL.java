package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.net.Uri;

import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.interactor.Interactor;

public class ALoginSOL extends MSActivity {
    /** Records the device of the signed-in user for communications, off the main thread; deviceToken may be null. */
    public static void register(String deviceToken, Activity activity) {
        new Thread(() -> {
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("ac", "register");
            if (deviceToken != null)
                builder.appendQueryParameter("deviceToken", deviceToken);
            if (Credentials.get(builder))
                Interactor.getNewSSL(builder, activity);
        }).start();
    }
}
