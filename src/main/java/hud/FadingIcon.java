/*
 * Draws an icon from the supplier centred on posX/posY and crossfades to a new one whenever the
 * supplier returns a different region. Each render call polls the supplier, advances fadeProgress
 * by frame time and updates the animator. It then draws an optional background square, followed by
 * the outgoing and incoming icons with complementary alphas scaled by parentAlpha.
 */
package hud;

import app.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.sphere.TableRenderer;
import app.gameui.Colors;

public class FadingIcon {

	public float posX;

	public float posY;

	/** The background square's size. */
	public float currentSize;

	/** The icon's size. */
	public float previousSize;

	public ImageSupplier imageSupplier;

	TextureRegion previousImage;

	TextureRegion currentImage;

	Color previousColor = new Color(0.9f, 0.9f, 0.9f, 1.0f);

	Color currentColor = new Color(0.9f, 0.9f, 0.9f, 1.0f);

	public Animator animator;

	public Color backgroundColor = Colors.backgroundColor;

	/**
	 * Starts at 1 so that no fade runs before the first change; it is reset to 0 on each change
	 * and capped at 1.
	 */
	public float fadeProgress = 1.0f;

	public void render(float parentAlpha) {

		boolean iconIsChanged;

		TextureRegion newTexture = imageSupplier.getImage();

		Color newColor = currentColor;

		// A change needs a different reference and, unless the new region is null, inequality by
		// equals; two nulls count as unchanged.
		iconIsChanged = newTexture != currentImage && (newTexture == null || !newTexture.equals(currentImage));

		if (iconIsChanged) {

			fadeProgress = 0.0f;

			previousImage = currentImage;

			currentImage = newTexture;

			previousColor = currentColor;

			currentColor = newColor;

		}

		if (fadeProgress < 1.0f) {

			//the fade lasts a sixth of a second
			fadeProgress = Math.min(1.0f, fadeProgress + (Gdx.graphics.getDeltaTime() / (1.0f / 6.0f)));

		}

		animator.update();

		if (backgroundColor.a > 0.0f) {

			//interpolate between previous and current background
			float interp = fadeProgress;

			// While fading, the square stays fully shown when both icons exist. It fades out when
			// the icon disappears, and it fades in with fadeProgress when there was no previous
			// icon.
			if (fadeProgress < 1.0f) {

				if (previousImage != null) {

					interp = currentImage == null ? 1.0f - fadeProgress : 1.0f;

				}

			} else {

				// Once the fade is settled, the square is drawn only while an icon is present.
				interp = currentImage == null ? 0.0f : 1.0f;

			}

			//change color alpha based on interp
			if (interp > 0.0f) {

				TableRenderer.renderer.setColor(backgroundColor.r, backgroundColor.g,
						backgroundColor.b, backgroundColor.a * interp * parentAlpha);

				// The square is centred on posX/posY; e.g. size 40 at (100, 100) spans 80 to 120
				// on each axis.
				TableRenderer.renderer.draw(GameAssets.whiteTexture,
						posX - (currentSize / 2), posY - (currentSize / 2), currentSize, currentSize);

			}

		}

		//interpolate between previous and current image
		if (fadeProgress < 1.0f) {

			if (previousImage != null) {

				// The outgoing alpha is 1 - fadeProgress and the incoming alpha is fadeProgress,
				// so at 0.25 the old icon draws at 0.75 and the new one at 0.25, both times
				// parentAlpha.
				TableRenderer.renderer.setColor(previousColor.r, previousColor.g,
						previousColor.b, previousColor.a * (1.0f - fadeProgress) * parentAlpha);

				TableRenderer.renderer.draw(previousImage,
						posX - (previousSize / 2), posY - (previousSize / 2), previousSize, previousSize);

			}

			if (currentImage != null) {

				TableRenderer.renderer.setColor(currentColor.r, currentColor.g,
						currentColor.b, currentColor.a * fadeProgress * parentAlpha);

				TableRenderer.renderer.draw(currentImage,
						posX - (previousSize / 2), posY - (previousSize / 2), previousSize, previousSize);

			}

		} else {

			if (currentImage != null) {

				TableRenderer.renderer.setColor(currentColor.r, currentColor.g,
						currentColor.b, currentColor.a * parentAlpha);

				TableRenderer.renderer.draw(currentImage,
						posX - (previousSize / 2), posY - (previousSize / 2), previousSize, previousSize);

			}

		}

	}

	public void reset() {}

}
