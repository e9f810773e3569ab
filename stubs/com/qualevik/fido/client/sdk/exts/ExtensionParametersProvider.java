// Stand-in for the FIDO UAF client SDK's ExtensionParametersProvider (not served by any registry).
package com.qualevik.fido.client.sdk.exts;

public class ExtensionParametersProvider {
    public static ExtensionParameters getParameters() { return new ExtensionParameters(); }
}
