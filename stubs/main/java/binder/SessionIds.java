// Stand-in for Google Sign-In's log session id generator (an internal of play-services-auth).
package binder;

import android.util.Base64;

import java.security.SecureRandom;

public final class SessionIds {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SessionIds() {
    }

    // Sixteen random bytes in URL-safe Base64, one line, no padding.
    public static String generate() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
