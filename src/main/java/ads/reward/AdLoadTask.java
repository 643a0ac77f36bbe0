/*
 * Runnable that keeps a context, ad unit id, request and callback from construction and, when run,
 * builds an mq from the context and ad unit id and calls its d with request.a() and the callback.
 * An IllegalStateException from that call is caught and passed, labelled
 * "RewardedInterstitialAd.load", to the object xo.c returns for the context.
 */
package ads.reward;

import A1.g_2;

import android.content.Context;

import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.xo;

public final class AdLoadTask implements Runnable {
  public final String adUnitId;
  public final g_2 request;
  public final AdCallback callback;
  public final Context context;

  public AdLoadTask(Context context, String adUnitId, g_2 request, AdCallback callback) {
    this.context = context;
    this.adUnitId = adUnitId;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    Context context = this.context;
    String adUnitId = this.adUnitId;
    g_2 request = this.request;
    AdCallback callback = this.callback;
    try {
      new mq(context, adUnitId).d(request.a(), callback);
    } catch (IllegalStateException e) {
      // Only IllegalStateException is caught here, so run() then returns normally; any other
      // exception still reaches the thread that runs this task.
      xo.c(context).b(e, "RewardedInterstitialAd.load");
    }
  }
}
