// Stand-in for Play Games' IGamesCallbacks (an internal of play-services-games), obfuscated name app.games.callback.k_2: the callbacks a Play Games service answers through. The binder side is left out: nothing here talks to a Play Games service.
package app.games.callback;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

public abstract class k_2 {
    public abstract void B1(int i, String str);

    public abstract void F1(int i, Bundle bundle);

    public abstract void G(int i);

    public abstract void H1(DataHolder dataHolder);

    public abstract void H3(DataHolder dataHolder);

    public abstract void R4(int i, boolean value);

    public abstract void U0(DataHolder dataHolder, String str, n2.a_2 contents, n2.a_2 contents2, n2.a_2 contents3);

    public abstract void U5(DataHolder dataHolder);

    public abstract void X4(DataHolder dataHolder);

    public abstract void Y5(DataHolder dataHolder);

    public abstract void Z1(DataHolder dataHolder);

    public abstract void a1(DataHolder dataHolder, n2.a_2 contents);

    public abstract void a4(DataHolder dataHolder);

    public abstract void k1(DataHolder dataHolder);

    public abstract void l2(DataHolder dataHolder);

    public abstract void m();

    public abstract void n1(int i, z2.a_2 model);

    public abstract void n4(DataHolder dataHolder, DataHolder dataHolder2);

    public abstract void s5(DataHolder dataHolder);

    public abstract void v5(DataHolder dataHolder);

    public abstract void y5(int i, String str);
}
