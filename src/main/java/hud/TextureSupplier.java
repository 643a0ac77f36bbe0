package hud;

import app.ui.Texture;

/**
 * Polled every frame by FadingTexture; a different icon starts a crossfade.
 */
public interface TextureSupplier {
	Texture getTexture();
}
