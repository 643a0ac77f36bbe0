/*
 * GmsClient subclass that binds to a remote Android service through its start action and
 * descriptor string. The extra arguments of each service request come from the w_2 options.
 * createServiceInterface turns the returned binder into the ITelemetryService that
 * TelemetryCallback calls log on.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.games.api.ConnectionListener;
import app.games.api.i_2;
import client.ClientSettings;
import client.GmsClient;

import g2.w_2;

public final class TelemetryService extends GmsClient {
  private final w_2 options;

  public TelemetryService(Context context, Looper looper, ClientSettings clientSettings, w_2 options, ConnectionListener connectionListener, i_2 failedListener) {
    super(context, looper, 270, clientSettings, connectionListener, failedListener);
    this.options = options;
  }

  @Override
  protected final Bundle getGetServiceRequestExtraArgs() {
    return this.options.b();
  }

  @Override
  protected final String getServiceDescriptor() {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  public final int getMinApkVersion() {
    return 203400000;
  }

  @Override
  protected final boolean getUseDynamicLookup() {
    return true;
  }

  @Override
  protected final IInterface createServiceInterface(IBinder binder) {
    ITelemetryService result;

    // A null binder yields null. If queryLocalInterface finds an ITelemetryService, the service
    // runs in this process and is used directly. Otherwise the binder is wrapped in a new
    // ITelemetryService so calls go across the binder.
    if (binder == null) {
      result = null;
    } else {
      IInterface queryResult = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");

      if ((queryResult instanceof ITelemetryService)) {
        result = (ITelemetryService) queryResult;
      } else {
        result = new ITelemetryService(binder);
      }
    }

    return result;
  }

  @Override
  public final c2.d_2[] getApiFeatures() {
    return E2.d_2.b;
  }
}
