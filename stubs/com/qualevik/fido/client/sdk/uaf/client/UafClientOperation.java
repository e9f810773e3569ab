// Stand-in for the FIDO UAF client SDK's UafClientOperation (not served by any registry).
package com.qualevik.fido.client.sdk.uaf.client;

public enum UafClientOperation { Authentication }
