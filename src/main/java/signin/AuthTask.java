/*
 * Base for the sign-in, sign-out and revoke tasks: it binds each one to AuthApis.SIGN_IN_API and
 * its client.
 */
package signin;

import api.GoogleApiClient;
import api.Result;
import authapi.AuthApis;

import com.google.android.gms.common.api.internal.ApiMethodImpl;

abstract class AuthTask extends ApiMethodImpl {
	public AuthTask(GoogleApiClient googleApiClient) {
		super(AuthApis.SIGN_IN_API, googleApiClient);
	}

	/**
	 * Results are cast to Result here, so any other object throws ClassCastException.
	 */
	@Override
	public final void setResult(Object result) {
		super.setResult((Result) result);
	}
}
