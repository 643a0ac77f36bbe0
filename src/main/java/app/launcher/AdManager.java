/*
 * Loads and shows full-screen interstitial ads behind a consent step. Unless built disabled, the
 * constructor calls consentInfo.a with a success callback leading to requestConsentForm and then
 * onConsentInfoUpdated, and an error callback that only logs. Ads start once consentInfo.c() is
 * true, either right away or after the form. Loads run on the UI thread, and
 * InterstitialLoadListener stores each loaded ad in interstitialAd, which showInterstitial then
 * uses.
 */
package app.launcher;

import app.platform.InterstitialAdController;

import M1.a_2;

import com.badlogic.gdx.Gdx;

import P2.c_2;
import P2.d_2;
import P2.e_2;
import P2.f_2;

import android.os.Handler;
import android.util.Log;

import com.talvario.total.AndroidLauncher;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager implements InterstitialAdController {
   String adUnitId;
   AndroidLauncher activity;
   a_2 interstitialAd;
   c_2 consentInfo;
   boolean disabled;
   /**
    * Lets initialiseAds run its body once even if both the constructor and the consent callback
    * reach it.
    */
   private final AtomicBoolean initialised;

   public AdManager(AndroidLauncher activity, boolean disabled, int flags) {
      this.adUnitId = "ca-app-pub-0000000000000000/0000000000";
      this.initialised = new AtomicBoolean(false);
      this.activity = activity;
      this.disabled = disabled;
      if (!disabled) {
         d_2 params = (new d_2.a_2()).b(false).a();
         (this.consentInfo = f_2.a(this.activity)).a(this.activity, params, () -> {
            this.requestConsentForm();
         }, error -> {
            logConsentError(error);
         });
         // When consentInfo already reports c() true, ads start without waiting for the callbacks.
         if (this.consentInfo.c()) {
            this.initialiseAds();
         }
      }
   }

   private static void ignoreFormError(e_2 error) {
   }

   private void initialiseAds() {
      // getAndSet makes the check and the flag update one atomic step.
      if (!this.initialised.getAndSet(true)) {
         MobileAds.a(this.activity);
         this.requestInterstitialAd();
      }
   }

   private void loadInterstitialAd() {
      A1.g_2 request = (new A1.g_2.a_2()).g();
      a_2.b(this.activity, this.adUnitId, request, new InterstitialLoadListener(this));
   }

   private void onConsentInfoUpdated(e_2 error) {
      if (error != null) {
         Log.w("ContentValues", String.format("%s: %s", error.a(), error.b()));
      }

      if (this.consentInfo.c()) {
         this.initialiseAds();
      }

   }

   private static void logConsentError(e_2 error) {
      Log.w("ContentValues", String.format("%s: %s", error.a(), error.b()));
   }

   private void requestConsentForm() {
      f_2.b(this.activity, error -> {
         this.onConsentInfoUpdated(error);
      });
   }

   private void showPrivacyOptions() {
      this.showPrivacyForm();
   }

   final void requestInterstitialAd() {
      if (!this.disabled) {
         this.activity.runOnUiThread(() -> {
            this.loadInterstitialAd();
         });
      }
   }

   @Override
   public void disable() {
      // Stops future loads only; an ad already held in interstitialAd can still be shown.
      this.disabled = true;
   }

   @Override
   public void refreshConsent() {
      // The privacy form is offered only when consentInfo.b() is true, and it is posted to the
      // main looper so callers may be on any thread.
      if (this.consentInfo.b()) {
         Handler handler = new Handler(this.activity.getMainLooper());
         handler.post(() -> {
            this.showPrivacyOptions();
         });
      }
   }

   void showPrivacyForm() {
      f_2.c(this.activity, error -> {
         ignoreFormError(error);
      });
   }

   @Override
   public boolean showInterstitial() {
      Gdx.app.log("Sam", "showInterstitial");
      // Returns true as soon as an ad is held, before the posted show has run; interstitialAd is
      // not cleared here, only replaced by the next load.
      if (this.interstitialAd != null) {
         this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               AdManager.this.interstitialAd.e(AdManager.this.activity);
            }
         });
         return true;
      } else {
         return false;
      }
   }
}
