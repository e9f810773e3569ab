// Stand-in for the FIDO UAF client SDK's sdk.authenticator Authenticator (not served by any registry).
package com.qualevik.sdk.authenticator;

public class Authenticator {
    public enum Factor { FINGERPRINT, FACE, PASSCODE }

    public enum Type { ADOS, SRP }
}
