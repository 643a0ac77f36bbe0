/*
 * Reacts to an interstitial's full-screen lifecycle. After the ad is dismissed or fails to show,
 * it asks the owning AdManager for the next ad and clears GameManager.isFrozen. A successful show
 * is only logged.
 */
package app.launcher;

import A1.b_2;
import A1.l_2;

import app.game.GameManager;

import com.badlogic.gdx.Gdx;

class FullScreenCallback extends l_2 {
   final InterstitialLoadListener listener;

   FullScreenCallback(InterstitialLoadListener listener) {
      this.listener = listener;
   }

   @Override
   public void onAdDismissedFullScreenContent() {
      Gdx.app.log("Sam", "onAdDismissedFullScreenContent");
      this.listener.manager.requestInterstitialAd();
      GameManager.isFrozen = false;
   }

   @Override
   public void onAdFailedToShowFullScreenContent(b_2 error) {
      Gdx.app.log("Sam", "onAdFailedToShowFullScreenContent");
      this.listener.manager.requestInterstitialAd();
      GameManager.isFrozen = false;
   }

   @Override
   public void onAdShowedFullScreenContent() {
      Gdx.app.log("Sam", "onAdShowedFullScreenContent");
   }
}
