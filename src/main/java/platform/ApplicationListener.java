package platform;

/**
 * Receives the lifecycle and rendering callbacks of the application.
 */
public interface ApplicationListener {
	/**
	 * Called when the application is created.
	 */
	public void create();

	/**
	 * Called when the application is resized.
	 * 
	 * @param width
	 *            the new width in pixels
	 * @param height
	 *            the new height in pixels
	 */
	public void resize(int width, int height);

	/**
	 * Called when the application should render itself.
	 */
	public void render();

	/**
	 * Called when the application is paused.
	 */
	public void pause();

	/**
	 * Called when the application is resumed from a paused state.
	 */
	public void resume();

	/**
	 * Called when the application is destroyed.
	 */
	public void dispose();
}
