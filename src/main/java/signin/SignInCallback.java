/*
 * Finishes a SignInTask when the service reports a sign-in outcome.
 */
package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import signinapi.SignInResult;

final class SignInCallback extends SignInCallbacksAdapter {
	final SignInTask task;

	SignInCallback(SignInTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void onSignIn(GoogleSignInAccount account, Status status) {
		// A signed-in account is saved with the task's options before the result is set, so it is
		// already stored when the result is delivered. A null account still yields a SignInResult
		// that carries the status.
		if (account != null) {
			SignInStore.getInstance(this.task.context).save(this.task.options, account);
		}

		this.task.setResult(new SignInResult(account, status));
	}
}
