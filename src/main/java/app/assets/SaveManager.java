/*
 * Owns the single in-memory save, currentSave, and moves it between local storage and the
 * GOOGLEPLAY and GAMECENTER backends. Bytes from any location go through onLoaded, which parses
 * the JSON, migrates it and merges it into currentSave, then records a LoadState for that
 * location. The save methods skip any location whose load state is still UNKNOWN, so nothing is
 * written there before it has been read. Progress changes go through advanceTournament or
 * setRating, both of which end in saveAll.
 */
package app.assets;

import app.game.GameManager;
import com.talvario.total.Game.GameType;
import game.core.AchievementSetup;
import multiplayer.MultiplayerManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

public class SaveManager {

    public enum SaveState {
        NOTSAVED,
        SAVING,
        SAVED
    }

    public enum SaveLocation {
        LOCAL,
        GOOGLEPLAY,
        GAMECENTER
    }

    public enum LoadState {
        UNKNOWN, //have not checked
        LOADED, //loaded into savedata object
        NOTLOADED, //not loaded because of parse or inital pref load error
        NOFILE
    }

    /**
     * createNewSave must set this before any load; migrate merges into it, and when it is null the
     * exception is caught in onLoaded and the load is marked NOTLOADED.
     */
    public static SaveData currentSave = null; // collate data from all save files here
    public static Json json = new Json();

    public static boolean pendingSync = false;
    public static SaveState googlePlayState = SaveState.NOTSAVED;

    public static LoadState localLoadState = LoadState.UNKNOWN;
    public static LoadState googlePlayLoadState = LoadState.UNKNOWN;
    public static LoadState gameCenterLoadState = LoadState.UNKNOWN;

    static FileHandle jsonFile = Gdx.files.local("resumeDataJSON");
    static FileHandle binaryFile = Gdx.files.local("resumeDataBinary");
    static FileHandle lzmaFile = Gdx.files.local("resumeDataBinaryLZMA");

    /**
     * Reads the first file that exists, trying the current save file and then two fixed external
     * paths in that order. Any exception reports NOTLOADED and the absence of all three reports
     * NOFILE, so localLoadState moves off UNKNOWN and local saving can start.
     */
    public static void loadSave() {

        try {
            if (getSaveFile().exists()) {
                onLoaded(getSaveFile().readBytes(), SaveLocation.LOCAL, LoadState.LOADED);
            } else if (Gdx.files.external("Android/data/com.talvario.snookerdemo/files/saveData").exists()) {
                onLoaded(Gdx.files.external("Android/data/com.talvario.snookerdemo/files/saveData").readBytes(), SaveLocation.LOCAL, LoadState.LOADED);
            } else if (Gdx.files.external("Android/data/com.talvario.snooker/files/saveData").exists()) {
                onLoaded(Gdx.files.external("Android/data/com.talvario.snooker/files/saveData").readBytes(), SaveLocation.LOCAL, LoadState.LOADED);
            } else {
                onLoaded(null, SaveLocation.LOCAL, LoadState.NOFILE);
            }
        } catch (Exception e) {
            onLoaded(null, SaveLocation.LOCAL, LoadState.NOTLOADED);
        }
    }

    /**
     * Version 3 means a save written from here skips every migration step when it is reloaded;
     * reset then fills the id, timestamp and rating.
     */
    public static void createNewSave() {

        currentSave = new SaveData();
        currentSave.version = 3;
        currentSave.reset();
    }

    /**
     * Every rating change is written at once to all enabled locations, so the provisional rating
     * from notifyStartMatch persists even if the match never ends.
     */
    public static void setRating(double rating) {
        currentSave.rating = rating;
        SaveManager.saveAll();

    }
    /**
     * The location's load state is recorded even when parsing fails, as NOTLOADED; only a
     * successful parse merges data and re-sends achievements.
     */
    public static void onLoaded(byte[] data, SaveLocation location, LoadState loadState) {

        Gdx.app.log("HOLLIS", location.name() + ", " + loadState.name());

        if (loadState == LoadState.LOADED) {
                try {
                    String jsonString = new String(data, "UTF-8");
                    SaveData jsonDataFromResume = json.fromJson(SaveData.class, jsonString);
                    migrate(jsonDataFromResume);

                    if (location == SaveLocation.GOOGLEPLAY) {
                        // Only a GOOGLEPLAY save can turn ads off, and only when its stats map
                        // holds a positive isPaid entry.
                        if (jsonDataFromResume.stats.get("isPaid") != null && jsonDataFromResume.stats.get("isPaid") > 0) {
                            GameManager.setAdsRemoved(true);
                        }
                    }

                    unlockAchievements();

                } catch (Exception e) {
                    loadState = LoadState.NOTLOADED;
                }
        }

        switch (location) {
            case LOCAL:
                localLoadState = loadState;
                break;
            case GOOGLEPLAY:
                googlePlayLoadState = loadState;
                break;
            case GAMECENTER:
                gameCenterLoadState = loadState;
                break;
        }
    }

