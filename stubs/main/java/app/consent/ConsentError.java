// Stand-in for UMP's internal form error (the missing app.consent.ConsentError): an error code and a message.
package app.consent;

public final class ConsentError extends Exception {

    final int code;

    public ConsentError(int code, String message) {
        super(message);
        this.code = code;
    }
}
