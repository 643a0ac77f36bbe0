/*
 * Tests the store and review flows under Robolectric by driving a started Host through menu taps
 * and by calling the purchase observer directly. The paid state is checked in four places: two
 * GameManager flags, the "remove_ads" preference and the "isPaid" save stat. Those places outlast
 * host.finish(), so a second Host.start reads back what the first run stored.
 */
package com.talvario.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.assets.SaveManager;
import app.game.GameManager;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.talvario.total.host.Host;
import game.core.PurchaseSetup;
import game.core.SettingsStore;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void removeAdsAndRestoreAreRefusedByTheUnpaidStore() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        Ui.tap(host, "(no icon)");
        Ui.tap(host, "Store");
        // Each button is tapped in turn, and back must return to the store screen so the next
        // caption can be found there.
        for (String button : new String[] {"Remove ads: ", "Restore purchases"}) {
            Ui.tap(host, button);
            assertSame(GameManager.spriteFactory, GameManager.screenStack.peek());
            List<String> shown = host.drawn();
            assertTrue(shown.toString(), shown.contains("Upgrade failed"));
            host.back();
            assertSame(GameManager.replayManager, GameManager.screenStack.peek());
        }
        // Neither refusal may have turned ads off in any of the four places.
        assertAdsOn();
        Ui.tap(host, "buttonLeftIcon");
        assertTrue(host.describe(), host.describe().contains("button \"Ad choices\""));
        host.finish();
    }

    @Test
    public void onlyAConfirmedRemoveAdsPurchaseTurnsAdsOffForGood() throws Exception {
        Host host = Host.start(1280, 720);
        host.frames(5);
        // The observer is the one the purchase setup registered, so calling it acts as the store
        // replying.
        PurchaseObserver store = observer();
        // A refunded purchase and another product change nothing.
        Transaction refunded = transaction("remove_ads");
        // A reversal time marks the transaction as refunded; together with the unrelated "other"
        // product it must leave every paid flag off.
        refunded.setReversalTime(new Date());
        store.handleRestore(new Transaction[] {refunded, transaction("other")});
        host.frames(5);
        assertAdsOn();
        store.handlePurchase(transaction("remove_ads"));
        host.frames(5);
        assertTrue(GameManager.hasAccess);
        assertTrue(GameManager.isInitialised);
        host.finish();

        // A fresh start checks that the purchase was saved: the stat reads 1 and the menu no
        // longer offers "Ad choices".
        host = Host.start(1280, 720);
        host.frames(5);
        assertTrue(GameManager.hasAccess);
        assertTrue(GameManager.isInitialised);
        assertEquals(Integer.valueOf(1), SaveManager.currentSave.stats.get("isPaid"));
        Ui.tap(host, "(no icon)");
        assertFalse(host.describe(), host.describe().contains("Ad choices"));
        host.finish();
    }

    @Test
    public void reviewDialogYesOpensTheStorePageAndNoDoesNot() {
        Host host = Host.start(1280, 720);
        host.frames(20);
        // The score sheet asks for a review this way once a match is over.
        GameManager.pushScreen(GameManager.effectManager);
        host.frames(20);
        assertTrue(host.drawn().contains("Enjoying the game? Please leave a review."));
        Ui.tap(host, "Review");
        // Robolectric records activities started from the launcher; this returns the intent the
        // Review tap fired.
        Intent intent = Shadows.shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.talvario.total", intent.getDataString());
        assertTrue(SettingsStore.preferences.getBoolean("review"));
        assertTrue(GameManager.screenStack.isEmpty());

        GameManager.pushScreen(GameManager.effectManager);
        host.frames(20);
        Ui.tap(host, "Not now");
        assertNull(Shadows.shadowOf(host.launcher).getNextStartedActivity());
        // The default of true means a false here proves "review" was written as false, not merely
        // left missing.
        assertFalse(SettingsStore.preferences.getBoolean("review", true));
        assertTrue(GameManager.screenStack.isEmpty());
        host.finish();
    }

    static void assertAdsOn() {
        assertFalse(GameManager.hasAccess);
        assertFalse(GameManager.isInitialised);
        assertFalse(SettingsStore.preferences.getBoolean("remove_ads"));
        assertFalse(SaveManager.currentSave.stats.containsKey("isPaid"));
    }

    /**
     * Reads the static "observer" field of PurchaseSetup by reflection; field.get(null) works only
     * because the field is static.
     */
    static PurchaseObserver observer() throws ReflectiveOperationException {
        Field field = PurchaseSetup.class.getDeclaredField("observer");
        field.setAccessible(true);
        return (PurchaseObserver) field.get(null);
    }

    /**
     * Gives a transaction with an identifier and a purchase time but no reversal, which the
     * observer treats as valid.
     */
    static Transaction transaction(String id) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(id);
        transaction.setPurchaseTime(new Date());
        return transaction;
    }
}
