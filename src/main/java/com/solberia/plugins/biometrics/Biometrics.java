/*
 * Exposes a FIDO UAF client to the web layer as a Capacitor plugin named Biometrics. load fills
 * the shared CoreApplication holder (context first, then the IXUAF instance and the SDK), builds
 * the init parameters and starts initialisation without a call. The plugin methods then read the
 * outcome back from CoreApplication. Registration and authentication hand the server's request
 * strings to the SDK and settle the JavaScript call from the SDK's callbacks, accepting only a
 * fingerprint authenticator group. reset clears registrations and reruns init with the caller's
 * call, so that call settles only after the SDK has been initialised again.
 */
package com.solberia.plugins.biometrics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.fido.client.ixuaf.IXUAF;
import com.qualevik.fido.client.ixuaf.IXUAFInitialiseListener;
import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.solberia.plugins.biometrics.capacitorpluginbiometrics.R;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CapacitorPlugin(name = "Biometrics")
public class Biometrics extends Plugin {

    public static final String INIT_COMPLETE_EVENT = "initComplete";

    /**
     * Init parameters, filled once in load and read by every later init, including the one that
     * reset starts.
     */
    private final Bundle parameters = new Bundle();

    @Override
    public void load() {

        // The application context outlives the activity, and it is stored in a static field in
        // CoreApplication.
        Context context = this.bridge.getActivity().getApplicationContext();
        // Order matters: setFido and setFidoSdk both read the context stored here, so the context
        // must be set first.
        CoreApplication.setContext(context);
        CoreApplication.setFido();
        CoreApplication.setFidoSdk();

        String appPackageName = context.getPackageName();
        // Only the package id com.lorsatix.plynk gets the release license. Any other application id
        // gets the QA license.
        String licenseKey = appPackageName.equals("com.lorsatix.plynk") ? context.getString(R.string.daonLicenseSDK) : context.getString(R.string.daonQALicenseSDK);
        // Every value is passed as a string, even the log flag and the attempt limit of 3.
        parameters.putString("com.qualevik.sdk.log", "true");
        parameters.putString("com.qualevik.lock.max.attempts", "3");
        parameters.putString("com.qualevik.sdk.license", licenseKey);

        // With a null call, the result is only recorded in CoreApplication, and sdkInitialized
        // reports it later.
        init(null);

    }

    /**
     * Starts SDK initialisation with the stored parameters, the fingerprint fragment factory and
     * the comm service held in CoreApplication. The result arrives later on the listener. If call
     * is non-null, it is resolved or rejected there; otherwise only the shared flags change.
     */
    public void init(final PluginCall call) {

        IXUAF fido = CoreApplication.getFido();
        fido.initWithService(parameters, new CustomCaptureFragmentFactory(), CoreApplication.getCommService(),
                new IXUAFInitialiseListener() {

                    @Override
                    public void onInitialiseComplete() {

                        // Warnings are stored only when this init produced some, so a list from an
                        // earlier init remains if a later one had none.
                        if(fido.isInitialisedWithWarnings()) {
                            CoreApplication.setInitialiseWarnings(fido.getInitialiseWarnings());
                        }

                        CoreApplication.setUafInitialised(true);

                        if(call != null) {
                            call.resolve();
                        }

                    }

                    @Override
                    public void onInitialiseFailed(int errorCode, String errorMessage) {

                        // Only the message is kept for sdkInitialized to report; errorCode is not
                        // stored.
                        CoreApplication.setInitialiseError(errorMessage);
                        CoreApplication.setUafInitialised(false);

                        if(call != null) {
                            call.reject(errorMessage);
                        }

                    }

                });

    }

    @PluginMethod()
    public void discoverAuthenticators(PluginCall call) throws JSONException {

        Authenticator[] authenticators = CoreApplication.getAuthenticators();
        Gson gson = new GsonBuilder().create();
        JSONArray jsonArray = new JSONArray();

        for (Authenticator authenticator : authenticators) {

            String jsonString = gson.toJson(authenticator);
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonArray.put(jsonObject);

        }

        JSObject userData = new JSObject();
        userData.put("authenticators", jsonArray);
        call.resolve(userData);

    }

