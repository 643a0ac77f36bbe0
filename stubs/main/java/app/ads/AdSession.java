// Stand-in for play-services-ads-identifier's AdvertisingIdClient (the missing app.ads.AdSession).
package app.ads;

public class AdSession {

    /** Ends the session; no identifier service is ever bound, so there is nothing to unbind. */
    public void close() {
    }
}
