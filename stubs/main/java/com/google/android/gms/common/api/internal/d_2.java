// Stand-in for Google Play services' TaskApiCall (com.google.android.gms.common.api.internal.TaskApiCall), obfuscated name d_2: a remote call and the features it needs.
package com.google.android.gms.common.api.internal;

import app.games.api.k_2;

public final class d_2 {
    private final k_2 remoteCall;
    private final c2.d_2[] features;
    private final boolean autoResolveMissingFeatures;

    private d_2(k_2 remoteCall, c2.d_2[] features, boolean autoResolveMissingFeatures) {
        this.remoteCall = remoteCall;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    public static a_2 a() {
        return new a_2();
    }

    // Builder.
    public static final class a_2 {
        private k_2 remoteCall;
        private c2.d_2[] features;
        private boolean autoResolveMissingFeatures = true;

        private a_2() {
        }

        // setFeatures
        public a_2 d(c2.d_2... features) {
            this.features = features;
            return this;
        }

        // setAutoResolveMissingFeatures
        public a_2 c(boolean autoResolveMissingFeatures) {
            this.autoResolveMissingFeatures = autoResolveMissingFeatures;
            return this;
        }

        // run
        public a_2 b(k_2 remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        // build
        public d_2 a() {
            // Builds even without a remote call; the real builder throws IllegalArgumentException
            // when none was set.
            return new d_2(this.remoteCall, this.features, this.autoResolveMissingFeatures);
        }
    }
}
