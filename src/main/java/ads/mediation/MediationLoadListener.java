/*
 * Generic load listener that declares only a failure callback, which takes an A1.b_2 error.
 */
package ads.mediation;

public interface MediationLoadListener<MediationAdT, MediationAdCallbackT> {
  void onLoadFailed(A1.b_2 error);
}
