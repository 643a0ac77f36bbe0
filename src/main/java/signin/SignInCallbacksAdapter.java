/*
 * Gives every callback a default that throws UnsupportedOperationException. Each concrete callback
 * overrides only the one event its task expects, so any other event fails loudly instead of being
 * ignored.
 */
package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInCallbacksAdapter extends SignInCallbacksStub {
	public SignInCallbacksAdapter() {
		super();
	}

	@Override
	public void onSignIn(GoogleSignInAccount account, Status status) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onSignOut(Status status) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onRevoke(Status status) {
		throw new UnsupportedOperationException();
	}

}
