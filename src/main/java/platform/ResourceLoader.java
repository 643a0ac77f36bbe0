package platform;

import filesystem.FileHandle;
import textures.Texture;
import textures.TextureData;

/**
 * Loads a Texture, or only its TextureData, from a file handle.
 */
public interface ResourceLoader {

	public abstract Texture loadTexture(FileHandle file);
	public abstract TextureData loadTextureData(FileHandle file);

}
