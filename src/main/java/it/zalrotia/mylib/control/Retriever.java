package it.zalrotia.mylib.control;

import android.content.Context;
import android.net.Uri;

import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.bean.parsers.InventoryParser;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads documents from the library's server. */
public class Retriever {
    /** Fills doc from the JSON that pda.do and det give, and marks it retrieved. */
    public static Document crossWalk(String json, Document doc) throws JSONException {
        JSONObject o = new JSONObject(json);
        doc.setName(o.getString("NOMEDOC"));
        doc.setTitle(o.getString("TITOLO"));
        doc.setInventories(InventoryParser.getInventoriesContainer(o, null));
        doc.setIdList(ListsHelper.listOf(doc.getName()));
        doc.setRetrieved(true);
        return doc;
    }

    /** Loads doc's detail (det, with credentials when held) into it; null on failure. */
    public static Document retrieve(Document doc, Context context) {
        Uri.Builder request = new Uri.Builder().appendQueryParameter("ac", "det").appendQueryParameter("nomedoc", doc.getName());
        Credentials.get(request);
        Response response = Interactor.getNewSSL(request, context);
        try {
            return response instanceof OKResponse ? crossWalk(response.getContent().toString(), doc) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The URL of the request for a document's loan points, query included. */
    public static String loanPoints(String docName) {
        return Uri.parse(Profile.serverSSLURL()).buildUpon().appendQueryParameter("ac", "pp").appendQueryParameter("nomedoc", docName).toString();
    }
}
