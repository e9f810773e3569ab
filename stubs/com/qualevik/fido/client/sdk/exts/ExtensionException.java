// Stand-in for the FIDO UAF client SDK's ExtensionException (not served by any registry).
package com.qualevik.fido.client.sdk.exts;

public class ExtensionException extends RuntimeException {
    public ExtensionException(String message, Throwable cause) { super(message, cause); }
}
