/*
 * Returns the Handler stored in ConsentThreads.mainHandler after passing it through
 * Checks.checkNotNull.
 */
package app.consent;

import android.os.Handler;

public final class MainThreadHandlerSupplier implements ValueProvider {

    @Override
    public final Object get() {
        Handler handler = ConsentThreads.mainHandler;
        Checks.checkNotNull(handler);
        return handler;
    }
}
