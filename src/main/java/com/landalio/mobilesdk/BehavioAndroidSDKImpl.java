/*
 * Tracks Android activities through the application lifecycle callbacks. For each activity that
 * passes the include and ignore filter it attaches a keystroke collector, an optional touch
 * collector, an optional device collector, a text handler and a wrapped window callback, then
 * later turns what they gathered into output. Each piece lives in a per-activity WeakHashMap keyed
 * by the Activity, so entries also vanish once an activity is garbage-collected. Data leaves in
 * one of two ways: buildPayload serializes everything into one JSON string for an
 * ILandaLioConnector, or, in chunk mode, per-activity executors periodically call sendChunkData,
 * which builds a string map for an ILandaLioChunkConnector. The single instance comes from
 * getInstance, and setConfig must run before any callback that filters activities, since they all
 * dereference the config.
 */
package com.landalio.mobilesdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.landalio.android.ILandaLioChunkConnector;
import com.landalio.android.ILandaLioConnector;
import com.landalio.devicesdk.DeviceSDK;
import com.landalio.SeedSource;
import com.landalio.WindowCallbackWrapper;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.KeystrokeCollector;
import com.landalio.mobilesdk.tools.Utils;
import com.landalio.mobilesdktools.PausableThreadPoolExecutor;
import com.landalio.touchsdk.TouchSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * Lifecycle callbacks that attach the data collectors to each monitored activity and hand the
 * collected data to the configured connector, either as a whole or in chunks.
 */
@Deprecated
public class BehavioAndroidSDKImpl implements Application.ActivityLifecycleCallbacks {
    public static int checkValue = 9;
    public static int checkIncrement = 1;
    public static int checkModulus = 2;
    public static int checkRemainder;

    private final String decodedText = StringDecoder.decodeLong("",
            (char) (HashMixer.getSeed() ^ 0x41e6beab), (char) (StateRandom.getSeed() ^ 0x893e6d52),
            (char) (XorShiftRandom.nextInt() ^ 0x666231b6));

    /**
     * Holds the single instance; it is volatile so that the double-checked locking in getInstance
     * hands other threads a fully constructed object.
     */
    private static volatile BehavioAndroidSDKImpl instance = null;

    /**
     * Whole-payload receiver. When it is set, sendData delivers one JSON string per activity and
     * getData returns an empty string instead.
     */
    private ILandaLioConnector connector;
    /**
     * Chunk receiver. Without it, sendChunkData only logs and resetCounters returns before
     * touching any counter.
     */
    private ILandaLioChunkConnector chunkConnector;
    /**
     * Null until setConfig runs; isActivityIncluded and the attach, pause, stop and chunk paths
     * all dereference it.
     */
    private BehavioAndroidSDKImplConfig config;

    /**
     * Delegate per tracked activity. Its presence is what stopActivityCollection checks before it
     * sends data and detaches anything.
     */
    private WeakHashMap<Activity, BehavioActivityDelegate> activityDelegates;
    // Read by the chunk tasks on their executor threads, so synchronized
    private Map<Activity, KeystrokeCollector> activityCollectors;
    /**
     * Wrapped with synchronizedMap because chunk tasks read it off the main thread. The value is
     * null for activities attached while touch collection is off, because attachCollectors stores
     * the null anyway.
     */
    private Map<Activity, TouchSDK> touchSdks;
    /**
     * Holds null for activities attached while keyboard collection is off; entries are dropped
     * when the activity stops.
     */
    private WeakHashMap<Activity, EditTextHandler> editTextHandlers;
    /**
     * Installed wrappers. An activity counts as attached only when it has both this entry and an
     * activityCollectors entry.
     */
    private WeakHashMap<Activity, WindowCallbackWrapper> windowCallbacks;
    /**
     * Filled only when device data is enabled; clearActivityData never touches it, so the device
     * part is added to every later payload.
     */
    private WeakHashMap<Activity, DeviceSDK> deviceSdks;
    
    // Chunk schedulers
    private WeakHashMap<Activity, PausableThreadPoolExecutor> primaryExecutors;
    /**
     * Used with touchExecutors when sendSeparateChunks is on; primaryExecutors holds the single
     * combined-chunk executor otherwise.
     */
    private WeakHashMap<Activity, PausableThreadPoolExecutor> keystrokeExecutors;
    private WeakHashMap<Activity, PausableThreadPoolExecutor> touchExecutors;
    
    // Activity counters for chunk ordering
    private AtomicInteger activityCounter;
    /**
     * Chunk ordering id per activity, taken from activityCounter on attach and on each restart.
     * For example, the first attached activity gets 0 and the next gets 1. Stopping an activity
     * leaves its id here; resetCounters prunes it later.
     */
    private Map<Activity, Integer> activityIds;

    // Chunk types for separate schedulers
    private final int chunkTypeNone = 0;
    /**
     * Type codes passed from the executors to sendChunkData, buildChunkMap and clearChunkData.
     * Type 0 carries timings, keystrokes and touch; type 1 carries only timings and keystrokes;
     * type 2 carries only touch.
     */
    private final int chunkTypeKeystrokes = 1;
    private final int chunkTypeTouch = 2;

    /**
     * Threshold in milliseconds for timesToSend in buildChunkMap. Any touch or combined chunk
     * period below it makes the touch data go out several times.
     */
    private final long minChunkFrequency = 20000; // 20 seconds

    /**
     * Reached only through getInstance. If an instance already exists the guard returns at once
     * and leaves every map null, so only the published instance is usable.
     */
    private BehavioAndroidSDKImpl() {
        // Only the first instance sets up its maps.
        if (instance != null) {
            return;
        }

        // The plain WeakHashMaps are touched only from the lifecycle and public calls. The
        // synchronizedMap-wrapped ones are also read by chunk tasks running on executor threads.
        this.activityDelegates = new WeakHashMap<>();
        this.activityCollectors = Collections.synchronizedMap(new WeakHashMap<>());
        this.touchSdks = Collections.synchronizedMap(new WeakHashMap<>());
        this.editTextHandlers = new WeakHashMap<>();
        this.windowCallbacks = new WeakHashMap<>();
        this.deviceSdks = new WeakHashMap<>();
        
        // Initialize chunk schedulers
        this.primaryExecutors = new WeakHashMap<>();
        this.keystrokeExecutors = new WeakHashMap<>();
        this.touchExecutors = new WeakHashMap<>();
        
        // Initialize chunk management
        this.activityCounter = new AtomicInteger(0);
        this.activityIds = Collections.synchronizedMap(new WeakHashMap<>());
    }

