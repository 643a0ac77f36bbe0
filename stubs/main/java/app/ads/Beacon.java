// Stand-in for play-services-ads-identifier's pingback sender (the missing app.ads.Beacon); no ping leaves the device.
package app.ads;

final class Beacon {

    private Beacon() {
    }

    static void send(String url) {
    }
}
