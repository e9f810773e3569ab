// Stand-in for the FIDO UAF client SDK's UafAppCommsActivity (not served by any registry): starts the
// intent for a result and reports the result code and the "message" extra.
package com.qualevik.fido.client.sdk.uaf;

import android.app.Activity;
import android.content.Intent;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AsmRequest;
import com.qualevik.fido.client.sdk.uaf.client.UafClientOperation;

public abstract class UafAppCommsActivity extends Activity {
    public static final int NO_UAF_IDENTIFIER = 1003;
    public static final int UAF_OPERATION_FAILED = 1004;
    private static final int REQUEST_CODE = 1;

    protected void sendUafAsmIntent(AsmRequest.Type type, Intent intent, String uafIdentifier) throws UafProcessingException {
        send(intent, uafIdentifier, "ASM " + type);
    }

    protected void sendUafClientIntent(UafClientOperation operation, Intent intent, String uafIdentifier) throws UafProcessingException {
        send(intent, uafIdentifier, "client " + operation);
    }

    private void send(Intent intent, String uafIdentifier, String what) throws UafProcessingException {
        if (uafIdentifier == null) {
            throw new UafProcessingException(new Error(NO_UAF_IDENTIFIER, "No UAF identifier for " + what));
        }
        startActivityForResult(intent.setPackage(uafIdentifier), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message = data == null ? null : data.getStringExtra("message");
        onUafAppCommsComplete(resultCode, message, resultCode == RESULT_OK ? Error.NO_ERROR
                : new Error(UAF_OPERATION_FAILED, "UAF operation ended with result code " + resultCode));
    }

    protected abstract void onUafAppCommsComplete(int resultCode, String result, Error error);
}
