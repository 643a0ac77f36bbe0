/*
 * Declares an empty package-private final class that implements the imported F_2 interface.
 */
package com.google.android.gms.internal.ads;

import L1.F_2;

final class Il implements F_2
{
}
