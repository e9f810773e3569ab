// Stand-in for the FIDO UAF client SDK's IXUAFInitialiseListener (not served by any registry).
package com.qualevik.fido.client.ixuaf;

public interface IXUAFInitialiseListener {
    void onInitialiseComplete();

    void onInitialiseFailed(int errorCode, String errorMessage);
}
