// Stand-in for AdMob's RewardedInterstitialAdLoadCallback (the missing ads.reward.AdCallback); only named as a type.
package ads.reward;

public abstract class AdCallback {
}
