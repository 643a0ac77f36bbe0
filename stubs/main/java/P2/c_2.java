// Stand-in for UMP's com.google.android.ump.ConsentInformation (obfuscated P2.c_2).
package P2;

import android.app.Activity;

public class c_2 {

    c_2() {
    }

    /**
     * requestConsentInfoUpdate: the consent service cannot be reached, so the update ends in the
     * failure listener and the consent state stays as it is (ads may not be requested).
     */
    public void a(Activity activity, d_2 params, b_3 onSuccess, a_3 onFailure) {
        onFailure.a(new e_2(e_2.INTERNET_ERROR, "Consent service unavailable."));
    }

    /** Whether a privacy options entry point is required: no. */
    public boolean b() {
        return false;
    }

    /** canRequestAds: no consent has been obtained, so ads may not be requested. */
    public boolean c() {
        return false;
    }

    /** OnConsentInfoUpdateFailureListener. */
    public interface a_3 {
        void a(e_2 error);
    }

    /** OnConsentInfoUpdateSuccessListener. */
    public interface b_3 {
        void a();
    }
}
