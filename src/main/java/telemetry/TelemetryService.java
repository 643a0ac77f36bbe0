package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.games.api.i_2;

import g2.h_2;
import g2.w_2;

public final class TelemetryService extends h_2 {
  private final w_2 options;

  public TelemetryService(Context context, Looper looper, g2.e_2 clientSettings, w_2 options, e2.d_2 connectionListener, i_2 failedListener) {
    super(context, looper, 270, clientSettings, connectionListener, failedListener);
    this.options = options;
  }

  @Override
  protected final Bundle A() {
    return this.options.b();
  }

  @Override
  protected final String E() {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final String F() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  public final int h() {
    return 203400000;
  }

  @Override
  protected final boolean I() {
    return true;
  }

  @Override
  protected final IInterface s(IBinder binder) {
    ITelemetryService result;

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
  public final c2.d_2[] v() {
    return E2.d_2.b;
  }
}
