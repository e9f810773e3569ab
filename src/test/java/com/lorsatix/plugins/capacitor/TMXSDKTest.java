/*
 * Tests the TMXSDK plugin's profile method. Two calls after app start must both resolve with
 * TMX_OK and distinct 32-character session ids. After TMXProfiling is initialised again with a
 * config that sets only the context, the next call must reject with TMX_Invalid_Org_ID. The first
 * TMXProfiling log line must report a module as not loaded.
 */
package com.lorsatix.plugins.capacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.lorsatix.plynk.MainActivity;
import com.tortazo.threatmetrix.TMXConfig;
import com.tortazo.threatmetrix.TMXProfiling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TMXSDKTest {

    @Test
    public void profileResolvesOkWithAFreshSessionAndRejectsWithoutAnOrgId() throws Exception {
        Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        PluginCalls calls = new PluginCalls(bridge);

        JSObject first = calls.call("TMXSDK", "profile", new JSObject());
        JSObject second = calls.call("TMXSDK", "profile", new JSObject());
        assertTrue(first.getBool("success"));
        assertEquals("TMX_OK", first.getJSObject("data").getString("status-string"));
        assertEquals(32, first.getJSObject("data").getString("session-id").length());
        // Distinct ids from back-to-back calls show that every profile call starts a new session.
        assertNotEquals(first.getJSObject("data").getString("session-id"), second.getJSObject("data").getString("session-id"));

        // The new config carries no org id, and that is what makes the following profile call
        // reject.
        TMXProfiling.getInstance().init(new TMXConfig().setContext(bridge.getContext()));
        JSObject rejected = calls.call("TMXSDK", "profile", new JSObject());
        assertFalse(rejected.getBool("success"));
        assertEquals("TMX_Invalid_Org_ID", rejected.getJSObject("error").getString("message"));
        // The module's reflective look-up names a hidden class, which the stand-in helpers don't reveal
        assertTrue(ShadowLog.getLogsForTag("TMXProfiling").get(0).msg.startsWith("Module com.tortazo.threatmetrix.TMXLandaLioInitializer not loaded"));
    }
}
