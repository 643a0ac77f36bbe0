// Stand-in for Play Games' AchievementsClient (com.google.android.gms.games.AchievementsClient).
package com.google.android.gms.games;

public final class AchievementsClient {
    // unlock: there is no Play Games service to send it to, so nothing is recorded.
    public void h(String achievementId) {
    }
}
