package hud;

import graphics.Texture;

/**
 * Polled every frame by FadingIcon; a different image starts a crossfade.
 */
public interface ImageSupplier {
	Texture getImage();
}
