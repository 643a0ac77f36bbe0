/*
 * Runs a thread, started by its own constructor, that waits on a one-count latch. If the wait
 * times out or is interrupted, it closes the session. The session is held weakly, so a session
 * that has been garbage-collected is simply skipped.
 */
package app.ads;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Closes the owning session unless the latch is counted down within the timeout.

final class TimeoutWatchdog extends Thread {

	private final long timeoutMillis;
	private final WeakReference<AdSession> owner;
	/**
	 * Set only when the session was still reachable and was closed, so a collected session leaves
	 * it false.
	 */
	boolean timedOut;
	final CountDownLatch latch;

	private final void onTimeout() {
		AdSession owner = this.owner.get();
		if (owner != null) {
			owner.close();
			this.timedOut = true;
		}
	}

	@Override public final void run() {
		try {
			if (latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS) == false)
				this.onTimeout();
		}
		catch (InterruptedException e) {
			this.onTimeout();
		}
	}

	public TimeoutWatchdog(AdSession s, long timeout) {
		this.owner = new WeakReference<>(s);
		this.timeoutMillis = timeout;
		this.latch = new CountDownLatch(1);
		this.timedOut = false;
		this.start();
	}
}
