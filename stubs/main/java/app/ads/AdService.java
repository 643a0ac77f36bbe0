// Stand-in for the ad library's service type (package app.ads, the ads-identifier client): GameManager
// declares a field of it that nothing sets or reads, so it has no members.
package app.ads;

public class AdService {
}
