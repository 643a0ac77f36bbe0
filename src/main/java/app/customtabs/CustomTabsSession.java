/*
 * Wraps one service connection together with its callback, component name and optional session
 * PendingIntent, and forwards requests to the service. Every outgoing bundle is built by
 * withSessionId, which adds the session id under the support-library extra key when one is set. A
 * RemoteException from the service becomes a plain return value instead of being thrown.
 */
package app.customtabs;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import a.a_2;
import a.b_2;

/**
 * Represents an ongoing session with a Custom Tabs service.
 */
public final class CustomTabsSession {
    private final b_2 mService;
    private final a_2 mCallback;
    private final ComponentName mComponentName;
    private final PendingIntent mSessionId;
    /**
     * Held only around the service call in sendCommand; mayLaunchUrl calls the service without
     * taking it.
     */
    private final Object mLock = new Object();

    /* package */ CustomTabsSession(b_2 service, a_2 callback,
            ComponentName componentName, PendingIntent sessionId) {
        mService = service;
        mCallback = callback;
        mComponentName = componentName;
        mSessionId = sessionId;
    }

    private void addSessionId(Bundle extras) {
        if (mSessionId != null) {
            extras.putParcelable("android.support.customtabs.extra.SESSION_ID", mSessionId);
        }
    }

    /**
     * Copies the caller's extras into a fresh Bundle so the session id is never written into the
     * caller's object; null extras yield a bundle holding only the session id, or an empty bundle
     * when there is no session.
     */
    private Bundle withSessionId(Bundle extras) {
        Bundle newExtras = new Bundle();
        if (extras != null) newExtras.putAll(extras);
        addSessionId(newExtras);
        return newExtras;
    }

    /* package */ IBinder getBinder() {
        return mCallback.asBinder();
    }

    /* package */ ComponentName getComponentName() {
        return mComponentName;
    }

    /* package */ PendingIntent getPendingIntent() {
        return mSessionId;
    }

    public int sendCommand(String command, Bundle args) {
        Bundle extras = withSessionId(args);
        synchronized (mLock) {
            try {
                return mService.F3(mCallback, command, extras);
            } catch (RemoteException e) {
                // the remote call failed
                return -2;
            }
        }
    }

    // Passes the URI to the service, together with the session id when there is one.
    public boolean mayLaunchUrl(Uri likelyUrl) {
        try {
            if (mSessionId != null) {
                return mService.C4(mCallback, likelyUrl, withSessionId(null));
            } else {
                return mService.A1(mCallback, likelyUrl);
            }
        } catch (RemoteException e) {
            return false;
        }
    }
}
