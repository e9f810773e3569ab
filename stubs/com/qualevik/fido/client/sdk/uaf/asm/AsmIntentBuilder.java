// Stand-in for the FIDO UAF client SDK's AsmIntentBuilder (not served by any registry).
package com.qualevik.fido.client.sdk.uaf.asm;

import android.content.Intent;

import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.google.gson.Gson;

public class AsmIntentBuilder {
    private final AsmRequest request;

    public AsmIntentBuilder(AsmRequest request) { this.request = request; }

    public Intent buildIntent() {
        return new Intent("org.fidoalliance.intent.FIDO_OPERATION").setType("application/fido.uaf_asm+json")
                .putExtra("message", new Gson().toJson(request));
    }
}
