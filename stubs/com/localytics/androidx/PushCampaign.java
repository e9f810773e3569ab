// Stand-in for Localytics' PushCampaign (com.localytics.androidx is not served by any registry).
package com.localytics.androidx;

public class PushCampaign {
    private final String message;

    public PushCampaign(String message) {
        this.message = message;
    }
}
