// Stand-in for Google Play services' lifecycle host fragment (in com.google.android.gms.common.api.internal), named app.games.api.LifecycleFragmentImpl by the code: the lifecycle stage reached (0 none, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed) and the saved state.
package app.games.api;

import android.os.Bundle;

public final class LifecycleFragmentImpl {
    private int state;
    private Bundle savedBundle;

    static int getState(LifecycleFragmentImpl host) {
        return host.state;
    }

    static Bundle getSavedBundle(LifecycleFragmentImpl host) {
        return host.savedBundle;
    }
}
