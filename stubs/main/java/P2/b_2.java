// Stand-in for UMP's com.google.android.ump.ConsentForm.OnConsentFormDismissedListener (obfuscated P2.b_2).
package P2;

public interface b_2 {

    /** Called with the form error, or null when the form closed without one. */
    void a(e_2 error);
}