    public static void updateState(SaveLocation location, SaveState state ) {
        Gdx.app.log("HOLLIS", location.name() + ", " + state.name());
        if (location == SaveLocation.GOOGLEPLAY) googlePlayState = state;
        if (GameManager.platformListener != null)  {
            GameManager.platformListener.onResult(location);
        }
    }

    /**
     * On each call, increments each progress entry whose achievement has this tournament id and is
     * still below its requiredCount, up to the length of the shorter of the progress and
     * achievement arrays. Reaching the count exactly marks the achievement completed, reports it
     * to each ready service and recomputes unlocks; the save is written even when nothing changed.
     */
    public static void advanceTournament(String id) {
        for (int i = 0; i < currentSave.progress.length; i++) {
            if (i >= AchievementSetup.achievements.length) break;
            if (!AchievementSetup.achievements[i].tournamentId.equals(id)) continue;
            if (currentSave.progress[i] >= AchievementSetup.achievements[i].requiredCount) continue;
            currentSave.progress[i]++;
            if (currentSave.progress[i] == AchievementSetup.achievements[i].requiredCount) {
                AchievementSetup.achievements[i].completed = true;
                AchievementSetup.achievementsEnabled = true;
                if (MultiplayerManager.serviceReady) {
                    MultiplayerManager.listener.unlockAchievement(AchievementSetup.achievements[i].achievementId);
                }
                if (MultiplayerManager.strictMode) {
                    MultiplayerManager.gameListener.unlockAchievement(AchievementSetup.achievements[i].gameCenterId);
                }
                currentSave.updateUnlocks();
            }
        }
        saveAll();
    }

    public static FileHandle getSaveFile() {
        // Desktop builds keep a separate external file for each game type; other platforms use one
        // local path.
        return Gdx.app.getType() == Application.ApplicationType.Desktop ? Gdx.files.external(GameManager.screenData.gameType == GameType.SNOOKER ? ".prefs/snooker/saveData" : ".prefs/pool/saveData") : Gdx.files.local("files/saveData");
    }

    /**
     * Clears pendingSync first; the state passed to updateState is NOTSAVED whether or not
     * saveGame was called.
     */
    public static void saveGameCenter() {
        pendingSync = false;
        if (gameCenterLoadState != LoadState.UNKNOWN) {
            MultiplayerManager.gameListener.saveGame(MultiplayerManager.sharedValues);
        }
        updateState(SaveLocation.GAMECENTER, SaveState.NOTSAVED);
    }

    /**
     * When the upload is handed off, googlePlayState stays SAVING and the method returns without
     * calling updateState; NOTSAVED is reported only when the location is unread, the user is not
     * signed in or serialization returned null.
     */
    public static void saveGooglePlay() {
        googlePlayState = SaveState.SAVING;
        if (googlePlayLoadState != LoadState.UNKNOWN && MultiplayerManager.service.signedIn) {
            byte[] bytes = toBytes(currentSave);
            if (bytes != null) {
                MultiplayerManager.listener.onDataLoaded(bytes);
                return;
            }
        }
        updateState(SaveLocation.GOOGLEPLAY, SaveState.NOTSAVED);
    }

    /**
     * SAVED is reported both after a successful write and when writing is skipped because the load
     * state is UNKNOWN or local storage is unavailable; only an exception while serializing
     * reports NOTSAVED. Unlocks are recomputed first so the file holds current flags.
     */
    public static void saveLocal() {
        if (localLoadState != LoadState.UNKNOWN) {
            currentSave.updateUnlocks();
            if (Gdx.files.isLocalStorageAvailable()) {
                try {
                    SaveManager.json.toJson(SaveManager.currentSave, getSaveFile());
                } catch (Exception ignored) {
                    updateState(SaveLocation.LOCAL, SaveState.NOTSAVED);
                    return;
                }
            }
        }
        updateState(SaveLocation.LOCAL, SaveState.SAVED);
    }

    /**
     * Local storage is written first; each remote write runs only when its MultiplayerManager flag
     * is set.
     */
    public static void saveAll() {
        saveLocal();
        if (MultiplayerManager.serviceReady) { saveGooglePlay(); }
        if (MultiplayerManager.strictMode) { saveGameCenter(); }
    }

