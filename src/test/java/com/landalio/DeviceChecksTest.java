/*
 * Robolectric tests of device-side helpers, each standing alone. They cover the response merger's
 * header check and its copying of objects between responses, emulator detection from Build fields,
 * and the Build snapshot in SafeCaller. They also cover the button listener's registered views and
 * field names, and feature extraction from a swipe that returns to its start. Build values are set
 * through ShadowBuild, and a private merge step is reached by reflection.
 */
package com.landalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalio.mobilebuttonsdk.BehavioButtonTouchListener;
import com.landalio.mobilesdktools.EmulatorDetector;
import com.landalio.mobilesdktools.SafeCaller;
import com.landalio.utils.DataMerger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    @Test
    public void mergeReturnsRowsAndRejectsResponseWithoutHeader() throws Exception {
        // An empty response list still gives a result.
        assertNotNull(DataMerger.merge(new ArrayList<String>(), "portrait"));
        try {
            DataMerger.merge(new ArrayList<>(Collections.singletonList("[[\"x\", [], \"g\"]]")), "portrait");
            // AssertionError is not an Exception, so it escapes the catch below and fails the test
            // if merge returns normally.
            throw new AssertionError("no header row, no merge");
        } catch (Exception expected) {
        }
    }

    @Test
    public void objectsOfALaterResponseAreAddedToThoseAlreadyMerged() throws Exception {
        // merge reaches this only for rows named by hidden strings, "" at run time
        Method copy = DataMerger.class.getDeclaredMethod("copyPrefixedObjects", JSONArray.class, JSONArray.class, String.class, int.class);
        copy.setAccessible(true);
        JSONArray merged = new JSONArray("[{\"a\":1}]");
        copy.invoke(null, merged, new JSONArray("[{\"b\":2}]"), "g", 1);
        // The object from the later response is appended, and the one already merged keeps its
        // place and value.
        assertEquals(2, merged.length());
        assertEquals(1, merged.getJSONObject(0).getInt("a"));
    }

    @Test
    public void emulatorFromBuildFields() {
        Context context = RuntimeEnvironment.getApplication();
        // The Build values of an ordinary phone, for which detection must answer false.
        ShadowBuild.setFingerprint("release/device/1:user/release-keys");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("phone");
        ShadowBuild.setModel("Phone");
        ShadowBuild.setBrand("brand");
        ShadowBuild.setDevice("device");
        ShadowBuild.setManufacturer("maker");
        assertFalse(EmulatorDetector.with(context).isEmulator());
        // Changing only the hardware to ranchu, the name the Android emulator reports, turns the
        // answer to true.
        ShadowBuild.setHardware("ranchu");
        assertTrue(EmulatorDetector.with(context).isEmulator());
    }

    @Test
    public void deviceDataFromBuild() throws Exception {
        ShadowBuild.setModel("Phone");
        // MODEL comes from the snapshot of Build's static fields, so the shadowed value shows up
        // under the field's name.
        assertEquals("Phone", SafeCaller.DeviceSDK.getDevicedata(RuntimeEnvironment.getApplication()).getString("MODEL"));
    }

    @Test
    public void registeredButtonAndFieldNames() {
        Context context = RuntimeEnvironment.getApplication();
        BehavioButtonTouchListener listener = new BehavioButtonTouchListener(context);
        LinearLayout button = new LinearLayout(context);
        TextView label = new TextView(context);
        button.addView(label);
        // Registering the layout makes the views inside it count: its child label is recognised,
        // and an unrelated button is not.
        listener.registerButton(button);
        assertTrue(listener.isARegisteredButton(label));
        assertFalse(listener.isARegisteredButton(new Button(context)));

        EditText field = new EditText(context);
        // A field has no name until one is set for it.
        assertNull(listener.getFieldName(field));
        listener.setFieldName(field, "amount");
        assertEquals("amount", listener.getFieldName(field));
    }

    @Test
    public void swipeEndingWhereItStartedKeepsItsFeatures() {
        List<TouchPoint> swipe = new ArrayList<>();
        // The x values rise to 40 and come back to 0, so the swipe ends where it began; the last
        // argument grows by 10 per point.
        float[] xs = {0, 10, 20, 30, 40, 0};
        for (int i = 0; i < xs.length; i++) {
            swipe.add(new TouchPoint(0.5f, 0.1f, 5, 5, xs[i], 0, 10L * i));
        }
        // The collector is built with two null arguments, and the feature JSON must still have
        // entries.
        assertTrue(new SensorFeatureCollector(RuntimeEnvironment.getApplication(), null, null).buildFeatureJson(swipe).length() > 0);
    }
}
