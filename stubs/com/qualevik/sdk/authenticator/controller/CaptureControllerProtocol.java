// Stand-in for the FIDO UAF client SDK's CaptureControllerProtocol (not served by any registry).
package com.qualevik.sdk.authenticator.controller;

public interface CaptureControllerProtocol {
}