    public static byte[] toBytes(SaveData sd) {
        try {
            return json.toJson(sd).getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Sends every achievement already reached to each active service, whether or not it was sent
     * before; onLoaded calls this after each successful load.
     */
    public static void unlockAchievements() {
        for (int i = 0; i < currentSave.progress.length; i++) {
            if (i >= AchievementSetup.achievements.length) break;
            if (currentSave.progress[i] >= AchievementSetup.achievements[i].requiredCount) {
                if (MultiplayerManager.serviceReady) {
                    MultiplayerManager.listener.unlockAchievement(AchievementSetup.achievements[i].achievementId);
                }
                if (MultiplayerManager.strictMode) {
                    MultiplayerManager.gameListener.unlockAchievement(AchievementSetup.achievements[i].gameCenterId);
                }
            }
        }
    }
    /**
     * Upgrades snooker saves one version at a time, each block feeding the next, so a version-0
     * save passes through all three; other game types are merged as loaded. Every non-null save
     * ends up merged into currentSave.
     */
    public static void migrate(SaveData data) {
        if (data == null) return;
        if (GameManager.screenData.gameType == GameType.SNOOKER) {
            if (data.version < 1) {
                // pad progress to 14 entries
                data.version = 1;
                // Copies the old entries and zero-fills up to 14 entries; a longer array is kept
                // as it is.
                if (data.progress.length < 14) {
                    int[] newprogress = new int[14];
                    for (int j = 0; j < data.progress.length; j++) {
                        newprogress[j] = data.progress[j];
                    }
                    for (int i = data.progress.length; i < 14; i++) newprogress[i] = 0;
                    data.progress = newprogress;
                }

                if (data.tournamentCompleted == null) {
                    data.tournamentCompleted = new boolean[3];
                }
            }

            if (data.version < 2) {
                // remap progress entries to the version 2 layout
                data.version = 2;
                // Keeps entries 0 to 4, moves entries 6, 8, 11 and 13 down to positions 5 through
                // 8 and drops the rest, so positions 9 to 13 start at zero.
                int[] newProgress = new int[14];
                newProgress[0] = data.progress[0];
                newProgress[1] = data.progress[1];
                newProgress[2] = data.progress[2];
                newProgress[3] = data.progress[3];
                newProgress[4] = data.progress[4];
                newProgress[5] = data.progress[6];
                newProgress[6] = data.progress[8];
                newProgress[7] = data.progress[11];
                newProgress[8] = data.progress[13];
                data.progress = newProgress;
            }

            if (data.version < 3) {
                // Widens progress to 16 entries, copying the first 12; rating is reset to 800
                // whatever the older save held.
                int[] newProgress = new int[16];
                for (int i = 0; i < 12; i++) {
                    newProgress[i] = data.progress[i];
                }
                data.progress = newProgress;

                // add rating
                data.version = 3;
                data.rating = 800;

                // add new AI stats
                HashMap<String, Integer> newStats = new HashMap<String, Integer>();
                // Each old key with a __0__ to __4__ marker is copied under its per-opponent name
                // and also folded into a __total__ key, where high_break keys take the maximum and
                // other keys the sum. For example a__0__high_break 50 and a__1__high_break 70 give
                // a__ai_easy__high_break 50, a__ai_medium__high_break 70 and a__total__high_break
                // 70.
                for (String k : data.stats.keySet()) {
                    String key = "ERROR";

                    if (k.contains("__0__")) {
                        newStats.put(k.replace("__0__", "__ai_easy__"), data.stats.get(k));
                        key = k.replace("__0__", "__total__");
                    }
                    if (k.contains("__1__")) {
                        newStats.put(k.replace("__1__", "__ai_medium__"), data.stats.get(k));
                        key = k.replace("__1__", "__total__");
                    }

                    if (k.contains("__2__")) {
                        newStats.put(k.replace("__2__", "__ai_hard__"), data.stats.get(k));
                        key = k.replace("__2__", "__total__");
                    }
                    if (k.contains("__3__")) {
                        newStats.put(k.replace("__3__", "__ai_expert__"), data.stats.get(k));
                        key = k.replace("__3__", "__total__");
                    }

                    if (k.contains("__4__")) {
                        newStats.put(k.replace("__4__", "__local__"), data.stats.get(k));
                        key = k.replace("__4__", "__total__");
                    }


                    if (newStats.containsKey(key)) {
                        if (key.contains("high_break")) {
                            newStats.put(key, Math.max(newStats.get(key), data.stats.get(k)));
                        } else {
                            newStats.put(key, newStats.get(key) + data.stats.get(k));
                        }
                    } else {
                        newStats.put(key, data.stats.get(k));
                    }
                }
                data.stats = newStats;
            }
        }

        if (GameManager.screenData.gameType != GameType.SNOOKER) {
            // other game types need no migration
        }
        // The migrated data is merged rather than assigned, so values already in currentSave from
        // another location are kept where they are larger.
        currentSave.merge(data);
    }


}
