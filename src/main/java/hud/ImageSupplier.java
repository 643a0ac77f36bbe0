/*
 * Source of the icon region FadingIcon polls each frame; it may return null.
 */
package hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface ImageSupplier {
	TextureRegion getImage();
}
