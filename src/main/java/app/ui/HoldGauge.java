/*
 * Draws a vertical power gauge for the current shot and turns touch drags on it into shot power.
 * tryBegin claims touches inside a hit rectangle around centerX, centerY. onDrag moves dragOffset,
 * clamps it into fill and writes the eased fill to the shot's input power. onRelease either fires
 * the shot and unregisters the gauge, or leaves it for refresh to spring fill back to zero each
 * frame. setBounds must run before render or tryBegin, since it sizes the knob and places the
 * Indicator control whose position render uses.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.ai.BattleCommands;
import app.assets.GameAssets;
import entity.Callback;
import entity.Entity;
import entity.EntityContext;
import entity.EntityManager;
import app.game.GameManager;
import app.game.MatchController;
import app.game.MatchSettings;
import app.gameui.Colors;
import game.core.TableLayout;
import hud.StateSupplier;
import multiplayer.MultiplayerManager;

public class HoldGauge implements Entity {

	public boolean visible, dragging;
	/**
	 * Drag position in track lengths; onDrag does not clamp it, so during a drag it can leave
	 * 0..1.
	 */
	public double dragOffset;
	/**
	 * Gauge level in 0..1, the clamped dragOffset; it drives the cue scroll, the fill bar and shot
	 * power.
	 */
	public double fill;
	public int centerX, centerY, trackLength, barWidth;
	public float hitHeight, hitWidth, knobSize;
	public Indicator control;
	/**
	 * Fill at the last release; refresh drains the gauge at a rate proportional to it.
	 */
	public double lastFill;

	public HoldGauge() {
		EntityManager.register(this);
		final HoldGauge self = this;
		// The Indicator is registered as a separate entity. Tapping it shows the score board in
		// state 1, and it is shown only while this gauge is visible.
		EntityManager.register(this.control = new Indicator(null, new Callback() {
			@Override
			public void run() {
				MatchController.scoreBoard.visible = true;
				MatchController.scoreBoard.state = 1;
			}
		}, new StateSupplier() {
			@Override
			public Visibility getState() {
				return self.visible ? Visibility.ACTIVE : Visibility.GONE;
			}
		}));
	}

	public void render(SpriteBatch renderer, BitmapFont textRenderer, float alpha) {
		if (alpha > 0) {
			// --- Render track ---
			renderer.setColor(Colors.trackColor.r, Colors.trackColor.g, Colors.trackColor.b, alpha);
			// The track extends barWidth beyond each end of trackLength.
			renderer.draw(GameAssets.whiteTexture, this.centerX - barWidth / 2,
					this.centerY - trackLength / 2 - barWidth, barWidth, trackLength + barWidth * 2);

			// --- Render cue, knob and chalk ---
			final float cueX = this.control.x
					+ (float) (MatchController.currentShot().input.spin.x * 1) * knobSize / 2;
			// sty is computed in int arithmetic before widening, so barWidth 30 gives 20 but
			// barWidth 10 gives 6. tsy keeps the 32 by 1024 source region's aspect, giving 640 for
			// sty 20.
			final float sty = barWidth * 2 / 3;
			final float tsy = 1024 * sty / 32f;
			// The source row offset scrolls the cue texture with fill: with trackLength 400 and
			// tsy 640, fill 0 gives ctsty 640 and cffy -320, and fill 1 gives 0 and -960.
			final int ctsty = (int) ((1 - fill) * 1024 * trackLength / tsy);
			final int cffy = ctsty - (1024 - 64);
			renderer.setColor(1, 1, 1, alpha);
			renderer.draw(GameAssets.cue2Texture, cueX - sty / 2, centerY - trackLength / 2 - barWidth, sty,
					tsy, 0, cffy, 32, 1024, false, false);

			// Knob tint is the selected unit's first colour moved halfway toward white.
			renderer.setColor(BattleCommands.selectedUnit().colors[0].r * .5f + .5f,
					BattleCommands.selectedUnit().colors[0].g * .5f + .5f,
					BattleCommands.selectedUnit().colors[0].b * .5f + .5f, alpha);
			renderer.draw(GameAssets.ballSolidIcon, control.x - knobSize / 2, control.y - knobSize / 2,
					knobSize, knobSize);

			renderer.setColor(0, 0, 0, alpha);
			renderer.draw(GameAssets.shineTexture, control.x - knobSize, control.y - knobSize,
					knobSize * 2, knobSize * 2);

			// The chalk mark is 1.25 knobSize across and moves vertically with the spin's y
			// component, so together with cueX it follows both spin axes.
			final float chalkSize = knobSize * 2.5f / 2;
			renderer.setColor(.8f, .8f, .8f, Colors.knobColor.a * 1 * alpha);
			final float chalkOffsetY = (float) (MatchController.currentShot().input.spin.y * 1) * knobSize / 2;
			renderer.draw(GameAssets.chalkTexture, cueX - chalkSize / 2,
					control.y - chalkSize / 2 + chalkOffsetY, chalkSize, chalkSize);

			// The bar trails fill by a quarter barWidth (int division), so nothing is drawn until
			// fill passes that. Its alpha reaches full once fillStartY is 5% of trackLength.
			final float fillStartY = (float) (trackLength * fill - barWidth / 4);
			final float diameter = TableLayout.ballDiameter / 10;
			// Colour blends between two fixed colours by fill squared, so it stays near the first
			// until late in the range; fill 0.5 weights the second at 0.25.
			final float interpFactor = (float) Math.pow(fill, 2);
			if (fillStartY > 0) {
				float p = 1 - interpFactor;
				renderer.setColor(p * 0xff / 255.0f + interpFactor * 0xea / 255.0f,
						p * 0xc9 / 255.0f + interpFactor * 0x3a / 255.0f,
						interpFactor * 0x3a / 255.0f, Math.min(1, 20 * (fillStartY / trackLength))
								* alpha);
				// A rectangle of length fillStartY is drawn rotated a quarter turn so its length
				// runs along the track from the track end, with half circles rotated opposite ways
				// capping both of its ends.
				renderer.draw(GameAssets.halfCircleImage, cueX,
						(float) (centerY + trackLength / 2 - fillStartY - diameter * .5), 0, diameter * .5f,
						diameter * .5f, diameter, 1, 1, -90);
				renderer.draw(GameAssets.whiteTexture, cueX, centerY + trackLength / 2 - diameter * .5f, 0f,
						diameter * .5f, fillStartY, diameter, 1, 1, -90);
				renderer.draw(GameAssets.halfCircleImage, cueX, centerY + trackLength / 2 - diameter * .5f,
						0, diameter * .5f, diameter * .5f, diameter, 1, 1, 90);
			}
		}
	}

	@Override
	public void onStart(final EntityContext context) {
		// Drag state, fill and shot power all restart from zero.
		this.dragging = false;
		this.lastFill = 0;
		this.dragOffset = this.fill = 0;
		MatchController.currentShot().input.power = 0;

		// Send the shot state in multiplayer
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
			MultiplayerManager.timeoutTracker.sendState(MatchController.currentShot().input);
			MultiplayerManager.timeoutTracker.flush();
		}
	}

	public void reset() {
		// onRelease removes the gauge when it fires a shot; every new turn registers it again.
		EntityManager.register(this);
		// Unlike onStart, reset leaves lastFill and shot power untouched.
		this.dragOffset = this.fill = 0;
		this.dragging = false;
	}

	@Override
	public void onDrag(final EntityContext context) {
		this.dragging = true;
		// Subtracting makes a move toward smaller y raise the level. A move of one trackLength
		// changes dragOffset by 1, so 100 pixels on a 400 track changes it by 0.25.
		this.dragOffset -= (context.current.y - context.start.y) / trackLength;
		this.fill = Math.max(0, Math.min(1, this.dragOffset));
		// Power is the hud's ease of fill, not fill itself.
		MatchController.currentShot().input.power = MatchController.hud.ease(this.fill);

		// Send the shot state in multiplayer
		if (GameManager.screenState.camera.mode == MatchSettings.GameMode.MULTIPLAYER) {
			MultiplayerManager.timeoutTracker.sendState(MatchController.currentShot().input);
			MultiplayerManager.timeoutTracker.flush();
		}
	}

	@Override
	public boolean tryBegin(EntityContext context) {
		// The hit test is a hitWidth by hitHeight rectangle centred on centerX, centerY; points on
		// the edges count as hits.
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
		return true;
	}

	@Override
	public int getLayer() {
		return 2;
	}

	/**
	 * knobSize uses int division, so barWidth 30 gives 20. The control sits half a barWidth past
	 * the track end at centreY + trackLength/2, with a square hit area of entryHitWidth.
	 */
	public void setBounds(int centreX, int centreY, float entryHitWidth, float entryHitHeight, int entryBarWidth,
			int entryTrackLength) {
		this.centerX = centreX;
		this.centerY = centreY;
		this.barWidth = entryBarWidth;
		this.trackLength = entryTrackLength;
		this.hitHeight = entryHitHeight;
		this.hitWidth = entryHitWidth;

		this.knobSize = barWidth * 2 / 3;
		control.setBounds(centreX, centreY + entryTrackLength / 2 + entryBarWidth / 2, entryHitWidth, entryHitWidth,
				entryBarWidth, entryBarWidth, 0, 0);
	}

	@Override
	public void onRelease(final EntityContext context) {
		this.dragging = false;
		// lastFill is saved before the power check so refresh knows how fast to drain if the shot
		// is not fired.
		this.lastFill = fill;
		// Only positive power fires. The gauge unregisters, the shot is synced, and a 50 ms
		// vibration follows unless the vibration setting is at index 0.
		if (MatchController.currentShot().input.power > 0) {
			EntityManager.remove(this);
			MatchController.syncShot();
			if (GameManager.tableManager.vibrationSetting.selectedIndex > 0)
				Gdx.input.vibrate(50);
		}
	}

	public void refresh() {
		// The control is refreshed every frame, even mid-drag.
		this.control.refresh();
		// Spring back while not dragged
		if (!this.dragging) {
			// Each frame drains an amount proportional to lastFill and frameDelta, so any released
			// level takes the same total frameDelta to empty. Clamping and writing the result back
			// to dragOffset stops it at 0.
			this.dragOffset -= this.lastFill * GameManager.frameDelta / 0.1666666716337204;
			this.fill = this.dragOffset;
			this.fill = Math.max(0, Math.min(1, this.fill));
			this.dragOffset = this.fill;
		}
	}
}
