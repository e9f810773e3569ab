/*
 * Robolectric tests for the SDK's base activity and text field. An app activity extends the base
 * activity, and the test first checks that the base class ran initActivity once. It then starts
 * collection, types two keys into the SDK field through the window callback, and finds the field's
 * name in the payload. Last, it checks that copy and paste on the field reach its cut/copy/paste
 * listener. A shadow keeps the activity windowless before attach so the base class can be built,
 * and collection is stopped after each test because the client is static.
 */
package com.landalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Window;

import com.landalio.android.LandaLioClient;
import com.landalio.android.LandaLioCollector;
import com.landalio.mobilesdk.BehavioAbstractActivity;
import com.landalio.mobilesdk.BehavioAndroidSDKImplConfig;
import com.landalio.mobilesdk.BehavioEditText;
import com.landalio.mobilesdk.OnCutCopyPasteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Applies the shadow to every activity built in this class, FormActivity included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaseClassesTest.UnattachedActivityShadow.class)
public class BaseClassesTest {

    /**
     * The base class's delegate is built in a field initialiser and asks the activity for its window
     * (to turn autofill off). On a device an activity has no window before attach, so getWindow() is null;
     * Robolectric's shadow instead builds one there and fails on the missing base context. Keep the device's null.
     */
    @Implements(Activity.class)
    public static class UnattachedActivityShadow extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected Window getWindow() {
            // Before attach the base context is null and the window is reported as null; after
            // attach the shadow's normal window is used.
            return real.getBaseContext() == null ? null : super.getWindow();
        }
    }

    /** An app activity built on the SDK's base class, holding one SDK text field named "pin". */
    public static class FormActivity extends BehavioAbstractActivity {
        /**
         * Set in onCreate and null before it.
         */
        BehavioEditText field;
        /**
         * Counts initActivity calls, so the test can see the base class made exactly one during
         * setup.
         */
        int initialised;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            field = new BehavioEditText(this);
            field.setId(android.R.id.text1);
            // The name "pin" set here is what the payload is searched for later.
            field.setFieldName("pin");
            // The field is the whole content view, so it is the view that takes focus.
            setContentView(field);
        }

        @Override
        public void initActivity() {
            initialised++;
        }
    }

    @After
    public void stop() {
        LandaLioClient.stopCollection();
    }

    @Test
    public void baseActivityAndWidgetAreCollectedUnderTheFieldNameAndReportPaste() throws Exception {
        // setup() runs create, start and resume and makes the activity visible, so its window
        // exists for dispatching keys.
        FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
        // the delegate ran the activity's own initialisation
        assertEquals(1, activity.initialised);

        BehavioAndroidSDKImplConfig config = new BehavioAndroidSDKImplConfig(false);
        config.disableTouchDataCollection();
        // The same grant the other tests make before starting collection; touch collection stays
        // off as in those tests.
        shadowOf(activity.getApplication()).grantPermissions("");
        LandaLioClient.startCollection(new LandaLioCollector(config, null, null), activity.getApplication(), activity);

        activity.field.requestFocus();
        // Each character becomes a key-down and key-up pair. changeTimeRepeat restamps it with the
        // current uptime and repeat count 0, and dispatching through the window callback sends it
        // through the activity as a keyboard would.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("ab".toCharArray())) {
            activity.getWindow().getCallback().dispatchKeyEvent(KeyEvent.changeTimeRepeat(key, SystemClock.uptimeMillis(), 0));
            // Idling the main looper 60 ms between events advances the clock, so each key gets its
            // own timestamp, and any work the collector posted runs.
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.MILLISECONDS);
        }
        assertEquals("ab", activity.field.getText().toString());
        assertEquals("pin", activity.field.getFieldName());
        String payload = LandaLioClient.getData(activity);
        // The quoted name shows the field is reported under "pin"; the payload itself is the
        // failure message.
        assertTrue(payload, payload.contains("\"pin\""));

        final List<String> events = new ArrayList<>();
        activity.field.setOnCutCopyPasteListener(new OnCutCopyPasteListener() {
            @Override
            public void onCut() {
                events.add("cut");
            }

            @Override
            public void onCopy() {
                events.add("copy");
            }

            @Override
            public void onPaste() {
                events.add("paste");
            }
        });
        // Selecting all gives copy a selection; copy then paste must call the listener in that
        // order, with no cut.
        activity.field.selectAll();
        activity.field.onTextContextMenuItem(android.R.id.copy);
        activity.field.onTextContextMenuItem(android.R.id.paste);
        assertEquals("[copy, paste]", events.toString());
    }
}
