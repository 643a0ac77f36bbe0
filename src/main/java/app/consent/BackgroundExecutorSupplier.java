/*
 * Returns the executor stored in ConsentThreads.backgroundExecutor after first passing it through
 * Checks.checkNotNull.
 */
package app.consent;

import java.util.concurrent.Executor;

public final class BackgroundExecutorSupplier implements ValueProvider {

    @Override
    public final Object get() {
        Executor executor = ConsentThreads.backgroundExecutor;
        Checks.checkNotNull(executor);
        return executor;
    }
}
