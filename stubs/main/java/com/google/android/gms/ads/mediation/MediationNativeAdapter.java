// Stand-in for AdMob's com.google.android.gms.ads.mediation.MediationNativeAdapter.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdapter {
}
