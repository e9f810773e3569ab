/*
 * Shows the fingerprint capture screen as a BaseCaptureFragment and drives a fingerprint capture
 * controller through it. The getter and setter narrow the base class's controller to the
 * fingerprint protocol type. start and stop do nothing until a controller has been set. start
 * begins capture with the base class's default completion listener, and stop ends it.
 */
package com.solberia.plugins.biometrics.fragments.finger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualevik.sdk.authenticator.controller.FingerprintCaptureControllerProtocol;
import com.solberia.plugins.biometrics.capacitorpluginbiometrics.R;
import com.solberia.plugins.biometrics.fragments.BaseCaptureFragment;

public class FingerprintFragment extends BaseCaptureFragment {
    /**
     * Passed to setParentActivityTerminationDelay each time capture starts.
     */
    private static final int TERMINATION_DELAY_MILLIS = 1000;

    @Override
    public FingerprintCaptureControllerProtocol getController() { return (FingerprintCaptureControllerProtocol) super.getController(); }

    public void setController(FingerprintCaptureControllerProtocol controller) { super.setController(controller); }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.finger_auth, container, false);
    }

    @Override
    protected void start() {
        if (getController() != null) {
            // The delay is set before capture begins, so it is already in place when capture
            // completes.
            setParentActivityTerminationDelay(TERMINATION_DELAY_MILLIS);

            // Start the fingerprint capture UI
            getController().startCapture(this, new BaseCaptureFragment.DefaultCaptureCompleteListener());
        }
    }

    @Override
    protected void stop() {
        if (getController() != null) {
            // Stop the fingerprint capture UI
            getController().stopCapture();
        }
    }
}
