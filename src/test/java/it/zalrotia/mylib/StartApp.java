/*
 * Launches ASplash under Robolectric against a LibraryServer loaded with stubs/sample.json and
 * prints what happened, asserting nothing. The server takes a free port and its URL goes into the
 * serverURL preference before the activity is created. The main looper is then drained. Finally
 * the test prints the screen's texts, the latest alert dialog's message if one was shown, and the
 * class of the next started activity, then stops the server.
 */
package it.zalrotia.mylib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.zalrotia.mylib.activities.ASplash;
import it.zalrotia.mylib.control.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.LibraryServer;

/** Starts the launcher against the stub server with the sample data: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        LibraryServer server = new LibraryServer("stubs/sample.json", 0);
        Profile.getPreferences().edit().putString("serverURL", server.url()).commit();
        ASplash splash = Robolectric.setupActivity(ASplash.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Schermo: " + texts(splash.findViewById(android.R.id.content)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null)
            System.out.println("Messaggio: " + shadowOf(dialog).getMessage());
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Apre: " + (next == null ? "niente" : next.getComponent().getClassName()));
        server.stop();
    }

    /**
     * Walks the view tree depth first. A TextView, including a Button, gives its text and a space;
     * a ViewGroup joins its children's results in order; any other view, or null, gives an empty
     * string. For example, a group holding TextView "Ciao" and a Button "OK" gives "Ciao OK ".
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }
}
