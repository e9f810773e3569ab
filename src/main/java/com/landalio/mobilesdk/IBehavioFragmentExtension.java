/*
 * Single hook that returns the view a fragment builds from the inflater and the parent container.
 */
package com.landalio.mobilesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Implemented by a fragment that builds its own view when monitoring creates it.
 */
public interface IBehavioFragmentExtension {
    View initFragment(LayoutInflater inflater, ViewGroup container);
}