    @PluginMethod()
    public void sdkInitialized(PluginCall call) {

        JSObject userData = new JSObject();
        // Reports the state left by init. Warnings and the error are null if no init has set them,
        // because static fields start as null.
        userData.put("isInitialized", CoreApplication.isUafInitialised());
        userData.put("initializeInfo", CoreApplication.getInitialiseWarnings());
        userData.put("initializeError", CoreApplication.getInitialiseError());
        call.resolve(userData);

    }

    @PluginMethod()
    public void biometricsAvailable(PluginCall call) {

        JSObject userData = new JSObject();
        // True only when strong biometrics report BIOMETRIC_SUCCESS; see
        // CoreApplication.getBiometricsAvailable.
        userData.put("isAvailable", CoreApplication.getBiometricsAvailable());
        call.resolve(userData);

    }

    @PluginMethod()
    public void registerAuthenticator(PluginCall call) {

        Log.d("CAPACITOR IXUAF", "start registerAuthenticator");
        // The key is checked on the raw call data, so a missing request rejects the call before
        // the SDK is used.
        if (call.getData().has("fidoRegistrationRequest")) {

            String regReq = call.getString("fidoRegistrationRequest");
            Log.d("CAPACITOR IXUAF", regReq);
            // The SDK drives registration through the callbacks below, and the plugin call stays
            // open until one of them resolves or rejects it.
            CoreApplication.getFidoSdk().register(regReq, new IUafRegistrationExCallback() {

                @Override
                public void onServerData(String s, IServerDataAuthenticateCallback iServerDataAuthenticateCallback) {
                    // Only logs; the server-data callback it receives is not invoked here.
                    Log.d("CAPACITOR IXUAF", "onServerData complete!");
                }

                @Override
                public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {

                    Authenticator[] fingerAuth = null;
                    Log.d("CAPACITOR IXUAF", "chooseAuthenticator!");
                    // Each inner array is one authenticator group, and its first entry decides the
                    // group's factor. The loop keeps overwriting fingerAuth, so the last
                    // fingerprint group wins: for groups [face], [finger A], [finger B], group B
                    // is chosen.
                    for(Authenticator[] authenArray: authenticators) {

                        Authenticator selected = authenArray[0];
                        com.qualevik.sdk.authenticator.Authenticator.Factor factor = UIHelper.getFactor(selected);

                        if(factor == com.qualevik.sdk.authenticator.Authenticator.Factor.FINGERPRINT) {
                            fingerAuth = authenArray;
                        }

                    }

                    // With no fingerprint group, the choice callback is not invoked and the call is
                    // rejected.
                    if (fingerAuth == null) {
                        Log.d("CAPACITOR IXUAF", "fingerAuth == null");
                        call.reject("No fingerprint authenticator available");
                    } else {
                        Log.d("CAPACITOR IXUAF", "iChooseAuthenticatorCallback.onChooseAuthenticatorComplete!");
                        iChooseAuthenticatorCallback.onChooseAuthenticatorComplete(fingerAuth);
                    }

                }

                @Override
                public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                    Log.d("CAPACITOR IXUAF", "onPagedUIAuthenticatorsReady!");
                }

                @Override
                public void onUafRegistrationComplete(String fidoReg) {

                    // The SDK's registration message goes back unchanged under
                    // fidoRegistrationResponse.
                    Log.d("CAPACITOR IXUAF", fidoReg);
                    JSObject userData = new JSObject();
                    userData.put("fidoRegistrationResponse", fidoReg);
                    call.resolve(userData);

                }

                @Override
                public void onUafRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error) {

                    Log.e("CAPACITOR IXUAF", error.getMessage());
                    call.reject(error.getMessage());

                }

                // Per-attempt failures and the user lock warning neither resolve nor reject the
                // call.
                @Override
                public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle bundle) {}

                @Override
                public void onUserLockWarning() {}

            });

        } else {
            call.reject("Must provide an fidoRegistrationRequest");
        }

    }

    @PluginMethod()
    public void deregisterAuthenticator(PluginCall call) {

        // The request string is passed to the SDK as read, with no presence check on the key
        // first.
        String deregisterRequest = call.getString("fidoDeregistrationRequest");
        CoreApplication.getFidoSdk().deregister(deregisterRequest, new IUafDeregistrationCallback() {

            @Override
            public void onUafDeregistrationComplete() {

                Log.v("CAPACITOR IXUAF", "Authenticator de-registered successfully");
                call.resolve();

            }

            @Override
            public void onUafDeregistrationFailed(int errorCode, String errorMessage) {

                Log.v("CAPACITOR IXUAF", "Authenticator deregistration failure");
                call.reject(errorMessage);

            }

        });

    }

    @PluginMethod()
    public void authenticate(PluginCall call) {

        String fAuthReq = call.getString("fidoAuthenticationRequest");
        // Authentication follows the same callback pattern as registration, and the call stays
        // open until one of the callbacks settles it.
        CoreApplication.getFidoSdk().authenticate(fAuthReq, new AuthenticationCallback() {

            @Override
            public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {
                Log.v("CAPACITOR IXUAF", "chooseAuthenticator");
                Authenticator[] fingerAuth = null;
                // Same selection as in registration: the last group whose first authenticator is a
                // fingerprint is chosen.
                for(Authenticator[] authenArray: authenticators) {
                    Authenticator selected = authenArray[0];
                    com.qualevik.sdk.authenticator.Authenticator.Factor factor = UIHelper.getFactor(selected);
                    if(factor == com.qualevik.sdk.authenticator.Authenticator.Factor.FINGERPRINT) {
                        fingerAuth = authenArray;
                    }
                }
                if(fingerAuth == null) {
                    Log.d("CAPACITOR IXUAF", "fingerAuth == null");
                    call.reject("No fingerprint authenticator available");
                } else {
                    iChooseAuthenticatorCallback.onChooseAuthenticatorComplete(fingerAuth);
                }
            }

            @Override
            public void onUafAuthenticationComplete(String fidoAuth) {
                Log.d("CAPACITOR IXUAF", fidoAuth);
                JSObject userData = new JSObject();
                userData.put("fidoAuthenticationResponse", fidoAuth);
                call.resolve(userData);
            }

            @Override
            public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                Log.d("CAPACITOR IXUAF", error.toString());
                JSONObject errorJSON = new JSONObject();
                try {
                    errorJSON.put("message", error.getMessage());
                } catch (JSONException e) {
                    Log.e("CAPACITOR IXUAF", e.getMessage());
                }
                // The call is rejected with the SDK error's message text only.
                call.reject(error.getMessage());
            }

            @Override
            public void displayTransaction(Transaction transaction, IDisplayTransactionCallback iDisplayTransactionCallback) {
                Log.d("CAPACITOR IXUAF", "In displayTransaction()");
                // The transaction is shown to the user and confirmed unchanged only when the user
                // accepts it. Declining rejects the call.
                getActivity().runOnUiThread(() -> new AlertDialog.Builder(getActivity())
                        .setMessage(transaction.getContent())
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> iDisplayTransactionCallback.onDisplayTransactionComplete(transaction))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> call.reject("Transaction not confirmed"))
                        .show());
            }

        });

    }

    @PluginMethod()
    public void reset(final PluginCall call) {

        // The reset result arrives through a deregistration callback. On success, init is rerun
        // with this same call, so the JS promise settles only from init's listener, after both
        // steps.
        CoreApplication.getFidoSdk().reset(new IUafDeregistrationCallback() {

            @Override
            public void onUafDeregistrationComplete() {
                Biometrics.this.init(call);
            }

            @Override
            public void onUafDeregistrationFailed(int errorCode, String errorMessage){
                call.reject(errorMessage);
            }

        });

    }

    @PluginMethod()
    public void getDeviceId(PluginCall call) {

        JSObject userData = new JSObject();
        // Read fresh from the IXUAF status bundle on each call; see CoreApplication.getDeviceId.
        userData.put("deviceId", CoreApplication.getDeviceId());
        call.resolve(userData);

    }

}
