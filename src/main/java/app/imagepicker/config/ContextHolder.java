/*
 * Wraps a Fragment or FragmentActivity and derives an activity and a context from it. For a
 * Fragment both come from the fragment. Any other target is cast to FragmentActivity.
 */
package app.imagepicker.config;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

/**
 * target must be a Fragment or an FragmentActivity. Anything else throws ClassCastException in getActivity2.
 */
public class ContextHolder {
    public Object target;

    public ContextHolder(Object target) {
        this.target = target;
    }

    public FragmentActivity getActivity2() {
        FragmentActivity result;

        if (getFragment() != null) {
            // A fragment that is not attached to an activity yields null here.
            result = getFragment().getActivity();
        } else {
            result = (FragmentActivity) target;
        }

        return result;
    }

    public Fragment getFragment() {
        Fragment result = null;

        if (target instanceof Fragment) {
            result = (Fragment) target;
        }

        return result;
    }

    public Context getContext2() {
        Context result;

        if (getFragment() == null) {
            // For a non-fragment target this relies on the FragmentActivity cast in getActivity2.
            result = getActivity2();
        } else {
            // For a detached fragment this is null.
            result = getFragment().getContext();
        }

        return result;
    }
}
