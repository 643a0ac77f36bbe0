package game.core;

import app.assets.SaveManager;
import app.game.GameManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * The remove-ads purchase, on GameManager.purchaseManager. Ads are removed only for a transaction
 * of "remove_ads" that the purchase manager reports from a purchase or a restore.
 */
public class PurchaseSetup {

    /**
     * The store's local price of "remove_ads", shown by StoreScene; null until the purchase
     * manager is installed.
     */
    public static String productId;

    static PurchaseObserver observer = new PurchaseObserver() {
        @Override
        public void handleInstall() {
            productId = GameManager.purchaseManager.getInformation("remove_ads").getLocalPricing();
        }

        @Override
        public void handleInstallError(Throwable e) {
            Gdx.app.log("HOLLIS", "purchase install failed: " + e.getMessage());
        }

        @Override
        public void handleRestore(Transaction[] transactions) {
            for (Transaction transaction : transactions) {
                onTransaction(transaction);
            }
        }

        @Override
        public void handleRestoreError(Throwable e) {
            showFailure();
        }

        @Override
        public void handlePurchase(Transaction transaction) {
            onTransaction(transaction);
        }

        @Override
        public void handlePurchaseError(Throwable e) {
            showFailure();
        }

        @Override
        public void handlePurchaseCanceled() {
        }
    };

    /**
     * Installs the purchase manager with the one offer, "remove_ads". Called once at the start.
     */
    public static void install() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("remove_ads"));
        GameManager.purchaseManager.install(observer, config, true);
    }

    public static void purchaseProduct(String id) {
        GameManager.purchaseManager.purchase(id);
    }

    public static void restorePurchases() {
        GameManager.purchaseManager.purchaseRestore();
    }

    static void onTransaction(Transaction transaction) {
        if ("remove_ads".equals(transaction.getIdentifier()) && transaction.isPurchased()) {
            GameManager.setAdsRemoved(true);
            // The flag travels with the save, so a cloud save restores the purchase elsewhere.
            SaveManager.currentSave.stats.put("isPaid", 1);
            SaveManager.saveAll();
        }
    }

    static void showFailure() {
        GameManager.spriteFactory.setMessage("Upgrade failed");
        GameManager.pushScreen(GameManager.spriteFactory);
    }
}
