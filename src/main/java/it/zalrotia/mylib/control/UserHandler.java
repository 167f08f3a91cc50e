/*
 * Runs off the main thread and sends an ac=user request, with the stored credentials added, to
 * Profile's SSL server URL through Interactor. On an OKResponse it saves the reply's USER value as
 * a string in Profile's preferences. With no credentials nothing is sent, and a KO or missing
 * reply leaves the saved value as it was.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;

/** Fetches the signed-in user's data and keeps it in Profile's preferences under USER. */
public class UserHandler extends AsyncTask<Void, Void, Void> {
    private final Activity activity;

    public UserHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("ac", "user");
        if (!Credentials.get(builder))
            return null;
        // The activity only serves as the Context handed on to Interactor.
        Response response = Interactor.getNewSSL(builder, activity);
        if (response instanceof OKResponse)
            Profile.getPreferences().edit().putString("USER", response.getContent().optString("USER")).apply();
        return null;
    }
}
