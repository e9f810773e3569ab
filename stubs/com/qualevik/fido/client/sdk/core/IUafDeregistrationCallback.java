// Stand-in for the FIDO UAF client SDK's IUafDeregistrationCallback (not served by any registry).
package com.qualevik.fido.client.sdk.core;

public interface IUafDeregistrationCallback {
    void onUafDeregistrationComplete();

    void onUafDeregistrationFailed(int errorCode, String errorMessage);
}
