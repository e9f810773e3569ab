/*
 * Mirrors the Activity lifecycle callbacks a monitoring delegate receives; onCreate also gets the
 * activity's extension hook.
 */
package com.landalio.mobilesdk;

/**
 * The lifecycle calls an activity passes on to its monitoring delegate.
 */
public interface IBehavioActivity {
    void onCreate(IBehavioActivityExtension extension);

    void onDestroy();

    void onPause();

    void onRestart();

    void onResume();

    void onStop();
}
