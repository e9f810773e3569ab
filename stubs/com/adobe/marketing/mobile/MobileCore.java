// Stand-in for the Adobe Experience Platform Mobile SDK's MobileCore (not served by any registry).
// It sends nothing: it keeps what the app gives it, so that a caller can see each call's effect.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileCore {
    private static Application application;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static final List<String> extensions = new ArrayList<>();
    private static boolean started;
    private static String appId;
    private static boolean lifecycleRunning;
    private static final Map<String, Map<String, String>> states = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> actions = new LinkedHashMap<>();

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    static void registerExtension(String name) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException(name + " registered before setApplication");
        }
        if (!extensions.contains(name)) {
            extensions.add(name);
        }
    }

    /**
     * In this stub the callback runs at once on the calling thread with null. The SDK instead
     * calls it asynchronously once it has started.
     */
    public static void start(AdobeCallback<Object> callback) {
        started = true;
        if (callback != null) {
            callback.call(null);
        }
    }

    public static void configureWithAppID(String id) {
        appId = id;
    }

    /**
     * additionalContextData is ignored in this stub. The SDK instead sends it as context data with
     * the lifecycle start.
     */
    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
    }

    public static void trackState(String state, Map<String, String> contextData) {
        states.put(state, contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        actions.put(action, contextData);
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isLifecycleRunning() {
        return lifecycleRunning;
    }

    public static Map<String, Map<String, String>> getTrackedStates() {
        return states;
    }

    public static Map<String, Map<String, String>> getTrackedActions() {
        return actions;
    }
}
