/*
 * Draws text from its Label source at originX/originY and crossfades to new text whenever the
 * source value changes. Each draw polls the source, advances progress over a sixth of a second and
 * updates any animator. It then draws optional highlight backgrounds and the old and new text with
 * complementary alphas. MarqueeLabel reuses previousText, text and progress.
 */
package hud;

import app.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import app.sphere.TableRenderer;
import app.gameui.Colors;

public class TextLabel {

	/**
	 * Background height; 0 turns off the highlight rectangles, and otherwise the rectangle is
	 * centred vertically on originY.
	 */
	public int height = 0;

	public int padding = 0;

	/**
	 * Passed to the font as horizontal alignment with a target width of 0; the default 1 centres
	 * the text on its x.
	 */
	public int alignment = 1;

	public float originX;

	public float originY;

	public String previousText;

	public String text;

	public Label textSource;

	public Animator animator;

	public float progress;

	public void draw(BitmapFont textRenderer, float red, float green,
			float blue, float parentAlpha) {

		String newText = textSource.value();

		// A change needs a different reference and, for a non-null value, inequality by equals;
		// null to null counts as no change.
		if (newText != text && (newText == null || !newText.equals(text))) {

			progress = 0.0f;

			previousText = text;

			text = newText;

		}

		//the fade lasts 1/6 seconds
		if (progress < 1.0f) {

			progress = Math.min(1.0f, progress + (Gdx.graphics.getDeltaTime() / (1.0f / 6.0f)));

		}

		//keep animating the label
		if (animator != null) {

			animator.update();

		}

		if (progress < 1.0f) {

			//			render label backgrounds
			if (height > 0) {

				if (previousText != null) {

					GameAssets.fontParameterHolder.setText(textRenderer, previousText);

					// Background width is the measured text width plus padding on each side; e.g.
					// text 80 and padding 6 give 92, drawn rightward from originX.
					float w = GameAssets.fontParameterHolder.width + padding * 2;

					TableRenderer.renderer.setColor(Colors.highlightColor.r,
							Colors.highlightColor.g, Colors.highlightColor.b,
							Colors.highlightColor.a * (1.0f - progress));

					TableRenderer.renderer.draw(GameAssets.whiteTexture, originX,
							originY - height / 2, w, height);

				}

				if (text != null) {

					GameAssets.fontParameterHolder.setText(textRenderer, text);

					float w = GameAssets.fontParameterHolder.width + padding * 2;

					TableRenderer.renderer.setColor(Colors.highlightColor.r,
							Colors.highlightColor.g, Colors.highlightColor.b,
							Colors.highlightColor.a * progress);

					TableRenderer.renderer.draw(GameAssets.whiteTexture, originX,
							originY - height / 2, w, height);

				}

			}

			//			render previous label
			if (previousText != null) {

				// Old text fades out as progress rises while new text fades in, both scaled by
				// parentAlpha.
				textRenderer.setColor(red, green, blue, parentAlpha * (1.0f - progress));

				textRenderer.draw(
						TableRenderer.renderer, previousText, originX + padding,
						this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, alignment, false);

			}

			//			render new label
			if (text == null) {

				return;

			}

			// Only the colour is set here; both branches fall through to the shared text draw at
			// the end.
			textRenderer.setColor(red, green, blue, progress * parentAlpha);

		} else {

			//			render new label
			if (text == null) {

				return;

			}

			if (height > 0) {

				GameAssets.fontParameterHolder.setText(textRenderer, text);

				float w = GameAssets.fontParameterHolder.width + padding * 2;

				TableRenderer.renderer.setColor(Colors.highlightColor.r,
						Colors.highlightColor.g, Colors.highlightColor.b,
						Colors.highlightColor.a);

				TableRenderer.renderer.draw(GameAssets.whiteTexture, originX,
						originY - height / 2, w, height);

			}

			textRenderer.setColor(red, green, blue, parentAlpha);

		}

		textRenderer.draw(TableRenderer.renderer, text,
				originX + padding, this.originY + textRenderer.getCapHeight() / 2.0f, 0.0f, alignment, false);

	}

}
