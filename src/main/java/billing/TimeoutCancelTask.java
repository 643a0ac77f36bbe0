/*
 * Runnable meant to run once a deadline passes. If the watched Future has neither finished nor
 * been cancelled, it cancels the Future with interruption, logs the timeout, and runs the optional
 * timeout callback.
 */
package billing;

import java.util.concurrent.Future;

public final class TimeoutCancelTask implements Runnable {
  @Override
  public final void run() {
    Future future = this.future;
    Runnable runnable = this.onTimeout;
    // If the task already completed or was cancelled, the whole run is a no-op, so the callback
    // doesn't fire.
    if (!future.isDone() && !future.isCancelled()) {
      future.cancel(true);
      com.google.android.gms.internal.play_billing.BillingLogger.log("BillingClient",
          "Async task is taking too long, cancel it!");
      // The callback is optional, and a null one is skipped.
      if (runnable != null) {
        runnable.run();
      }
    }
  }
  public TimeoutCancelTask(Future future, Runnable runnable) {
    this.future = future;
    this.onTimeout = runnable;
  }
  public final Future future;
  public final Runnable onTimeout;
}
