/*
 * Bridges JavaScript calls to the Localytics SDK for event tagging, customer id, profile
 * attributes, test mode and logging, plus push registration and notification permission handling.
 * The notification methods share two helpers. areNotificationsEnabled picks the platform or compat
 * check by API level, and setNotificationChannels rebuilds the default push channel only when
 * notifications are allowed on API 26 or later. Every plugin method resolves its call, mostly with
 * an empty object, and the two query methods return their answer under the key value.
 */
package com.lorsatix.plugins.capacitor.localytics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.localytics.androidx.Localytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CapacitorPlugin(name = "LOCALYTICSSDK")
public class LOCALYTICSSDK extends Plugin {

    @PluginMethod
    public void tagEvent(PluginCall call) {
        Log.d(TAG, "tagEvent");
        String event = call.getString("event");

        JSObject attributes = call.getObject("attributes");

        // Only one pair is forwarded. The key and value fields of the attributes object become the
        // map entry, so {key: "plan", value: "gold"} becomes {plan=gold}, and any other fields are
        // only logged. An absent or empty object tags the event with no attributes.
        if (attributes != null && attributes.length() > 0) {
            Log.d(TAG, attributes.toString());

            String key = attributes.getString("key");
            String value = attributes.getString("value");

            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            Localytics.tagEvent(event, map);
        } else {
            Localytics.tagEvent(event);
        }

        JSObject output = new JSObject();
        call.resolve(output);
    }

    @PluginMethod
    public void setCustomerId(PluginCall call) {
        Log.d(TAG, "setCustomerId");
        String id = call.getString("id");
        Localytics.setCustomerId(id);

        JSObject output = new JSObject();
        call.resolve(output);
    }

    @PluginMethod
    public void setProfileAttribute(PluginCall call) {
        Log.d(TAG, "setProfileAttribute");
        String attribute = call.getString("attribute");
        String value = call.getString("value");
        String level = call.getString("level");

        // The comparison is case-sensitive. Any level other than exactly "APP", such as "ORG" or
        // "app", stores the attribute at organization scope, while a missing level or "APP" uses
        // the call without a scope.
        if (level != null && !level.equals("APP")) {
            Localytics.setProfileAttribute(attribute, value, Localytics.ProfileScope.ORGANIZATION);
        } else {
            Localytics.setProfileAttribute(attribute, value);
        }

        JSObject output = new JSObject();
        call.resolve(output);
    }

    @PluginMethod
    public void registerPush(PluginCall call) {
        Log.d(TAG, "registerPush");
        // Registration comes first, and the channel rebuild that follows does nothing when
        // notifications are off or the API level is below 26.
        Localytics.registerPush();

        setNotificationChannels();
        call.resolve(new JSObject());
    }

    @PluginMethod
    public void setNotificationsDisabled(PluginCall call) {
        // Opens the app's notification settings screen
        Intent settingsIntent =
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        // Nothing is switched off here. The user is only sent to the settings screen for this
        // package, and the call resolves at once without waiting for their choice.
        getContext().startActivity(settingsIntent);
        call.resolve(new JSObject());
    }

    @PluginMethod
    public void setNotificationsEnabled(PluginCall call) {
        // Sets up the notification channels if notifications are allowed, otherwise opens the settings screen
        if (areNotificationsEnabled()) {
            setNotificationChannels();
        } else {
            Intent settingsIntent =
                    new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            getContext().startActivity(settingsIntent);
        }
        // The call resolves right away in both branches, so the caller cannot tell whether the
        // user actually allowed notifications.
        call.resolve(new JSObject());
    }

    @PluginMethod
    public void areNotificationsDisabled(PluginCall call) {
        boolean disabled = !areNotificationsEnabled();

        JSObject output = new JSObject();
        output.put("value", disabled);
        call.resolve(output);
    }

    @PluginMethod
    public void setTestModeEnabled(PluginCall call) {
        // A missing value defaults to false, so a call without arguments turns test mode off.
        Localytics.setTestModeEnabled(call.getBoolean("value", false));
        call.resolve(new JSObject());
    }

    @PluginMethod
    public void isTestModeEnabled(PluginCall call) {
        JSObject output = new JSObject();
        output.put("value", Localytics.isTestModeEnabled());
        call.resolve(output);
    }

    @PluginMethod
    public void setLoggingEnabled(PluginCall call) {
        // A missing value also defaults to false here, which turns logging off.
        Localytics.setLoggingEnabled(call.getBoolean("value", false));
        call.resolve(new JSObject());
    }

    private static final String TAG = "LOCALYTICSSDK";

    private boolean areNotificationsEnabled() {
        // From API 26 the platform NotificationManager answers directly, and older versions go
        // through NotificationManagerCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.areNotificationsEnabled();
        } else {
            return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        }
    }

    private void setNotificationChannels() {
        // Notification channels exist only from API 26, so this check also guards the
        // NotificationChannel calls below.
        if (areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager androidNM = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Remove all existing channels before recreating the default one
            List<NotificationChannel> channels = androidNM.getNotificationChannels();
            // Channels created by other code in the app are deleted as well, and only the single
            // default push channel is created again.
            for (NotificationChannel channel : channels) {
                androidNM.deleteNotificationChannel(channel.getId());
            }

            Resources res = getContext().getResources();
            // These values are string resources shipped with the Localytics library, so the app
            // can override them by defining resources with the same names.
            String channelIdKey = res.getString(com.localytics.androidx.R.string.ll_default_push_channel_id);
            String channelName = res.getString(com.localytics.androidx.R.string.ll_default_push_channel_name);
            String channelDescription = res.getString(com.localytics.androidx.R.string.ll_default_push_channel_description);

            NotificationChannel channel =
                    new NotificationChannel(
                            channelIdKey,
                            channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
