// Stand-in for Google Play services' Api (com.google.android.gms.common.api.Api); callers that used the obfuscated name d2.a_2 now use this one (nested d_2 = ApiOptions, f_2 = Client, g_2 = ClientKey, a_3 = AbstractClientBuilder).
package api;

import android.content.Context;
import android.os.Looper;

import app.games.api.ConnectionListener;
import app.games.api.i_2;
import client.ClientSettings;

public final class Api<O extends Api.ApiOptions> {
    private final String name;
    private final AbstractClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;

    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public String getName() {
        return this.name;
    }

    public interface ApiOptions {
    }

    public interface AnyClient {
    }

    public interface Client extends AnyClient {
    }

    public static final class ClientKey<C extends Client> {
    }

    public abstract static class AbstractClientBuilder<C extends Client, O> {
        public abstract C buildClient(Context context, Looper looper, ClientSettings settings, O options,
                ConnectionListener connectionCallbacks, i_2 connectionFailedListener);
    }
}
