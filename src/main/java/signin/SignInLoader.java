/*
 * Starts sign-in on a set of GoogleApiClient instances from a background loader. It then blocks
 * until the clients that began a sign-in report back or a timeout passes.
 */
package signin;

import android.content.Context;
import android.util.Log;

import api.GoogleApiClient;
import apiinternal.SignInConnectionListener;
import android.content.AsyncTaskLoader;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class SignInLoader extends AsyncTaskLoader implements SignInConnectionListener {
	/**
	 * A raw Set whose elements loadInBackground treats as GoogleApiClient.
	 */
	private final Set observers;
	/**
	 * Starts with no permits; loadInBackground waits for one permit per pending client.
	 */
	private final Semaphore resultSignal;

	public SignInLoader(Context context, Set observers) {
		super(context);
		this.resultSignal = new Semaphore(0);
		this.observers = observers;
	}

	@Override
	public final Object loadInBackground() {
		int pending = 0;
		for (GoogleApiClient client : (Set<GoogleApiClient>) this.observers) {
			// Only clients whose maybeSignIn returns true are counted, and each receives this
			// loader as its listener. For example, three clients of which two return true give
			// pending 2.
			if (client.maybeSignIn(this) != true) {
				continue;
			}
			pending = pending + 1;
		}
		// Wait up to five seconds for every client that started a sign-in.
		try {
			// The boolean result is not checked, so a timeout and a full set of permits both end
			// in null. With pending 0, the call returns at once.
			this.resultSignal.tryAcquire(pending, 5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
		return null;
	}

	@Override
	protected final void onStartLoading() {
		// Clears permits left over from an earlier load, so they cannot end the next wait early.
		this.resultSignal.drainPermits();
		forceLoad();
	}
}
