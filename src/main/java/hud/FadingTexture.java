package hud;

import app.ui.Texture;
import com.badlogic.gdx.Gdx;
import app.sphere.TableRenderer;

public class FadingTexture {

	public float size;

	public float posX;

	public float posY;

	public TextureSupplier textureSource;

	public Texture previousTexture;

	public Texture currentTexture;

	public Animator animator;

	public float fadeProgress;

	public void render(float parentAlpha) {

		Texture newTexture = textureSource.getTexture();

		// The reference check comes first; a null result still counts as a change from a non-null
		// icon, and two nulls do not.
		if (newTexture != currentTexture && (newTexture == null || !newTexture.equals(currentTexture))) {

			fadeProgress = 0.0f;

			previousTexture = currentTexture;

			currentTexture = newTexture;

		}

		// A 1/60 s frame adds 0.1, so ten such frames finish the fade.
		if (fadeProgress < 1.0f) {

			//the fade lasts 1/6 seconds
			fadeProgress = Math.min(1.0f, fadeProgress + (Gdx.graphics.getDeltaTime() / (1.0f / 6.0f)));

		}

		animator.update();

		//interpolate between previous and current image
		if (fadeProgress < 1.0f) {

			// The old icon fades out while the new one fades in; together their alphas always add
			// up to parentAlpha.
			if (previousTexture != null) {

				previousTexture.draw(TableRenderer.renderer, posX, posY, size,
						(1.0f - fadeProgress) * parentAlpha, false);

			}

			if (currentTexture != null) {

				currentTexture.draw(TableRenderer.renderer, posX, posY, size, fadeProgress * parentAlpha, false);

			}

		} else {

			if (currentTexture != null) {

				currentTexture.draw(TableRenderer.renderer, posX, posY, size, parentAlpha, false);

			}

		}

	}

}
