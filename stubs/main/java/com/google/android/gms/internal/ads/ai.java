// Stand-in for an AdMob internal native-ad type (com.google.android.gms.internal.ads.ai); only named as a type.
package com.google.android.gms.internal.ads;

public interface ai {
}
