// Stand-in for Google Play services' Preconditions (com.google.android.gms.common.internal.Preconditions), obfuscated name g2.q_2.
package g2;

public final class q_2 {
    private q_2() {
    }

    // checkNotNull(reference, message)
    public static <T> T j(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    // checkNotNull(reference)
    public static <T> T i(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
