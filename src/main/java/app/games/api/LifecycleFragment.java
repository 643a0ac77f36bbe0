/*
 * Host that stores lifecycle callbacks by string key, returns them by key and class, and exposes
 * its activity and a way to start activities for a result.
 */
package app.games.api;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleFragment
{
    void addCallback(String s, LifecycleCallback lifecycleCallback);

    <T extends LifecycleCallback> T getCallback(String s, Class<T> class1);

    Activity getActivity();

    void startActivityForResult(Intent intent, int i);
}
