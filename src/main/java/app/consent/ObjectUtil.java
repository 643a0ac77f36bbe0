/*
 * Null-safe equality: true for the same reference, including two nulls, or when a.equals(b) holds.
 */
package app.consent;

public final class ObjectUtil extends UtilBase {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
