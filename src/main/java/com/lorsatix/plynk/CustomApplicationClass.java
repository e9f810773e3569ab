/*
 * Sets up process-wide services when the app process starts. Multidex support is installed as the
 * base context attaches. Then, once the user's storage is unlocked, onCreate starts Branch and
 * Localytics and gives Localytics a listener that styles each push notification it is about to
 * show. If the device is still locked after boot, onCreate returns early and none of these
 * services start in that process.
 */
package com.lorsatix.plynk;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.localytics.androidx.Localytics;
import com.localytics.androidx.MessagingListenerV2Adapter;
import com.localytics.androidx.PushCampaign;

import io.branch.referral.Branch;

@SuppressWarnings("deprecation")
public class CustomApplicationClass extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // isUserUnlocked stays false until the user first unlocks after a reboot, and a null
        // manager is handled the same way. Below API level N the check is skipped and setup always
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserManager um = getApplicationContext().getSystemService(UserManager.class);
            if (um == null || !um.isUserUnlocked()) {
                return;
            }
        }

        Branch.getAutoInstance(this);
        Localytics.autoIntegrate(this);

        /**
         * To set a custom notification icon and color, override the localyticsWillShowPushNotification
         * callback in the Messaging.MessagingListener.
         */
        Localytics.setMessagingListener(new MessagingListenerV2Adapter() {

            @Override
            public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder, PushCampaign payload) {
                // Returns the same builder the SDK passed in, so the SDK's other settings stay in
                // place and only the small icon and accent color are replaced.
                return builder
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setColor(getResources().getColor(com.getcapacitor.android.R.color.colorPrimary));
            }

        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context is in place before
        // MultiDex.install loads the secondary dex files that later code may need.
        MultiDex.install(this);
    }

}
