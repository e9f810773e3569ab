/*
 * Calls BMPSDK.getSensorData through PluginCalls on a started MainActivity. The call must resolve
 * with a sensor-data string that starts with the app's package name followed by a semicolon.
 */
package com.lorsatix.plugins.capacitor;

import static org.junit.Assert.assertTrue;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.lorsatix.plynk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BMPSDKTest {

    @Test
    public void getSensorDataReportsTheAppSinceInitialize() throws Exception {
        Bridge bridge = Robolectric.buildActivity(MainActivity.class).setup().get().getBridge();
        JSObject result = new PluginCalls(bridge).call("BMPSDK", "getSensorData", new JSObject());

        assertTrue(result.getBool("success"));
        assertTrue(result.getJSObject("data").getString("sensor-data").startsWith(bridge.getContext().getPackageName() + ";"));
    }
}
