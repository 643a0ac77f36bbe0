package app.platform;

/**
 * GamesSaveManager leaves all of these empty except score and achievement handling.
 */
public interface SnapshotCallback {
   void onDisconnected();

   void onSignedOut();

   void onSnapshotLoaded(byte[] data);

   void onSaveStarted();

   void onSnapshotSaved(byte[] data);

   void onScoreSubmitted(int score);

   void unlockAchievement(String id);
}
