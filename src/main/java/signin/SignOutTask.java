/*
 * Asks the sign-in service to sign out with the connected client's options and finishes through a
 * SignOutCallback.
 */
package signin;

import android.os.RemoteException;

import api.Api;
import api.GoogleApiClient;
import api.Result;

import com.google.android.gms.common.api.Status;

final class SignOutTask extends AuthTask {
	SignOutTask(GoogleApiClient googleApiClient) {
		super(googleApiClient);
	}

	/**
	 * A failure result is the status itself, as for revoke.
	 */
	@Override
	protected final Result createFailedResult(Status status) {
		return status;
	}

	/**
	 * The casts require a SignInServiceClient whose service is a SignInServiceProxy.
	 */
	@Override
	protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
		((SignInServiceProxy) ((SignInServiceClient) anyClient).getService()).signOut(
				new SignOutCallback(this), ((SignInServiceClient) anyClient).getOptions());
	}
}
