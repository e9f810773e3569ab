// Stand-in for Localytics (com.localytics.androidx is not served by any registry). It sends
// nothing: it keeps what the app gives it, so that a caller can see each call's effect.
package com.localytics.androidx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Localytics {
    public enum ProfileScope { APPLICATION, ORGANIZATION }

    private static Application application;
    private static MessagingListenerV2Adapter messagingListener;
    private static boolean pushRegistered;
    private static Intent lastIntent;
    private static String customerId;
    private static boolean testModeEnabled;
    private static boolean loggingEnabled;
    private static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();
    private static final Map<ProfileScope, Map<String, String>> profile = new HashMap<>();

    /**
     * Only keeps the application, unlike Localytics, whose autoIntegrate also hooks the app's
     * activity lifecycle to open and close sessions and upload data on its own.
     */
    public static void autoIntegrate(Application app) {
        application = app;
    }

    public static void setMessagingListener(MessagingListenerV2Adapter listener) {
        messagingListener = listener;
    }

    /**
     * Only sets a flag that isPushRegistered reads, unlike Localytics, which registers the device
     * for push messages.
     */
    public static void registerPush() {
        pushRegistered = true;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        lastIntent = intent;
    }

    public static void tagEvent(String event) {
        tagEvent(event, Collections.<String, String>emptyMap());
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        events.add(new HashMap.SimpleEntry<>(event, attributes));
    }

    public static void setCustomerId(String id) {
        customerId = id;
    }

    public static void setProfileAttribute(String attribute, String value) {
        setProfileAttribute(attribute, value, ProfileScope.APPLICATION);
    }

    public static void setProfileAttribute(String attribute, String value, ProfileScope scope) {
        profile.computeIfAbsent(scope, s -> new HashMap<>()).put(attribute, value);
    }

    public static void setTestModeEnabled(boolean enabled) {
        testModeEnabled = enabled;
    }

    public static boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static MessagingListenerV2Adapter getMessagingListener() {
        return messagingListener;
    }

    public static boolean isPushRegistered() {
        return pushRegistered;
    }

    public static String getCustomerId() {
        return customerId;
    }

    public static List<Map.Entry<String, Map<String, String>>> getTaggedEvents() {
        return events;
    }

    public static Map<String, String> getProfileAttributes(ProfileScope scope) {
        return profile.getOrDefault(scope, Collections.<String, String>emptyMap());
    }
}
