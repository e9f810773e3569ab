/*
 * Robolectric tests of the collection rules: how fields are named, ignored or masked, which
 * activities are collected, and when chunks are sent. Each test gets a plain activity from create.
 * start places the given fields in a layout and starts collection with a connector that stores
 * every chunk, and type sends real key events to one field. stop ends collection after each test
 * because the client is static, and fieldRows reads the payload back as rows keyed by field name.
 */
package com.landalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landalio.android.ILandaLioChunkConnector;
import com.landalio.android.ILandaLioFieldCallback;
import com.landalio.android.LandaLioClient;
import com.landalio.android.LandaLioCollector;
import com.landalio.mobilesdk.BehavioAndroidSDKImpl;
import com.landalio.mobilesdk.BehavioAndroidSDKImplConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionRulesTest {

    /**
     * Chunks are sent while the test thread sleeps and may arrive from another thread, so the list
     * is synchronized; tests that reuse it clear it first.
     */
    private final List<Map<String, String>> chunks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private Activity activity;

    /**
     * A fresh config on each call, so settings made by one test never carry into another.
     */
    private BehavioAndroidSDKImplConfig config() {
        BehavioAndroidSDKImplConfig config = new BehavioAndroidSDKImplConfig(false);
        // Its sensor service is looked up by a hidden name, so no sensors here: no touch collection.
        config.disableTouchDataCollection();
        return config;
    }

    /** Starts collection on an activity holding the given fields; the host grants the permission. */
    private void start(BehavioAndroidSDKImplConfig config, EditText... fields) {
        // An empty field list gives an empty layout, which the schedule tests rely on.
        LinearLayout layout = new LinearLayout(activity);
        for (EditText field : fields) {
            layout.addView(field);
        }
        activity.setContentView(layout);
        shadowOf(activity.getApplication()).grantPermissions("");
        LandaLioClient.startCollection(new LandaLioCollector(config, null, new ILandaLioChunkConnector() {
            @Override
            public void sendData(Map<String, String> data) {
                // Every chunk map is kept as sent, in arrival order.
                chunks.add(data);
            }
        }), activity.getApplication(), activity);
    }

    /**
     * Ids come from android.R, so each field has a resource entry name (text1, text2, title,
     * summary) for the naming, ignore and mask rules to match.
     */
    private EditText field(int id, int inputType) {
        EditText field = new EditText(activity);
        field.setId(id);
        field.setInputType(inputType);
        return field;
    }

    private void type(EditText field, String text) {
        field.requestFocus();
        // Key-down and key-up pairs, restamped to the current time and idled 60 ms apart so each
        // event gets its own time.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            activity.getWindow().getCallback().dispatchKeyEvent(KeyEvent.changeTimeRepeat(key, SystemClock.uptimeMillis(), 0));
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.MILLISECONDS);
        }
    }

    @Before
    public void create() {
        // A plain Activity, so its simple name "Activity" is what the rows and the activity rules
        // see.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        LandaLioClient.stopCollection();
    }

    /** The [activity, field name, field type, keystrokes] rows of the payload, by field name. */
    private static Map<String, JSONArray> fieldRows(String payload) throws Exception {
        Map<String, JSONArray> rows = new HashMap<>();
        JSONArray data = new JSONArray(payload);
        for (int i = 0; i < data.length(); i++) {
            JSONArray row = data.getJSONArray(i);
            // Only rows that start with the activity name are field rows; others, such as focus
            // rows, are skipped. A later row with the same field name replaces an earlier one.
            if ("Activity".equals(row.opt(0))) {
                rows.put(row.getString(1), row);
            }
        }
        return rows;
    }

    @Test
    public void fieldsAreNamedByTheCallbackOrTheirEntryNameAndIgnoredFieldsAreLeftOut() throws Exception {
        final EditText named = field(android.R.id.text1, InputType.TYPE_CLASS_TEXT);
        EditText plain = field(android.R.id.text2, InputType.TYPE_CLASS_TEXT);
        EditText listed = field(android.R.id.title, InputType.TYPE_CLASS_TEXT);
        final EditText refused = field(android.R.id.summary, InputType.TYPE_CLASS_TEXT);
        BehavioAndroidSDKImplConfig config = config();
        // title is the entry name of listed, so that field is ignored.
        config.ignoreFields(new HashSet<>(Arrays.asList("title")));
        config.setFieldCallback(new ILandaLioFieldCallback() {
            @Override
            public String getFieldName(EditText editText) {
                // Returning null for the other fields leaves them to the default naming.
                return editText == named ? "card" : null;
            }

            @Override
            public String getFieldType(EditText editText) {
                return null;
            }

            @Override
            public Boolean shouldBeMonitored(EditText editText) {
                // false leaves refused out; null lets the other fields be monitored as usual.
                return editText == refused ? false : null;
            }
        });
        start(config, named, plain, listed, refused);
        for (EditText field : new EditText[] {named, plain, listed, refused}) {
            // Each field gets the same two keys, so only the naming and monitoring rules decide
            // which rows appear.
            type(field, "ab");
        }
        // Without a callback name: the resource entry name, then (hidden separator "") the hash code.
        assertEquals(new HashSet<>(Arrays.asList("card", "text2" + plain.hashCode())),
                fieldRows(LandaLioClient.getData(activity)).keySet());
    }

    @Test
    public void maskedFieldsRecordCaretPositionsNotCharacters() throws Exception {
        // Masked by its password input type, and by the masked-fields list.
        EditText password = field(android.R.id.text1, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Plain text type; it is masked only because its entry name text2 is in the masked list.
        EditText listed = field(android.R.id.text2, InputType.TYPE_CLASS_TEXT);
        BehavioAndroidSDKImplConfig config = config();
        config.maskedFields(new HashSet<>(Arrays.asList("text2")));
        start(config, listed, password);
        type(listed, "xyz");
        type(password, "xyz");
        Map<String, JSONArray> rows = fieldRows(LandaLioClient.getData(activity));
        for (EditText field : new EditText[] {listed, password}) {
            // keystrokes: [event type (1 key up), caret position, ms]; 'x' (120) and co. never appear
            JSONArray keys = rows.get("text" + (field == listed ? 2 : 1) + field.hashCode()).getJSONArray(3);
            for (int i = 0; i < keys.length(); i++) {
                assertEquals(1, keys.getJSONArray(i).getInt(0));
                // For "xyz" the three rows read caret 0, 1 and 2 in turn, and all have type 1.
                assertEquals(i, keys.getJSONArray(i).getInt(1));
            }
        }
    }

    @Test
    public void ignoredOrNotIncludedActivitiesYieldNothing() throws Exception {
        // One pass per rule: ignore this activity by name, include only a different activity, and
        // include this activity.
        for (String rule : new String[] {"ignore", "include other", "include"}) {
            BehavioAndroidSDKImplConfig config = config();
            // A 100 ms schedule means an included activity would send chunks well within the 400
            // ms wait.
            config.setChunkFrequency(100);
            if (rule.equals("ignore")) {
                config.ignoreActivities(new HashSet<>(Arrays.asList("Activity")));
            } else {
                config.includeActivities(new HashSet<>(Arrays.asList(rule.equals("include") ? "Activity" : "OtherActivity")));
            }
            // Cleared on each pass, so chunks from an earlier rule are not counted.
            chunks.clear();
            EditText field = field(android.R.id.text1, InputType.TYPE_CLASS_TEXT);
            start(config, field);
            type(field, "ab");
            String data = LandaLioClient.getData(activity);
            LandaLioClient.sendData(activity);
            Thread.sleep(400);
            // Stopped before the next pass starts collection again.
            LandaLioClient.stopCollection();
            // Only the include rule yields a non-empty payload and at least one chunk; the rule is
            // the failure message.
            assertEquals(rule, rule.equals("include"), !data.isEmpty());
            assertEquals(rule, rule.equals("include"), !chunks.isEmpty());
        }
    }

    @Test
    public void chunksAreSentOnTheConfiguredScheduleAndNotWithoutOne() throws Exception {
        BehavioAndroidSDKImplConfig config = config();
        // With no chunk frequency set, no chunk arrives in 600 ms.
        start(config);
        Thread.sleep(600);
        LandaLioClient.stopCollection();
        assertEquals(0, chunks.size());

        // The same config, restarted with a 100 ms frequency.
        config.setChunkFrequency(100);
        long before = System.nanoTime();
        start(config);
        long after = System.nanoTime();
        // first after 250 ms, then every 100 ms
        Thread.sleep(1000);
        int sent = chunks.size();
        long now = System.nanoTime();
        // The bounds come from the elapsed time. With 1000 ms since start, least is (1000 - 250) /
        // 100 = 7 by integer division and most is 7 + 2 = 9. Measuring from both before and after
        // start, and adding 2, leaves room for the start call itself and scheduling delay.
        long least = ((now - after) / 1_000_000 - 250) / 100, most = ((now - before) / 1_000_000 - 250) / 100 + 2;
        assertTrue(sent + " chunks", sent >= least && sent <= most);
    }

    @Test
    public void chunksGoOnFromActivityIdZeroAfterTheCountersAreReset() throws Exception {
        BehavioAndroidSDKImplConfig config = config();
        config.setChunkFrequency(100);
        start(config);
        // Counters are reset after collection has started, before the first chunk goes out.
        BehavioAndroidSDKImpl.getInstance().resetCounters();
        Thread.sleep(600);
        assertTrue(chunks.size() > 0);
        // The first value of the first fieldTimings row in the first chunk is 0.
        assertEquals(0, new JSONArray(chunks.get(0).get("fieldTimings")).getJSONArray(0).getInt(0));
    }
}
