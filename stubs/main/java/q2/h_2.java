// Stand-in for Play Games' status-code helper (com.google.android.gms.games.GamesStatusCodes), obfuscated name q2.h_2.
package q2;

import com.google.android.gms.common.api.Status;

public final class h_2 {
    private h_2() {
    }

    // The Status for a games status code.
    public static Status b(int statusCode) {
        return new Status(statusCode);
    }
}
