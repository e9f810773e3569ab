/*
 * Wraps the TMXProfiling singleton for JavaScript. load configures it once from the org id and
 * fingerprint server string resources, and profile starts a run whose completion resolves or
 * rejects the pending call. Completion flows through CompletionNotifier: complete builds the
 * result object and hands it to onComplete, which the anonymous subclass in profile overrides to
 * settle the call by status code. profile returns before the run ends and logs only the session id
 * right away.
 */
package com.lorsatix.plugins.capacitor.threatmetrix;

import android.util.Log;

import com.lorsatix.plugins.capacitor.threatmetrix.capacitorpluginthreatmetrix.R;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.tortazo.threatmetrix.TMXConfig;
import com.tortazo.threatmetrix.TMXEndNotifier;
import com.tortazo.threatmetrix.TMXProfiling;
import com.tortazo.threatmetrix.TMXProfilingHandle;
import com.tortazo.threatmetrix.TMXProfilingOptions;
import com.tortazo.threatmetrix.TMXStatusCode;
import com.tortazo.threatmetrix.tmxprofilingconnections.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

@CapacitorPlugin(name = "TMXSDK")
public class TMXSDK extends Plugin {

    @Override
    public void load() {
        Log.d(TAG, "Initialize");
        String orgId = this.bridge.getContext().getString(R.string.TMX_ORGID);
        String fpServer = this.bridge.getContext().getString(R.string.TMX_FingerPrintServer);

        // Sets a 20 second connection timeout and a retry count of 3. The profile as a whole has
        // its own 20 second timeout, set below.
        TMXProfilingConnections connectionProps = new TMXProfilingConnections()
            .setConnectionTimeout(20, TimeUnit.SECONDS)
            .setRetryTimes(3);

        TMXConfig config = new TMXConfig()
            .setContext(this.bridge.getContext().getApplicationContext())
            .setOrgId(orgId)
            .setFPServer(fpServer)
            .setProfilingConnections(connectionProps)
            .setProfileTimeout(20, TimeUnit.SECONDS)
            .setRegisterForLocationServices(false);

        TMXProfiling.getInstance().init(config);
        Log.d(TAG, "Initialized");
    }

    @PluginMethod
    public void profile(PluginCall call) {
        Log.d(TAG, "Using: 7.0-60");
        TMXProfilingOptions options = new TMXProfilingOptions();

        // The handle comes back at once, and the plugin call stays pending until the notifier
        // fires.
        TMXProfilingHandle handle =
            TMXProfiling
                .getInstance()
                .profile(
                    options,
                    new CompletionNotifier() {
                        @Override
                        public void onComplete(JSObject result, TMXStatusCode status) {
                            // Only TMX_OK resolves. Any other status rejects with the status name,
                            // so the result object reaches JavaScript only on success.
                            if (status == TMXStatusCode.TMX_OK) {
                                call.resolve(result);
                            } else {
                                call.reject(status.toString());
                            }
                        }
                    }
                );

        Log.d(TAG, "Session id = " + handle.getSessionID());
    }

    private static final String TAG = "TMXSDK";

    /**
     * The base onComplete does nothing, so used directly this notifier only logs the outcome.
     * profile subclasses it to settle the call.
     */
    static class CompletionNotifier implements TMXEndNotifier {

        @Override
        public void complete(TMXProfilingHandle.Result result) {
            Log.i(
                TAG,
                "Profile completed with: " +
                result.getStatus().toString() +
                " - " +
                result.getStatus().getDesc() +
                " session id is " +
                result.getSessionID()
            );
            JSObject ret = new JSObject();
            // This field is "OK" for every outcome. The real code is in status-string, and it is
            // the status code that decides between resolve and reject.
            ret.put("status", "OK");
            ret.put("status-string", result.getStatus().toString());
            ret.put("session-id", result.getSessionID());
            onComplete(ret, result.getStatus());
        }

        // JSObject result {
        //   status: String,
        //   status-string: String,
        //   session-id: String
        //}
        public void onComplete(JSObject result, TMXStatusCode status) {}
    }
}
