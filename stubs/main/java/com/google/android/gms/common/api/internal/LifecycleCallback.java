// Stand-in for Google Play services' LifecycleCallback (com.google.android.gms.common.api.internal.LifecycleCallback): lifecycle hooks for subclasses; the base ones do nothing.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {
    // onCreate
    public void f(Bundle savedInstanceState) {
    }

    // onStart
    public void j() {
    }

    // onResume
    public void h() {
    }

    // onStop
    public void k() {
    }

    // onDestroy
    public void g() {
    }
}
