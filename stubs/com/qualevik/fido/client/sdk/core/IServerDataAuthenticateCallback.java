// Stand-in for the FIDO UAF client SDK's IServerDataAuthenticateCallback (not served by any registry).
package com.qualevik.fido.client.sdk.core;

public interface IServerDataAuthenticateCallback {
}
