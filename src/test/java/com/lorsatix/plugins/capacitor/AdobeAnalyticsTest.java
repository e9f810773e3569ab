/*
 * Calls the AdobeAnalytics plugin's trackState and trackAction through PluginCalls on a started
 * MainActivity's bridge and expects both calls to resolve and MobileCore to hold the data. The
 * numeric value 1 is read back from MobileCore as the string "1", so the test expects data values
 * to arrive as text.
 */
package com.lorsatix.plugins.capacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.marketing.mobile.MobileCore;
import com.getcapacitor.JSObject;
import com.lorsatix.plynk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdobeAnalyticsTest {

    @Test
    public void trackStateAndActionReachMobileCore() throws Exception {
        PluginCalls calls = new PluginCalls(Robolectric.buildActivity(MainActivity.class).setup().get().getBridge());

        assertTrue(calls.call("AdobeAnalytics", "trackState", new JSObject().put("state", "home").put("data", new JSObject().put("n", 1))).getBool("success"));
        assertTrue(calls.call("AdobeAnalytics", "trackAction", new JSObject().put("action", "tap").put("data", new JSObject().put("k", "v"))).getBool("success"));
        assertEquals("1", MobileCore.getTrackedStates().get("home").get("n"));
        assertEquals("v", MobileCore.getTrackedActions().get("tap").get("k"));
    }
}
