// Stand-in for the FIDO UAF client SDK's UafClientIntentFactory (not served by any registry).
package com.qualevik.fido.client.sdk.uaf.client;

import android.content.Intent;

public class UafClientIntentFactory {
    public static Intent createIntent(UafClientOperation operation, String message) {
        return new Intent("org.fidoalliance.intent.FIDO_OPERATION").setType("application/fido.uaf_client+json")
                .putExtra("UAFIntentType", operation.name()).putExtra("message", message);
    }
}
