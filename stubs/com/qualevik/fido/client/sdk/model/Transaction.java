// Stand-in for the FIDO UAF client SDK's model Transaction (not served by any registry).
package com.qualevik.fido.client.sdk.model;

public class Transaction {
    private final String content;

    public Transaction(String content) { this.content = content; }

    public String getContent() { return content; }
}
