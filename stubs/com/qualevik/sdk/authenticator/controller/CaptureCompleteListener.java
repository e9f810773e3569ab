// Stand-in for the FIDO UAF client SDK's capture complete listener (not served by any registry).
package com.qualevik.sdk.authenticator.controller;

public interface CaptureCompleteListener {
    void onCaptureComplete();
}
