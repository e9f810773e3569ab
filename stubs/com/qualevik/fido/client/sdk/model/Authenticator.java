// Stand-in for the FIDO UAF client SDK's model Authenticator (not served by any registry).
package com.qualevik.fido.client.sdk.model;

public class Authenticator {
    private final String aaid;
    private final String factor;

    public Authenticator(String aaid, String factor) {
        this.aaid = aaid;
        this.factor = factor;
    }

    public String getAaid() { return aaid; }

    public String getFactor() { return factor; }
}
