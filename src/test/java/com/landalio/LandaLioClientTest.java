/*
 * Robolectric test of the client's main path. Collection starts on an activity holding one text
 * field, text goes into the field, and getData gives the payload. After the permission grant,
 * sendData must deliver a chunk naming the field to the chunk connector. Collection is stopped in
 * finally because the client's state outlives the test.
 */
package com.landalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.landalio.android.ILandaLioChunkConnector;
import com.landalio.android.LandaLioClient;
import com.landalio.android.LandaLioCollector;
import com.landalio.mobilesdk.BehavioAndroidSDKImplConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandaLioClientTest {

    @Test
    public void typedTextGivesAPayloadAndSendDataReachesTheChunkConnector() throws Exception {
        // Not synchronized: the assertion runs right after sendData, with no wait.
        final List<Map<String, String>> sent = new ArrayList<>();
        ILandaLioChunkConnector chunkConnector = new ILandaLioChunkConnector() {
            @Override
            public void sendData(Map<String, String> data) {
                sent.add(data);
            }
        };
        // Only created, not resumed, yet collection and getData still work.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        BehavioAndroidSDKImplConfig config = new BehavioAndroidSDKImplConfig(false);
        // Its sensor service is looked up by a hidden name, so no sensors here: no touch collection.
        config.disableTouchDataCollection();
        // 60 s between scheduled chunks, so only the explicit sendData below produces one during
        // the test.
        config.setChunkFrequency(60000);
        LandaLioClient.startCollection(new LandaLioCollector(config, null, chunkConnector), activity.getApplication(), activity);
        try {
            editText.requestFocus();
            // setText rather than key events, and the field and its focus row still appear.
            editText.setText("hello");

            String data = LandaLioClient.getData(activity);
            // [[activity, field, type, timings], focus rows [[field, 1 gained, 0]]]
            JSONArray payload = new JSONArray(data);
            assertEquals("Activity", payload.getJSONArray(0).getString(0));
            // Whatever name the field was given, its focus row must use the same one.
            String field = payload.getJSONArray(0).getString(1);
            assertEquals(field, payload.getJSONArray(1).getJSONArray(0).getString(0));
            assertEquals(1, payload.getJSONArray(1).getJSONArray(0).getInt(1));
            // The connectors are only called once a permission named by a hidden string ("" at
            // run time) is granted; the host grants what the code asks for.
            shadowOf(activity.getApplication()).grantPermissions("");
            LandaLioClient.sendData(activity);
            // The chunk must mention the field; the received list is the failure message.
            assertTrue(sent.toString(), sent.size() > 0 && sent.get(0).toString().contains(field));
        } finally {
            LandaLioClient.stopCollection();
        }
    }
}
