package platform;

/**
 * Writes tagged log messages.
 */
public interface Logger {
	/**
	 * Prints a message with its tag to the log.
	 * 
	 * @param tag the tag
	 * @param message the message
	 */
	public void log(String tag, String message);

	/**
	 * Prints a debug message with its tag to the log.
	 * 
	 * @param tag the tag
	 * @param message the message
	 */
	public void debug(String tag, String message);

	/**
	 * Prints an error message with its tag to the log.
	 * 
	 * @param tag the tag
	 * @param message the message
	 */
	public void error(String tag, String message, Throwable exception);

	/**
	 * Prints an informational message with its tag to the log.
	 * 
	 * @param tag the tag
	 * @param message the message
	 */
	public void info(String tag, String message);

	/**
	 * Prints a warning message with its tag to the log.
	 * 
	 * @param tag the tag
	 * @param message the message
	 */
	public void warn(String tag, String message, Throwable exception);
}
