/*
 * Draws a horizontal replay scrubber and lets a drag along it set the replay time. A touch inside
 * the hit rectangle pauses the replay. Each drag maps the pointer's x across the bar to fraction
 * and sets replayTime to that share of the replay camera's duration, and release resumes playback.
 * The bar is drawn and hittable only while visible.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.assets.GameAssets;
import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;
import app.game.MatchController;
import app.gameui.Colors;
import app.sphere.TableRenderer;
import game.core.TableLayout;

public class SliderBar implements Entity {

	public boolean visible;
	public double fraction;
	public int centerX, centerY, iconSize, width;
	public float hitHeight, hitWidth;
	int layer = 0;

	public SliderBar() {
		EntityManager.register(this);
	}

	public void render(final SpriteBatch renderer, BitmapFont textRenderer) {
		if (!visible)
			return;
		renderer.setColor(0.5f, 0.5f, 0.5f, 1);
		// The bar is drawn at full width in grey, then overdrawn in barColor up to fraction of the
		// width.
		renderer.draw(GameAssets.whiteTexture, this.centerX - width / 2,
				this.centerY - TableLayout.ballDiameter / 20, width, TableLayout.ballDiameter / 10);
		renderer.setColor(Colors.barColor);
		renderer.draw(GameAssets.whiteTexture, this.centerX - width / 2,
				this.centerY - TableLayout.ballDiameter / 20, (float) (fraction * width), TableLayout.ballDiameter / 10);
		// The knob is 80% of iconSize, centred on the end of the filled part.
		final int kiz = (int) (iconSize * 0.8f);
		renderer.setColor(0.9f, 0.9f, 0.9f, 1);
		TableRenderer.drawQuad(GameAssets.ballSolidIcon, (float) (centerX - width / 2 + fraction * width - kiz / 2),
				centerY - kiz / 2, kiz, kiz);
	}

	public void setBounds(int entryCentreX, int entryCentreY, float entryHitWidth, float entryHitHeight, int entryWidth,
			int entryIconSize) {
				this.centerX = entryCentreX;
		this.centerY = entryCentreY;
		this.width = entryWidth;
		this.iconSize = entryIconSize;
		this.hitHeight = entryHitHeight;
		this.hitWidth = entryHitWidth;
	}

	@Override
	public void onDrag(final EntityContext context) {
		// With centerX 500 and width 400, the left edge is 300, so x 400 gives fraction 0.25 and a
		// replayTime of a quarter of the duration. Points past either end clamp to 0 or 1.
		fraction = Math.max(0, Math.min(1, (context.current.x - (centerX - width / 2)) / width));
		MatchController.replayTime = MatchController.replayCamera.getDuration() * fraction;
	}

	@Override
	public boolean tryBegin(final EntityContext context) {
		if (!visible)
			return false;
		if (context.current.x < centerX - hitWidth / 2)
			return false;
		if (context.current.x > centerX + hitWidth / 2)
			return false;
		if (context.current.y < centerY - hitHeight / 2)
			return false;
		if (context.current.y > centerY + hitHeight / 2)
			return false;
		// A hit pauses the replay as a side effect. onRelease resumes it.
		MatchController.replayPaused = true;
		return true;
	}

	@Override
	public int getLayer() {
		// layer starts at 0 and is package-private, so only code in app.ui can change it.
		return layer;
	}

	@Override
	public void onRelease(EntityContext context) {
		MatchController.replayPaused = false;
	}

	@Override
	public void onStart(EntityContext context) {
	}
}
