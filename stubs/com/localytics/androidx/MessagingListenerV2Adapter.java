// Stand-in for Localytics' MessagingListenerV2Adapter (com.localytics.androidx is not served by any
// registry): by default a push notification is shown as it was built.
package com.localytics.androidx;

import androidx.core.app.NotificationCompat;

public class MessagingListenerV2Adapter {
    public NotificationCompat.Builder localyticsWillShowPushNotification(NotificationCompat.Builder builder, PushCampaign campaign) {
        return builder;
    }
}
