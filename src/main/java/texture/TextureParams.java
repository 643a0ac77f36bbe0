/*
 * Value object pairing a GLTexture with optional min/mag filters and S/T wraps. It gives them
 * equality, hashing and a total order. compareTo sorts by texture target, then texture handle,
 * then each filter and wrap in turn, counting a null texture or setting as 0. equals and hashCode
 * compare the same five fields, with the texture compared by reference.
 */
package texture;

import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;

public class TextureParams<T extends GLTexture> implements Comparable<TextureParams<T>> {
  public T texture = null;
  public Texture.TextureFilter minFilter;
  public Texture.TextureFilter magFilter;
  public Texture.TextureWrap wrapS;
  public Texture.TextureWrap wrapT;

  public TextureParams() {
  }

  public TextureParams(T texture) {
    this(texture, null, null, null, null);
  }

  public TextureParams(T texture, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, Texture.TextureWrap wrapS, Texture.TextureWrap wrapT) {
    this.set(texture, minFilter, magFilter, wrapS, wrapT);
  }

  @Override
  public int compareTo(TextureParams<T> other) {
    if (other == this) {
      return 0;
    }

    // A null texture counts as target 0 and handle 0. It sorts before any texture whose target is
    // positive. The first field that differs decides the sign of the result.
    int textureId = this.texture == null ? 0 : this.texture.glTarget;
    int otherTextureId = other.texture == null ? 0 : other.texture.glTarget;

    if (textureId != otherTextureId) {
      return textureId - otherTextureId;
    }

    int textureHandle = this.texture == null ? 0 : this.texture.getTextureObjectHandle();
    int otherTextureHandle = other.texture == null ? 0 : other.texture.getTextureObjectHandle();

    if (textureHandle != otherTextureHandle) {
      return textureHandle - otherTextureHandle;
    } else if (this.minFilter != other.minFilter) {
      int minFilterValue = this.minFilter == null ? 0 : this.minFilter.getGLEnum();
      int otherMinFilterValue = other.minFilter == null ? 0 : other.minFilter.getGLEnum();

      return minFilterValue - otherMinFilterValue;
    } else if (this.magFilter != other.magFilter) {
      int magFilterValue = this.magFilter == null ? 0 : this.magFilter.getGLEnum();
      int otherMagFilterValue = other.magFilter == null ? 0 : other.magFilter.getGLEnum();

      return magFilterValue - otherMagFilterValue;
    } else if (this.wrapS != other.wrapS) {
      int wrapSValue = this.wrapS == null ? 0 : this.wrapS.getGLEnum();
      int otherWrapSValue = other.wrapS == null ? 0 : other.wrapS.getGLEnum();

      return wrapSValue - otherWrapSValue;
    } else if (this.wrapT != other.wrapT) {
      int wrapTValue = this.wrapT == null ? 0 : this.wrapT.getGLEnum();
      int otherWrapTValue = other.wrapT == null ? 0 : other.wrapT.getGLEnum();

      return wrapTValue - otherWrapTValue;
    } else {
      return 0;
    }
  }

  public void set(T texture, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, Texture.TextureWrap wrapS, Texture.TextureWrap wrapT) {
    this.texture = texture;
    this.minFilter = minFilter;
    this.magFilter = magFilter;
    this.wrapS = wrapS;
    this.wrapT = wrapT;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof TextureParams)) {
      return false;
    }

    TextureParams<?> other = (TextureParams<?>) o;

    // The texture is compared by reference, not by handle. Two wrappers of the same GL texture
    // object are therefore unequal here, even though compareTo can return 0 for them.
    return other.texture == this.texture && other.minFilter == this.minFilter && other.magFilter == this.magFilter && other.wrapS == this.wrapS && other.wrapT == this.wrapT;
  }

  public <V extends T> void copyFrom(TextureParams<V> params) {
    this.texture = params.texture;
    this.minFilter = params.minFilter;
    this.magFilter = params.magFilter;
    this.wrapS = params.wrapS;
    this.wrapT = params.wrapT;
  }

  @Override
  public int hashCode() {
    // Mixes target, handle, two filters and two wraps in order, multiplying by 811 each step. The
    // final line folds the high 32 bits into the low ones. With a null texture and all settings
    // null, every step adds 0, so the hash is 0.
    long hash = 0L;
    hash = hash * 811L + (this.texture == null ? 0L : this.texture.glTarget);
    hash = hash * 811L + (this.texture == null ? 0L : this.texture.getTextureObjectHandle());
    hash = hash * 811L + (this.minFilter == null ? 0L : this.minFilter.getGLEnum());
    hash = hash * 811L + (this.magFilter == null ? 0L : this.magFilter.getGLEnum());
    hash = hash * 811L + (this.wrapS == null ? 0L : this.wrapS.getGLEnum());
    hash = hash * 811L + (this.wrapT == null ? 0L : this.wrapT.getGLEnum());

    return (int) (hash ^ hash >> 32);
  }
}
