package platform;

/**
 * Handles events related to the application lifecycle.
 * 
 */
public interface Lifecycle {
	/**
	 * Same signatures as pause, resume and dispose in ApplicationListener, without create, resize
	 * or render.
	 */
	public void pause();

	public void resume();

	public void dispose();
}
