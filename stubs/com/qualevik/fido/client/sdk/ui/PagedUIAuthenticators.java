// Stand-in for the FIDO UAF client SDK's ui PagedUIAuthenticators (not served by any registry).
package com.qualevik.fido.client.sdk.ui;

public class PagedUIAuthenticators {
}
