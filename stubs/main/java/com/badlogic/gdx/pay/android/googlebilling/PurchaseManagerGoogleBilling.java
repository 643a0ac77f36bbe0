// Stand-in for gdx-pay's Android Google Play billing backend (gdx-pay-android-googlebilling), which is not served.
package com.badlogic.gdx.pay.android.googlebilling;

import android.app.Activity;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;

/**
 * Google Play billing cannot be reached here: installing, purchasing and restoring all end in the
 * observer's error call, and no transaction is ever produced.
 */
public class PurchaseManagerGoogleBilling implements PurchaseManager {

    private PurchaseObserver observer;

    public PurchaseManagerGoogleBilling(Activity activity) {
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstallError(new GdxPayException("Google Play billing is unavailable"));
    }

    @Override
    public boolean installed() {
        return false;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxPayException("Google Play billing is unavailable"));
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestoreError(new GdxPayException("Google Play billing is unavailable"));
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
