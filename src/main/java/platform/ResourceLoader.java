/*
 * Declares how the platform turns a file handle into a texture or into raw texture data.
 */
package platform;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public interface ResourceLoader {

	public abstract Texture loadTexture(FileHandle file);
	public abstract TextureData loadTextureData(FileHandle file);

}
