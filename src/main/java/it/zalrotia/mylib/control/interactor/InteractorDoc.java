/*
 * Builds the loan or reservation request for one document at one library and posts it through
 * Interactor with the user's credentials added. The two public methods differ only in the ac value
 * they pass to rent. rent gives true only for an OKResponse; a KO or missing reply goes to
 * Talk.alert on the same activity, so it must be called where an alert can be shown.
 */
package it.zalrotia.mylib.control.interactor;

import android.net.Uri;

import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;

/** A document's loan (prest) or reservation (preno) at a loan point. */
public class InteractorDoc {
    public static boolean rentLoanPoint(String docName, String cdbib, MSActivity activity, String inv, String loc) {
        return rent("prest", docName, cdbib, activity, inv, loc);
    }

    public static boolean rentLoanPointPre(String docName, String cdbib, MSActivity activity, String inv, String loc) {
        return rent("preno", docName, cdbib, activity, inv, loc);
    }

    /** True on OK; else shows the server's message and gives false. */
    private static boolean rent(String ac, String docName, String cdbib, MSActivity activity, String inv, String loc) {
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("ac", ac)
            .appendQueryParameter("nomedoc", docName).appendQueryParameter("bib", cdbib);
        // The inventory and location pair is sent only when both are given. If either is null the
        // request names just the document and the library.
        if (inv != null && loc != null)
            builder.appendQueryParameter("bb", loc).appendQueryParameter("in", inv);
        Credentials.get(builder);
        Response response = Interactor.getNewSSL(builder, activity);
        if (response instanceof OKResponse)
            return true;
        Talk.alert(activity, response);
        return false;
    }
}
