// Stand-in for the FIDO UAF client SDK's IChooseAuthenticatorCallback (not served by any registry).
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;

public interface IChooseAuthenticatorCallback {
    void onChooseAuthenticatorComplete(Authenticator[] authenticators);
}
