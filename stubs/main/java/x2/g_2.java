// Stand-in for Play Games' SnapshotMetadataChange (com.google.android.gms.games.snapshot.SnapshotMetadataChange), obfuscated name x2.g_2. The code sets no field of it, so it carries none.
package x2;

public final class g_2 {
    private g_2() {
    }

    // Builder.
    public static final class a_2 {
        // build
        public g_2 a() {
            return new g_2();
        }
    }
}
