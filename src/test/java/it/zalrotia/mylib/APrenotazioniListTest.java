/*
 * Robolectric tests of the reservations list and its add form, signed in and set to active
 * reservations before each test. The server starts with two reservations, one active and one
 * expired. The tests cover switching to the expired list, deleting after a confirmation, a delete
 * with no server reply, and adding one reservation after a rejected empty field.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.zalrotia.mylib.activities.APrenotazioniAggiungi;
import it.zalrotia.mylib.activities.APrenotazioniList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APrenotazioniListTest extends Stub {

    @Before
    public void setUp() throws Exception {
        signIn();
        // The active-or-expired choice is static, so it is reset here or a test that switched to
        // the expired list would leak into the next one.
        APrenotazioniList.setStorico(false);
    }

    private static ListAdapter list(APrenotazioniList activity) {
        // Waits for background loads so the adapter holds the server's rows before it is read.
        idle();
        return ((ListView) activity.findViewById(R.id.listViewPreno)).getAdapter();
    }

    private static void add(APrenotazioniAggiungi form, String sala, String data, String ora) {
        ((EditText) form.findViewById(R.id.sala)).setText(sala);
        ((EditText) form.findViewById(R.id.data)).setText(data);
        ((EditText) form.findViewById(R.id.ora)).setText(ora);
        // doAdd is called directly with a null View, the same as a tap on the add button.
        form.doAdd(null);
    }

    @Test
    public void showsActiveThenExpired() throws Exception {
        APrenotazioniList active = Robolectric.setupActivity(APrenotazioniList.class);
        assertEquals("Sala studio", ((org.json.JSONObject) list(active).getItem(0)).getString("SALA"));
        // The swap button starts a new list screen instead of reloading this one, so the expired
        // list is built from the started intent.
        active.findViewById(R.id.scambiaStoricoAttuale).performClick();
        APrenotazioniList expired = Robolectric.buildActivity(APrenotazioniList.class, shadowOf(active).getNextStartedActivity()).setup().get();
        ListAdapter rows = list(expired);
        assertEquals(1, rows.getCount());
        // The expired list holds only the reservation with IDPRENO 2.
        assertEquals("2", ((org.json.JSONObject) rows.getItem(0)).getString("IDPRENO"));
    }

    @Test
    public void deletesAfterConfirming() throws Exception {
        APrenotazioniList activity = Robolectric.setupActivity(APrenotazioniList.class);
        ListAdapter rows = list(activity);
        rows.getView(0, null, null).findViewById(R.id.eliminaPreno).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the row locally (1 row to 0), and the server's array drops from 2
        // entries to 1.
        assertEquals(0, rows.getCount());
        assertEquals(1, server.data().getJSONArray("prenotazioni").length());
    }

    @Test
    public void deleteWithNoReplyKeepsTheRow() {
        ListAdapter rows = list(Robolectric.setupActivity(APrenotazioniList.class));
        rows.getView(0, null, null).findViewById(R.id.eliminaPreno).performClick();
        // The server stops after the dialog opens but before the confirm, so the delete request
        // gets no reply.
        server.stop();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Si è verificato un errore", ShadowToast.getTextOfLatestToast());
        // On failure the error toast shows and the row stays, so the list never drops an item the
        // server still has.
        assertEquals(1, rows.getCount());
    }

    @Test
    public void addsOneAndRefusesAnEmptyField() {
        ActivityController<APrenotazioniList> controller = Robolectric.buildActivity(APrenotazioniList.class).setup();
        controller.get().findViewById(R.id.fab).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        APrenotazioniAggiungi form = Robolectric.buildActivity(APrenotazioniAggiungi.class, open).setup().get();
        add(form, "", "01-06-2099", "09:00");
        // An empty room name is refused with a dialog, and the form stays open for correction.
        assertEquals("Sala, data e ora sono obbligatorie", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(form.isFinishing());
        add(form, "Sala lettura", "01-06-2099", "09:00");
        assertTrue(form.isFinishing());
        // Pausing and resuming must reload the list: the active reservation plus the new one dated
        // 2099 make 2 rows.
        controller.pause().resume();
        assertEquals(2, list(controller.get()).getCount());
    }
}
