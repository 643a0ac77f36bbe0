/*
 * Lays out and draws a read-only panel of achievement rows with a count against each goal. The
 * constructor makes the row labels once; layout fixes the panel's edges and row height from the
 * table bounds, and render then draws the panel and its rows from the top down. A back press
 * leaves the screen the same way the fade-out does, by popping it.
 */
package app.stats;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import app.assets.GameAssets;
import app.assets.SaveManager;
import app.game.GameManager;
import app.gameui.Colors;
import app.scene.Screen;
import app.text.KeyText;
import app.text.Strings;
import entity.EntityContext;
import game.core.AchievementSetup;
import game.core.TableLayout;
import hud.Label;

/**
 * Lists AchievementSetup.achievements, one row each with its name (Strings.achievementsKey under
 * its tournamentId) and its progress from the current save. Rows not yet reached are dimmed.
 */
public class AchievementsScreen extends Screen {
	/**
	 * Index-matched with AchievementSetup.achievements and with the save's progress array.
	 */
	Label[] names;
	float left, right, centerY, rowHeight;

	public AchievementsScreen() {
		this.title = new KeyText(Strings.settingsKey, "achievements");
		names = new Label[AchievementSetup.achievements.length];
		for (int i = 0; i < names.length; i++)
			names[i] = new KeyText(Strings.achievementsKey, AchievementSetup.achievements[i].tournamentId);
	}

	@Override
	public void onFadeOut() {
		GameManager.popScreen();
	}

	@Override
	public boolean onBackPressed(EntityContext c) {
		onFadeOut();
		return true;
	}

	@Override
	public void render(SpriteBatch r, BitmapFont text, BitmapFont overlayText, float alpha) {
		int count = names.length;
		// The block is centred on centerY: 10 rows of 30 units around 0 span from 150 down to
		// -150.
		float top = centerY + count * rowHeight / 2;
		r.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, Colors.panelColor.a * alpha);
		r.draw(GameAssets.whiteTexture, left, top - count * rowHeight, right - left, count * rowHeight);
		for (int i = 0; i < count; i++) {
			AchievementSetup.Achievement achievement = AchievementSetup.achievements[i];
			// Clamped so that a count past the goal still reads as 5 / 5, not 7 / 5.
			int progress = Math.min(SaveManager.currentSave.progress[i], achievement.requiredCount);
			float shade = progress >= achievement.requiredCount ? 1.0f : 0.5f;
			text.setColor(Colors.textColor.r, Colors.textColor.g, Colors.textColor.b, Colors.textColor.a * shade * alpha);
			// Half the cap height above the row's middle, so the text sits vertically centred in
			// the row.
			float y = top - (i + 0.5f) * rowHeight + text.getCapHeight() / 2;
			text.draw(r, names[i].value(), left + TableLayout.ballSize, y, 0, Align.left, false);
			text.draw(r, Strings.numberText(progress) + " / " + Strings.numberText(achievement.requiredCount), right - TableLayout.ballSize, y, 0, Align.right, false);
		}
		r.flush();
	}

	@Override
	public void layout() {
		super.layout();
		// The panel keeps two balls from each side of the table bounds; rows are at most 1.5 balls
		// high and shrink to fit the bounds.
		float padding = 2 * TableLayout.ballSize;
		left = TableLayout.leftBound + padding;
		right = TableLayout.rightBound - padding;
		centerY = (TableLayout.topBound + TableLayout.bottomBound) / 2.0f;
		// Example: ballSize 20, bounds 400 high, 8 rows gives min(30, (400 - 80) / 8 = 40) = 30.
		rowHeight = Math.min(1.5f * TableLayout.ballSize, (Math.abs(TableLayout.topBound - TableLayout.bottomBound) - 2 * padding) / names.length);
	}
}
