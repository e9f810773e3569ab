// Stand-in for the FIDO UAF client SDK's GetRegistrationsResultDispatcher (not served by any registry): hands an outcome to its listener.
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.core.Error;

public class GetRegistrationsResultDispatcher {
    private static final GetRegistrationsResultDispatcher INSTANCE = new GetRegistrationsResultDispatcher();
    private AuthenticateResultDispatcher.Listener listener;

    public static GetRegistrationsResultDispatcher getInstance() { return INSTANCE; }

    public void setListener(AuthenticateResultDispatcher.Listener listener) { this.listener = listener; }

    public void onSuccess(String result) { listener.onSuccess(result); }

    public void onError(Error error) { listener.onError(error); }
}
