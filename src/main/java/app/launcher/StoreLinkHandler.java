/*
 * Opens the app's store listing. On construction it installs a Google Play billing purchase
 * manager, and itself as the store service, in GameManager's static fields.
 */
package app.launcher;

import app.game.GameManager;

import app.platform.RateAppListener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.talvario.total.AndroidLauncher;

public class StoreLinkHandler implements RateAppListener {
   AndroidLauncher activity;

   public StoreLinkHandler(AndroidLauncher activity) {
      this.activity = activity;
      GameManager.purchaseManager = new PurchaseManagerGoogleBilling(activity);
      GameManager.storeService = this;
   }

   @Override
   public void openStorePage() {
      // The listing is built from the running package name, so it always points at this app.
      String marketUri = "market://details?id=" + this.activity.getContext().getPackageName();
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(marketUri));
      intent.addFlags(1208483840);

      try {
         this.activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + this.activity.getContext().getPackageName()));
         this.activity.startActivity(webIntent);
      }

   }
}
