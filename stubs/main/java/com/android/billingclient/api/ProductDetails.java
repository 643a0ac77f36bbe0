// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails; only named as a type.
package com.android.billingclient.api;

public final class ProductDetails {
}
