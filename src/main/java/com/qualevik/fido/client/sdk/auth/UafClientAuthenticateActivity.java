/*
 * Sends a UAF authentication request to a UAF client rather than an ASM: the request JSON from the
 * launch extras is passed as-is to UafClientIntentFactory, and the resulting intent goes out
 * through sendUafClientIntent together with the client identifier. The outcome arrives in
 * onUafAppCommsComplete and is reported to AuthenticateResultDispatcher after the activity
 * finishes; setup failures are reported the same way. Both authenticate activities report to the
 * same dispatcher, so a caller receives the same callbacks whichever route is used.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.log.Logger;
import com.qualevik.fido.client.sdk.uaf.UafAppCommsActivity;
import com.qualevik.fido.client.sdk.uaf.client.UafClientIntentFactory;
import com.qualevik.fido.client.sdk.uaf.client.UafClientOperation;
import com.qualevik.fidosdklib.R;

public class UafClientAuthenticateActivity extends UafAppCommsActivity {

    /**
     * These keys differ from the ASM activity's keys, so the launch intent must use these names.
     */
    public static String EXTRA_AUTHENTICATION_REQUEST = "AuthenticationRequest";

    public static String EXTRA_UAF_CLIENT_IDENTIFIER = "UafClientIdentifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uaf_client_authenticate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            Intent startingIntent = getIntent();
            // If the intent has no extras, bundle is null and the failure ends in the Throwable
            // branch as UNEXPECTED_ERROR.
            Bundle bundle = startingIntent.getExtras();

            // Obtain the client request JSON for this authentication.
            String requestJson = bundle.getString(UafClientAuthenticateActivity.EXTRA_AUTHENTICATION_REQUEST);

            // The identifier of the UAF implementation to be used
            String uafIdentifier = bundle.getString(UafClientAuthenticateActivity.EXTRA_UAF_CLIENT_IDENTIFIER);

            // Make the client intent for the authenticate request
            Intent intent = UafClientIntentFactory.createIntent(UafClientOperation.Authentication, requestJson);

            sendUafClientIntent(UafClientOperation.Authentication, intent, uafIdentifier);

        } catch (UafProcessingException ex) {
            // Unlike the ASM activities, this log line includes the error code and message from
            // the exception.
            Logger.error("Failed to send UAF authentication client intent. Error Code: " + ex.getError().getCode() +
                    ", Message: " + ex.getError().getMessage());
            finish();
            AuthenticateResultDispatcher.getInstance().onError(ex.getError());
        } catch (Throwable t) {
            Logger.error("Failed to send UAF authentication client intent");
            Logger.error(Logger.formatThrowable(t));
            finish();
            AuthenticateResultDispatcher.getInstance().onError(Error.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void onUafAppCommsComplete(int resultCode, String result, Error error) {
        finish();
        // Success needs a non-null error whose code equals NO_ERROR; any other code goes to
        // onError.
        if (error.getCode() == Error.NO_ERROR.getCode()) {
            AuthenticateResultDispatcher.getInstance().onSuccess(result);
        } else {
            AuthenticateResultDispatcher.getInstance().onError(error);
        }
    }
}
