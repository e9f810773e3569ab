/*
 * Example driver run through JUnitCore from main, so Robolectric can host a real Activity in a
 * plain JVM. main hands its arguments to the test through a system property, because JUnit creates
 * the test instance itself. The test builds ExampleActivity and starts collection with a
 * LandaLioCollector. It then replays the arguments as key and touch events through the window
 * callback, advancing the main looper between events, and always stops collection in the finally
 * block.
 */
package com.landalio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landalio.android.ILandaLioChunkConnector;
import com.landalio.android.ILandaLioConnector;
import com.landalio.android.LandaLioClient;
import com.landalio.android.LandaLioCollector;
import com.landalio.mobilesdk.BehavioAndroidSDKImplConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The caller's part of the LandaLio SDK: starts collection on a small activity with two fields and
 * a button; in the order given, types each --text argument into the next field, taps each --tap
 * x,y point and sends the data so far on --send; then prints what getData returns and sends the
 * rest. The connectors print what they receive; --no-connector leaves out the connector. Not a test: run it with ./example.
 */
@RunWith(RobolectricTestRunner.class)
public class LandaLioExample {

    public static void main(String[] args) {
        // The arguments are joined with newlines and split again in run, so an argument that
        // itself contains a newline becomes two arguments.
        System.setProperty("example.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(LandaLioExample.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        // The exit code is 0 only when the run test passed; any failure is printed with its full
        // trace first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The example's activity: two fields and a button, built in code. */
    public static class ExampleActivity extends Activity {
        /**
         * Package-private so that run can reach the views directly to focus them and print the
         * button's bounds.
         */
        EditText first;
        EditText second;
        Button button;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            first = new EditText(this);
            second = new EditText(this);
            button = new Button(this);
            button.setText("Send");
            // The listener only prints, so a --tap that lands on the button shows up as "button
            // clicked" in the output.
            button.setOnClickListener(v -> System.out.println("button clicked"));
            layout.addView(first);
            layout.addView(second);
            layout.addView(button);
            setContentView(layout);
        }
    }

    @Test
    public void run() throws Exception {
        // The intent names the activity under Robolectric's default package; setup takes the
        // activity through create, start and resume, so the views have the bounds printed below.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class,
                new Intent().setClassName("org.robolectric.default", ExampleActivity.class.getName())).setup().get();
        // The host grants the permission the code asks for before sending; its name is a hidden
        // string, which is "" at run time.
        shadowOf(activity.getApplication()).grantPermissions("");
        BehavioAndroidSDKImplConfig config = new BehavioAndroidSDKImplConfig(false);
        // Its sensor service is looked up by a hidden name, so no sensors here: no touch collection.
        config.disableTouchDataCollection();
        config.setChunkFrequency(3000);
        // Both connectors only print what they receive, so the output shows exactly what the
        // collector hands over and when.
        ILandaLioConnector connector = new ILandaLioConnector() {
            @Override
            public void sendData(String data) {
                System.out.println("connector.sendData: " + data);
            }

            @Override
            public void setNewJourneyId(String journeyId) {
                System.out.println("connector.setNewJourneyId: " + journeyId);
            }
        };
        ILandaLioChunkConnector chunkConnector = new ILandaLioChunkConnector() {
            @Override
            public void sendData(Map<String, String> data) {
                System.out.println("chunkConnector.sendData: " + data);
            }
        };
        // Without the property the default "" splits into one empty argument; the loop then stops
        // at once, because the empty string isn't --send and there is no following value.
        String[] args = System.getProperty("example.args", "").split("\n");
        // With a connector, getData returns "" and the data goes to the connector on sendData.
        boolean noConnector = java.util.Arrays.asList(args).contains("--no-connector");
        // Passing null as the connector selects the path where getData returns the data instead of
        // "".
        LandaLioClient.startCollection(new LandaLioCollector(config, noConnector ? null : connector, chunkConnector),
                activity.getApplication(), activity);
        try {
            // Printing the button's bounds lets the caller choose --tap coordinates that hit it.
            System.out.println("button at " + activity.button.getLeft() + "," + activity.button.getTop()
                    + " to " + activity.button.getRight() + "," + activity.button.getBottom());
            // The callback is fetched after startCollection, so events pass through whatever
            // callback the window has at that point, just as real input would.
            Window.Callback input = activity.getWindow().getCallback();
            EditText[] fields = {activity.first, activity.second};
            int field = 0;
            // --send takes no value and is checked first, so it also works as the last argument.
            // --text, --tap or any other word in last place ends the loop, because they would need
            // a value.
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("--send")) {
                    LandaLioClient.sendData(activity);
                } else if (i + 1 >= args.length) {
                    break;
                } else if (args[i].equals("--text")) {
                    // The modulo alternates between the two fields: the first --text goes into
                    // first, the second into second, and the third back into first.
                    EditText edit = fields[field++ % fields.length];
                    edit.requestFocus();
                    for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(args[i + 1].toCharArray())) {
                        // changeTimeRepeat stamps each key with the current uptime, and 60 ms of
                        // looper time between keys gives consecutive keys distinct times.
                        input.dispatchKeyEvent(KeyEvent.changeTimeRepeat(key, SystemClock.uptimeMillis(), 0));
                        shadowOf(Looper.getMainLooper()).idleFor(60, java.util.concurrent.TimeUnit.MILLISECONDS);
                    }
                    // field has already been incremented, so the number printed is 1-based: a
                    // first --text reports field 1.
                    System.out.println("typed into field " + field + ": " + edit.getText());
                    i++;
                } else if (args[i].equals("--tap")) {
                    // The value must be "x,y": with no comma xy[1] throws
                    // ArrayIndexOutOfBoundsException, and a non-number throws
                    // NumberFormatException; either one ends the run through finally.
                    String[] xy = args[i + 1].split(",");
                    float x = Float.parseFloat(xy[0]);
                    float y = Float.parseFloat(xy[1]);
                    // Down and up share the same downTime, so they form one gesture, with 80 ms of
                    // looper time between them.
                    long down = SystemClock.uptimeMillis();
                    input.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                    shadowOf(Looper.getMainLooper()).idleFor(80, java.util.concurrent.TimeUnit.MILLISECONDS);
                    input.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                    System.out.println("tapped " + x + "," + y);
                    i++;
                }
            }
            // getData runs before the final sendData, so it reports data not yet sent.
            System.out.println("getData: " + LandaLioClient.getData(activity));
            LandaLioClient.sendData(activity);
            // The real sleep of 3500 ms exceeds the chunk frequency of 3000 set on the config and
            // gives background threads time to post; idle then runs the main-looper work due at
            // the current time.
            Thread.sleep(3500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Collection is stopped even when parsing or dispatch throws partway through the
            // arguments.
            LandaLioClient.stopCollection();
        }
    }
}
