// Stand-in for the FIDO UAF client SDK's ExtensionHandler (not served by any registry).
package com.qualevik.fido.client.sdk.exts;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorSettings;

public interface ExtensionHandler {
    Bundle handleDecChain(AuthenticatorSettings settings);
}
