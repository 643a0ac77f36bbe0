package platform;

import com.badlogic.gdx.Graphics;

/** The running application: logging, rendering requests, preferences and access to the graphics and listener.
 */
public interface Application2 {
	/** @return the ApplicationType */
	ApplicationType getType ();

	/** @param tag the tag to log the message under.
	 * @param message the debug message. */
	void debug (String tag, String message);

	/** @param tag the tag to log the message under.
	 * @param message the log message. */
	void log (String tag, String message);

	/** @param tag the tag to log the message under.
	 * @param message the log message. */
	void error (String tag, String message, Throwable exception);

	/** @param tag the tag to log the message under.
	 * @param message the log message. */
	void info (String tag, String message);

	/** @param tag the tag to log the message under.
	 * @param message the log message. */
	void warn (String tag, String message, Throwable exception);

	/** Requests rendering of a new frame. */
	void requestRendering ();

	/** @return the {@link Graphics} instance */
	Graphics getGraphics ();

	/** @return the ApplicationListener instance */
	ApplicationListener getApplicationListener ();

	/**
	 * Platform kinds reported by getType(). MultiplayerManager.update only distinguishes Android
	 * from the rest: on every other type, an INVITE join is switched to the GAMECENTER connection
	 * on each tick.
	 */
	enum ApplicationType {
		Android, Desktop, HeadlessDesktop, Applet, WebGL, iOS
	}

    /** @param name the name of the preferences
     * @return the {@link Preferences} instance */
    Preferences getPreferences (String name);

    /** Schedules a {@link Runnable} to be executed by the application.
     * @param runnable a {@link Runnable} to be executed. */
    void postRunnable (Runnable runnable);
}
