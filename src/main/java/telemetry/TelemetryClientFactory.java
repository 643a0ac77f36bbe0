package telemetry;

import android.content.Context;
import android.os.Looper;

import app.games.api.i_2;

import g2.w_2;

final class TelemetryClientFactory extends d2.a_2.a_3 {
  @Override
  public final d2.a_2.f_2 b(Context context, Looper looper, g2.e_2 options, Object param, e2.d_2 connectionListener, i_2 failedListener) {
    w_2 typedParam = (w_2) param;
    return new TelemetryService(context, looper, options, typedParam, connectionListener, failedListener);
  }
}
