// Stand-in for the FIDO UAF client SDK's SdkCore (not served by any registry): keeps the parameters
// it was given and a key id for each registered authenticator; requests are JSON of its own form:
// register {challenge, authenticators: [[{aaid, factor}]]}, authenticate {challenge, keyId, transaction?},
// deregister {keyId}.
package com.qualevik.fido.client.sdk.core.impl;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SdkCore implements IFidoSdk {
    public static final int KEY_NOT_REGISTERED = 1001;
    private static final SdkCore INSTANCE = new SdkCore();
    private final Map<String, Authenticator> keys = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private Bundle parameters = new Bundle();
    private Context context;

    public static SdkCore getInstance() { return INSTANCE; }

    public Bundle getParameters() { return parameters; }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }

    public Authenticator[] getRegisteredAuthenticators() { return keys.values().toArray(new Authenticator[0]); }

    @Override
    public void register(String request, IUafRegistrationExCallback callback) {
        JsonObject req = gson.fromJson(request, JsonObject.class);
        Authenticator[][] groups = gson.fromJson(req.get("authenticators"), Authenticator[][].class);
        callback.chooseAuthenticator(groups, chosen -> {
            String keyId = UUID.randomUUID().toString();
            keys.put(keyId, chosen[0]);
            callback.onUafRegistrationComplete(response(req, keyId, chosen[0], null));
        });
    }

    @Override
    public void authenticate(String request, AuthenticationCallback callback) {
        JsonObject req = gson.fromJson(request, JsonObject.class);
        String keyId = req.get("keyId").getAsString();
        Authenticator authenticator = keys.get(keyId);
        if (authenticator == null) {
            callback.onUafAuthenticationFailed(new Error(KEY_NOT_REGISTERED, "Key not registered: " + keyId));
            return;
        }
        callback.chooseAuthenticator(new Authenticator[][] {{authenticator}}, chosen -> {
            if (req.has("transaction")) {
                callback.displayTransaction(new Transaction(req.get("transaction").getAsString()),
                        confirmed -> callback.onUafAuthenticationComplete(response(req, keyId, chosen[0], confirmed)));
            } else {
                callback.onUafAuthenticationComplete(response(req, keyId, chosen[0], null));
            }
        });
    }

    private String response(JsonObject req, String keyId, Authenticator authenticator, Transaction transaction) {
        JsonObject res = new JsonObject();
        res.add("challenge", req.get("challenge"));
        res.addProperty("keyId", keyId);
        res.addProperty("aaid", authenticator.getAaid());
        if (transaction != null) {
            res.addProperty("transaction", transaction.getContent());
        }
        return res.toString();
    }

    @Override
    public void deregister(String request, IUafDeregistrationCallback callback) {
        String keyId = gson.fromJson(request, JsonObject.class).get("keyId").getAsString();
        if (keys.remove(keyId) == null) {
            callback.onUafDeregistrationFailed(KEY_NOT_REGISTERED, "Key not registered: " + keyId);
        } else {
            callback.onUafDeregistrationComplete();
        }
    }

    @Override
    public void reset(IUafDeregistrationCallback callback) {
        keys.clear();
        callback.onUafDeregistrationComplete();
    }
}
