/*
 * Robolectric tests of the loan-point picker, always signed in first. open starts the picker for a
 * document in "prest" mode and waits for its load. confirm taps a row and presses the dialog's
 * positive button. The tests check the order of preferred libraries, one loan per document and
 * library, an empty list, and no connection.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import it.zalrotia.mylib.activities.document.ADocLoanPoints;
import it.zalrotia.mylib.control.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADocLoanPointsTest extends Stub {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    private static ADocLoanPoints open(String doc) {
        ADocLoanPoints activity = Robolectric.buildActivity(ADocLoanPoints.class,
            new Intent().putExtra("document", doc).putExtra("tipo", "prest")).setup().get();
        // idle() lets the background load fill the list before the adapter is read.
        idle();
        return activity;
    }

    private static void confirm(ADocLoanPoints activity, int row) {
        shadowOf((ListView) activity.findViewById(R.id.lplistView)).performItemClick(row);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void preferredFirstThenLoanOnceOnly() throws Exception {
        // commit() writes prefLibs synchronously, so the preference is in place before the screen
        // reads it.
        Profile.getPreferences().edit().putString("prefLibs", "SUD").commit();
        ADocLoanPoints activity = open("DOC1");
        ListView list = activity.findViewById(R.id.lplistView);
        // With SUD preferred, the southern branch is row 0 and the central library row 1.
        assertEquals("Biblioteca di quartiere Sud", list.getAdapter().getItem(0).toString());
        assertEquals("Biblioteca centrale", list.getAdapter().getItem(1).toString());
        confirm(activity, 0);
        assertEquals("Richiesta registrata", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The server's richieste array keeps the request, and its BIB must be SUD, the library of
        // the confirmed row.
        assertEquals("SUD", server.data().getJSONArray("richieste").getJSONObject(0).getString("BIB"));

        ADocLoanPoints again = open("DOC1");
        confirm(again, 0);
        // A second request for the same document and library is refused with the server's message,
        // and the screen stays open for another choice.
        assertEquals("Hai già una richiesta per questo documento in questa biblioteca", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(again.isFinishing());
    }

    @Test
    public void noPointsTellsAndCloses() {
        ADocLoanPoints activity = open("DOC2");
        // DOC2 has no loan points, so the screen shows a toast and closes.
        assertEquals("Nessun punto di prestito per questo documento", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noConnectionClosesThroughTheAlert() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case, and the picker must then close once its
        // alert is acknowledged.
        shadowOf(cm).setActiveNetworkInfo(null);
        ADocLoanPoints activity = open("DOC1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
