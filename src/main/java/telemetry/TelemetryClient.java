/*
 * Client for a service registered as "ClientTelemetry.API". The static block builds the client key
 * and TelemetryClientFactory before the Api that takes them. Each g call wraps its record in a
 * TelemetryCallback and submits it through the base class's l, returning the resulting i_2.
 */
package telemetry;

import O2.i_2;

import android.content.Context;

import api.Api;

import g2.t_2;
import g2.v_2;
import g2.w_2;

public final class TelemetryClient extends d2.e_2<w_2> implements v_2 {
  private static final Api<w_2> api;
  private static final Api.ClientKey<TelemetryService> clientKey;
  private static final Api.AbstractClientBuilder<TelemetryService, w_2> factory;
  public static final int flag;

  static {
    flag = 0;
    clientKey = new Api.ClientKey<>();
    factory = new TelemetryClientFactory();
    api = new Api<>("ClientTelemetry.API", factory, clientKey);
  }

  public TelemetryClient(Context context, w_2 param) {
    super(context, api, param, d2.e_2.a_2.c);
  }

  @Override
  public final i_2<Void> g(t_2 data) {
    // The builder gets E2.d_2.a, the value false and the callback before build. The built object
    // is what l receives.
    com.google.android.gms.common.api.internal.d_2.a_2 builder = com.google.android.gms.common.api.internal.d_2.a();

    builder.d(E2.d_2.a);
    builder.c(false);
    builder.b(new TelemetryCallback(data));

    return l(builder.a());
  }
}
