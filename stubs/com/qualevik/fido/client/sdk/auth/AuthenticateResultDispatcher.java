// Stand-in for the FIDO UAF client SDK's AuthenticateResultDispatcher (not served by any registry): hands an outcome to its listener.
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.core.Error;

public class AuthenticateResultDispatcher {
    public interface Listener {
        void onSuccess(String result);

        void onError(Error error);
    }

    private static final AuthenticateResultDispatcher INSTANCE = new AuthenticateResultDispatcher();
    private Listener listener;

    public static AuthenticateResultDispatcher getInstance() { return INSTANCE; }

    public void setListener(Listener listener) { this.listener = listener; }

    public void onSuccess(String result) { listener.onSuccess(result); }

    public void onError(Error error) { listener.onError(error); }
}
