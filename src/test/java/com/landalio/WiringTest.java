/*
 * Robolectric tests of how parts of the SDK connect. DeviceSDK's device row is compared with
 * SafeCaller's device data, and NavigationListener's event count is checked after a focus change
 * and a paste. FixedSensorRecorder's sampling and shutdown are tested on a shadow gyroscope. The
 * two sensor tests share recordingGyroscope, which registers the sensor, lets the main looper run
 * past the recorder's start and starts collection before the test feeds events. Every test builds
 * its own objects from the application context held in the fields.
 */
package com.landalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landalio.devicesdk.DeviceSDK;
import com.landalio.mobilesdk.BehavioEditText;
import com.landalio.mobilesdktools.SafeCaller;
import com.landalio.touchsdk.NavigationListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WiringTest {
    /**
     * JUnit makes a new instance for each test, so these fields are read again from the
     * Robolectric application of that test's run.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    @Test
    public void addDeviceIdAddsDeviceRow() throws Exception {
        // An empty array goes in, so element 0 is the row that addDeviceId added; index 1 of that
        // row is compared as text with SafeCaller's device data.
        JSONArray row = new DeviceSDK(context).addDeviceId(new JSONArray()).getJSONArray(0);
        assertEquals(SafeCaller.DeviceSDK.getDevicedata(context).toString(), row.get(1).toString());
    }

    @Test
    public void navigationListenerLogsFocusAndPaste() throws Exception {
        LinearLayout root = new LinearLayout(context);
        EditText plain = new EditText(context);
        BehavioEditText field = new BehavioEditText(context);
        root.addView(plain);
        root.addView(field);
        // The listener is built after both fields are in root, and the focus listener called below
        // is the one it installed on plain; without it, getOnFocusChangeListener would return
        // null.
        NavigationListener listener = new NavigationListener(root);
        // The focus callback is invoked directly, so no window focus handling is needed; together
        // with the paste it must yield exactly three events.
        plain.getOnFocusChangeListener().onFocusChange(plain, true);
        field.onPaste();
        assertEquals(3, listener.getEvents().length());
    }

    // A gyroscope recorder past its start delay, recording
    private FixedSensorRecorder recordingGyroscope() {
        // The gyroscope is registered with the shadow manager before the recorder is constructed,
        // and the test later looks it up with getDefaultSensor.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        FixedSensorRecorder recorder = new FixedSensorRecorder(sensorManager);
        // Five seconds of main-looper time run whatever the recorder posted with a delay; the
        // result of this first collectSamples is discarded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        recorder.collectSamples();
        return recorder;
    }

    @Test
    public void sensorRecorderKeepsTheValuesOfAReusedEvent() throws Exception {
        FixedSensorRecorder recorder = recordingGyroscope();
        // hold the recorder's thread so that it reads the event only after the platform reused it
        Field executor = SensorRecorder.class.getDeclaredField("executor");
        executor.setAccessible(true);
        CountDownLatch held = new CountDownLatch(1);
        ((ExecutorService) executor.get(recorder)).submit(() -> { held.await(); return null; });
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)).setValues(new float[]{1f, 0f, 0f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        // The same SensorEvent object is changed and sent again. A recorder that kept the event
        // instead of copying its values would read 3 and 3, giving a mean of 3 instead of 2.
        event.values[0] = 3f;
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        held.countDown();
        // Releasing the latch and idling 500 ms lets the queued samples be processed before the
        // last event and the read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        // the unfiltered x axis of the snapshot: mean 2 of the samples 1 and 3
        assertEquals(2.0, recorder.collectSamples().getJSONArray(0).getJSONArray(1).getDouble(0), 1e-9);
    }

    @Test
    public void stoppedSensorRecorderLeavesNothingScheduled() {
        FixedSensorRecorder recorder = recordingGyroscope();
        recorder.stop();
        // Duration.ZERO from getNextScheduledTaskTime means the main looper has no pending task,
        // so stop must remove every callback the recorder posted.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
