/*
 * Supplies k_2's callbacks as methods that do nothing, so any call a subclass does not override
 * returns at once and any DataHolder it carries is not closed here.
 */
package app.games.callback;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

// Empty implementations of every callback; subclasses override only the ones they handle.
public class DefaultGamesCallback extends k_2 {
    @Override
    public void B1(int i, String str) {
    }

    @Override
    public void F1(int i, Bundle bundle) {
    }

    @Override
    public void G(int i) {
    }

    @Override
    public void H1(DataHolder dataHolder) {
    }

    @Override
    public void H3(DataHolder dataHolder) {
    }

    @Override
    public void R4(int i, boolean value) {
    }

    /**
     * MultiDataCallback overrides this to pair two buffer rows with the first two holders.
     */
    @Override
    public void U0(DataHolder dataHolder, String str, n2.a_2 callbackHolder, n2.a_2 callbackHolder2, n2.a_2 callbackHolder3) {
    }

    @Override
    public void U5(DataHolder dataHolder) {
    }

    /**
     * SingleItemCallback overrides this to deliver the holder's first row.
     */
    @Override
    public void X4(DataHolder dataHolder) {
    }

    @Override
    public void Y5(DataHolder dataHolder) {
    }

    @Override
    public void Z1(DataHolder dataHolder) {
    }

    /**
     * MultiDataCallback overrides this and treats status 4002 as a distinct failure.
     */
    @Override
    public void a1(DataHolder dataHolder, n2.a_2 callbackHolder) {
    }

    @Override
    public void a4(DataHolder dataHolder) {
    }

    /**
     * PlayerCallback overrides this and accepts statuses 0 and 3.
     */
    @Override
    public void k1(DataHolder dataHolder) {
    }

    @Override
    public void l2(DataHolder dataHolder) {
    }

    @Override
    public void m() {
    }

    @Override
    public void n1(int i, z2.a_2 modelHolder) {
    }

    @Override
    public void n4(DataHolder dataHolder, DataHolder dataHolder2) {
    }

    @Override
    public void s5(DataHolder dataHolder) {
    }

    @Override
    public void v5(DataHolder dataHolder) {
    }

    /**
     * SignOutCallback overrides this and treats statuses 0 and 3003 as success.
     */
    @Override
    public void y5(int i, String str) {
    }
}
