/*
 * Process-wide static state for monitoring. It holds a list of field delegates per Context, one
 * overlay DrawView per Context that catches touches outside the app's window, the sensor
 * statistics of the current key press and flight, and the flags set by configuration. Fields join
 * through addField and overlays through addKeyDownListener, and destroy undoes both. Reporting
 * reads each field's timings into rows, either directly or as a chunk map, and cleanTimings then
 * empties them, so a chunk must be read before it is cleaned. Most methods lock the class, and
 * loops over a field list also lock that list.
 */
package com.landalio.mobilesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.landalio.EditTextRegistry;
import com.landalio.TextFieldDelegate;
import com.landalio.mobilesdk.tools.Statistics;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Static registry of the monitored fields of each screen, the sensor statistics of the key
 * presses and flights, and the collection flags. Turns the fields' timings into the JSON of
 * {@link BehavioAndroidSDKImpl#getData} and the maps of chunked sending.
 */
public class BehavioTimings {

    /** Key of the field timings in a chunk map. */
    public static final String CHUNK_KEY = "fieldTimings";

    /**
     * Plain static with no synchronization; BehavioFocusChangeListener reads it on each focus
     * change.
     */
    public static boolean monitoringEnabled = true;
    public static boolean useCompactSensorFormat = false;
    /**
     * Set by addKeyDownListener when no default accelerometer exists; it stays as it was if
     * SensorManager is unavailable.
     */
    public static boolean noAccSensor = false;
    /**
     * Set together with noAccSensor, from the default gyroscope.
     */
    public static boolean noGyroSensor = false;
    public static Set<String> ignoreFeaturesSet = new HashSet<>();

    /** Sensor statistics of the current key press and key flight. */
    public static final SensorCollector sensorCollector = new SensorCollector();

    /** Key-flight statistics up to the last key down; taken from {@link #sensorCollector}. */
    public static Statistics lastKeyFlightAccelerometerX = new Statistics();
    public static Statistics lastKeyFlightAccelerometerY = new Statistics();
    public static Statistics lastKeyFlightAccelerometerZ = new Statistics();
    public static Statistics lastKeyFlightGyroX = new Statistics();
    public static Statistics lastKeyFlightGyroY = new Statistics();
    public static Statistics lastKeyFlightGyroZ = new Statistics();

    /**
     * Weak keys, so an entry is dropped once its Context is no longer otherwise reachable; lookups
     * use the Context's identity.
     */
    private static final WeakHashMap<Context, EditTextRegistry> fields = new WeakHashMap<>();
    /**
     * One overlay per Context; the entry is what stops a second overlay being added and lets
     * removeKeyDownListener find the view.
     */
    private static final WeakHashMap<Context, DrawView> keyDownListeners = new WeakHashMap<>();

    /**
     * -1 means no key down has been seen since start or since resetCounters.
     */
    private static long lastDown = -1;
    private static double lastPressure = -1.0;
    private static boolean useDefaultInputConnection = true;
    private static boolean useGestureListener = true;
    private static boolean locationData;
    private static boolean contextData;
    private static long bhsOptions;
    private static boolean excludeData;

    /**
     * The statistics of the sensor values during a key press and a key flight.
     */
    public static class SensorCollector {
        public Statistics keyPressAccelerometerX = new Statistics();
        public Statistics keyPressAccelerometerY = new Statistics();
        public Statistics keyPressAccelerometerZ = new Statistics();
        public Statistics keyPressGyroscopeX = new Statistics();
        public Statistics keyPressGyroscopeY = new Statistics();
        public Statistics keyPressGyroscopeZ = new Statistics();
        public Statistics keyFlightAccelerometerX = new Statistics();
        public Statistics keyFlightAccelerometerY = new Statistics();
        public Statistics keyFlightAccelerometerZ = new Statistics();
        public Statistics keyFlightGyroscopeX = new Statistics();
        public Statistics keyFlightGyroscopeY = new Statistics();
        public Statistics keyFlightGyroscopeZ = new Statistics();

        /**
         * Replaces the Statistics objects instead of clearing them, so a reference taken earlier
         * keeps its old values.
         */
        public synchronized void resetKeyPressStatistics() {
            keyPressAccelerometerX = new Statistics();
            keyPressAccelerometerY = new Statistics();
            keyPressAccelerometerZ = new Statistics();
            keyPressGyroscopeX = new Statistics();
            keyPressGyroscopeY = new Statistics();
            keyPressGyroscopeZ = new Statistics();
        }

        /**
         * Fresh objects here are what let setLastDown keep the old flight statistics in the
         * lastKeyFlight fields.
         */
        public synchronized void resetKeyFlightStatistics() {
            keyFlightAccelerometerX = new Statistics();
            keyFlightAccelerometerY = new Statistics();
            keyFlightAccelerometerZ = new Statistics();
            keyFlightGyroscopeX = new Statistics();
            keyFlightGyroscopeY = new Statistics();
            keyFlightGyroscopeZ = new Statistics();
        }

        /**
         * Both resets run under the collector's own lock, which is reentrant, so the nested
         * synchronized calls do not block.
         */
        public synchronized void resetSensorStatistics() {
            resetKeyPressStatistics();
            resetKeyFlightStatistics();
        }
    }

    private BehavioTimings() {
    }

    /**
     * Registers a field of the screen of the given context.
     */
    public static synchronized void addField(TextFieldDelegate field, Context context) {
        // Creates the registry on first use for a Context.
        EditTextRegistry registry = fields.get(context);
        if (registry == null) {
            registry = new EditTextRegistry();
            fields.put(context, registry);
        }
        // No duplicate check: adding the same field twice lists it twice, and it then yields two
        // rows per report.
        registry.editTextList.add(field);
    }

    /**
     * Records a key down seen outside the window (on the soft keyboard): its time and pressure.
     * The key-flight statistics so far become the last key flight's and start again.
     */
    public static synchronized void setLastDown(Context context, long time, double pressure) {
        // The time is stored as given, so it uses whatever clock the caller uses.
        lastDown = time;
        lastPressure = pressure;
        SensorCollector c = sensorCollector;
        // The current flight objects must be captured before the reset below; capturing them
        // afterwards would store empty statistics.
        lastKeyFlightAccelerometerX = c.keyFlightAccelerometerX;
        lastKeyFlightAccelerometerY = c.keyFlightAccelerometerY;
        lastKeyFlightAccelerometerZ = c.keyFlightAccelerometerZ;
        lastKeyFlightGyroX = c.keyFlightGyroscopeX;
        lastKeyFlightGyroY = c.keyFlightGyroscopeY;
        lastKeyFlightGyroZ = c.keyFlightGyroscopeZ;
        // Starts a new flight from empty statistics; the key-press statistics are left untouched.
        c.resetKeyFlightStatistics();
    }

    /**
     * @return the time of the last key down outside the window, or -1
     */
    public static long getLastDown() {
        return lastDown;
    }

    public static double getLastPressure() {
        // -1.0 until the first key down after start or a reset.
        return lastPressure;
    }

    public static boolean isUseDefaultInputConnection() {
        return useDefaultInputConnection;
    }

    public static void setUseGestureListener(boolean use) {
        useGestureListener = use;
    }

    public static void collectLocationData(boolean collect) {
        locationData = collect;
    }

    public static void collectContextData(boolean collect) {
        contextData = collect;
    }

    public static void setAdvancedConfig(long options, boolean exclude) {
        bhsOptions = options;
        excludeData = exclude;
    }

    /**
     * Watches the screen of the context for touches outside its window, the key downs of the
     * soft keyboard, with a {@link DrawView}; also notes which motion sensors are missing.
     */
    public static synchronized void addKeyDownListener(Context context) {
        // A second call for the same Context adds nothing and does not recheck the sensors.
        if (keyDownListeners.containsKey(context)) {
            return;
        }
        // The sensor check comes before the window check, so the flags are updated even when no
        // overlay can be added.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            noAccSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null;
            noGyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // A 0x0 window that cannot take focus, so keyboard input still reaches the app. It is not
        // touch-modal, so touches pass to the windows behind it, and FLAG_WATCH_OUTSIDE_TOUCH
        // delivers ACTION_OUTSIDE for touches outside the app's window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
        DrawView view = new DrawView(context, null);
        try {
            // TYPE_APPLICATION needs an activity window token, so a non-activity Context makes
            // addView throw; the error is logged.
            windowManager.addView(view, params);
            // Recorded only after addView succeeds, so a failed add is tried again on the next
            // call.
            keyDownListeners.put(context, view);
        } catch (RuntimeException e) {
            LogBridge.e(BehavioTimings.class.getSimpleName(), e.toString(), e);
        }
    }

    public static synchronized void removeKeyDownListener(Context context) {
        // Removed from the map first, so the entry is gone even if removeView then fails.
        DrawView view = keyDownListeners.remove(context);
        if (view == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.removeView(view);
        } catch (RuntimeException e) {
            LogBridge.e(BehavioTimings.class.getSimpleName(), e.toString(), e);
        }
    }

    /**
     * Drops the key-down listener and the fields of the context.
     */
    public static synchronized void destroy(Context context) {
        // Removes the overlay first, then the fields; neither step needs the other to have
        // succeeded.
        removeKeyDownListener(context);
        fields.remove(context);
    }

    /**
     * @return one row [screen name, field name, field type, timings] per field of the activity
     */
    public static synchronized JSONArray getTimingsAsJSON(String screenName, Activity activity) {
        JSONArray data = new JSONArray();
        // Looked up by the Activity as key, so it finds only fields registered with that same
        // object as the Context; unknown activities give an empty array.
        EditTextRegistry registry = fields.get(activity);
        if (registry == null) {
            return data;
        }
        // The list is locked as well as the class, so it cannot change while the rows are built.
        synchronized (registry.editTextList) {
            for (BehavioEditTextDelegate field : registry.editTextList) {
                JSONArray row = new JSONArray();
                // For example, a row looks like ["Login","email","text",[...]], with the timings
                // array in the format the delegate returns.
                row.put(screenName);
                row.put(field.getFieldName());
                row.put(field.getFieldType());
                row.put(field.getJSONArrayTimings());
                data.put(row);
            }
        }
        return data;
    }

    /**
     * @return a map holding [[activity id, start-up flag, timings rows]] under {@link #CHUNK_KEY}
     */
    public static Map<String, String> getTimingsAsMap(String screenName, Activity activity,
                                                      int activityId, boolean isStartup) {
        Map<String, String> map = new HashMap<>();
        JSONArray timings = getTimingsAsJSON(screenName, activity);
        // For example, activity 3 at start-up with no fields gives
        // {"fieldTimings":"[[3,true,[]]]"}; no rows and no start-up give an empty map.
        if (timings.length() > 0 || isStartup) {
            map.put(CHUNK_KEY, new JSONArray().put(new JSONArray().put(activityId)
                    .put(isStartup).put(timings)).toString());
        }
        return map;
    }

    /**
     * Clears the timings of the activity's fields: only the chunk sent, or all of them.
     */
    public static synchronized void cleanTimings(Activity activity, boolean chunkOnly) {
        EditTextRegistry registry = fields.get(activity);
        if (registry == null) {
            return;
        }
        synchronized (registry.editTextList) {
            for (BehavioEditTextDelegate field : registry.editTextList) {
                // chunkOnly calls clearChunk on each field's KeystrokeTimings; otherwise it calls
                // clear.
                if (chunkOnly) {
                    field.getTextWatcher().clearChunk();
                } else {
                    field.getTextWatcher().clear();
                }
            }
        }
    }

    /**
     * Forgets the fields of the activity.
     */
    public static synchronized void cleanAll(Activity activity) {
        // Drops only the field registry; the Context's overlay, if any, stays until
        // removeKeyDownListener or destroy.
        fields.remove(activity);
    }

    /**
     * Forgets the last key down and the sensor statistics.
     */
    public static synchronized void resetCounters() {
        // The lastKeyFlight statistics keep their current objects; only the collector's own
        // statistics are replaced.
        lastDown = -1;
        lastPressure = -1.0;
        sensorCollector.resetSensorStatistics();
    }
}
