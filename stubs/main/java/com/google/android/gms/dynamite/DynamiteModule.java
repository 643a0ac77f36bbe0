// Stand-in for Google Play services' DynamiteModule (com.google.android.gms.dynamite.DynamiteModule): the versions of a loadable module.
package com.google.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {
    private DynamiteModule() {
    }

    // getLocalVersion: the MODULE_VERSION of the module's descriptor class in the app, or 0 when the app has none.
    public static int a(Context context, String moduleId) {
        try {
            Class<?> descriptor = context.getApplicationContext().getClassLoader()
                    .loadClass("com.google.android.gms.dynamite.descriptors." + moduleId + ".ModuleDescriptor");
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    // getRemoteVersion: the version Play services offers; there is no Play services here, so 0.
    public static int c(Context context, String moduleId) {
        return 0;
    }
}
