/*
 * Completes a SignOutTask with the status passed to onSignOut; any other callback throws.
 */
package signin;

import com.google.android.gms.common.api.Status;

final class SignOutCallback extends SignInCallbacksAdapter {
	final SignOutTask task;

	SignOutCallback(SignOutTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void onSignOut(Status status) {
		this.task.setResult(status);
	}
}
