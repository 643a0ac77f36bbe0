// Stand-in for Play Games' SnapshotEntity (com.google.android.gms.games.snapshot.SnapshotEntity), obfuscated name x2.d_2.
package x2;

public final class d_2 implements a_2 {
    private final i_2 metadata;
    private final c_2 contents;

    public d_2(i_2 metadata, c_2 contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    @Override
    public e_2 j0() {
        return this.metadata;
    }

    @Override
    public c_2 F0() {
        return this.contents;
    }
}
