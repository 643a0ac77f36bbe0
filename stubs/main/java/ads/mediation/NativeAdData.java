// Stand-in for AdMob's mediation native ad mapper (the missing ads.mediation.NativeAdData); only named as a type.
package ads.mediation;

public class NativeAdData {
}
