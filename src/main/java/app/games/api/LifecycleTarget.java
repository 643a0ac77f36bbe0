/*
 * Holds the object that lifecycle work attaches to, with type tests and casting getters for its
 * activity and fragment forms.
 */
package app.games.api;

import android.app.Activity;

import g2.q_2;

public class LifecycleTarget
{
	private final Object target;
	
    public LifecycleTarget(Activity act) {
        q_2.j(act, "Activity must not be null");
        target = act;
    }

    public final Activity getActivity() {
        return (Activity) target;
    }

    /**
     * Casts without checking, so call isFragment first; a target of the other type throws
     * ClassCastException.
     */
    public final androidx.fragment.app.j_2 getFragment() {
        return (androidx.fragment.app.j_2) target;
    }

    public final boolean isActivity() {
        return target instanceof Activity;
    }

    public final boolean isFragment() {
        return target instanceof androidx.fragment.app.j_2;
    }
}
