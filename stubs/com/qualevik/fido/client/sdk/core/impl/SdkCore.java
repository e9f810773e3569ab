// Stand-in for the FIDO UAF client SDK's SdkCore (not served by any registry): keeps the parameters
// it was given and a key id for each registered authenticator; requests are JSON of its own form:
// register {challenge, authenticators: [[{aaid, factor}]]}, authenticate {challenge, keyId, transaction?},
// deregister {keyId}. A request not of that form is answered through the call's failure callback.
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
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SdkCore implements IFidoSdk {
    public static final int KEY_NOT_REGISTERED = 1001;
    public static final int REQUEST_UNREADABLE = 1002;
    private static final String REQUEST_UNREADABLE_MESSAGE = "Request could not be read";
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
        JsonObject req = read(request);
        Authenticator[][] groups = req == null ? null : groups(req);
        if (groups == null) {
            callback.onUafRegistrationFailed(new Error(REQUEST_UNREADABLE, REQUEST_UNREADABLE_MESSAGE));
            return;
        }
        callback.chooseAuthenticator(groups, chosen -> {
            String keyId = UUID.randomUUID().toString();
            keys.put(keyId, chosen[0]);
            callback.onUafRegistrationComplete(response(req, keyId, chosen[0], null));
        });
    }

    @Override
    public void authenticate(String request, AuthenticationCallback callback) {
        JsonObject req = read(request);
        String keyId = string(req, "keyId");
        String transaction = string(req, "transaction");
        if (keyId == null || transaction == null && req.has("transaction")) {
            callback.onUafAuthenticationFailed(new Error(REQUEST_UNREADABLE, REQUEST_UNREADABLE_MESSAGE));
            return;
        }
        Authenticator authenticator = keys.get(keyId);
        if (authenticator == null) {
            callback.onUafAuthenticationFailed(new Error(KEY_NOT_REGISTERED, "Key not registered: " + keyId));
            return;
        }
        callback.chooseAuthenticator(new Authenticator[][] {{authenticator}}, chosen -> {
            if (transaction != null) {
                callback.displayTransaction(new Transaction(transaction),
                        confirmed -> callback.onUafAuthenticationComplete(response(req, keyId, chosen[0], confirmed)));
            } else {
                callback.onUafAuthenticationComplete(response(req, keyId, chosen[0], null));
            }
        });
    }

    /** The request as a JSON object; null where it is missing, not JSON or not an object. */
    private JsonObject read(String request) {
        try {
            return gson.fromJson(request, JsonObject.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The field as a string; null where the request or the field is missing or the field is no string. */
    private static String string(JsonObject req, String field) {
        JsonElement value = req == null ? null : req.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** The authenticator groups; null where they are missing, a group is empty or an authenticator has no known factor. */
    private Authenticator[][] groups(JsonObject req) {
        try {
            Authenticator[][] groups = gson.fromJson(req.get("authenticators"), Authenticator[][].class);
            for (Authenticator[] group : groups) {
                if (group.length == 0) {
                    return null;
                }
                for (Authenticator authenticator : group) {
                    UIHelper.getFactor(authenticator);
                }
            }
            return groups;
        } catch (RuntimeException e) {
            return null;
        }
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
        String keyId = string(read(request), "keyId");
        if (keyId == null) {
            callback.onUafDeregistrationFailed(REQUEST_UNREADABLE, REQUEST_UNREADABLE_MESSAGE);
        } else if (keys.remove(keyId) == null) {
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
