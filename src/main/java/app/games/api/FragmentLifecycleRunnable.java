/*
 * Brings a newly added lifecycle callback up to date with its owner: when run, it calls the
 * callback's stage methods in a fixed order, one for each state threshold the owner has reached.
 */
package app.games.api;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class FragmentLifecycleRunnable implements Runnable {

	final LifecycleCallback callback;
	final LifecycleFragmentImpl owner;
	final String key;

	FragmentLifecycleRunnable(LifecycleFragmentImpl impl, LifecycleCallback callback, String s)
	{
		owner = impl;
		this.callback = callback;
		key = s;
	}

	// replays every lifecycle stage the owner has already reached
	public final void run()
	{
		// The state is read again before each step. A state of 0 calls nothing; a state of 3 calls
		// f, j and h but skips k and g.
		if (LifecycleFragmentImpl.getState(owner) > 0)
		{
			callback.f(LifecycleFragmentImpl.getSavedBundle(owner) != null ? LifecycleFragmentImpl
					.getSavedBundle(owner).getBundle(key) : null);
		}
		if (LifecycleFragmentImpl.getState(owner) >= 2)
		{
			callback.j();
		}
		if (LifecycleFragmentImpl.getState(owner) >= 3)
		{
			callback.h();
		}
		if (LifecycleFragmentImpl.getState(owner) >= 4)
		{
			callback.k();
		}
		if (LifecycleFragmentImpl.getState(owner) >= 5)
		{
			callback.g();
		}
	}

}
