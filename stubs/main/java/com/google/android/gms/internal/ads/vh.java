// Stand-in for an AdMob internal native-ad options type (com.google.android.gms.internal.ads.vh); only named as a type.
package com.google.android.gms.internal.ads;

public class vh {
}
