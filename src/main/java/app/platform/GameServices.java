/*
 * Game-services contract combining sign-in and snapshot callbacks with achievement and leaderboard
 * display.
 */
package app.platform;

public interface GameServices extends SignInCallback, SnapshotCallback {
   void showAchievement(String id);

   void showLeaderboard(String id);
}
