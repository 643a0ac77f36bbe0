// Stand-in for Play Games' SnapshotMetadataBuffer (com.google.android.gms.games.snapshot.SnapshotMetadataBuffer), obfuscated name x2.f_2: the snapshot metadata in a DataHolder.
package x2;

import com.google.android.gms.common.data.DataHolder;

public final class f_2 {
    private DataHolder holder;

    public f_2(DataHolder holder) {
        this.holder = holder;
    }

    // getCount
    public int S() {
        return this.holder == null ? 0 : this.holder.getCount();
    }

    public e_2 get(int index) {
        return (e_2) this.holder.getRow(index);
    }

    public void close() {
        if (this.holder != null) {
            this.holder.close();
            this.holder = null;
        }
    }
}
