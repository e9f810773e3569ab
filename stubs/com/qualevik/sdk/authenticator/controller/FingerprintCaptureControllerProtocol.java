// Stand-in for the FIDO UAF client SDK's FingerprintCaptureControllerProtocol (not served by any registry).
package com.qualevik.sdk.authenticator.controller;

import androidx.fragment.app.Fragment;

public interface FingerprintCaptureControllerProtocol extends CaptureControllerProtocol {
    void startCapture(Fragment fragment, CaptureCompleteListener listener);

    void stopCapture();
}
