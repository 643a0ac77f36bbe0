// Stand-in for AdMob's com.google.android.gms.ads.LoadAdError (obfuscated A1.m_2).
package A1;

public class m_2 extends b_2 {
}
