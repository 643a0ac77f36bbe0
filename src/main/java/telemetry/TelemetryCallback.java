/*
 * Holds one t_2 record. When run, it casts client to TelemetryService, passes the record to log on
 * that service's ITelemetryService interface, and then calls c(null) on completionSource. Both
 * casts throw ClassCastException if the arguments are other types.
 */
package telemetry;

import O2.j_2;

import android.os.RemoteException;

import app.games.api.k_2;

import g2.t_2;

public final class TelemetryCallback implements k_2 {
  public final t_2 data;

  public TelemetryCallback(t_2 data) {
    this.data = data;
  }

  @Override
  public final void a(Object client, Object completionSource) throws RemoteException {
    t_2 data = this.data;
    g2.d_2 service = (TelemetryService) client;
    j_2 source = (j_2) completionSource;
    int flag = TelemetryClient.flag;
    ((ITelemetryService) service.getService()).log(data);
    source.c(null);
  }
}
