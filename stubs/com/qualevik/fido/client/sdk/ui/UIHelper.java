// Stand-in for the FIDO UAF client SDK's ui UIHelper (not served by any registry).
package com.qualevik.fido.client.sdk.ui;

import com.qualevik.fido.client.sdk.model.Authenticator;

public class UIHelper {
    public static com.qualevik.sdk.authenticator.Authenticator.Factor getFactor(Authenticator authenticator) {
        return com.qualevik.sdk.authenticator.Authenticator.Factor.valueOf(authenticator.getFactor());
    }
}
