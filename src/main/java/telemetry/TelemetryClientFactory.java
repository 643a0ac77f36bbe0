/*
 * Called through the Api built in TelemetryClient to make the TelemetryService connection. It
 * casts the untyped param to w_2, throwing ClassCastException for any other type, and forwards all
 * other arguments unchanged.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import api.Api;
import app.games.api.ConnectionListener;
import app.games.api.i_2;
import client.ClientSettings;

import g2.w_2;

final class TelemetryClientFactory extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings options, Object param, ConnectionListener connectionListener, i_2 failedListener) {
    w_2 typedParam = (w_2) param;
    return new TelemetryService(context, looper, options, typedParam, connectionListener, failedListener);
  }
}
