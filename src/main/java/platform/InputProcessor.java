package platform;

/**
 * An InputProcessor receives touch and key events on a one by one basis.
 *
 */
public interface InputProcessor {
	public boolean keyDown (int keycode);

	public boolean keyUp (int keycode);

	public boolean keyTyped (char character);

	public boolean touchDown (int x, int y, int pointer, int button);

	public boolean touchUp (int x, int y, int pointer, int button);

	/**
	 * Drag events carry no button, unlike touchDown and touchUp.
	 */
	public boolean touchDragged (int x, int y, int pointer);

	public boolean touchCancelled(int x, int y, int pointer, int button);

	public boolean mouseMoved (int x, int y);

	/**
	 * Scroll amounts are floats on both axes, so horizontal scrolling is reported too.
	 */
	public boolean scrolled (float amountX, float amountY);
}
