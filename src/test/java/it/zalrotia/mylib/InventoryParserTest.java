/*
 * Robolectric tests of three small parsers and providers. The first checks InventoryParser with
 * and without inventory data. The second checks URLParamConverter's split into path and query. The
 * third checks that a saved search comes back from SuggestionProvider as a suggestion.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import it.zalrotia.mylib.bean.InventoriesContainer;
import it.zalrotia.mylib.bean.parsers.InventoryParser;
import it.zalrotia.mylib.cna.SuggestionProvider;
import it.zalrotia.mylib.util.URLParamConverter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InventoryParserTest {
    @Test
    public void parsesInventoriesAvailabilityAndSummary() throws Exception {
        // The second inventory has only AZIONE, yet it gets "CENT" as its library from the second
        // argument, and the ppINV block fills the availability data.
        InventoriesContainer c = InventoryParser.getInventoriesContainer(new JSONObject("{\"INV\":[{\"SERIE\":\"A\",\"NR\":\"1\",\"COLL\":\"853\"},"
            + "{\"AZIONE\":\"PRENO\"}],\"ppINV\":{\"CENT\":\"1\"},\"SINTESI\":{\"SEGN\":\"853 ECO\",\"SINT\":\"Eco\"}}"), "CENT");
        assertEquals(2, c.getInventories().length);
        assertEquals("853", c.getInventories()[0].getCollocazione());
        assertEquals("CENT", c.getInventories()[1].getBiblioteca());
        assertEquals("PRENO", c.getInventories()[1].getAzione());
        assertNotNull(c.getDispoPolo());
        // The shelf mark is read from the nested SINTESI object.
        assertEquals("853 ECO", c.getSegn());

        // Without INV or ppINV both come back null, and SEGN and SINT are read from the top level
        // when there is no SINTESI block.
        c = InventoryParser.getInventoriesContainer(new JSONObject("{\"SEGN\":\"853 CAL\",\"SINT\":\"Calvino\"}"), null);
        assertNull(c.getInventories());
        assertNull(c.getDispoPolo());
        assertEquals("Calvino", c.getSint());
    }

    @Test
    public void urlParamConverterSplitsAndDropsEmptyParameters() {
        URLParamConverter u = new URLParamConverter("http://host/ws?ac=pp&vuoto=&nomedoc=DOC1");
        assertEquals("http://host/ws", u.getPath());
        // The empty "vuoto" parameter is dropped, leaving ac and nomedoc in their original order.
        assertEquals("ac=pp&nomedoc=DOC1", u.getParams().build().getEncodedQuery());
    }

    @Test
    public void savedQueriesComeBackAsSuggestions() {
        new SearchRecentSuggestions(RuntimeEnvironment.getApplication(), SuggestionProvider.AUTHORITY, SuggestionProvider.MODE).saveRecentQuery("rosa", null);
        Uri uri = Uri.parse("content://" + SuggestionProvider.AUTHORITY + "/search_suggest_query");
        // The selection argument "ro" is the typed prefix, and the saved query "rosa" must come
        // back in the suggest_text_1 column.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[]{"ro"}, null)) {
            c.moveToFirst();
            assertEquals("rosa", c.getString(c.getColumnIndexOrThrow("suggest_text_1")));
        }
    }
}
