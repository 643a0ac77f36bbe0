/*
 * Keeps keyboard state for Input implementations: pressed and just-pressed flags per key code, an
 * any-key flag, and a set of toggled keys.
 */
package platform;

import com.badlogic.gdx.utils.IntSet;

/** Basic keyboard abstraction.
 * 
 */
public abstract class KeyStateBase implements Input {
	protected int lastKeyCode;
	protected boolean anyKeyPressed;
	private final IntSet toggles = new IntSet();
	
	/** Per-key state for the key codes 0 to 255 **/
	protected final boolean[] justPressed = new boolean[256];
	protected final boolean[] pressed = new boolean[256];

	@Override
	public boolean isKeyPressed(int key) {
		// Key code -1 asks whether any key is down; codes outside 0 to 255 read as not pressed
		// instead of indexing past the arrays.
		if (key == -1) return anyKeyPressed;
		if (key < 0 || key > 255) return false;
		return pressed[key];
	}

	public boolean isToggled(int key) {
		return toggles.contains(key);
	}

	/**
	 * Adding an already toggled key, or removing one that is not toggled, leaves the set
	 * unchanged.
	 */
	public void setToggled(int key, boolean isToggled) {
		if (!isToggled) {
			toggles.remove(key);
		} else {
			toggles.add(key);
		}
	}
}
