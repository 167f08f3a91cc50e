/*
 * Reads the app's settings from the default SharedPreferences of the current application, with a
 * built-in default for each missing key. It covers the server URLs, the OAuth settings, the login
 * type, the session cookie, the platform date test and the active modules. Every read goes to the
 * preferences again, so changes apply at once.
 */
package it.zalrotia.mylib.control;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** The app's settings: each from the default SharedPreferences, else its default. */
public class Profile {
    public enum Module { COMUNICAZIONI, HISTMLOL, FAVORITES, BIBLIOMULTIPLE }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication());
    }

    private static String get(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public static String serverURL() { return get("serverURL", "http://localhost:8080"); }

    /**
     * Appends /ws to serverURL, and Retriever builds loan-point requests on this address.
     */
    public static String serverSSLURL() { return serverURL() + "/ws"; }

    public static String getOAuthURL() { return get("oauthURL", "/oauth?app={APP_NAME}&oauthtoken="); }

    public static String getOAuthAppName() { return get("oauthAppName", "mylib"); }

    /**
     * loginType defaults to oauth, so isOAuth is true and isOAuth2 false by default; any other
     * value makes both false.
     */
    public static boolean isOAuth() { return get("loginType", "oauth").equals("oauth"); }

    public static boolean isOAuth2() { return get("loginType", "oauth").equals("oauth2"); }

    public static String getOAuthRedirectScheme() { return get("oauthRedirect", "mylib://oauth2"); }

    /** The stored session cookie. */
    public static String getSession() { return get("COOKIE", null); }

    /** Whether the server platform's date (ptfDate, dd-MM-yyyy; none means the newest) is after date. */
    public static boolean isPTFNewerThan(String date) {
        String ptf = get("ptfDate", null);
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
            // A missing ptfDate counts as newer. after is strict, so equal dates give false, and
            // any text not in dd-MM-yyyy form gives false.
            return ptf == null || f.parse(ptf).after(f.parse(date));
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isModActive(Module module) {
        // The names must match exactly, so a space after a comma hides the module that follows.
        // BIBLIOMULTIPLE is off unless modules is set to include it.
        return Arrays.asList(get("modules", "COMUNICAZIONI,HISTMLOL,FAVORITES").split(",")).contains(module.name());
    }
}
