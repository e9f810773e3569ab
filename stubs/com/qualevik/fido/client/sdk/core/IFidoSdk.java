// Stand-in for the FIDO UAF client SDK's IFidoSdk (not served by any registry).
package com.qualevik.fido.client.sdk.core;

public interface IFidoSdk {
    void register(String request, IUafRegistrationExCallback callback);

    void authenticate(String request, AuthenticationCallback callback);

    void deregister(String request, IUafDeregistrationCallback callback);

    void reset(IUafDeregistrationCallback callback);
}
