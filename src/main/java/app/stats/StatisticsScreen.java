package app.stats;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import app.assets.GameAssets;
import app.game.GameManager;
import app.gameui.Colors;
import app.scene.Screen;
import app.text.KeyText;
import app.text.Strings;
import entity.EntityContext;
import game.core.TableLayout;

/**
 * Lists StatStore.stats with their totals over all players, one row each: the numerator, and for
 * primary stats the denominator beside it (won and lost, for and against).
 */
public class StatisticsScreen extends Screen {
	float left, right, centerY, rowHeight;

	public StatisticsScreen() {
		this.title = new KeyText(Strings.settingsKey, "statistics");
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
		int count = StatStore.stats.size();
		float top = centerY + count * rowHeight / 2;
		r.setColor(Colors.panelColor.r, Colors.panelColor.g, Colors.panelColor.b, Colors.panelColor.a * alpha);
		r.draw(GameAssets.whiteTexture, left, top - count * rowHeight, right - left, count * rowHeight);
		text.setColor(Colors.textColor.r, Colors.textColor.g, Colors.textColor.b, Colors.textColor.a * alpha);
		for (int i = 0; i < count; i++) {
			StatEntry stat = StatStore.stats.get(i);
			float y = top - (i + 0.5f) * rowHeight + text.getCapHeight() / 2;
			text.draw(r, stat.label.value(), left + TableLayout.ballSize, y, 0, Align.left, false);
			text.draw(r, Strings.numberText(StatStore.getNumerator(stat.name, "total")), right - 5 * TableLayout.ballSize, y, 0, Align.right, false);
			if (stat.primary)
				text.draw(r, Strings.numberText(StatStore.getDenominator(stat.name, "total")), right - TableLayout.ballSize, y, 0, Align.right, false);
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
		rowHeight = Math.min(1.5f * TableLayout.ballSize, (Math.abs(TableLayout.topBound - TableLayout.bottomBound) - 2 * padding) / StatStore.stats.size());
	}
}
