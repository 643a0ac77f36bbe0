package texture;

import P.h_2;

import Q.d_2;

import X.n_2;

public interface TextureLoader {
  n_2 load(String name);

  class DefaultTextureLoader implements TextureLoader {
    private n_2.b_2 minFilter;
    private n_2.b_2 magFilter;
    private n_2.c_2 wrapS;
    private n_2.c_2 wrapT;
    private boolean mipmaps;

    public DefaultTextureLoader() {
      this.minFilter = n_2.b_2.Linear;
      this.magFilter = this.minFilter;
      this.wrapS = n_2.c_2.Repeat;
      this.wrapT = this.wrapS;
      this.mipmaps = false;
    }

    @Override
    public n_2 load(String name) {
      n_2 result = new n_2(h_2.e.b(name), this.mipmaps);

      result.E(this.magFilter, this.minFilter);
      result.F(this.wrapT, this.wrapS);

      return result;
    }
  }

  class AssetTextureLoader implements TextureLoader {
    public final d_2 store;

    public AssetTextureLoader(d_2 store) {
      this.store = store;
    }

    @Override
    public n_2 load(String name) {
      return this.store.C(name, n_2.class);
    }
  }
}
