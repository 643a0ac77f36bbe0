// Stand-in for Google Play services' ObjectWrapper (com.google.android.gms.dynamic.ObjectWrapper), obfuscated name o2.b_2: an object wrapped to pass to a dynamite module.
package o2;

public final class b_2 {
    private final Object wrapped;

    private b_2(Object wrapped) {
        this.wrapped = wrapped;
    }

    // wrap
    public static b_2 p3(Object wrapped) {
        return new b_2(wrapped);
    }
}
