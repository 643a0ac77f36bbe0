package ui.wheel;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Base class for controls that can be placed inside a {@link WheelGroup}.
 */
public abstract class WheelElement {
	public float x;
	/**
	 * Size of the displayed element.
	 */
	public float size;
	/**
	 * Current vertical offset inside the group.
	 */
	public float baseY;
	public float height;
	public float width;

	/**
	 * Hidden elements are not drawn, get no
	 * titles and take no space in the scroll layout.
	 */
	public boolean visible = true;
	
	/**
	 * Called when the containing group is registered.
	 */
	public void register() {
	}

	/**
	 * Calculates element dimensions and anchors.
	 *
	 * @param x      Wheel group center X position.
	 * @param y      Wheel group center Y position.
	 * @param x0     Lower X bound.
	 * @param x1     Upper X bound.
	 */
	public abstract void layout(float width, float height, float x, float y, float x0, float x1);

	/**
	 * Draws the element body.
	 */
	public abstract void drawItems(BitmapFont textRenderer, float x0, float x1, float yOff, float alpha);


	/**
	 * Called when the containing group is unregistered.
	 */
	public void unregister() {
	}
	
	/**
	 * Draws the title area of the element.
	 */
	public abstract void drawTitle(BitmapFont textRenderer, float x0, float x1, float yOff, float alpha);
	
	/**
	 * Restores element state stored under the given key suffix.
	 */
	public void restore(String key) {
		
	}
	
	/**
	 * Called when the containing group is cancelled.
	 */
	public void onCancel() {
	}
	
	/**
	 * Called when the containing group is reset.
	 */
	public void reset() {
	}

	/**
	 * Stores element state for later resumption.
	 */
	public void save(String key) {
	}


	/**
	 * Advances element animations by one frame.
	 */
	public void update() {
	}
	
	/**
	 * Only flips the flag. The group picks the change up on its next updateScrollBounds, which
	 * runs every update.
	 */
	public void setVisible(boolean visible) {
		if(visible && !this.visible) {
			this.visible = true;
		}
		if(!visible && this.visible) {
			this.visible = false;
		}
	}
}
