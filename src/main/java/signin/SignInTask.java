/*
 * Asks the sign-in service to sign in with the task's own options and completes through a
 * SignInCallback, which reads the context and options kept here.
 */
package signin;

import android.content.Context;
import android.os.RemoteException;

import api.Api;
import api.GoogleApiClient;
import api.Result;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import signinapi.SignInResult;

final class SignInTask extends AuthTask {
	final Context context;
	final GoogleSignInOptions options;

	SignInTask(GoogleApiClient googleApiClient, Context context,
			GoogleSignInOptions options) {
		super(googleApiClient);
		this.context = context;
		this.options = options;
	}

	/**
	 * On failure the result is a SignInResult with no account and the failure status.
	 */
	@Override
	protected final Result createFailedResult(Status status) {
		return new SignInResult(null, status);
	}

	/**
	 * Unlike sign-out and revoke, this sends the options given to the task, not the client's.
	 */
	@Override
	protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
		((SignInServiceProxy) ((SignInServiceClient) anyClient).getService()).signIn(
				new SignInCallback(this), this.options);
	}
}
