/*
 * Robolectric tests of the document detail screen against the backend served by Stub. They check
 * that a document loads either by name or from a parcelled Document, that the favourite star and
 * ListsHelper change together, that an unknown name closes the screen, and that a login-event
 * broadcast makes an open screen reload.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.mylib.activities.document.ADocDetail;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.ListsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADocDetailTest extends Stub {

    private static ADocDetail open(Intent intent) {
        // setup() runs create, start and resume, so the layout and the first load exist before the
        // test reads views.
        return Robolectric.buildActivity(ADocDetail.class, intent).setup().get();
    }

    private static String title(ADocDetail activity) {
        return ((TextView) activity.findViewById(R.id.docTitolo)).getText().toString();
    }

    @Test
    public void loadsByNameOrParcel() {
        // The same title is checked signed out and then signed in, so the detail loads in both
        // states.
        assertEquals("Il nome della rosa", title(open(new Intent().putExtra("docName", "DOC1"))));
        signIn();
        assertEquals("Il nome della rosa", title(open(new Intent().putExtra("docName", "DOC1"))));
        assertEquals("Le città invisibili", title(open(new Intent().putExtra("document", new Document("DOC2")))));
    }

    @Test
    public void favouritesAddAndRemove() {
        ADocDetail activity = open(new Intent().putExtra("docName", "DOC1"));
        CheckBox star = activity.findViewById(R.id.dlStar);
        // Menu item 6 must check the star and put DOC1 in ListsHelper.LIST; item 7 must undo both.
        shadowOf(activity).clickMenuItem(6);
        assertTrue(star.isChecked());
        assertEquals(ListsHelper.LIST, ListsHelper.listOf("DOC1"));
        // A freshly opened screen also shows the star checked, so the membership is kept outside
        // the activity.
        assertTrue(((CheckBox) open(new Intent().putExtra("docName", "DOC1")).findViewById(R.id.dlStar)).isChecked());
        shadowOf(activity).clickMenuItem(7);
        assertFalse(star.isChecked());
        assertNull(ListsHelper.listOf("DOC1"));
    }

    @Test
    public void unknownDocumentTellsAndCloses() {
        ADocDetail activity = open(new Intent().putExtra("docName", "NESSUNO"));
        assertEquals("Documento non trovato", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadsAfterSignIn() throws Exception {
        ADocDetail activity = open(new Intent().putExtra("docName", "DOC1"));
        // The title is changed on the server after the first load, so only a reload can show the
        // new text.
        server.data().getJSONObject("documenti").getJSONObject("DOC1").put("TITOLO", "Il nome della rosa (nuova edizione)");
        signIn();
        // The local "login-event" broadcast, after idle() runs the pending work, must make the
        // already open screen fetch again.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("login-event"));
        idle();
        assertEquals("Il nome della rosa (nuova edizione)", title(activity));
    }
}
