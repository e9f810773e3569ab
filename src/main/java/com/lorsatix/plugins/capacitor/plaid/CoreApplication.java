/*
 * Static state shared between PlaidPlugin and PlaidActivity. The plugin stores the link token
 * before starting the activity, the activity stores its result, and the plugin's callback reads
 * that result back.
 */
package com.lorsatix.plugins.capacitor.plaid;

import com.getcapacitor.JSObject;

public class CoreApplication {

    public static final String SFD_PLAID_001 = "SFD_PLAID_001";

    private static String linkToken;

    private static JSObject ret;

    public static String getLinkToken() {
        return linkToken;
    }

    public static void setLinkToken(String linkToken) {
        CoreApplication.linkToken = linkToken;
    }

    public static JSObject getRetValue() {
        return ret;
    }

    public static void setRetValue(JSObject ret) {
        CoreApplication.ret = ret;
    }
}
