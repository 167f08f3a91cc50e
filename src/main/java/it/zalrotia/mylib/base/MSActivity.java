package it.zalrotia.mylib.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import it.zalrotia.mylib.control.ListsHelper;

import java.lang.ref.WeakReference;

/**
 * The base of every screen. Network calls may run on the main thread, since some forms and the
 * confirmation dialogs make them there.
 */
public class MSActivity extends Activity {
    private static WeakReference<Activity> wActivity = new WeakReference<>(null);
    /** The favourites list kept on the device. */
    protected ListsHelper helper = new ListsHelper();

    /** The screen last created. */
    public static WeakReference<Activity> getWActivity() {
        return wActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        wActivity = new WeakReference<>(this);
    }

    public View findView(int id) {
        return findViewById(id);
    }
}
