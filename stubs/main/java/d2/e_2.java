// Stand-in for Google Play services' GoogleApi (com.google.android.gms.common.api.GoogleApi), obfuscated name d2.e_2.
package d2;

import android.content.Context;

import api.Api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.d_2;

// There is no Play services process to connect to, so the connection arguments are not kept and every call
// fails with API_NOT_CONNECTED.
public class e_2<O extends Api.ApiOptions> {
    protected e_2(Context context, Api<O> api, O options, a_2 settings) {
    }

    // doBestEffortWrite
    protected final <T> O2.i_2<T> l(d_2 call) {
        O2.j_2<T> source = new O2.j_2<>();
        source.b(new ApiException(new Status(17)));
        return source.a();
    }

    // Settings.
    public static final class a_2 {
        // DEFAULT_SETTINGS
        public static final a_2 c = new a_2();

        private a_2() {
        }
    }
}
