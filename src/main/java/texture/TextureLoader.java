/*
 * Two ways to obtain a libGDX Texture by name. DefaultTextureLoader reads an internal file and
 * sets Linear filtering and Repeat wrapping without mipmaps. AssetTextureLoader returns a texture
 * already held by an AssetManager.
 */
package texture;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.graphics.Texture;

public interface TextureLoader {
  Texture load(String name);

  class DefaultTextureLoader implements TextureLoader {
    private Texture.TextureFilter minFilter;
    private Texture.TextureFilter magFilter;
    private Texture.TextureWrap wrapS;
    private Texture.TextureWrap wrapT;
    private boolean mipmaps;

    public DefaultTextureLoader() {
      this.minFilter = Texture.TextureFilter.Linear;
      this.magFilter = this.minFilter;
      this.wrapS = Texture.TextureWrap.Repeat;
      this.wrapT = this.wrapS;
      this.mipmaps = false;
    }

    @Override
    public Texture load(String name) {
      Texture result = new Texture(Gdx.files.internal(name), this.mipmaps);

      // Both filter fields are Linear and both wrap fields Repeat. They are private and set only
      // in the constructor, so every loaded texture gets those settings.
      result.setFilter(this.magFilter, this.minFilter);
      result.setWrap(this.wrapT, this.wrapS);

      return result;
    }
  }

  class AssetTextureLoader implements TextureLoader {
    public final AssetManager store;

    public AssetTextureLoader(AssetManager store) {
      this.store = store;
    }

    /**
     * AssetManager.get throws if the named texture has not finished loading, so callers must load
     * it into store first.
     */
    @Override
    public Texture load(String name) {
      return this.store.get(name, Texture.class);
    }
  }
}
