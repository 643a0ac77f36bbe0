package platform;

/**
 * Interface to the input facilities: pointer position, touch and key state,
 * the {@link InputProcessor} and vibration.
 */
public interface Input {

	/**
	 * Enumeration of soft keyboard types.
	 */
	public enum OnscreenKeyboardType {
		/**
		 * Soft keyboard layouts; none of the methods of this interface takes one.
		 */
		Default,
		NumberPad,
		PhonePad,
		Email,
		Password,
		URI
	}

	/**
	 * Enumeration of orientations.
	 */
	public enum Orientation {
		/**
		 * No method of this interface takes or returns an Orientation.
		 */
		Landscape, Portrait
	}

	/**
	 * Sets whether the back key should be caught.
	 * 
	 * @param catchBack
	 *            whether the back key is handled.
	 * */
	public void setCatchBackKey(boolean catchBack);

	/**
	 * Returns the x coordinate in screen coordinates of the given pointer.
	 * 
	 * @param pointer
	 *            the pointer index.
	 * @return the x coordinate of the pointer
	 */
	public int getX(int pointer);

	/**
	 * Returns the y coordinate in screen coordinates of the given pointer.
	 * 
	 * @param pointer
	 *            the pointer index.
	 * @return the y coordinate of the pointer
	 */
	public int getY(int pointer);

	/**
	 * Returns whether the screen is currently touched.
	 * 
	 * @param pointer
	 *            the pointer for the event.
	 * @return whether the screen is touched.
	 */
	public boolean isTouched(int pointer);

	/**
	 * Returns whether a given key is currently pressed.
	 * 
	 * @param key
	 *            the key code
	 */
	public boolean isKeyPressed(int key);

	/**
	 * Sets the {@link InputProcessor} that will receive touch and key input
	 * events.
	 * 
	 * @param processor
	 *            the InputProcessor
	 */
	public void setInputProcessor(InputProcessor processor);


	/**
	 * Vibrates for the given milliseconds.
	 * 
	 * @param milliseconds
	 */
	public void vibrate(int milliseconds);

}
