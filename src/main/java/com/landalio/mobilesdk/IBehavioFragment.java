/*
 * Adds a view-creation call, which receives the fragment's extension hook and returns the view, to
 * the activity lifecycle calls.
 */
package com.landalio.mobilesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The calls a fragment passes on to its monitoring delegate.
 */
public interface IBehavioFragment extends IBehavioActivity {
    View onCreateView(LayoutInflater inflater, ViewGroup container, IBehavioFragmentExtension extension);
}
