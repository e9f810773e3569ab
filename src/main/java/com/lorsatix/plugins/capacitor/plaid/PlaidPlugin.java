/*
 * Starts PlaidActivity with a link token and reports its outcome to JavaScript. The token and the
 * result travel through CoreApplication's static fields instead of the intent.
 */
package com.lorsatix.plugins.capacitor.plaid;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Plaid")
public class PlaidPlugin extends Plugin {

    @PluginMethod
    public void presentPlaidLinkUsingLinkToken(PluginCall call) {

        // Validate the request
        if (!call.getData().has("linkToken")) {
            call.reject("Must provide a linkToken");
            return;
        }

        // Resetting to an empty object stops an earlier run's result from reaching this call. If
        // the activity stores nothing, the callback resolves with this empty object.
        CoreApplication.setRetValue(new JSObject());
        CoreApplication.setLinkToken(call.getString("linkToken"));

        startActivityForResult(call, new Intent(getContext(), PlaidActivity.class), "plaidCallback");
    }

    @ActivityCallback
    private void plaidCallback(PluginCall call, ActivityResult result) {
        JSObject ret = CoreApplication.getRetValue();
        // A stored error rejects the call with message, code and metadata joined into one string.
        // Otherwise the whole result, such as publicToken and metaData, is resolved.
        if (ret.has("error")) {
            call.reject("Error with plaid link: " + ret.getString("error") + " error code: " + ret.getString("errorCode") + " Metadata: " + ret.getString("metaData"));
        } else {
            call.resolve(ret);
        }
    }
}
