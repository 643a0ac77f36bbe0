/*
 * Client for the sign-in service connection. It supplies the start action and service descriptor,
 * wraps the bound binder for calls, and holds the GoogleSignInOptions that the sign-out and revoke
 * tasks send. The options are built once in the constructor and not changed afterwards.
 */
package signin;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.GoogleApiClient;
import binder.SessionIds;
import client.ClientSettings;
import client.GmsClient;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Iterator;

public final class SignInServiceClient extends GmsClient {
	private final GoogleSignInOptions options;

	public SignInServiceClient(Context context, Looper looper, ClientSettings settings,
			GoogleSignInOptions options, GoogleApiClient.ConnectionCallbacks connectedCallbacks,
			GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
		super(context, looper, 91, settings, connectedCallbacks,
				connectionFailedListener);
		Scope scope;
		Iterator scopes;
		// A null options argument starts from an empty builder; otherwise the given options are
		// copied into the builder as its base.
		GoogleSignInOptions.Builder builder = options != null ? new GoogleSignInOptions.Builder(
				options)
				: new GoogleSignInOptions.Builder();
		// Each client instance gets a freshly generated log session id.
		builder.setLogSessionId(SessionIds.generate());
		// Every scope requested through the client settings is added to the options, on top of any
		// scopes already present.
		if (settings.getAllRequestedScopes().isEmpty() != true) {
			scopes = settings.getAllRequestedScopes().iterator();
			while (true) {
				if (scopes.hasNext() != true)
					break;
				scope = (Scope) scopes.next();
				builder.addScope(scope);
			}
		}

		// Built once here; getOptions hands this same object to every task.
		this.options = builder.build();
	}

	@Override
	protected final String getStartServiceAction() {
		return "com.google.android.gms.auth.api.signin.service.START";
	}

	@Override
	protected final String getServiceDescriptor() {
		return "com.google.android.gms.auth.api.signin.internal.ISignInService";
	}

	@Override
	protected final IInterface createServiceInterface(IBinder binder) {
		// A null binder gives null rather than a proxy.
		if (binder == null) {
			return null;
		}
		IInterface localInterface = binder
				.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
		// A binder in the same process may already hold the interface object, which is then
		// returned directly; otherwise calls go through a new proxy.
		if (localInterface instanceof SignInServiceProxy) {
			return (SignInServiceProxy) localInterface;
		}
		return new SignInServiceProxy(binder);
	}

	@Override
	public final int getMinApkVersion() {
		return 12451000;
	}

	public final GoogleSignInOptions getOptions() {
		return this.options;
	}
}
