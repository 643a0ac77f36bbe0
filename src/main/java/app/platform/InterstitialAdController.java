/*
 * What the game may ask of the ad layer: stop ads, reopen consent, show an interstitial.
 */
package app.platform;

public interface InterstitialAdController {
    void disable();
    void refreshConsent();
    boolean showInterstitial();
}
