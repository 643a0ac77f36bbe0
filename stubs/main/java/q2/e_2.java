// Stand-in for Play Games' entry point (com.google.android.gms.games.Games), obfuscated name q2.e_2: the games clients for a signed-in account.
package q2;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;

// The clients have no Play Games service to talk to, so they keep neither the activity nor the account.
public final class e_2 {
    private e_2() {
    }

    public static AchievementsClient a(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient b(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static PlayersClient c(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient();
    }

    public static r_2 d(Activity activity, GoogleSignInAccount account) {
        return new r_2();
    }
}
