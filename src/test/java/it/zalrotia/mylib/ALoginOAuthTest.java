/*
 * Robolectric tests of ALoginOAuth. The browser's work is replayed by talking to the test server
 * directly, then calling the WebView client's onPageFinished with the resulting URL. They check
 * the stored session and credentials, the count of login-event broadcasts, the server's error
 * message, the forced password change on first access, and the oauth2 redirect flow.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.mylib.activities.AChangePassword;
import it.zalrotia.mylib.activities.ALoginOAuth;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ALoginOAuthTest extends Stub {
    private ALoginOAuth login;
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 every time.
     */
    private int loginEvents;

    @Before
    public void setUp() throws Exception {
        // The receiver counts each login-event broadcast, so a test can assert exactly one
        // broadcast on success or none on failure.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { loginEvents++; }
        }, new IntentFilter("login-event"));
    }

    /** The browser's part: posts the sign-in form, keeps its cookie, and tells that the page finished. */
    private void browserSignIn(String user, String password) throws Exception {
        login = Robolectric.setupActivity(ALoginOAuth.class);
        String url = server.url() + "/oauth?app=mylib&oauthtoken=";
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(("user=" + user + "&password=" + password).getBytes());
        // Copying the server's Set-Cookie into CookieManager for the page URL is what ALoginOAuth
        // can read, as if the WebView had received it.
        CookieManager.getInstance().setCookie(url, con.getHeaderField("Set-Cookie"));
        WebView webView = login.findViewById(R.id.webviewLogin);
        // Firing onPageFinished by hand starts the activity's handling of the loaded page, and
        // idle() then runs the work it queued.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        idle();
    }

    @Test
    public void cookieSignInStoresCredentialsAndBroadcastsOnce() throws Exception {
        browserSignIn("mario", "mario1");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, loginEvents);
        // The session must contain the token entry "oauth_token=OK#" followed by the user name and
        // "#".
        assertTrue(Profile.getSession().contains("oauth_token=OK#mario#"));
        assertTrue(!Profile.getPreferences().getString("USR", "").equals("mario"));
        Uri.Builder request = new Uri.Builder();
        // After sign-in Credentials.get succeeds and adds the token the server issued as the
        // "token" parameter.
        assertTrue(Credentials.get(request));
        assertEquals("t-mario-7f3a", request.build().getQueryParameter("token"));
    }

    @Test
    public void errorShowsTheServersMessage() throws Exception {
        browserSignIn("mario", "sbagliata");
        assertEquals("Utente o password non validi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A rejected password shows the server's message and sends no login-event.
        assertEquals(0, loginEvents);
    }

    @Test
    public void firstAccessChangesThePassword() throws Exception {
        browserSignIn("anna", "prima");
        // A first-access account is sent to AChangePassword instead of finishing the sign-in.
        Intent change = shadowOf(login).getNextStartedActivity();
        assertEquals(AChangePassword.class.getName(), change.getComponent().getClassName());
        AChangePassword activity = Robolectric.buildActivity(AChangePassword.class, change).setup().get();
        ((EditText) activity.findViewById(R.id.password)).setText("nuova");
        activity.doChange(null);
        assertTrue(activity.isFinishing());
        // Signing in again with the new password must succeed, which shows the change reached the
        // server.
        browserSignIn("anna", "nuova");
        assertTrue(Profile.getSession().contains("oauth_token=OK#anna#"));
    }

    @Test
    public void oauth2RedirectStoresCredentials() throws Exception {
        // The oauth2 login type switches ALoginOAuth to the redirect flow.
        Profile.getPreferences().edit().putString("loginType", "oauth2").commit();
        login = Robolectric.setupActivity(ALoginOAuth.class);
        HttpURLConnection con = (HttpURLConnection) new URL(server.url() + "/oauth2?user=mario&password=mario1&redirect=mylib://oauth2").openConnection();
        con.setInstanceFollowRedirects(false);
        WebView webView = login.findViewById(R.id.webviewLogin);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, con.getHeaderField("Location"));
        Uri.Builder request = new Uri.Builder();
        // The redirect alone must leave credentials whose "user" parameter is the signed-in user,
        // and it must close the login screen.
        assertTrue(Credentials.get(request));
        assertEquals("mario", request.build().getQueryParameter("user"));
        assertTrue(login.isFinishing());
    }
}
