/*
 * On each get call, returns a new ApplicationModule wrapping the Application obtained from the
 * supplier.
 */
package app.consent;

import android.app.Application;

public final class ApplicationProvider implements ValueProvider {
    private final ApplicationSupplier source;

    public ApplicationProvider(ApplicationSupplier source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        Application app = (Application) source.get();
        return new ApplicationModule(app);
    }
}
