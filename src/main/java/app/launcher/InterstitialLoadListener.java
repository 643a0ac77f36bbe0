package app.launcher;

import A1.m_2;

import M1.a_2;
import M1.b_2;

import P.h_2;

class InterstitialLoadListener extends b_2 {
   final AdManager manager;

   InterstitialLoadListener(AdManager manager) {
      this.manager = manager;
   }

   @Override
   public void onAdFailedToLoad(m_2 error) {
      h_2.a.f("Sam", "onAdFailedToLoad");
      // Retries immediately; the retry goes through requestInterstitialAd, so disabling ends the
      // loop.
      this.manager.requestInterstitialAd();
   }

   @Override
   public void onAdLoaded(a_2 ad) {
      h_2.a.f("Sam", "onAdLoaded");
      this.manager.interstitialAd = ad;
      ad.c(new FullScreenCallback(this));
   }
}
