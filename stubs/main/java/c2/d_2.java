// Stand-in for Google Play services' Feature (com.google.android.gms.common.Feature), obfuscated name c2.d_2: a named, versioned service feature.
package c2;

public final class d_2 {
    private final String name;
    private final long version;

    public d_2(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
