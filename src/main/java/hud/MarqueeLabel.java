/*
 * Extends the fading text label so that text too wide for the given width scrolls leftward in a
 * repeating loop. The A fields describe the outgoing text and the B fields the incoming one. When
 * the source text changes, B's state moves to A and B is measured afresh. layout must run before
 * draw so that maxWidth, scrollSpeed and gap are set. Each draw advances the delay timers,
 * scrolls, then draws the old text fading out and the new text fading in.
 */
package hud;

import app.assets.GameAssets;
import app.pool.GameController;
import app.game.GameManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import app.sphere.TableRenderer;
import app.route.GameSession;
import game.core.TableLayout;

public class MarqueeLabel extends TextLabel {

	public float maxWidth;

	public float y;

	/**
	 * Negative, set by layout to a sixth of the play width per unit of frameDelta, so offsets
	 * decrease and the text moves left.
	 */
	public float scrollSpeed;

	public float offsetA;

	public float widthA;

	public boolean scrollingA;

	public float offsetB;

	public float widthB;

	public boolean scrollingB;

	/**
	 * Spacing between the two copies of scrolling text; layout sets it to half of maxWidth.
	 */
	public float gap;

	/**
	 * Delay before a text appears: its alpha stays 0 while the timer is at or above a sixth, then
	 * rises to full as the timer reaches 0.
	 */
	public float fadeTimerA;

	public float fadeTimerB;

