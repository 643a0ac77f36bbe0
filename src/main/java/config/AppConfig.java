package config;

/**
 * Build-wide switches.
 */
public class AppConfig {

    /**
     * When false, GameStateStore.loadGame() deletes the resume file once it has been read, so a
     * session is resumed only once.
     */
    public static boolean keepSaveFile = false;
}
