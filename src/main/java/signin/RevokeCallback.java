/*
 * Completes a RevokeTask with the status passed to onRevoke; any other callback throws.
 */
package signin;

import com.google.android.gms.common.api.Status;

final class RevokeCallback extends SignInCallbacksAdapter {
	final RevokeTask task;

	RevokeCallback(RevokeTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void onRevoke(Status status) {
		this.task.setResult(status);
	}
}
