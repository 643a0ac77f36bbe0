// Stand-in for Play Games' Player (com.google.android.gms.games.Player), obfuscated name q2.k_2.
package q2;

import android.net.Uri;

public interface k_2 {
    // The display name.
    String C0();

    // The name GamesSaveManager hands to PlayerRegistry.updatePlayerName.
    String n();

    // The icon image.
    Uri m();
}
