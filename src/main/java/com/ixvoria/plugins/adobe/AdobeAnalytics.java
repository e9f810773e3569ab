/*
 * Bridges a Capacitor web layer to the Adobe Experience Platform Mobile SDK. The static init,
 * resume and pause methods take no plugin call and are invoked from app code. init registers the
 * SDK extensions and starts MobileCore, while resume and pause mark lifecycle sessions. The
 * trackState and trackAction plugin methods read a name and an optional data object from the call.
 * They flatten that data to string pairs through mapFromJSON, pass it to MobileCore and resolve
 * the call with no payload.
 */
package com.ixvoria.plugins.adobe;

import android.app.Application;
import android.util.Log;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.ixvoria.plugins.capacitor.adobe.analytics.R;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@CapacitorPlugin()
public class AdobeAnalytics extends Plugin {
    public static void init(Application application) {
        MobileCore.setApplication(application);
        MobileCore.setLogLevel(LoggingMode.DEBUG);
        // The app ID is read from a string resource before the try block so the start callback
        // below can capture it as a final local.
        final String appId = application.getString(R.string.adobe_analytics_app_id);
        try {
            Log.i("AdobeID", appId);
            // Extensions are registered before MobileCore.start so that start brings them up
            // together.
            UserProfile.registerExtension();
            Analytics.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();
            MobileCore.start(new AdobeCallback() {
                @Override
                public void call(Object o) {
                    // Configuration by app ID waits until the start callback fires, after the
                    // registered extensions have started.
                    MobileCore.configureWithAppID(appId);
                }
            });
        } catch (InvalidInitException e) {
            // Registration failure is only logged, and init does not rethrow it.
            Log.e("Adobe Analytics Plugin", "exception", e);
        }
    }

    public static void resume(Application application) {
        MobileCore.setApplication(application);
        // Passing null starts a lifecycle session with no extra context data.
        MobileCore.lifecycleStart(null);
    }

    public static void pause() {
        MobileCore.lifecyclePause();
    }

    @PluginMethod
    public void trackState(PluginCall call) {
        // A missing data object yields null, which mapFromJSON returns unchanged.
        MobileCore.trackState(call.getString("state"), mapFromJSON(call.getObject("data")));
        call.resolve();
    }

    @PluginMethod
    public void trackAction(PluginCall call) {
        MobileCore.trackAction(call.getString("action"), mapFromJSON(call.getObject("data")));
        call.resolve();
    }

    /**
     * Each top-level value is turned into text with toString, so nested objects and arrays become
     * their JSON text. For example, {"n": 5} gives n -> "5".
     */
    private static Map<String, String> mapFromJSON(JSONObject object) {
        if (object == null) { return null; }
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
          String key = keysItr.next();
          String value = object.opt(key).toString();
          if (value != null) {
            map.put(key, value);
          }
        }
        return map;
    }
}
