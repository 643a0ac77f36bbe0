/*
 * Asks the sign-in service to revoke access and finishes through a RevokeCallback.
 */
package signin;

import android.os.RemoteException;

import api.Api;
import api.GoogleApiClient;
import api.Result;

import com.google.android.gms.common.api.Status;

final class RevokeTask extends AuthTask {
	RevokeTask(GoogleApiClient googleApiClient) {
		super(googleApiClient);
	}

	/**
	 * A failure result is simply the status itself.
	 */
	@Override
	protected final Result createFailedResult(Status status) {
		return status;
	}

	/**
	 * Sends the options held by the connected SignInServiceClient, not options of its own. The
	 * client must be a SignInServiceClient whose service is a SignInServiceProxy, or the casts
	 * throw.
	 */
	@Override
	protected final void doExecute(Api.AnyClient anyClient) throws RemoteException {
		((SignInServiceProxy) ((SignInServiceClient) anyClient).getService()).revoke(
				new RevokeCallback(this), ((SignInServiceClient) anyClient).getOptions());
	}
}
