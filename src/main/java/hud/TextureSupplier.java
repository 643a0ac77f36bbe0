package hud;

/**
 * Polled every frame by FadingTexture; a different label starts a crossfade.
 */
public interface TextureSupplier {
	hud.Label getTexture();
}
