/*
 * Single-line text input that opens the on-screen keyboard on tap and takes characters from it. A
 * press inside the box, released without the pointer leaving it, shows the keyboard for this field
 * and makes it active. While active, the next touch anywhere is claimed and its release hides the
 * keyboard. Typed characters are appended and backspace removes the last one, and update must be
 * called each frame to advance the caret blink.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.GameAssets;
import entity.CharListener;
import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;
import app.gameui.Colors;

public class TextField implements Entity, CharListener {

	public boolean active, pressed;
	public float centerX, centerY, width, height;
	public int layer = 0;
	public String text = "";
	public float blinkTime;

	@Override
	public void onChar(Character char1) {
		text += char1;
		// After every character, text is replaced by GameAssets.truncateToWidth of the appended
		// string.
		text = GameAssets.truncateToWidth(text);
	}

	@Override
	public void onStart(final EntityContext context) {
		this.pressed = false;
	}

	@Override
	public void deactivate() {
		active = false;
	}

	@Override
	public void onDrag(final EntityContext context) {
		// While active a drag never cancels, so the release always reaches the hide branch. When
		// inactive, leaving the box cancels the press so the release will not open the keyboard.
		if (pressed && active)
			return;
		if (!pressed)
			return;
		if (context.current.x < centerX - width / 2)
			pressed = false;
		if (context.current.x > centerX + width / 2)
			pressed = false;
		if (context.current.y < centerY - height / 2)
			pressed = false;
		if (context.current.y > centerY + height / 2)
			pressed = false;
	}

	@Override
	public boolean tryBegin(final EntityContext context) {
		// While active, every touch is claimed wherever it lands, so a tap anywhere reaches onRelease
		// and hides the keyboard.
		if (active) {
			pressed = true;
			return true;
		}
		if (context.current.x < centerX - width / 2)
			return false;
		if (context.current.x > centerX + width / 2)
			return false;
		if (context.current.y < centerY - height / 2)
			return false;
		if (context.current.y > centerY + height / 2)
			return false;
		pressed = true;
		return true;
	}

	@Override
	public int getLayer() {
		return this.layer;
	}

	@Override
	public void backspace() {
		// Backspace on empty text does nothing.
		if (text.length() > 0)
			text = text.substring(0, text.length() - 1);
	}

	@Override
	public void onRelease(EntityContext context) {
		final boolean wasPressed = pressed;
		// Hiding does not clear active here; only deactivate does.
		if (wasPressed && active) {
			pressed = false;
			EntityManager.keyboard.hide();
			return;
		}
		pressed = false;
		if (wasPressed) {
			EntityManager.keyboard.show(this);
			active = true;
			// Resetting blinkTime shows the caret at once.
			blinkTime = 0;
		}
	}

	public void render(final SpriteBatch renderer, final BitmapFont textRenderer, final float alpha) {

		renderer.setColor(Colors.fieldColor.r, Colors.fieldColor.g, Colors.fieldColor.b, Colors.fieldColor.a * alpha);
		renderer.draw(GameAssets.whiteTexture, this.centerX - this.width / 2, this.centerY - this.height / 2,
				this.width, this.height);

		textRenderer.setColor(Colors.textColor.r, Colors.textColor.g, Colors.textColor.b, Colors.textColor.a * alpha);
		// Alignment 1 with target width 0 centres the text on centerX, which is why the caret is
		// placed half the layout width to the right of centerX.
		GameAssets.fontParameterHolder.setText(textRenderer, text, textRenderer.getColor(), 0, 1, false);
		textRenderer.draw(renderer, GameAssets.fontParameterHolder, this.centerX,
				this.centerY + textRenderer.getCapHeight() / 2);

		// Blinking caret while active
		if (this.active) {
			// The caret shows for the first 0.75 s of every 1.5 s, counted in seconds of Gdx delta
			// time.
			if (blinkTime % 1.5 < 0.75) {
				renderer.setColor(Colors.textColor.r, Colors.textColor.g, Colors.textColor.b,
						Colors.textColor.a * alpha);
				renderer.draw(
						GameAssets.uniformTexture,
						this.centerX + GameAssets.fontParameterHolder.width / 2 + textRenderer.getSpaceXadvance() / 3f,
						this.centerY - textRenderer.getCapHeight() * 2 / 3f, textRenderer.getCapHeight() / 6f,
						textRenderer.getCapHeight() * 4 / 3f);
				renderer.flush();
			}
		}
	}

	public void update() {
		blinkTime += Gdx.graphics.getDeltaTime();
	}

}
