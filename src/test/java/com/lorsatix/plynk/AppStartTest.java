/*
 * Starts MainActivity under Robolectric and checks the app-level setup. It covers the custom
 * Application class, the prefixed http.agent property, MobileCore's app id, start and lifecycle
 * state, push registration, and the Localytics messaging listener that gives push notifications
 * the app's icon and primary colour.
 */
package com.lorsatix.plynk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.adobe.marketing.mobile.MobileCore;
import com.localytics.androidx.Localytics;
import com.localytics.androidx.PushCampaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsThroughCustomApplicationAndMainActivity() {
        String oldAgent = "Dalvik/2.1.0";
        // The agent is set before the start, so the test can check that the app adds its prefix to
        // the existing value instead of replacing it.
        System.setProperty("http.agent", oldAgent);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplicationClass);
        assertEquals("Plynk/2.16.2 " + oldAgent, System.getProperty("http.agent"));
        assertEquals("placeholder-adobe-app-id", MobileCore.getAppId());
        assertTrue(MobileCore.isStarted());
        assertTrue(MobileCore.isLifecycleRunning());
        assertTrue(Localytics.isPushRegistered());

        // The listener receives a builder on the "Default" channel and returns a builder, which is
        // built here to read the icon and colour it applied.
        Notification notification = Localytics.getMessagingListener()
                .localyticsWillShowPushNotification(new NotificationCompat.Builder(activity, "Default"), new PushCampaign("hi"))
                .build();
        assertEquals(R.drawable.ic_notification_icon, notification.getSmallIcon().getResId());
        assertEquals(activity.getResources().getColor(com.getcapacitor.android.R.color.colorPrimary), notification.color);
    }
}
