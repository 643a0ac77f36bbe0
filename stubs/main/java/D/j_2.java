// Stand-in for androidx.work's Logger (obfuscated D.j_2).
package D;

import android.util.Log;

public class j_2 {

    private static final j_2 logger = new j_2();

    /** tagWithPrefix: "WM-" before the tag, cut to the 23 characters a log tag may have. */
    public static String f(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > 23 ? prefixed.substring(0, 23) : prefixed;
    }

    /** get: the logger in use. */
    public static j_2 c() {
        return logger;
    }

    /** debug. */
    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}
