/*
 * When run, reports a web view timeout to the loader through onLoadFailed as a ConsentError with
 * code 4.
 */
package app.consent;

public final class WebViewTimeoutTask implements Runnable {

    public final ConsentFormLoader callback;

    public WebViewTimeoutTask(ConsentFormLoader callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ConsentError error = new ConsentError(4, "Web view timed out.");
        callback.onLoadFailed(error);
    }
}
