/*
 * Checks Interactor.getNewSSL against the test server for three cases: a valid session gives
 * OKResponse with the user's data, a session from a wrong password gives KOResponse with the
 * server's message, and a stopped server gives null.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.interactor.Interactor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteractorTest extends Stub {
    private static Response user() {
        Uri.Builder request = new Uri.Builder().appendQueryParameter("ac", "user");
        Credentials.get(request);
        // A null context is enough because the shown getNewSSL never reads it.
        return Interactor.getNewSSL(request, null);
    }

    @Test
    public void signedInWrongTokenAndNoServer() throws Exception {
        signIn();
        Response ok = user();
        assertTrue(ok instanceof OKResponse);
        assertEquals("Mario Rossi", ok.getContent().getJSONObject("USER").getString("nome"));

        // Signing in with a wrong password leaves credentials the server rejects with an ERR
        // reply.
        signIn("mario", "rubato");
        Response ko = user();
        assertTrue(ko instanceof KOResponse);
        assertEquals("Utente non riconosciuto: accedi di nuovo", ko.getMessage());

        server.stop();
        // With the server stopped the connection fails, so getNewSSL returns null instead of
        // throwing.
        assertNull(user());
    }
}
