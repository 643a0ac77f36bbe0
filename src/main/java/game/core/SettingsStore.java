package game.core;

import com.badlogic.gdx.Preferences;

/** The game's saved settings: the libGDX Preferences the start opens. */
public class SettingsStore {
    public static Preferences preferences;

    /** Writes the settings out, so they survive a restart. */
    public static void flush() {
        if (preferences != null) {
            preferences.flush();
        }
    }
}
