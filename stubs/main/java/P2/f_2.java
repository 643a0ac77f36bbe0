// Stand-in for UMP's com.google.android.ump.UserMessagingPlatform (obfuscated P2.f_2).
package P2;

import android.app.Activity;
import android.content.Context;

public class f_2 {

    private static final c_2 consentInformation = new c_2();

    private f_2() {
    }

    /** getConsentInformation(Context). */
    public static c_2 a(Context context) {
        return consentInformation;
    }

    /** loadAndShowConsentFormIfRequired: no consent form can be loaded, so it ends in a form error. */
    public static void b(Activity activity, b_2 onDismissed) {
        onDismissed.a(new e_2(e_2.INTERNET_ERROR, "Consent service unavailable."));
    }

    /** showPrivacyOptionsForm: no privacy options form can be loaded, so it ends in a form error. */
    public static void c(Activity activity, b_2 onDismissed) {
        onDismissed.a(new e_2(e_2.INTERNET_ERROR, "Consent service unavailable."));
    }
}
