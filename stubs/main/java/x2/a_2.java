// Stand-in for Play Games' Snapshot (com.google.android.gms.games.snapshot.Snapshot), obfuscated name x2.a_2.
package x2;

public interface a_2 {
    // getMetadata
    e_2 j0();

    // getSnapshotContents
    c_2 F0();
}
