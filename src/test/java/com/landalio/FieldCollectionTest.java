/*
 * Robolectric tests of the keystroke side of collection. They cover the keystroke collector's
 * focus rows and chunks, the text field delegate's registration with the timing store, and the
 * focus listener that records rows and forwards to the field's own listener. They also cover the
 * timing store's key-flight hand-over on key down, whole text commits through the logging input
 * connection, and missing-value flags in the compact timing format. Several tests read static
 * state in BehavioTimings and KeystrokeCollector, so counters are reset and registrations cleared
 * where a test depends on them.
 */
package com.landalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import com.landalio.mobilebuttonsdk.BehavioTimingFormat;
import com.landalio.mobilesdk.BehavioEditText;
import com.landalio.mobilesdk.BehavioEditTextDelegate;
import com.landalio.mobilesdk.BehavioFocusChangeListener;
import com.landalio.mobilesdk.BehavioTimings;
import com.landalio.mobilesdk.tools.Statistics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldCollectionTest {

    @Test
    public void collectorRecordsFocusRowsOnlyWhileResumedAndHandsThemToChunks() throws Exception {
        KeystrokeCollector collector = new KeystrokeCollector();
        // Recorded, because the collector has not been paused.
        collector.onFocusChange("name", true);
        collector.onPause();
        // Dropped, because the collector is paused.
        collector.onFocusChange("name", false);
        collector.onResume();
        // Recorded again after onResume.
        collector.onFocusChange("name", false);

        JSONArray data = collector.getData();
        // Two rows: [name, 1] for the gain and [name, 0] for the loss.
        assertEquals(2, data.length());
        assertEquals("name", data.getJSONArray(0).getString(0));
        assertEquals(1, data.getJSONArray(0).getInt(1));
        assertEquals(0, data.getJSONArray(1).getInt(1));

        // A static reset, so the chunk row's second value is 0.
        KeystrokeCollector.resetCounters();
        Map<String, String> chunk = collector.addChunkData(new HashMap<String, String>(), 7);
        JSONArray row = new JSONArray(chunk.get(KeystrokeCollector.CHUNK_KEY)).getJSONArray(0);
        // The row is [7 as passed, 0 after the reset, the two focus rows].
        assertEquals(7, row.getInt(0));
        assertEquals(0, row.getInt(1));
        assertEquals(2, row.getJSONArray(2).length());

        // Clearing empties the rows, and with nothing to report addChunkData leaves the map empty.
        collector.clearChunk();
        assertEquals(0, collector.getData().length());
        assertTrue(collector.addChunkData(new HashMap<String, String>(), 7).isEmpty());
    }

    @Test
    public void delegateRegistersItsFieldAndFocusListenerWrapsTheFieldsOwn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        // Creating the delegate registers the field for this activity; setFieldName gives it the
        // name the rows report.
        BehavioEditTextDelegate delegate = BehavioEditTextDelegate.create(activity, editText, "");
        delegate.setFieldName("amount");

        // One row for the one registered field, labelled with the screen name given here.
        JSONArray rows = BehavioTimings.getTimingsAsJSON("Screen", activity);
        assertEquals(1, rows.length());
        assertEquals("Screen", rows.getJSONArray(0).getString(0));
        assertEquals("amount", rows.getJSONArray(0).getString(1));

        final boolean[] called = new boolean[1];
        View.OnFocusChangeListener own = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                called[0] = hasFocus;
            }
        };
        KeystrokeCollector sink = new KeystrokeCollector();
        // Wraps the field's own listener and records focus in sink under the delegate's field
        // name.
        BehavioFocusChangeListener listener = new BehavioFocusChangeListener(sink, delegate, own);
        // The wrapped listener sees the same focus change.
        listener.onFocusChange(editText, true);
        assertTrue(called[0]);
        assertSame(own, listener.getFocusChangeListener());
        assertEquals("amount", sink.getData().getJSONArray(0).getString(0));

        // cleanAll drops the activity's registrations, so no rows remain.
        BehavioTimings.cleanAll(activity);
        assertEquals(0, BehavioTimings.getTimingsAsJSON("Screen", activity).length());
    }

    @Test
    public void keyDownMakesTheFlightSoFarTheLastKeyFlight() {
        // After a reset no key-down time is held, which is reported as -1.
        BehavioTimings.resetCounters();
        assertEquals(-1, BehavioTimings.getLastDown());
        Statistics flightX = BehavioTimings.sensorCollector.keyFlightAccelerometerX;
        // One sample in the current key-flight statistics.
        flightX.add(2.0);

        // A key down at 1234 with pressure 0.5 closes the current flight.
        BehavioTimings.setLastDown(null, 1234L, 0.5);

        assertEquals(1234L, BehavioTimings.getLastDown());
        assertEquals(0.5, BehavioTimings.getLastPressure(), 0.0);
        // The same statistics object becomes the last flight, and a new empty one takes its place
        // for the next flight.
        assertSame(flightX, BehavioTimings.lastKeyFlightAccelerometerX);
        assertNotSame(flightX, BehavioTimings.sensorCollector.keyFlightAccelerometerX);
        assertFalse(BehavioTimings.sensorCollector.keyFlightAccelerometerX.getAmount() > 0);
    }

    @Test
    public void committedTextReachesTheFieldWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BehavioEditText field = new BehavioEditText(activity);
        LoggingInputConnection connection = new LoggingInputConnection() {
            // These bodies do nothing or refuse, so only commitText matters to the test.
            public boolean deleteSurroundingTextInCodePoints(int before, int after) { return false; }
            public boolean requestCursorUpdates(int mode) { return false; }
            public Handler getHandler() { return null; }
            public void closeConnection() { }
            public boolean commitContent(InputContentInfo info, int flags, Bundle opts) { return false; }
        };
        // Wraps the field's own input connection, which applies the committed text.
        connection.init(field, field.onCreateInputConnection(new EditorInfo()));

        // An empty commit leaves the field unchanged; text with a space and digits arrives whole,
        // and the next commit is appended.
        connection.commitText("", 1);
        connection.commitText("Hello 12", 1);
        connection.commitText("!", 1);
        assertEquals("Hello 12!", field.getText().toString());
    }

    @Test
    public void timingFormatCountsEmptyXYNormStatisticsAsMissing() throws Exception {
        BehavioTimingFormat format = new BehavioTimingFormat();
        // Compact sensor format, whose header carries the missing-value flags read below.
        format.useCompactSensorFormat(true);
        format.registerTarget("name", "", 1);
        Statistics none = new Statistics();
        // One key-down event whose ten statistics are all empty.
        format.registerEvent(1, BehavioTimingFormat.TYPE_KEY_DOWN, 65, 0L, 0, 0, 0, 0,
                none, none, none, none, none, none, none, none, none, none, 1);
        // header flags: [[target type, name, [zero-valued types, types without values]]]
        JSONArray missing = format.getJSONTiming(new JSONArray(), null, null).getJSONArray(0).getJSONObject(3)
                .getJSONArray("").getJSONArray(0).getJSONArray(2).getJSONArray(1);
        // Each empty statistic counts as having no values, so every type index from 0 to 20 except
        // 12 is listed.
        assertEquals("[0,1,2,3,4,5,6,7,8,9,10,11,13,14,15,16,17,18,19,20]", missing.toString());
    }
}
