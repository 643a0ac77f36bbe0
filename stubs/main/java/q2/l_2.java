// Stand-in for Play Games' PlayerBuffer (com.google.android.gms.games.PlayerBuffer), obfuscated name q2.l_2: the players in a DataHolder.
package q2;

import com.google.android.gms.common.data.DataHolder;

public final class l_2 {
    private DataHolder holder;

    public l_2(DataHolder holder) {
        this.holder = holder;
    }

    // getCount
    public int S() {
        return this.holder == null ? 0 : this.holder.getCount();
    }

    public k_2 get(int index) {
        return (k_2) this.holder.getRow(index);
    }

    // release
    public void h() {
        if (this.holder != null) {
            this.holder.close();
            this.holder = null;
        }
    }
}
