// Stand-in for UMP's internal consent form loader (the missing app.consent.ConsentFormLoader).
package app.consent;

public interface ConsentFormLoader {
    void onLoadFailed(ConsentError error);
}
