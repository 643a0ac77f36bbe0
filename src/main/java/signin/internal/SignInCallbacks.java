/*
 * Binder interface for receiving a sign-in result as a SignInResponse.
 */
package signin.internal;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {

    void onResult(SignInResponse response);

}
