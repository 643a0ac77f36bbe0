// Stand-in for Play Games' SnapshotMetadata (com.google.android.gms.games.snapshot.SnapshotMetadata), obfuscated name x2.e_2.
package x2;

public interface e_2 {
    // getLastModifiedTimestamp
    long X();
}
