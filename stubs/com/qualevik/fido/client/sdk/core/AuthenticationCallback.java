// Stand-in for the FIDO UAF client SDK's AuthenticationCallback (not served by any registry).
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

public interface AuthenticationCallback {
    void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback);

    void onUafAuthenticationComplete(String response);

    void onUafAuthenticationFailed(Error error);

    void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback);
}
