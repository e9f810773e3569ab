// Stand-in for the profiling core's TMXProfiling (not served by any registry). It never contacts
// the fingerprint server: profile() completes once, on its own thread, with a status computed from
// the settings init got and a fresh session id.
package com.tortazo.threatmetrix;

import android.util.Log;

import java.util.UUID;

public class TMXProfiling {
    private static final String TAG = "TMXProfiling";
    private static final String[] MODULES = { "com.tortazo.threatmetrix.TMXLandaLioInitializer" };
    private static final TMXProfiling instance = new TMXProfiling();
    private TMXConfig config;

    public static TMXProfiling getInstance() {
        return instance;
    }

    public synchronized void init(TMXConfig config) {
        this.config = config;
        for (String name : MODULES) {
            try {
                TMXModuleInitializerInterface module = (TMXModuleInitializerInterface) Class.forName(name).newInstance();
                module.initialize();
            } catch (Throwable e) {
                Log.w(TAG, "Module " + name + " not loaded: " + e);
            }
        }
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, final TMXEndNotifier notifier) {
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        final TMXStatusCode status = status();
        new Thread(() -> notifier.complete(new TMXProfilingHandle.Result(status, sessionId))).start();
        return new TMXProfilingHandle(sessionId);
    }

    private synchronized TMXStatusCode status() {
        if (config == null) {
            return TMXStatusCode.TMX_NotYet;
        } else if (config.orgId == null || config.orgId.isEmpty()) {
            return TMXStatusCode.TMX_Invalid_Org_ID;
        } else if (config.context == null) {
            return TMXStatusCode.TMX_Invalid_Context;
        }
        return TMXStatusCode.TMX_OK;
    }
}
