/*
 * Test double for Capacitor's MessageHandler. send builds a PluginCall whose handler is this
 * object, so whenever the plugin resolves or rejects, sendResponseMessage turns the result into a
 * {success, data, error} JSObject and queues it. next idles the main looper and polls that queue
 * until a message arrives. call combines the two for methods that settle while the looper runs.
 */
package com.lorsatix.plugins.capacitor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Calls a plugin method as the page does, and returns the message the page would get back. */
public class PluginCalls extends MessageHandler {
    private final LinkedBlockingQueue<JSObject> results = new LinkedBlockingQueue<>();
    private final Bridge bridge;
    /**
     * Gives the callback ids cb0, cb1 and so on, unique within one instance.
     */
    private int callbackId;

    public PluginCalls(Bridge bridge) {
        super(bridge, bridge.getWebView(), null);
        this.bridge = bridge;
    }

    @Override
    public void sendResponseMessage(PluginCall call, PluginResult successResult, PluginResult errorResult) {
        try {
            JSObject message = new JSObject();
            // Success is decided only by the absence of an error result; data and error stay null
            // when their result is missing.
            message.put("success", errorResult == null);
            message.put("data", successResult == null ? null : new JSObject(successResult.toString()));
            message.put("error", errorResult == null ? null : new JSObject(errorResult.toString()));
            results.add(message);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    public void send(String pluginId, String methodName, JSObject data) {
        bridge.callPluginMethod(pluginId, methodName, new PluginCall(this, pluginId, "cb" + callbackId++, methodName, data));
    }

    public JSObject next() throws InterruptedException {
        // 100 rounds, each idling the looper and then waiting up to 50 ms, allow about five
        // seconds before the call counts as unsettled.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSObject result = results.poll(50, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            }
        }
        // Thrown as an AssertionError, so a call that never settles fails the test.
        throw new AssertionError("call not settled");
    }

    public JSObject call(String pluginId, String methodName, JSObject data) throws InterruptedException {
        send(pluginId, methodName, data);
        return next();
    }
}
