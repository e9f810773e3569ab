/*
 * Base class for capture screens that ties a controller's capture to the fragment lifecycle.
 * onResume calls the subclass's start after the framework's own work, and onPause calls stop
 * before it. A completed capture also calls stop, through the inner listener. The controller and a
 * termination delay in milliseconds are held for subclasses and callers; neither is set here.
 */
package com.solberia.plugins.biometrics.fragments;

import androidx.fragment.app.Fragment;

import com.qualevik.sdk.authenticator.controller.CaptureCompleteListener;
import com.qualevik.sdk.authenticator.controller.CaptureControllerProtocol;

/**
 * The base of the plugin's capture screens. Capture starts when the screen resumes and stops when
 * it pauses.
 */
public abstract class BaseCaptureFragment extends Fragment {

    /**
     * Null until setController is called; the base class itself never reads it.
     */
    private CaptureControllerProtocol controller;
    private int parentActivityTerminationDelay;

    public CaptureControllerProtocol getController() { return controller; }

    public void setController(CaptureControllerProtocol controller) { this.controller = controller; }

    public int getParentActivityTerminationDelay() { return parentActivityTerminationDelay; }

    protected void setParentActivityTerminationDelay(int millis) { this.parentActivityTerminationDelay = millis; }

    protected abstract void start();

    protected abstract void stop();

    @Override
    public void onResume() {
        super.onResume();
        // start runs after super.onResume, so the fragment is already resumed when capture begins.
        start();
    }

    @Override
    public void onPause() {
        // stop runs before super.onPause, while the fragment is still resumed.
        stop();
        super.onPause();
    }

    /**
     * When capture completes, capture stops.
     */
    public class DefaultCaptureCompleteListener implements CaptureCompleteListener {

        /**
         * An inner class, so it needs an enclosing fragment and stops that fragment's capture;
         * stop can then run a second time at the next pause.
         */
        @Override
        public void onCaptureComplete() {
            stop();
        }

    }

}