	@Override
	public void draw(BitmapFont textRenderer, float red, float green,
			float blue, float parentAlpha) {

		if (fadeTimerA > 0.0f) {

			fadeTimerA -= GameManager.frameDelta;

		}

		if (fadeTimerB > 0.0f) {

			fadeTimerB -= GameManager.frameDelta;

		}

		// Scrolling waits until the text starts to become visible, that is, until its timer is
		// under a sixth.
		if (scrollingA && previousText != null && fadeTimerA < (1.0f / 6.0f)) {

			offsetA += GameManager.frameDelta * scrollSpeed;

			float startX = -maxWidth / 2.0f - widthA / 2.0f;

			// Once the first copy is entirely left of the band, it jumps forward one width plus
			// gap into the second copy's place, so the loop repeats without a jump; e.g. maxWidth
			// 200, width 300 wraps below -250.
			if (offsetA < startX) {

				offsetA += widthA + gap;

			}

		}

		if (scrollingB && text != null && fadeTimerB < (1.0f / 6.0f)) {

			offsetB += GameManager.frameDelta * scrollSpeed;

			float startX = -maxWidth / 2.0f - widthB / 2.0f;

			if (offsetB < startX) {

				offsetB += widthB + gap;

			}

		}

		String newText = textSource.value();

		if (newText != text && (newText == null || !newText.equals(text))) {

			progress = 0.0f;

			previousText = text;

			// The outgoing text inherits B's width, scroll position and timer, so it keeps moving
			// from where it was while it fades out.
			widthA = widthB;

			offsetA = offsetB;

			scrollingA = scrollingB;

			fadeTimerA = fadeTimerB;

			text = newText;

			if (text != null) {

				fadeTimerB = 0.0f;

				// The new text waits the current screen's transition time before appearing. This
				// happens only when no screens are stacked and the menu, or the menu-to-game
				// transition, is showing.
				if (GameManager.screenStack.size() == 0 && (
						GameManager.screenState.snapshot == GameSession.Screen.MENUSCREEN ||
								GameManager.screenState.snapshot == GameSession.Screen.TOGAMESCREEN)) {

					fadeTimerB = GameController.currentScreen.getTransitionTime();

				}

				GameAssets.fontParameterHolder.setText(textRenderer, text);

				widthB = GameAssets.fontParameterHolder.width;

				// Text scrolls only when wider than maxWidth less two rail widths; e.g. maxWidth
				// 400 and rail 20 make a 370-wide text scroll.
				scrollingB = widthB > (maxWidth - TableLayout.railWidth * 2);

				// New scrolling text starts with its left edge at the band's right edge, since
				// text is drawn centred on originX plus the offset.
				offsetB = maxWidth / 2.0f + widthB / 2.0f;

			}

		}

		//the fade lasts 1/6 seconds
		if (progress < 1.0f) {

			progress = Math.min(1.0f, progress + (Gdx.graphics.getDeltaTime() / (1.0f / 6.0f)));

		}

		//keep animating the label
		if (animator != null) {

			animator.update();

		}

		if (previousText == null && text == null) {

			return;

		}

		if (progress < 1.0f) {

			//			render previous label
			float textAlpha = Math.min(1.0f, Math.max(0.0f, 1.0f - fadeTimerA / (1.0f / 6.0f))) * parentAlpha;

			if (previousText != null && textAlpha * (1.0f - progress) > 0.0f) {

				if (scrollingA) {

					textRenderer.setColor(red, green, blue, textAlpha * (1.0f - progress));

					TableRenderer.useDefaultShader();

					// Scrolling text switches to the default shader and passes the band's
					// horizontal edges and y, then the table's vertical bounds, to the renderer.
					TableRenderer.setLowerBounds(originX - maxWidth / 2.0f, originX + maxWidth / 2.0f, y);
					TableRenderer.setUpperBounds(TableLayout.topBound,
							TableLayout.bottomBound, 0.0f);

					textRenderer.draw(
							TableRenderer.renderer, previousText, originX + offsetA,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

					// A second copy, one width plus gap to the right, follows the first so the
					// band stays filled as the first copy leaves.
					textRenderer.draw(
							TableRenderer.renderer, previousText,
							originX + offsetA + widthA + gap, this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1,
							false);

				} else {

					textRenderer.setColor(red, green, blue, textAlpha * (1.0f - progress));

					TableRenderer.useLayerShader();

					textRenderer.draw(TableRenderer.renderer, previousText, originX,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

				}

			}

			//			render new label
			if (text == null) {

				// Each exit path restores the layer shader, because the scrolling branches switch
				// to the default shader.
				TableRenderer.useLayerShader();

				return;

			}

			// The new text uses its own timer, so a delayed text stays hidden while the old one
			// fades out.
			textAlpha = Math.min(1.0f, Math.max(0.0f, 1.0f - fadeTimerB / (1.0f / 6.0f))) * parentAlpha;

			if (textAlpha * progress > 0.0f) {

				if (scrollingB) {

					textRenderer.setColor(red, green, blue, textAlpha * progress);

					TableRenderer.useDefaultShader();

					TableRenderer.setLowerBounds(originX - maxWidth / 2.0f, originX + maxWidth / 2.0f, y);
					TableRenderer.setUpperBounds(TableLayout.topBound,
							TableLayout.bottomBound, 0.0f);

					textRenderer.draw(
							TableRenderer.renderer, text, originX + offsetB,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

					textRenderer.draw(
							TableRenderer.renderer, text, originX + offsetB + widthB + gap,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

				} else {

					textRenderer.setColor(red, green, blue, textAlpha * progress);

					TableRenderer.useLayerShader();

					textRenderer.draw(TableRenderer.renderer, text, originX,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

				}

			}

		} else {

			//			render new label
			if (text == null) {

				TableRenderer.useLayerShader();

				return;

			}

			float textAlpha = Math.min(1.0f, Math.max(0.0f, 1.0f - fadeTimerB / (1.0f / 6.0f))) * parentAlpha;

			if (textAlpha > 0.0f) {

				if (scrollingB) {

					textRenderer.setColor(red, green, blue, textAlpha);

					TableRenderer.useDefaultShader();

					TableRenderer.setLowerBounds(originX - maxWidth / 2.0f, originX + maxWidth / 2.0f, y);
					TableRenderer.setUpperBounds(TableLayout.topBound,
							TableLayout.bottomBound, 0.0f);

					textRenderer.draw(
							TableRenderer.renderer, text, originX + offsetB,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

					textRenderer.draw(
							TableRenderer.renderer, text, originX + offsetB + widthB + gap,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

				} else {

					textRenderer.setColor(red, green, blue, textAlpha);

					TableRenderer.useLayerShader();

					textRenderer.draw(TableRenderer.renderer, text, originX,
							this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, 1, false);

				}

			}

		}

		TableRenderer.useLayerShader();

	}

	/**
	 * Measures both texts against the new width and rewinds their offsets to 0, centred on
	 * originX; draw relies on this having set scrollSpeed and gap.
	 */
	public void layout(BitmapFont textRenderer, float width, float y) {

		scrollSpeed = -TableLayout.playWidth / 6;

		maxWidth = width;

		this.y = y;

		if (previousText != null) {

			GameAssets.fontParameterHolder.setText(textRenderer, previousText);

			widthA = GameAssets.fontParameterHolder.width;

			scrollingA = widthA > maxWidth - TableLayout.railWidth * 2;

			offsetA = 0.0f;

		}

		if (text != null) {

			GameAssets.fontParameterHolder.setText(textRenderer, text);

			widthB = GameAssets.fontParameterHolder.width;

			scrollingB = widthB > maxWidth - TableLayout.railWidth * 2;

			offsetB = 0.0f;

		}

		gap = maxWidth / 2.0f;

	}

}
