// Stand-in for UMP's internal module wrapping the Application (the missing app.consent.ApplicationModule).
package app.consent;

import android.app.Application;

public final class ApplicationModule {

    final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }
}
