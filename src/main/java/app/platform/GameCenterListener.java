package app.platform;

import java.util.HashMap;

/**
 * Game Center (iOS) achievements and saves. Only read while MultiplayerManager.strictMode is set;
 * nothing on Android implements it.
 */
public interface GameCenterListener {
   void unlockAchievement(String id);

   void saveGame(HashMap<String, Object> values);
}
