// The host for the snooker app: the same program installed under the snooker app's package name
// (com.talvario.snooker; the build makes that resource APK with aapt --rename-manifest-package), so that
// AndroidLauncher starts the snooker game. Use as @RunWith(SnookerHost.class).
package com.talvario.total.host;

import java.util.Properties;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

public class SnookerHost extends RobolectricTestRunner {

    public SnookerHost(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** Whether this run is of the snooker app. */
    protected boolean snooker() {
        return true;
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        properties.putAll(super.getBuildSystemApiProperties());
        if (snooker()) {
            properties.setProperty("android_resource_apk", "target/app-resources-snooker.apk");
        }
        return properties;
    }
}
