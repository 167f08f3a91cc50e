/*
 * Computes an HMAC-SHA256 signature of a string under a string key, both encoded as UTF-8.
 */
package it.zalrotia.mylib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Signature {
    /** The HMAC-SHA256 of data under key, in Base64. */
    public static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // The 32-byte MAC becomes 44 Base64 characters, and NO_WRAP keeps them on one line
            // with no newline.
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
