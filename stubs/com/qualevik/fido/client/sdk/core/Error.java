// Stand-in for the FIDO UAF client SDK's core Error (not served by any registry).
package com.qualevik.fido.client.sdk.core;

public class Error {
    public static final Error NO_ERROR = new Error(0, "No error");
    public static final Error UNEXPECTED_ERROR = new Error(255, "Unexpected error");
    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return code + ": " + message; }
}
