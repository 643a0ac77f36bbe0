// Stand-in for Play Games' LeaderboardsClient (com.google.android.gms.games.LeaderboardsClient).
package com.google.android.gms.games;

public final class LeaderboardsClient {
    // submitScore: there is no Play Games service to send it to, so nothing is recorded.
    public void c(String leaderboardId, int score) {
    }
}
