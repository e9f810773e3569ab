/*
 * Runs one UAF authenticate exchange with an ASM: it reads a JSON request and an ASM identifier
 * from the launching intent's extras, parses the request with Gson, builds an ASM intent and sends
 * it through the UafAppCommsActivity base class. The base class later calls onUafAppCommsComplete
 * with the outcome. Every exit path finishes the activity and then reports to the
 * AuthenticateResultDispatcher singleton, through onSuccess with the result string or onError with
 * an Error.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.log.Logger;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.model.AuthenticateAsmRequest;
import com.qualevik.fido.client.sdk.uaf.UafAppCommsActivity;
import com.qualevik.fido.client.sdk.uaf.asm.AsmIntentBuilder;
import com.qualevik.fidosdklib.R;
import com.google.gson.Gson;

public class UafAsmAuthenticateActivity extends UafAppCommsActivity {

    /**
     * Callers must use these extra keys when building the launch intent; the identifier key has
     * the same value as the one in the get-registrations activity.
     */
    public static String EXTRA_AUTHENTICATE_ASM_REQUEST = "AuthenticateAsmRequest";

    public static String EXTRA_UAF_ASM_IDENTIFIER = "UafAsmIdentifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uaf_asm_authenticate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            Intent startingIntent = getIntent();
            // getExtras returns null when the intent carries no extras; the resulting
            // NullPointerException is caught by the Throwable branch and reported as
            // UNEXPECTED_ERROR.
            Bundle bundle = startingIntent.getExtras();

            // Obtain the ASM request JSON for this authentication.
            String requestJson = bundle.getString(UafAsmAuthenticateActivity.EXTRA_AUTHENTICATE_ASM_REQUEST);

            // The identifier of the UAF implementation to be used
            String uafIdentifier = bundle.getString(UafAsmAuthenticateActivity.EXTRA_UAF_ASM_IDENTIFIER);
            // Convert JSON into an AuthenticateAsmRequest
            AuthenticateAsmRequest request = new Gson().fromJson(requestJson, AuthenticateAsmRequest.class);
            // Make the ASM intent for the authenticate request
            AsmIntentBuilder intentBuilder = new AsmIntentBuilder(request);
            Intent intent = intentBuilder.buildIntent();

            // The request type passed here tells the base class which ASM operation the intent
            // carries.
            sendUafAsmIntent(AsmRequest.Type.Authenticate, intent, uafIdentifier);

        } catch (UafProcessingException ex) {
            Logger.error("Failed to send UAF authentication ASM intent");
            // The activity finishes before the dispatcher is notified, the same order used in
            // onUafAppCommsComplete.
            finish();
            AuthenticateResultDispatcher.getInstance().onError(ex.getError());
        } catch (Throwable t) {
            Logger.error("Failed to send UAF authentication ASM intent");
            Logger.error(Logger.formatThrowable(t));
            finish();
            AuthenticateResultDispatcher.getInstance().onError(Error.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(int resultCode, String result, Error error) {
        finish();
        // Success is decided by comparing codes with NO_ERROR, so error has to be non-null even on
        // success.
        if (error.getCode() == Error.NO_ERROR.getCode()) {
            AuthenticateResultDispatcher.getInstance().onSuccess(result);
        } else {
            AuthenticateResultDispatcher.getInstance().onError(error);
        }
    }
}
