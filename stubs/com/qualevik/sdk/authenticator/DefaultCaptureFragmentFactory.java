// Stand-in for the FIDO UAF client SDK's DefaultCaptureFragmentFactory (not served by any registry): it has no capture screens of its own.
package com.qualevik.sdk.authenticator;

public class DefaultCaptureFragmentFactory {
    public Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.Type type) { return null; }

    public Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.Type type) { return null; }
}
