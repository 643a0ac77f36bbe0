/*
 * Implements SignInApi by handing the intent to SignInHelper, which builds the SignInResult.
 */
package signin;

import android.content.Intent;

import signinapi.SignInApi;
import signinapi.SignInResult;

public final class SignInResultParser implements SignInApi {
	public SignInResultParser() {
		super();
	}

	@Override
	public final SignInResult getSignInResultFromIntent(Intent intent) {
		return SignInHelper.getSignInResultFromIntent(intent);
	}
}
