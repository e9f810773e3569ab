// Stand-in for the FIDO UAF client SDK's IUafRegistrationExCallback (not served by any registry).
package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

public interface IUafRegistrationExCallback {
    void onServerData(String data, IServerDataAuthenticateCallback callback);

    void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback);

    void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators);

    void onUafRegistrationComplete(String response);

    void onUafRegistrationFailed(Error error);

    void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle bundle);

    void onUserLockWarning();
}