    /**
     * Checks twice, once without the lock and once inside it, so two threads racing on the first
     * call still create only one object.
     */
    public static BehavioAndroidSDKImpl getInstance() {
        if (instance == null) {
            synchronized (BehavioAndroidSDKImpl.class) {
                if (instance == null) {
                    instance = new BehavioAndroidSDKImpl();
                }
            }
        }
        return instance;
    }

    public static int resetValue() {
        return 88;
    }

    public static int expectedRemainder() {
        return 0;
    }

    public static int modulus() {
        return 2;
    }

    public static int increment() {
        return 1;
    }

    /**
     * Starts collection for the provided activity: creates its delegate, attaches the collectors
     * and resumes them. Does nothing if {@code act} is null or not monitored.
     *
     * @param act The activity
     */
    public void init(Activity act) {
        // A null activity is ignored before any logging, because the log line below calls
        // act.getLocalClassName().
        if (act == null) {
            return;
        }
        
        LogBridge.v(StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6beed),
                (char) (XorShiftRandom.nextInt() ^ 0x66623166),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b7)),
                StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231ac),
                (char) (SeedSource.nextSeed() ^ 0xcd889cb6),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca4)) + act.getLocalClassName());
        int value = checkValue;
        if (value * (checkIncrement + value) % checkModulus != 0) {
            checkValue = 79;
            checkRemainder = 66;
        }
        
        // Excluded activities get no delegate and no collectors.
        if (!isActivityIncluded(act)) {
            return;
        }
        
        // A delegate created earlier by onActivityCreated is kept, not replaced.
        if (!this.activityDelegates.containsKey(act)) {
            createActivityDelegate(act);
        }

        // Attach the keyboard and touch collectors, then start collecting.
        this.attachCollectors(act);
        // Resuming right after attaching lets an activity that is already in the foreground, when
        // init is called, start collecting without waiting for onActivityResumed.
        this.resumeActivity(act);
    }

    /**
     * Restarts the chunk ordering and the counters of the collectors. Only has an effect when a
     * chunk connector is set.
     */
    public void resetCounters() {
        // Runs only in chunk mode; without a chunk connector nothing below it runs, including the
        // static counter resets.
        if (this.chunkConnector != null) {
            // Reset chunk-related counters and state: attached activities are numbered anew
            this.activityCounter = new AtomicInteger(0);
            synchronized (this.activityIds) {
                this.activityIds.keySet().retainAll(this.activityCollectors.keySet());
                for (Map.Entry<Activity, Integer> entry : this.activityIds.entrySet()) {
                    entry.setValue(this.activityCounter.getAndIncrement());
                }
            }
        } else {
            return;
        }
        
        // Reset other SDK components
        BehavioTimings.resetCounters();
        KeystrokeCollector.resetCounters();
        TouchSDK.resetCounters();
        
        int value = checkValue;
        if (value * (checkIncrement + value) % modulus() != 0) {
            checkValue = 27;
            checkRemainder = resetValue();
        }
    }

    /**
     * Creates the delegate for a monitored activity.
     */
    @Override
    public void onActivityCreated(Activity act, Bundle bnd) {
        char key = (char) (HashMixer.getSeed() ^ 0x41e6bec2);
        int secondKey = StateRandom.getSeed() ^ 0x893e6de8;
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = 40;
            checkRemainder = resetValue();
        }
        LogBridge.i(StringDecoder.decodeShort("", key, (char) secondKey),
                StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6be9b),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b6)) + act.getLocalClassName());
        
        // Excluded activities get no delegate; the log records the skipped class name.
        if (!this.isActivityIncluded(act)) {
            LogBridge.i(StringDecoder.decodeShort("",
                    (char) (HashMixer.getSeed() ^ 0x41e6be22),
                    (char) (StateRandom.getSeed() ^ 0x893e6dea)),
                    StringDecoder.decodeShort("",
                    (char) (HashMixer.getSeed() ^ 0x41e6be1b),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b7)) + act.getClass().getSimpleName());
            return;
        }
        
        // The delegate is created unconditionally here, so a second create callback for the same
        // activity replaces the stored delegate.
        this.createActivityDelegate(act);
    }

    /**
     * Attaches the collectors to a monitored activity when it starts.
     */
    @Override
    public void onActivityStarted(Activity act) {
        LogBridge.i(StringDecoder.decodeLong("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c16),
                (char) (XorShiftRandom.nextInt() ^ 0x666231f9),
                (char) (HashMixer.getSeed() ^ 0x41e6be26)),
                StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x666231ff),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b9)) + act.getLocalClassName());
        
        // Excluded activities are skipped; every later callback repeats the same check, so they
        // never get collectors.
        if (!this.isActivityIncluded(act)) {
            int key = StateRandom.getSeed() ^ 0x893e6d53;
            int value = checkValue;
            if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
                checkValue = 27;
                checkRemainder = 8;
            }
            LogBridge.i(StringDecoder.decodeLong("", (char) key,
                    (char) (HashMixer.getSeed() ^ 0x41e6bec3),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca5)),
                    StringDecoder.decodeLong("",
                    (char) (XorShiftRandom.nextInt() ^ 0x6662316a),
                    (char) (HashMixer.getSeed() ^ 0x41e6bee1),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca6)) + act.getClass().getSimpleName());
            return;
        }
        
        // attachCollectors returns early when already attached, so a restart after a stop collects
        // afresh while repeated starts keep the same collectors.
        this.attachCollectors(act);
    }

    /**
     * Called when activity is resumed into foreground, resumes its collection.
     */
    @Override
    public void onActivityResumed(Activity act) {
        LogBridge.i(StringDecoder.decodeShort("",
                (char) (StateRandom.getSeed() ^ 0x893e6da1),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca8)),
                StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x66623153),
                (char) (StateRandom.getSeed() ^ 0x893e6de4)) + act.getLocalClassName());
        
        // Excluded activities skip resuming; the block below only logs and returns.
        if (!this.isActivityIncluded(act)) {
            LogBridge.i(StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x666231d6),
                    (char) (HashMixer.getSeed() ^ 0x41e6be27)),
                    StringDecoder.decodeLong("",
                    (char) (XorShiftRandom.nextInt() ^ 0x66623197),
                    (char) (StateRandom.getSeed() ^ 0x893e6d10),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b3)) + act.getClass().getSimpleName());
            int value = checkValue;
            if (value * (checkIncrement + value) % checkModulus != 0) {
                checkValue = 78;
                checkRemainder = resetValue();
            }
            return;
        }
        
        // Resumes the delegate, keystroke collector, touch collection and any chunk executors of
        // this activity.
        this.resumeActivity(act);
    }

    /**
     * Called when the activity leaves the foreground, pauses its collection.
     */
    @Override
    public void onActivityPaused(Activity act) {
        String tag = StringDecoder.decodeLong("",
                (char) (StateRandom.getSeed() ^ 0x893e6d2a),
                (char) (StateRandom.getSeed() ^ 0x893e6d64),
                (char) (StateRandom.getSeed() ^ 0x893e6deb));
        int key = HashMixer.getSeed() ^ 0x41e6beb6;
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = 73;
            checkRemainder = 42;
        }
        LogBridge.i(tag, StringDecoder.decodeLong("", (char) key,
                (char) (XorShiftRandom.nextInt() ^ 0x6662312e),
                (char) (StateRandom.getSeed() ^ 0x893e6deb)) + act.getLocalClassName());
        
        // Excluded activities skip pausing.
        if (!this.isActivityIncluded(act)) {
            LogBridge.i(StringDecoder.decodeShort("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889c3b),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b6)),
                    StringDecoder.decodeLong("",
                    (char) (StateRandom.getSeed() ^ 0x893e6d33),
                    (char) (XorShiftRandom.nextInt() ^ 0x66623127),
                    (char) (StateRandom.getSeed() ^ 0x893e6deb)) + act.getClass().getSimpleName());
            return;
        }
        
        // Pauses the chunk executors first and then the collectors, leaving every map entry in
        // place for the next resume.
        this.pauseCollection(act);
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle bnd) {
        // Nothing to do here, we do not use this state in the SDK
    }

    /**
     * Called when the activity is stopped, sends its data and detaches the collectors.
     */
    @Override
    public void onActivityStopped(Activity act) {
        LogBridge.i(StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x666231f2),
                (char) (HashMixer.getSeed() ^ 0x41e6be21)),
                StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c52),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca1)) + act.getLocalClassName());
        
        // Excluded activities are neither flushed nor detached.
        if (!this.isActivityIncluded(act)) {
            String tag = StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x66623161),
                    (char) (StateRandom.getSeed() ^ 0x893e6deb));
            int value = checkValue;
            if (value * (checkIncrement + value) % modulus() != 0) {
                checkValue = 39;
                checkRemainder = resetValue();
            }
            LogBridge.i(tag, StringDecoder.decodeShort("",
                    (char) (HashMixer.getSeed() ^ 0x41e6bee3),
                    (char) (StateRandom.getSeed() ^ 0x893e6deb)) + act.getClass().getSimpleName());
            return;
        }
        
        // Flushes the activity's data unless its name is listed as no-sending, then detaches
        // everything and drops its map entries.
        this.stopActivityCollection(act);
    }

    /**
     * Called when the activity is destroyed, destroys and drops its delegate.
     */
    @Override
    public void onActivityDestroyed(Activity act) {
        String tag = StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x6662315f),
                (char) (HashMixer.getSeed() ^ 0x41e6be20));
        char key = (char) (HashMixer.getSeed() ^ 0x41e6be72);
        int seed = StateRandom.getSeed();
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = resetValue();
            checkRemainder = 4;
        }
        LogBridge.i(tag, StringDecoder.decodeShort("", key, (char) (seed ^ 0x893e6def))
                + act.getLocalClassName());
        
        // Excluded activities have no delegate to destroy.
        if (!this.isActivityIncluded(act)) {
            LogBridge.i(StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6d10),
                    (char) (StateRandom.getSeed() ^ 0x893e6dea)),
                    StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6d65),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca3)) + act.getClass().getSimpleName());
            return;
        }
        
        // The delegate must still be in the map while it is destroyed, because
        // destroyActivityDelegate looks it up there; removal comes after.
        this.destroyActivityDelegate(act);
        this.activityDelegates.remove(act);
    }

    /**
     * Set the connector implementing the {@link ILandaLioConnector} to the instance of
     * this class. It receives the whole data of an activity as one string.
     *
     * @param connector An implementation of the connector interface
     */
    public void setConnector(ILandaLioConnector connector) {
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = resetValue();
            checkRemainder = 5;
        }
        // Setting a connector changes sendData and getData at once: sendData prefers it over the
        // chunk connector, and getData starts returning an empty string.
        this.connector = connector;
    }

    /**
     * Set the Chunk connector implementing the {@link ILandaLioChunkConnector} to the instance of
     * this class. It receives the data in chunks.
     *
     * @param connector An implementation of the connector interface
     */
    public void setChunkConnector(ILandaLioChunkConnector connector) {
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = 80;
            checkRemainder = resetValue();
        }
        // Chunks are only sent when the config also enables sendInChunks.
        this.chunkConnector = connector;
    }

    /**
     * A null config fails on the first dereference below. The location, context and advanced
     * options are pushed into the static BehavioTimings state, so they apply to every activity.
     */
    public void setConfig(BehavioAndroidSDKImplConfig config) {
        this.config = config;

        // Pass the data options on to the timings
        BehavioTimings.collectLocationData(this.config.collectLocationData());
        BehavioTimings.collectContextData(this.config.collectContextData());
        BehavioTimings.setAdvancedConfig(this.config.getBhsOptions(),
                this.config.getExcludeData());
    }

    /**
     * Stops collection for all tracked activities, destroys their delegates and drops them.
     */
    public void stopCollection() {
        // All activities are stopped, which sends their final data, before any delegate is
        // destroyed. stopActivityCollection never removes from activityDelegates, so this
        // iteration is not disturbed.
        for (Activity act : this.activityDelegates.keySet()) {
            this.stopActivityCollection(act);
        }
        for (Activity act : this.activityDelegates.keySet()) {
            this.destroyActivityDelegate(act);
        }
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = 31;
            checkRemainder = 2;
        }
        // Clearing the delegates makes later stops skip the send and detach path, because that
        // path is gated on a delegate being present.
        this.activityDelegates.clear();
    }

    /**
     * Passes a new journey id on to the connector, if one is set.
     *
     * @param journeyId The journey id to use.
     */
    public void setJourneyId(String journeyId) {
        // Only the whole-payload connector is told about the new journey id; the chunk connector
        // is not.
        String tag = StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6bea2),
                (char) (HashMixer.getSeed() ^ 0x41e6bef1),
                (char) (HashMixer.getSeed() ^ 0x41e6be21));
        char key = (char) (SeedSource.nextSeed() ^ 0xcd889cf2);
        int offset = XorShiftRandom.nextInt();
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = resetValue();
            checkRemainder = resetValue();
        }
        LogBridge.v(tag, StringDecoder.decodeShort("", key, (char) (offset ^ 0x666231b2)) + journeyId);
        if (connector != null) {
            connector.setNewJourneyId(journeyId);
        }
    }

    /**
     * Returns a {@link String} with all the data collected for the specified activity so far and
     * clears it. Returns an empty string if the activity is not monitored or a connector is set.
     *
     * @param activity activity to get data from
     * @return String with data
     */
    public String getData(Activity activity) {
        LogBridge.v(StringDecoder.decodeLong("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c73),
                (char) (XorShiftRandom.nextInt() ^ 0x666231e8),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca5)),
                StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c1e),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b1)) + activity.getClass().getSimpleName());
        
        // Excluded activities yield an empty string without touching any collector.
        if (!isActivityIncluded(activity)) {
            LogBridge.v(StringDecoder.decodeLong("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889c7e),
                    (char) (StateRandom.getSeed() ^ 0x893e6dff),
                    (char) (StateRandom.getSeed() ^ 0x893e6dee)),
                    StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623117),
                    (char) (StateRandom.getSeed() ^ 0x893e6dd5),
                    (char) (HashMixer.getSeed() ^ 0x41e6be25)) + activity.getClass().getSimpleName());
            return "";
        }

        // With a connector set, nothing is built or cleared here, so the data stays for the
        // connector's own send at stop time.
        if (connector != null) {
            LogBridge.v(StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6d8b),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b2)),
                    StringDecoder.decodeLong("",
                    (char) (XorShiftRandom.nextInt() ^ 0x666231d5),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231cd),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b7)));
            // Allocating an array of length -1 throws on the first pass, so the loop never
            // repeats; the nested handlers end by returning an empty string.
            try {
                while (true) {
                    int[] array = new int[-1];
                }
            } catch (Exception e) {
                checkValue = resetValue();
                try {
                    throw null;
                } catch (Exception e1) {
                    checkValue = resetValue();
                    try {
                        throw null;
                    } catch (Exception e2) {
                        checkValue = 68;
                        return "";
                    }
                }
            }
        }

        // Builds the payload and clears the activity's keystroke, touch and timing data, so a
        // second call returns only what arrived since.
        return this.buildPayload(activity);
    }

    /**
     * Builds the whole payload of the activity as a JSON string and clears the collected data
     * afterwards.
     *
     * @param act Activity to get data from
     * @return the current data collected
     */
    private String buildPayload(Activity act) {
        // Starts from the timings array and adds the keystroke data as one more element. The touch
        // and device collectors each return the array that replaces data.
        KeystrokeCollector activityCollector = this.activityCollectors.get(act);
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = 66;
            checkRemainder = 40;
        }
        TouchSDK touchSdk = this.touchSdks.get(act);
        DeviceSDK deviceSdk = this.deviceSdks.get(act);

        JSONArray data = BehavioTimings.getTimingsAsJSON(act.getClass().getSimpleName(), act);

        if (activityCollector != null) {
            data.put(activityCollector.getData());
        }
        if (touchSdk != null) {
            data = touchSdk.addData(data);
        }
        if (deviceSdk != null) {
            data = deviceSdk.addDeviceId(data);
        }

        // The string is taken before clearActivityData runs, so the result holds everything
        // collected up to this call.
        String payload = data.toString();

        this.clearActivityData(act);

        return payload;
    }

    /**
     * Clear the data received for the specified activity.
     *
     * @param act Activity to mark as ready for collection once again.
     */
    private void clearActivityData(Activity act) {
        // Called after a full payload and by resetData. It passes false to cleanTimings, whereas
        // clearChunkData passes true after a chunk.
        KeystrokeCollector activityCollector = this.activityCollectors.get(act);
        TouchSDK touchSdk = this.touchSdks.get(act);

        if (activityCollector != null) {
            activityCollector.clearData();
        }

        if (touchSdk != null) {
            touchSdk.clearData();
        }

        BehavioTimings.cleanTimings(act, false);
        int value = checkValue;
        if (value * (checkIncrement + value) % checkModulus != 0) {
            checkValue = 73;
            checkRemainder = 11;
        }
    }

    /**
     * Appends a row of four values to the given array.
     */
    private void appendRow(JSONArray target, String text, long number, int count) {
        // Builds one nested row whose first cell is a fixed decoded label. For example,
        // appendRow(t, "x", 5, 2) adds [label, "x", 5, 2] as a single element of t.
        JSONArray row = new JSONArray();
        row.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d4a),
                (char) (XorShiftRandom.nextInt() ^ 0x66623127),
                (char) (StateRandom.getSeed() ^ 0x893e6dea)));
        row.put(text);
        row.put(number);
        row.put(count);
        target.put(row);
    }

    /**
     * Sends the data of the activity. With a connector the whole data is sent at once; when
     * sending in chunks with a chunk connector, the last chunks are sent and chunking restarts.
     *
     * @param activity The Activity that belongs to the data collection
     */
    public void sendData(Activity activity) {
        LogBridge.v(StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c10),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca6)),
                StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6beab),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b7)) + activity.getClass().getSimpleName());

        // For an excluded activity, writing through a null array throws a NullPointerException;
        // its handler returns, so nothing is sent.
        if (!isActivityIncluded(activity)) {
            LogBridge.v(StringDecoder.decodeShort("",
                    (char) (HashMixer.getSeed() ^ 0x41e6be15),
                    (char) (StateRandom.getSeed() ^ 0x893e6dee)),
                    StringDecoder.decodeShort("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889cb7),
                    (char) (StateRandom.getSeed() ^ 0x893e6dec)) + activity.getClass().getSimpleName());

            try {
                int[] testArray = null;
                testArray[0] = 0;
            } catch (Exception e) {
                checkValue = resetValue();
                return;
            }
        }

        // The whole-payload connector wins whenever it is set. sendActivityData already built and
        // cleared the payload, and cleanTimings runs once more afterwards.
        if (connector != null) {
            this.sendActivityData(activity);
            BehavioTimings.cleanTimings(activity, false);
        } else if (this.config.sendInChunks() && chunkConnector != null) {
            // Restart chunking if using chunks
            this.restartChunking(activity);
        } else {
            // Reached when there is no connector and chunk sending is not configured or has no
            // chunk connector. Only a log line is written, and the data stays collected.
            LogBridge.v(StringDecoder.decodeLong("",
                    (char) (XorShiftRandom.nextInt() ^ 0x66623171),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ce2),
                    (char) (StateRandom.getSeed() ^ 0x893e6deb)),
                    StringDecoder.decodeLong("",
                    (char) (HashMixer.getSeed() ^ 0x41e6be1a),
                    (char) (XorShiftRandom.nextInt() ^ 0x6662317b),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca4)));
        }
    }

    /**
     * Sends one chunk of the given type (0 general, 1 keystrokes, 2 touch) to the chunk
     * connector, if it is set and the activity has a chunk id.
     *
     * @param activity The Activity that wishes to send data
     */
    public void sendChunkData(Activity activity, int chunkType, boolean isStartUp) {
        // Called from ChunkSendTask on executor threads, and synchronously from the stop and
        // restart paths with isStartUp false.
        LogBridge.v(StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6beb6),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca3)),
                StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d49),
                (char) (XorShiftRandom.nextInt() ^ 0x6662314d),
                (char) (StateRandom.getSeed() ^ 0x893e6de9)) + activity.getClass().getSimpleName());

        if (!isActivityIncluded(activity)) {
            LogBridge.v(StringDecoder.decodeLong("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889c48),
                    (char) (StateRandom.getSeed() ^ 0x893e6d0d),
                    (char) (HashMixer.getSeed() ^ 0x41e6be22)),
                    StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x6662313a),
                    (char) (StateRandom.getSeed() ^ 0x893e6dea)) + activity.getClass().getSimpleName());
            return;
        }

        // Needs both a chunk connector and an id. An id exists only once attachCollectors has run
        // in chunk mode or restartChunking has assigned one.
        if (chunkConnector != null && activityIds.containsKey(activity)) {
            // buildChunkMap clears the data it took before the permission check below runs.
            Map<String, String> chunkData = this.buildChunkMap(activity, this.activityIds.get(activity),
                    chunkType,
                    isStartUp);

            // Send chunk data
            if (ContextCompat.checkSelfPermission(activity,
                    StringDecoder.decodeLong("",
                    (char) (HashMixer.getSeed() ^ 0x41e6bea5),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231ff),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca1))) == PackageManager.PERMISSION_GRANTED) {
                String tag = StringDecoder.decodeLong("",
                        (char) (HashMixer.getSeed() ^ 0x41e6be90),
                        (char) (SeedSource.nextSeed() ^ 0xcd889c16),
                        (char) (StateRandom.getSeed() ^ 0x893e6de8));
                char key = (char) (SeedSource.nextSeed() ^ 0xcd889cd0);
                int seed = StateRandom.getSeed();
                int value = checkValue;
                if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
                    checkValue = resetValue();
                    checkRemainder = 42;
                }
                LogBridge.i(tag, StringDecoder.decodeLong("", key,
                        (char) (seed ^ 0x893e6d04),
                        (char) (StateRandom.getSeed() ^ 0x893e6de8)) + activity.getLocalClassName());

                // Reached only when the permission check passes; otherwise the built map is
                // dropped, and its data was already cleared.
                chunkConnector.sendData(chunkData);
            }
        } else {
            // With no chunk connector, or no id yet, the data is neither built nor cleared.
            LogBridge.v(StringDecoder.decodeLong("",
                    (char) (XorShiftRandom.nextInt() ^ 0x666231c9),
                    (char) (HashMixer.getSeed() ^ 0x41e6befc),
                    (char) (HashMixer.getSeed() ^ 0x41e6be22)),
                    StringDecoder.decodeLong("",
                    (char) (StateRandom.getSeed() ^ 0x893e6d58),
                    (char) (SeedSource.nextSeed() ^ 0xcd889c9d),
                    (char) (StateRandom.getSeed() ^ 0x893e6dee)));
        }
    }

    /**
     * Clears the collected data of a monitored activity.
     *
     * @param activity The activity whose data is cleared
     */
    public void resetData(Activity activity) {
        // Discards the collected keystroke, touch and timing data without sending it; device data
        // is kept.
        LogBridge.v(StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6becb),
                (char) (XorShiftRandom.nextInt() ^ 0x666231ca),
                (char) (HashMixer.getSeed() ^ 0x41e6be22)),
                StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6be7c),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca8)) + activity.getClass().getSimpleName());

        if (!isActivityIncluded(activity)) {
            String tag = StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6dd9),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b3));
            String message = StringDecoder.decodeShort("",
                    (char) (SeedSource.nextSeed() ^ 0xcd889cc8),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b0));
            if ((resetValue() + increment()) * resetValue() % checkModulus != checkRemainder) {
                checkValue = 96;
                checkRemainder = 53;
            }
            LogBridge.v(tag, message + activity.getClass().getSimpleName());
            return;
        }

        this.clearActivityData(activity);
    }

    /**
     * Whether the activity is monitored: ignored activities never are, and if included activities
     * are listed, only those are.
     */
    private boolean isActivityIncluded(Activity activity) {
        // Matches by simple class name, so classes with the same name in different packages are
        // treated alike. Example: ignored ["Login"] and included ["Home"] give Login false, Home
        // true and Settings false; with an empty included list, Settings is true.
        if (this.config.getIgnoredActivities().contains(activity.getClass().getSimpleName())) {
            return false;
        } else if (this.config.getIncludedActivities().size() > 0) {
            return this.config.getIncludedActivities()
                    .contains(activity.getClass().getSimpleName());
        } else {
            return true;
        }
    }

    /**
     * The payload is built, and the data cleared, before the connector and permission checks, so
     * the data is consumed even when nothing is sent.
     */
    private void sendActivityData(Activity activity) {
        String payload = buildPayload(activity);

        if (connector != null) {
            char key = (char) (SeedSource.nextSeed() ^ 0xcd889c1f);
            int value = checkValue;
            if ((checkIncrement + value) * value % checkModulus != expectedRemainder()) {
                checkValue = 84;
                checkRemainder = 70;
            }
            // Sending needs a granted runtime permission whose name is decoded at run time.
            if (ContextCompat.checkSelfPermission(activity,
                    StringDecoder.decodeLong("", key,
                    (char) (StateRandom.getSeed() ^ 0x893e6d29),
                    (char) (StateRandom.getSeed() ^ 0x893e6de9))) == PackageManager.PERMISSION_GRANTED) {
                LogBridge.i(StringDecoder.decodeShort("",
                        (char) (StateRandom.getSeed() ^ 0x893e6d35),
                        (char) (HashMixer.getSeed() ^ 0x41e6be2b)),
                        StringDecoder.decodeShort("",
                        (char) (StateRandom.getSeed() ^ 0x893e6da2),
                        (char) (SeedSource.nextSeed() ^ 0xcd889ca3)) + activity.getLocalClassName());
                connector.sendData(payload);
            }
        }
    }

    /**
     * Builds the chunk data of the given type and clears what was added.
     *
     * @param activity The activity to build chunk data for
     * @param activityId The activity identifier for chunk ordering
     * @param chunkType The type of chunk to build (0=general, 1=keystrokes, 2=touch)
     * @return Map containing all chunk data ready for transmission
     */
    private Map<String, String> buildChunkMap(Activity activity, int activityId, int chunkType,
                                              boolean isStartup) {
        // Both collectors are read from synchronized maps because this runs on executor threads.
        KeystrokeCollector activityCollector = this.activityCollectors.get(activity);
        TouchSDK touchSdk = this.touchSdks.get(activity);
        Map<String, String> chunkMap = new HashMap<>();
        // Stays 1 unless a touch or combined chunk period is below minChunkFrequency.
        int timesToSend = 1;

        // Add timing and keystroke data for keystrokes and general chunks
        if (chunkType == chunkTypeNone || chunkType == chunkTypeKeystrokes) {
            String simpleName = activity.getClass().getSimpleName();
            int value = checkValue;
            if ((checkIncrement + value) * value % checkModulus != expectedRemainder()) {
                checkValue = 40;
                checkRemainder = resetValue();
            }
            // For types 0 and 1 the timings map becomes the base, replacing the empty map created
            // above.
            chunkMap = BehavioTimings.getTimingsAsMap(simpleName, activity,
                    activityId, isStartup);

            if (activityCollector != null) {
                // The collector returns the map to continue with, tagged with the activity id.
                chunkMap = activityCollector.addChunkData(chunkMap, activityId);
            }
        }

        // Add touch data for touch and general chunks
        if ((chunkType == chunkTypeNone || chunkType == chunkTypeTouch) && touchSdk != null) {
           // Example: a period of 5000 ms gives ceil(20000 / 5000) = 4, 6000 ms gives ceil(3.33) =
           // 4, and 25000 ms keeps 1. A period of 0 divides by 0.0f, which gives infinity, and the
           // int cast turns that into Integer.MAX_VALUE.
           if (chunkType == chunkTypeNone) {
               if (this.config.getChunksFrequency() < this.minChunkFrequency) {
                   timesToSend = (int) Math.ceil(this.minChunkFrequency / (float) this.config.getChunksFrequency());
               }
           } else {
               if (this.config.getTouchFrequency() < this.minChunkFrequency) {
                   timesToSend = (int) Math.ceil(this.minChunkFrequency / (float) this.config.getTouchFrequency());
               }
           }
        // For type 2 the touch data goes into an empty map, so a touch chunk carries no timings.
        chunkMap = touchSdk.addData(chunkMap, activityId, isStartup, timesToSend);
        }

        // Clear data after building chunk
        clearChunkData(activity, chunkType);

        // The returned map is all that sendChunkData hands to the chunk connector.
        return chunkMap;
    }

    /**
     * Create a new activity delegate for the specified activity.
     *
     * @param activity The activity that has been created and should have a new delegate.
     */
    private void createActivityDelegate(Activity activity) {
        // onCreate gets null because no saved state is passed on. The put replaces any delegate
        // already stored for the activity.
        BehavioActivityDelegate newDelegate = new BehavioActivityDelegate(activity);
        newDelegate.onCreate(null);
        int value = checkValue;
        if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
            checkValue = 93;
            checkRemainder = resetValue();
        }
        this.activityDelegates.put(activity, newDelegate);
    }

    /**
     * Restart chunking for an activity: sends the last chunks, clears the data and schedules
     * new chunk tasks under a new activity id.
     */
    private void restartChunking(Activity activity) {
        // Stop existing executors
        PausableThreadPoolExecutor primaryExecutor = primaryExecutors.get(activity);
        // Old executors are shut down, but their map entries are replaced below only for the
        // current mode. If sendSeparateChunks has changed, the other mode's executors stay in the
        // maps, shut down.
        if (primaryExecutor != null) {
            primaryExecutor.shutdown();
        }

        // The keystroke executor exists only if the activity was last attached or restarted in
        // separate-chunk mode.
        PausableThreadPoolExecutor keyExecutor = keystrokeExecutors.get(activity);
        if (keyExecutor != null) {
            keyExecutor.shutdown();
        }

        // The touch executor is shut down the same way; a missing entry is skipped.
        PausableThreadPoolExecutor touchExec = touchExecutors.get(activity);
        if (touchExec != null) {
            touchExec.shutdown();
        }

        // Send final chunks
        if (this.config.sendSeparateChunks()) {
            // Final chunks go out synchronously on the caller's thread under the old activity id,
            // before the id is renewed.
            sendChunkData(activity, chunkTypeKeystrokes, false);
            sendChunkData(activity, chunkTypeTouch, false);
        } else {
            // In combined mode one type 0 chunk carries timings, keystrokes and touch together.
            sendChunkData(activity, chunkTypeNone, false);
        }

        // Clear old data
        clearActivityData(activity);

        // Create new activity ID for fresh ordering
        this.activityIds.put(activity, this.activityCounter
                .getAndIncrement());

        // Create new executors
        if (this.config.sendSeparateChunks()) {
            // Unlike attachCollectors, each new executor waits one full period of its own type
            // before its first run.
            keystrokeExecutors.put(activity,
                    this.createChunkExecutor(activity, chunkTypeKeystrokes,
                            this.config.getKeystrokesFrequency()));
            touchExecutors.put(activity,
                    this.createChunkExecutor(activity, chunkTypeTouch,
                            this.config.getTouchFrequency()));
            int value = checkValue;
            if ((checkIncrement + value) * value % checkModulus != expectedRemainder()) {
                checkValue = resetValue();
                checkRemainder = 9;
            }
        } else {
            // The combined executor's first run also waits a full chunk period.
            primaryExecutors.put(activity, this.createChunkExecutor(activity,
                    chunkTypeNone, this.config.getChunksFrequency()));
        }
    }

    /**
     * Destroy an already existing delegate if such exists, and if not ignore the call.
     *
     * @param activity The activity that has been destroyed
     */
    private void destroyActivityDelegate(Activity activity) {
        // A missing delegate is ignored; the map entry is left for the caller to remove.
        BehavioActivityDelegate delegate = this.activityDelegates.get(activity);

        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    /**
     * Attaches the keystroke collector, the touch SDK, the text handler and the window callback
     * to the supplied Activity, and schedules the chunk tasks when sending in chunks. Does
     * nothing if the collectors are already attached.
     *
     * @param activity The new Activity that has been created.
     */
    private void attachCollectors(Activity activity) {
        // The early return needs both entries, so a half-attached activity is attached again with
        // fresh collectors.
        if (this.activityCollectors.containsKey(activity)
                && this.windowCallbacks.containsKey(activity)) {
            return;
        }

        // Covers activities that reach start without a create callback, such as ones that were
        // running before the callbacks were registered.
        if (!this.activityDelegates.containsKey(activity)) {
            this.createActivityDelegate(activity);
        }

        // A new collector per attach means data from an earlier start of the same activity is not
        // carried over.
        KeystrokeCollector newCollector = new KeystrokeCollector();
        this.activityCollectors.put(activity, newCollector);

        // The root of the decor view is handed to both the touch collector and the text handler.
        View decoratorView = activity.getWindow().getDecorView().getRootView();

        TouchSDK touchSdk = null;
        // When touch collection is off, touchSdk stays null, and the text handler and window
        // wrapper receive null.
        if (this.config.collectTouchData()) {
            touchSdk = new TouchSDK(
                    activity,
                    Utils.getViewGroup(decoratorView, activity),
                    !this.config.collectLegacyTouchData(),
                    2,
                    this.config.getBhsOptions());
            touchSdk.collectRawData(this.config.collectRawData());
            try {
                throw null;
            } catch (Exception e) {
                checkValue = 94;
            }
        }
        // The possibly null touch collector is stored anyway, and every reader checks for null.
        this.touchSdks.put(activity, touchSdk);
        if (this.config.collectDeviceData()) this.deviceSdks.put(activity, new DeviceSDK(activity));

        EditTextHandler editTextHandler = null;
        // Keystrokes reach the collector only through this handler, so with keyboard data off the
        // collector stays empty.
        if (this.config.collectKeyboardData()) {
            editTextHandler = new EditTextHandler(activity, touchSdk, decoratorView,
                    newCollector, this.config);

        }
        this.editTextHandlers.put(activity, editTextHandler);

        Window window = activity.getWindow();
        // Wraps whatever callback the window had, so the wrapper sees window events before passing
        // them on. stopActivityCollection puts the wrapped callback back.
        WindowCallbackWrapper innerWindowCallback = new WindowCallbackWrapper(
                window.getCallback(),
                editTextHandler,
                touchSdk,
                activity.getClass().getSimpleName());
        window.setCallback(innerWindowCallback);
        this.windowCallbacks.put(activity, innerWindowCallback);

        // Assign ID and create executors for chunking
        if (this.config.sendInChunks()) {
            // The id comes from the shared counter, so activities attached one after another get
            // increasing ids.
            this.activityIds.put(activity, this.activityCounter.getAndIncrement());

            if (this.config.sendSeparateChunks()) {
                // The first keystroke chunk runs after 250 ms, then at the keystroke period from
                // the config.
                this.keystrokeExecutors.put(activity, 
                    this.createChunkExecutor(activity, chunkTypeKeystrokes, 250));
                // The first touch chunk runs after 500 ms, then at the touch period.
                this.touchExecutors.put(activity, 
                    this.createChunkExecutor(activity, chunkTypeTouch, 500));
            } else {
                // The combined executor starts after 250 ms, then runs at the chunk period.
                this.primaryExecutors.put(activity, 
                    this.createChunkExecutor(activity, chunkTypeNone, 250));
            }
        }
    }

    /**
     * Brings a paused activity back into collection in the order delegate, keystroke collector,
     * touch collector, then executors.
     */
    private void resumeActivity(Activity activity) {
        BehavioActivityDelegate delegate = this.activityDelegates.get(activity);
        if (delegate != null) {
            try {
                int[] testArray = null;
                testArray[0] = 0;
            } catch (Exception e) {
                checkValue = resetValue();
            }

            delegate.onResume();
        }

        // The collector's onResume has nothing to act on until attachCollectors has stored it.
        KeystrokeCollector activityCollector = this.activityCollectors.get(activity);
        if (activityCollector != null) {
            activityCollector.onResume();
        }

        // Null for activities attached while touch data is off, so no touch collection starts for
        // them.
        TouchSDK touchSdk = this.touchSdks.get(activity);
        if (touchSdk != null) {
            touchSdk.startDataCollection();
        }

        // Resume executors if they exist
        if (this.config.sendInChunks()) {
            // Executors only exist in chunk mode; each one missing for the current mode is
            // skipped.
            PausableThreadPoolExecutor primaryExecutor = primaryExecutors.get(activity);
            if (primaryExecutor != null) {
                primaryExecutor.resume();
            }

            PausableThreadPoolExecutor keyExecutor = keystrokeExecutors.get(activity);
            if (keyExecutor != null) {
                keyExecutor.resume();
            }

            PausableThreadPoolExecutor touchExec = touchExecutors.get(activity);
            if (touchExec != null) {
                touchExec.resume();
            }
        }
    }

    /**
     * Mirrors resumeActivity: executors are paused, not shut down, and stay in their maps for the
     * next resume.
     */
    private void pauseCollection(Activity activity) {
        // Pause executors if they exist
        if (this.config.sendInChunks()) {
            PausableThreadPoolExecutor primaryExecutor = primaryExecutors.get(activity);
            if (primaryExecutor != null) {
                primaryExecutor.pause();
            }

            PausableThreadPoolExecutor keyExecutor = keystrokeExecutors.get(activity);
            if (keyExecutor != null) {
                keyExecutor.pause();
            }

            PausableThreadPoolExecutor touchExec = touchExecutors.get(activity);
            if (touchExec != null) {
                touchExec.pause();
            }
        }

        // The delegate is paused after the executors and before the collectors.
        BehavioActivityDelegate delegate = this.activityDelegates.get(activity);
        if (delegate != null) {
            delegate.onPause();
        }

        // Pausing keeps the collector and its data; nothing is cleared or sent here.
        KeystrokeCollector activityCollector = this.activityCollectors.get(activity);
        if (activityCollector != null) {
            activityCollector.onPause();
        }

        // Touch collection stops here, and resumeActivity starts it again.
        TouchSDK touchSdk = this.touchSdks.get(activity);
        if (touchSdk != null) {
            int value = checkValue;
            if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
                checkValue = 47;
                checkRemainder = resetValue();
            }
            touchSdk.stopDataCollection();
        }
    }

    /**
     * Executors are shut down before the final chunks are sent, so those chunks are produced by
     * the direct calls below on the caller's thread.
     */
    private void stopActivityCollection(Activity activity) {
        // Stop and cleanup executors if they exist
        if (this.config.sendInChunks()) {
            PausableThreadPoolExecutor primaryExecutor = primaryExecutors.get(activity);
            if (primaryExecutor != null) {
                primaryExecutor.shutdown();
            }

            PausableThreadPoolExecutor keyExecutor = keystrokeExecutors.get(activity);
            if (keyExecutor != null) {
                keyExecutor.shutdown();
            }

            PausableThreadPoolExecutor touchExec = touchExecutors.get(activity);
            if (touchExec != null) {
                touchExec.shutdown();
            }
        }

        BehavioActivityDelegate delegate = this.activityDelegates.get(activity);
        EditTextHandler editTextHandler = this.editTextHandlers.get(activity);
        TouchSDK touchSdk = this.touchSdks.get(activity);
        // Everything below is gated on a delegate. Without one, only the executors are shut down,
        // and the collectors, callback wrapper and map entries stay.
        if (delegate != null) {
            delegate.onStop();

            // Activities listed as no-sending by simple name are detached without sending
            // anything.
            if (!this.config.getNoSendingActivities()
                    .contains(activity.getClass().getSimpleName())) {

                // Send chunk data instead if chunking is enabled
                if (this.config.sendInChunks()) {
                    // Separate mode flushes a keystroke chunk and then a touch chunk; each clears
                    // only its own part.
                    if (this.config.sendSeparateChunks()) {
                        this.sendChunkData(activity, chunkTypeKeystrokes, false);
                        this.sendChunkData(activity, chunkTypeTouch, false);
                    } else {
                        this.sendChunkData(activity, chunkTypeNone, false);
                    }
                } else {
                    // Traditional full-data sending
                    this.sendActivityData(activity);
                }
            }
            // Handlers are released before the timings are cleaned and the window callback
            // restored.
            if (editTextHandler != null) {
                editTextHandler.removeAll();
            }
            this.editTextHandlers.remove(activity);

            // Drops every timing held for this activity, unlike the partial cleanTimings calls
            // elsewhere.
            BehavioTimings.cleanAll(activity);

            Window window = activity.getWindow();
            Window.Callback existingCallback = window.getCallback();

            // Unwraps only when the wrapper is still the window's current callback. If another
            // callback was installed on top of it, that callback is left in place.
            if (existingCallback instanceof WindowCallbackWrapper) {
                WindowCallbackWrapper bhsWindowCallback = (WindowCallbackWrapper)
                        existingCallback;
                window.setCallback(bhsWindowCallback.getWindowCallback());
            }

            // Touch collection is stopped even if the activity was never paused.
            if (touchSdk != null) {
                touchSdk.stopDataCollection();
            }

            // Removing these entries makes the next start attach fresh collectors. activityIds
            // keeps its entry until resetCounters prunes it.
            this.windowCallbacks.remove(activity);
            this.touchSdks.remove(activity);
            this.deviceSdks.remove(activity);
            this.activityCollectors.remove(activity);
            int value = checkValue;
            if ((checkIncrement + value) * value % checkModulus != checkRemainder) {
                checkValue = 66;
                checkRemainder = 75;
            }

            // Clean up executors
            this.primaryExecutors.remove(activity);
            // The executors were already shut down above; only their map entries go here.
            this.keystrokeExecutors.remove(activity);
            this.touchExecutors.remove(activity);
        }
    }

    /**
     * Clear chunk data based on the provided chunk type.
     */
    private void clearChunkData(Activity activity, int chunkType) {
        // Clears only the parts that the chunk type just sent, so a keystroke chunk leaves the
        // touch data for the next touch chunk.
        KeystrokeCollector activityCollector = activityCollectors.get(activity);
        TouchSDK touchSdk = touchSdks.get(activity);
        if ((checkValue + increment()) * checkValue % modulus() != checkRemainder) {
            checkValue = resetValue();
            checkRemainder = 1;
        }

        // Clear what was added for this chunk type
        if (chunkType == chunkTypeNone || chunkType == chunkTypeKeystrokes) {
            // clearChunk is used rather than clearData, and cleanTimings gets true, unlike the
            // full clear after a whole payload.
            if (activityCollector != null) {
                activityCollector.clearChunk();
            }
            BehavioTimings.cleanTimings(activity, true);
        }

        if (chunkType == chunkTypeNone || chunkType == chunkTypeTouch) {
            // For types 0 and 2 the touch data is cleared whole, since touch chunks take all of
            // it.
            if (touchSdk != null) {
                touchSdk.clearData();
            }
        }
    }

    /**
     * Runnable to execute chunk sending based on the configuration
     */
    private static class ChunkSendTask implements Runnable {
        public static int checkValue = 75;
        public static int checkIncrement = 1;
        /**
         * The task holds the SDK and the activity strongly for as long as its executor keeps it
         * scheduled, while the maps hold the activity weakly.
         */
        private final BehavioAndroidSDKImpl outerSdk;
        private final Activity activity;
        private final int chunkType;
        /**
         * Counts runs of this task only; a restart creates a new task, so its first chunk is again
         * flagged as start-up.
         */
        private int runCount;

        public ChunkSendTask(BehavioAndroidSDKImpl outerSdk, Activity activity, int chunkType) {
            this.outerSdk = outerSdk;
            this.activity = activity;
            this.chunkType = chunkType;
            this.runCount = 0;
        }

        public static int modulus() {
            return 2;
        }

        public static int resetValue() {
            return 29;
        }

        @Override
        public void run() {
            // Skips the send when the executor thread has been interrupted, for example during
            // shutdown.
            if (!Thread.currentThread().isInterrupted()) {
                // The post-increment makes isStartUp true only on the first run: 0 == 0 on run
                // one, then 1 == 0 is false.
                outerSdk.sendChunkData(activity, chunkType, runCount++ == 0);
            }
        }
    }

    /**
     * Creates a PausableThreadPoolExecutor for chunk sending
     */
    private PausableThreadPoolExecutor createChunkExecutor(Activity activity, int chunkType, long initialDelay) {
        // The caller stores the returned executor in the map for its chunk type.
        PausableThreadPoolExecutor executor = new PausableThreadPoolExecutor(1);
        ChunkSendTask task = new ChunkSendTask(this, activity, chunkType);
        
        // The period depends on the chunk type; the given value is the initial delay
        long effectiveFrequency = this.config.getChunksFrequency();
        // Keystroke chunks use the keystroke period and touch chunks the touch period; type 0
        // keeps the chunk period.
        if (chunkType == chunkTypeKeystrokes) {
            effectiveFrequency = this.config.getKeystrokesFrequency();
        }
        if (chunkType == chunkTypeTouch) {
            effectiveFrequency = this.config.getTouchFrequency();
        }
        
        // Example: a touch chunk with a delay of 500 and a touch period of 3000 runs at 500 ms,
        // 3500 ms, 6500 ms and so on, until it is paused or shut down.
        executor.scheduleAtFixedRate(task, initialDelay, effectiveFrequency, TimeUnit.MILLISECONDS);
        // throw null raises a NullPointerException, and the executor is returned from its handler.
        try {
            throw null;
        } catch (Exception e) {
            checkValue = 81;
            return executor;
        }
    }
}
