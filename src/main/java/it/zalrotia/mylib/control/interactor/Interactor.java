/*
 * Sends form-encoded requests to the server and turns each JSON reply into a Response. Both
 * getNewSSL overloads POST through open, and the one-argument form targets Profile's SSL URL.
 * getStream can instead put the query in the URL and hands back the raw body. open sets the
 * timeouts and writes any POST body, so the caller only reads the reply.
 */
package it.zalrotia.mylib.control.interactor;

import android.content.Context;
import android.net.Uri;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Profile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Requests to the library's server. */
public class Interactor {
    public static Response getNewSSL(Uri.Builder builder, Context context) {
        return getNewSSL(Profile.serverSSLURL(), builder, context);
    }

    /** Posts the builder's query to url: OKResponse, KOResponse when the reply has ERR, null with no reply. */
    public static Response getNewSSL(String url, Uri.Builder builder, Context context) {
        try {
            // Always a POST here, so the query travels in the body and the URL stays bare.
            HttpURLConnection con = open(url, builder, true);
            // Codes of 400 and above are read from the error stream, so a server error with a JSON
            // body still becomes a Response instead of a failure.
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            JSONObject content = new JSONObject(Strings.fetchFromStream(in, Strings.UTF8));
            // A reply that has an ERR key becomes a KOResponse whatever its HTTP code, so a 200
            // with ERR is still KO.
            return content.has("ERR") ? new KOResponse(content, con.getResponseCode()) : new OKResponse(content, con.getResponseCode());
        } catch (Exception e) {
            SLog.e("No reply from " + url, e);
            return null;
        }
    }

    /** The reply's body, the query posted or, when post is false, sent in the URL. */
    public static InputStream getStream(String url, Uri.Builder builder, boolean post) throws IOException {
        return open(url, builder, post).getInputStream();
    }

    private static HttpURLConnection open(String url, Uri.Builder builder, boolean post) throws IOException {
        String query = builder.build().getEncodedQuery();
        // A builder with no parameters gives a null query, so the URL is left bare. For a GET with
        // ac=user the URL becomes url + "?ac=user".
        HttpURLConnection con = (HttpURLConnection) new URL(post || query == null ? url : url + "?" + query).openConnection();
        // Wait up to 10 s to connect and 30 s for each read before an IOException.
        con.setConnectTimeout(10000);
        con.setReadTimeout(30000);
        if (post) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                // The query is sent as UTF-8 bytes, or as an empty body when it is null, so the
                // POST always has a body to send.
                out.write(query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8));
            }
        }
        return con;
    }
}
