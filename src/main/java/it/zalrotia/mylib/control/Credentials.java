/*
 * Keeps the signed-in user's USR and TOKEN in Profile's preferences, AES-ciphered and
 * Base64-encoded. registerOAuth2Login stores the pair from a redirect URI's user and token
 * parameters. get deciphers them and appends them to a request, or returns false when either key
 * is missing. doLogin only opens the OAuth login screen; storing happens later through
 * registerOAuth2Login.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import it.zalrotia.mylib.activities.ALoginOAuth;
import it.zalrotia.mylib.cna.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The signed-in user: USR and TOKEN kept ciphered in Profile's preferences. */
public class Credentials {
    /**
     * Arrays.copyOf keeps the first 16 bytes of the application id, or pads a shorter id with zero
     * bytes, giving a 128-bit key. Values stored under one application id cannot be deciphered
     * under another.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec(Arrays.copyOf(BuildConfig.APPLICATION_ID.getBytes(StandardCharsets.UTF_8), 16), "AES");

    public static boolean hold() {
        // Both keys are needed, so a half-written pair counts as signed out.
        return Profile.getPreferences().contains("USR") && Profile.getPreferences().contains("TOKEN");
    }

    public static void doLogin(Activity activity) {
        activity.startActivity(new Intent(activity, ALoginOAuth.class));
    }

    /** Adds user and token to the request; false when no one is signed in. */
    public static boolean get(Uri.Builder builder) {
        if (!hold())
            return false;
        builder.appendQueryParameter("user", decipher(Profile.getPreferences().getString("USR", null)));
        builder.appendQueryParameter("token", decipher(Profile.getPreferences().getString("TOKEN", null)));
        return true;
    }

    public static void registerOAuth2Login(Activity activity, Uri uri) {
        // Both values are replaced together in one apply.
        Profile.getPreferences().edit().putString("USR", cipher(uri.getQueryParameter("user")))
            .putString("TOKEN", cipher(uri.getQueryParameter("token"))).apply();
    }

    public static String cipher(String text) {
        // NO_WRAP keeps the Base64 text on one line, and decipher decodes it with the same flag.
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static String decipher(String text) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A new Cipher is made on each call, so the static key is the only shared state.
            c.init(mode, KEY);
            return c.doFinal(data);
        } catch (Exception e) {
            // Any failure, such as a stored value that is not valid ciphertext, surfaces as an
            // unchecked IllegalStateException from get.
            throw new IllegalStateException(e);
        }
    }
}
