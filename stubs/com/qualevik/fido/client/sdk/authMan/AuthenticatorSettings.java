// Stand-in for the FIDO UAF client SDK's AuthenticatorSettings (not served by any registry).
package com.qualevik.fido.client.sdk.authMan;

public class AuthenticatorSettings {
}
