/*
 * Exposes the CYFMonitor sensor collector to JavaScript. load sets its log level and initializes
 * it against the host Application when the plugin loads, and getSensorData returns the current
 * sensor string.
 */
package com.lorsatix.plugins.capacitor.akamaibmp;

import android.util.Log;

import com.akamai.botman.CYFMonitor;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "BMPSDK")
public class BMPSDK extends Plugin {

    @Override
    public void load() {
        Log.d(TAG, "Initialize");
        CYFMonitor.setLogLevel(Log.INFO);
        CYFMonitor.initialize(this.bridge.getActivity().getApplication());
        Log.d(TAG, "Initialized");
    }

    @PluginMethod
    public void getSensorData(PluginCall call) {

        String sensordata = CYFMonitor.getSensorData();
        Log.d(TAG, "getSensorData: " + sensordata);

        JSObject ret = new JSObject();
        // The key contains a hyphen, so JavaScript must read it with bracket notation, as in
        // result["sensor-data"].
        ret.put("sensor-data", sensordata);
        call.resolve(ret);
    }

    private static final String TAG = "BMPSDK";

}
