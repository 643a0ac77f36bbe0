// Stand-in for the measurement SDK's InitializationParams (an internal of play-services-measurement-sdk), named app.remote.InitParams by the code.
package app.remote;

import android.os.Bundle;

final class InitParams {
    final long sdkVersion;
    final int moduleVersion;
    final boolean localModuleIsNewer;
    final String logTag;
    final String name;
    final String origin;
    final Bundle params;
    final String appId;

    InitParams(long sdkVersion, int moduleVersion, boolean localModuleIsNewer, String logTag, String name,
            String origin, Bundle params, String appId) {
        this.sdkVersion = sdkVersion;
        this.moduleVersion = moduleVersion;
        this.localModuleIsNewer = localModuleIsNewer;
        this.logTag = logTag;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.appId = appId;
    }
}
