package com.lorsatix.plugins.capacitor.plaid;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.JSObject;
import com.plaid.link.OpenPlaidLink;
import com.plaid.link.configuration.LinkTokenConfiguration;
import com.plaid.link.result.LinkExit;
import com.plaid.link.result.LinkSuccess;

public class PlaidActivity extends AppCompatActivity {

    /**
     * Filled by exactly one of the error, success or exit paths, then published through
     * CoreApplication.
     */
    private JSObject ret;

    /**
     * Opens Plaid Link configured with a link token and stores the result before finishing.
     */
    private final ActivityResultLauncher<LinkTokenConfiguration> linkAccountToPlaid =
            registerForActivityResult(new OpenPlaidLink(), result -> {
                // Any result that is not a success is cast to LinkExit.
                if (result instanceof LinkSuccess) {
                    plaidSuccess((LinkSuccess) result);
                } else {
                    plaidExit((LinkExit) result);
                }
                // Finishing the activity hands control back to the plugin's activity callback,
                // which reads the stored result.
                this.finish();
            });

    /**
     * Opens Plaid Link to complete the account linking flow with the stored link token.
     */
    public void presentPlaidActivity() {
        // Created before branching so the success and exit handlers always have an object to write
        // into.
        ret = new JSObject();

        String linkToken = CoreApplication.getLinkToken();

        // A null or empty link token is reported as an error
        if (linkToken == null || linkToken.isEmpty()) {
            // Stored before finishing so the plugin callback sees "error" and rejects the call.
            ret.put("error", CoreApplication.SFD_PLAID_001 + ": Null or empty link token");
            CoreApplication.setRetValue(ret);
            this.finish();
        } else {
            LinkTokenConfiguration linkTokenConf = new LinkTokenConfiguration.Builder()
                    .token(linkToken)
                    .build();
            linkAccountToPlaid.launch(linkTokenConf);
        }
    }

    /**
     * Stores the public token and metadata of a successful link.
     */
    private void plaidSuccess(LinkSuccess linkSuccess) {
        ret.put("publicToken", linkSuccess.getPublicToken());
        ret.put("metaData", linkSuccess.getMetadata().getMetadataJson());

        CoreApplication.setRetValue(ret);
    }

    /**
     * Stores the error, if any, and the metadata of an exited link flow.
     */
    private void plaidExit(LinkExit linkExit) {
        // "error" and "errorCode" are added only when an error exists. A plain exit without one
        // resolves in the plugin with metadata only.
        if (linkExit.getError() != null) {
            ret.put("error", linkExit.getError().getDisplayMessage());
            ret.put("errorCode", linkExit.getError().getErrorCode());
        }
        ret.put("metaData", linkExit.getMetadata().getMetadataJson());

        CoreApplication.setRetValue(ret);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plaid Link is launched as soon as the activity is created.
        this.presentPlaidActivity();
    }
}
