// Stand-in for AdMob's com.google.android.gms.ads.AdError (obfuscated A1.b_2).
package A1;

public class b_2 {
}
