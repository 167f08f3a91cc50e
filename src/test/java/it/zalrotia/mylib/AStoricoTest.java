/*
 * Robolectric tests of the loan history screens, signed in and given three loan movements before
 * each test. They check the default one-year window and newest-first order, the typed search, an
 * empty date range, the options screen handing its values to AStorico, and the digital-lending
 * history list.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import it.zalrotia.mylib.activities.AStorico;
import it.zalrotia.mylib.activities.AStoricoMLOL;
import it.zalrotia.mylib.activities.AStoricoOpzioni;

import java.text.SimpleDateFormat;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AStoricoTest extends Stub {

    @Before
    public void setUp() throws Exception {
        signIn();
        JSONArray rows = new JSONArray();
        // Movements are dated 100, 10 and 400 days ago; for example 10 days is 10 × 86400000 =
        // 864000000 ms before now, formatted as dd-MM-yyyy.
        for (String[] row : new String[][]{{"100", "Beta"}, {"10", "Alfa"}, {"400", "Gamma"}})
            rows.put(new JSONObject().put("TITOLO", row[1]).put("TIPO", "Prestito").put("DATA",
                new SimpleDateFormat("dd-MM-yyyy").format(System.currentTimeMillis() - Long.parseLong(row[0]) * 86400000L)));
        server.data().getJSONObject("movimenti").put("mario", rows);
    }

    private static ListAdapter rows(android.app.Activity activity, int id) {
        idle();
        return ((ListView) activity.findViewById(id)).getAdapter();
    }

    private static String title(ListAdapter rows, int i) {
        return ((JSONObject) rows.getItem(i)).optString("TITOLO");
    }

    @Test
    public void loadsTheLastYearThenFiltersAsTyped() {
        AStorico activity = Robolectric.setupActivity(AStorico.class);
        ListAdapter rows = rows(activity, R.id.listViewStorico);
        // The default view keeps the two movements within the last year and drops the one 400 days
        // old. Alfa (10 days) comes first as the newest.
        assertEquals(2, rows.getCount());
        assertEquals("Alfa", title(rows, 0));
        ((SearchView) activity.findViewById(R.id.search_bar)).setQuery("bet", false);
        // Advancing the main looper by 600 ms lets the pending search run before the list is read
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rows = rows(activity, R.id.listViewStorico);
        assertEquals(1, rows.getCount());
        // Only Beta contains "bet", so one row is left.
        assertEquals("Beta", title(rows, 0));
    }

    @Test
    public void aRangeWithNoneTellsSo() {
        Intent it = new Intent().putExtra("dtDa", "01-01-2000").putExtra("dtA", "31-12-2000");
        AStorico activity = Robolectric.buildActivity(AStorico.class, it).setup().get();
        idle();
        // A year-2000 range matches no movement, so the parameters line ends with the "no
        // movements" notice.
        assertTrue(((TextView) activity.findViewById(R.id.parametri)).getText().toString().endsWith("Nessun movimento nel periodo"));
    }

    @Test
    public void filterScreenOpensTheHistoryWithItsValues() {
        Intent it = new Intent().putExtra("dtDa", "01-01-2020").putExtra("sort", "TITOLO");
        AStoricoOpzioni options = Robolectric.buildActivity(AStoricoOpzioni.class, it).setup().get();
        // The options screen fills its fields from the incoming intent.
        assertEquals("01-01-2020", ((EditText) options.findViewById(R.id.dtDa)).getText().toString());
        ((EditText) options.findViewById(R.id.q)).setText("a");
        options.doApplica(null);
        AStorico activity = Robolectric.buildActivity(AStorico.class, shadowOf(options).getNextStartedActivity()).setup().get();
        ListAdapter rows = rows(activity, R.id.listViewStorico);
        // A start in 2020 and the query "a" keep all three titles, and sorting by TITOLO gives
        // Alfa first and Gamma third.
        assertEquals(3, rows.getCount());
        assertEquals("Alfa", title(rows, 0));
        assertEquals("Gamma", title(rows, 2));
    }

    @Test
    public void digitalLendingHistory() {
        AStoricoMLOL activity = Robolectric.setupActivity(AStoricoMLOL.class);
        // The digital-lending screen's list is the first child of the content view, with one row
        // from the server.
        ListAdapter rows = ((ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        assertEquals(1, rows.getCount());
    }
}
