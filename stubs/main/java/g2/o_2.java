// Stand-in for Google Play services' Objects (com.google.android.gms.common.internal.Objects), obfuscated name g2.o_2.
package g2;

import java.util.Arrays;

public final class o_2 {
    private o_2() {
    }

    // hashCode(Object...)
    public static int c(Object... objects) {
        return Arrays.hashCode(objects);
    }

    // equal(a, b)
    public static boolean b(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
