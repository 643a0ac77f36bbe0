/*
 * Receives interstitial load results for AdManager. A failure asks again through
 * requestInterstitialAd, which stops once the manager is disabled. A loaded ad is stored on the
 * manager and passed to ad.c together with a FullScreenCallback.
 */
package app.launcher;

import A1.m_2;

import M1.a_2;
import M1.b_2;

import com.badlogic.gdx.Gdx;

class InterstitialLoadListener extends b_2 {
   final AdManager manager;

   InterstitialLoadListener(AdManager manager) {
      this.manager = manager;
   }

   @Override
   public void onAdFailedToLoad(m_2 error) {
      Gdx.app.log("Sam", "onAdFailedToLoad");
      this.manager.requestInterstitialAd();
   }

   @Override
   public void onAdLoaded(a_2 ad) {
      Gdx.app.log("Sam", "onAdLoaded");
      this.manager.interstitialAd = ad;
      ad.c(new FullScreenCallback(this));
   }
}
