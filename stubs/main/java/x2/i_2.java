// Stand-in for Play Games' SnapshotMetadataEntity (com.google.android.gms.games.snapshot.SnapshotMetadataEntity), obfuscated name x2.i_2: a copy of a snapshot's metadata.
package x2;

public final class i_2 implements e_2 {
    private final long lastModifiedTimestamp;

    public i_2(e_2 metadata) {
        this.lastModifiedTimestamp = metadata.X();
    }

    @Override
    public long X() {
        return this.lastModifiedTimestamp;
    }
}
