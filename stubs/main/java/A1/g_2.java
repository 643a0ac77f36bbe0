// Stand-in for AdMob's com.google.android.gms.ads.AdRequest and its Builder (obfuscated A1.g_2, A1.g_2.a_2).
package A1;

public class g_2 {

    g_2() {
    }

    /** The request as the ad loaders take it. */
    public g_2 a() {
        return this;
    }

    public static class a_2 {

        /** Builds the request. */
        public g_2 g() {
            return new g_2();
        }
    }
}
