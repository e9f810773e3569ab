/*
 * Drives the LOCALYTICSSDK plugin methods one after another through a single PluginCalls on a
 * started MainActivity. After each call it reads back Localytics' recorded state: tagged events,
 * customer id, profile attributes by scope, test mode and logging. Each call waits for its answer
 * before the next assertion reads that state.
 */
package com.lorsatix.plugins.capacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.localytics.androidx.Localytics;
import com.lorsatix.plynk.MainActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LOCALYTICSSDKTest {

    @Test
    public void everyMethodSettlesAndReachesLocalytics() throws Exception {
        Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        PluginCalls calls = new PluginCalls(bridge);

        calls.call("LOCALYTICSSDK", "tagEvent", new JSObject().put("event", "Opened")
                .put("attributes", new JSObject().put("key", "screen").put("value", "home").put("other", "x")));
        // Only the last tagged event is checked, so events tagged earlier, during app start, don't
        // matter.
        Map.Entry<String, Map<String, String>> tagged = Localytics.getTaggedEvents().get(Localytics.getTaggedEvents().size() - 1);
        assertEquals("Opened", tagged.getKey());
        // The key and value entries become the one map pair and "other" is dropped:
        // {"key":"screen","value":"home","other":"x"} gives {screen=home}.
        assertEquals(Collections.singletonMap("screen", "home"), tagged.getValue());
        calls.call("LOCALYTICSSDK", "setCustomerId", new JSObject().put("id", "c-1"));
        assertEquals("c-1", Localytics.getCustomerId());

        calls.call("LOCALYTICSSDK", "setProfileAttribute", new JSObject().put("attribute", "a").put("value", "1"));
        calls.call("LOCALYTICSSDK", "setProfileAttribute", new JSObject().put("attribute", "b").put("value", "2").put("level", "APP"));
        calls.call("LOCALYTICSSDK", "setProfileAttribute", new JSObject().put("attribute", "c").put("value", "3").put("level", "ORG"));
        // An attribute without a level and one with "APP" both land in the APPLICATION scope;
        // "ORG" lands in ORGANIZATION.
        assertEquals("1", Localytics.getProfileAttributes(Localytics.ProfileScope.APPLICATION).get("a"));
        assertEquals("2", Localytics.getProfileAttributes(Localytics.ProfileScope.APPLICATION).get("b"));
        assertEquals("3", Localytics.getProfileAttributes(Localytics.ProfileScope.ORGANIZATION).get("c"));

        calls.call("LOCALYTICSSDK", "setTestModeEnabled", new JSObject().put("value", true));
        assertTrue(calls.call("LOCALYTICSSDK", "isTestModeEnabled", new JSObject()).getJSObject("data").getBool("value"));
        calls.call("LOCALYTICSSDK", "setLoggingEnabled", new JSObject().put("value", true));
        assertTrue(Localytics.isLoggingEnabled());
        // These three methods are checked only for resolving successfully, not for any effect on
        // Localytics.
        for (String method : new String[] { "registerPush", "setNotificationsEnabled", "setNotificationsDisabled" }) {
            assertTrue(method, calls.call("LOCALYTICSSDK", method, new JSObject()).getBool("success"));
        }
    }
}
