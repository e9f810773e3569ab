// Stand-in for the FIDO UAF client SDK's model AsmRequest (not served by any registry).
package com.qualevik.fido.client.sdk.model;

public class AsmRequest {
    public enum Type { Authenticate, GetRegistrations }

    protected Type requestType;
}
