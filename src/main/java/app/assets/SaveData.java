/*
 * Holds one player's persistent progress as a JSON-serializable object and combines two copies of
 * it. reset starts a fresh save with a new random id and rating 800. merge folds another save in,
 * keeping the older identity and the OR or max of each value. updateUnlocks rebuilds the unlock
 * and completion arrays by comparing progress counts with achievement thresholds, and reset and
 * merge both end by calling it.
 */
package app.assets;

import app.game.GameManager;
import com.talvario.total.Game.GameType;
import game.core.AchievementSetup;

import java.util.HashMap;
import java.util.UUID;

public class SaveData {

    public int version;
    public boolean tournamentCompleted[] = new boolean[3];
    public boolean flags[] = new boolean[4];
    public int progress[] = new int[16];
    public boolean modesUnlocked[] = new boolean[6];
    public boolean levelUnlocked[] = new boolean[7];
    public HashMap<String, Integer> stats = new HashMap<String, Integer>();
    public String playerNames[] = new String[5];
    public double rating = 800;
    public long timestamp;
    public String saveId;

    public SaveData() {

    }
    public void reset() {
        for (int i = 0; i < flags.length; i++) flags[i] = false;
        for (int i = 0; i < progress.length; i++) progress[i] = 0;
        timestamp = System.currentTimeMillis();
        saveId = UUID.randomUUID().toString();
        rating = 800;
        updateUnlocks();
    }

    /**
     * Flags, progress and stats give the same result whichever save is merged into which, since
     * each takes an OR or a max; a save with a null saveId contributes no id, timestamp or rating.
     */
    public void merge(SaveData r) {

        if (r.saveId != null) {

            // keep the id, timestamp and rating of the older save
            if (r.timestamp < timestamp) {
                timestamp = r.timestamp;
                saveId = r.saveId;
                rating = r.rating;
            }
        }

        for (int i = 0; i < flags.length; i++) flags[i] = flags[i] || r.flags[i];

        for (int i = 0; i < progress.length; i++) {
            progress[i] = Math.max(progress[i], r.progress[i]);
            // Entries from 11 upward also raise MatchRating.bestBreak to i - 11 when non-zero; for
            // example a positive progress[13] makes bestBreak at least 2.
            if (i >= 11) {
                int index = i - 11;
                if (progress[i] > 0) {
                    MatchRating.bestBreak = Math.max(MatchRating.bestBreak, index);
                }
            }
        }


       for (String key : r.stats.keySet()) {
            stats.put(key, stats.containsKey(key) ? Math.max(stats.get(key), r.stats.get(key)) : r.stats.get(key));
       }
        updateUnlocks();

    }

    /**
     * Only snooker saves are recomputed; other game types keep the arrays as loaded. Each flag
     * becomes true once the matching progress count reaches its achievement's requiredCount, while
     * levelUnlocked[1] and every mode are set to true unconditionally.
     */
    public void updateUnlocks() {
        if (GameManager.screenData.gameType == GameType.SNOOKER) {
            modesUnlocked[0] = true;
            modesUnlocked[1] = true;
            modesUnlocked[2] = true;
            modesUnlocked[3] = true;
            modesUnlocked[4] = true;
            modesUnlocked[5] = true;

            levelUnlocked[0] = progress[6] >= AchievementSetup.achievements[6].requiredCount;
            levelUnlocked[1] = true;
            levelUnlocked[2] = progress[7] >= AchievementSetup.achievements[7].requiredCount;
            levelUnlocked[3] = progress[8] >= AchievementSetup.achievements[8].requiredCount;
            levelUnlocked[4] = progress[9] >= AchievementSetup.achievements[9].requiredCount;
            levelUnlocked[5] = progress[10] >= AchievementSetup.achievements[10].requiredCount;
            levelUnlocked[6] = progress[4] >= AchievementSetup.achievements[4].requiredCount;

            tournamentCompleted[0] = progress[1] >= AchievementSetup.achievements[1].requiredCount;
            tournamentCompleted[1] = progress[2] >= AchievementSetup.achievements[2].requiredCount;
            tournamentCompleted[2] = progress[3] >= AchievementSetup.achievements[3].requiredCount;

        }
    }
}
