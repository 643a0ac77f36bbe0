package texture;

import X.i_2;
import X.n_2;

public class TextureParams<T extends i_2> implements Comparable<TextureParams<T>> {
  public T texture = null;
  public n_2.b_2 minFilter;
  public n_2.b_2 magFilter;
  public n_2.c_2 wrapS;
  public n_2.c_2 wrapT;

  public TextureParams() {
  }

  public TextureParams(T texture) {
    this(texture, null, null, null, null);
  }

  public TextureParams(T texture, n_2.b_2 minFilter, n_2.b_2 magFilter, n_2.c_2 wrapS, n_2.c_2 wrapT) {
    this.set(texture, minFilter, magFilter, wrapS, wrapT);
  }

  @Override
  public int compareTo(TextureParams<T> other) {
    if (other == this) {
      return 0;
    }

    int textureId = this.texture == null ? 0 : this.texture.f;
    int otherTextureId = other.texture == null ? 0 : other.texture.f;

    if (textureId != otherTextureId) {
      return textureId - otherTextureId;
    }

    int textureHandle = this.texture == null ? 0 : this.texture.B();
    int otherTextureHandle = other.texture == null ? 0 : other.texture.B();

    if (textureHandle != otherTextureHandle) {
      return textureHandle - otherTextureHandle;
    } else if (this.minFilter != other.minFilter) {
      int minFilterValue = this.minFilter == null ? 0 : this.minFilter.c();
      int otherMinFilterValue = other.minFilter == null ? 0 : other.minFilter.c();

      return minFilterValue - otherMinFilterValue;
    } else if (this.magFilter != other.magFilter) {
      int magFilterValue = this.magFilter == null ? 0 : this.magFilter.c();
      int otherMagFilterValue = other.magFilter == null ? 0 : other.magFilter.c();

      return magFilterValue - otherMagFilterValue;
    } else if (this.wrapS != other.wrapS) {
      int wrapSValue = this.wrapS == null ? 0 : this.wrapS.c();
      int otherWrapSValue = other.wrapS == null ? 0 : other.wrapS.c();

      return wrapSValue - otherWrapSValue;
    } else if (this.wrapT != other.wrapT) {
      int wrapTValue = this.wrapT == null ? 0 : this.wrapT.c();
      int otherWrapTValue = other.wrapT == null ? 0 : other.wrapT.c();

      return wrapTValue - otherWrapTValue;
    } else {
      return 0;
    }
  }

  public void set(T texture, n_2.b_2 minFilter, n_2.b_2 magFilter, n_2.c_2 wrapS, n_2.c_2 wrapT) {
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
    long hash = 0L;
    hash = hash * 811L + (this.texture == null ? 0L : this.texture.f);
    hash = hash * 811L + (this.texture == null ? 0L : this.texture.B());
    hash = hash * 811L + (this.minFilter == null ? 0L : this.minFilter.c());
    hash = hash * 811L + (this.magFilter == null ? 0L : this.magFilter.c());
    hash = hash * 811L + (this.wrapS == null ? 0L : this.wrapS.c());
    hash = hash * 811L + (this.wrapT == null ? 0L : this.wrapT.c());

    return (int) (hash ^ hash >> 32);
  }
}
