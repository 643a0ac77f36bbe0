// Stand-in for UMP's com.google.android.ump.FormError (obfuscated P2.e_2).
package P2;

public class e_2 {

    static final int INTERNET_ERROR = 2;

    private final int errorCode;
    private final String message;

    e_2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** getErrorCode. */
    public int a() {
        return errorCode;
    }

    /** getMessage. */
    public String b() {
        return message;
    }
}
