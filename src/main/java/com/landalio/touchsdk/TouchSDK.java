/*
 * Gathers touch gestures, motion-sensor readings, navigation events and activity transitions from
 * an Android view tree and packs them into JSON for the caller. The constructor builds its
 * collectors from a sensor bit mask and a navigation mode, registers sensors and marks collection
 * active. addTouchEvent feeds each MotionEvent to the touch collector and, when system info is
 * enabled, keeps per-pointer point histories that become feature objects when the pointer lifts or
 * the gesture is cancelled. The addData overloads then read the buffered data into a JSON array or
 * a string map. startDataCollection and stopDataCollection toggle sensor registration, clearData
 * empties the buffers, and resetCounters resets the numbering shared by all instances.
 */
package com.landalio.touchsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilebuttonsdk.BehavioButtonTouchListener;
import com.landalio.mobilesdk.LogBridge;
import com.landalio.TouchCollector;
import com.landalio.MotionSensor;
import com.landalio.SensorFeatureCollector;
import com.landalio.TouchPoint;
import com.landalio.FixedSensorRecorder;
import com.landalio.ActivityTransitionCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core collection class of the touch SDK.
 */
@Deprecated()
public class TouchSDK {
	public static int opaqueStateD;

	/**
	 * Shared by every instance and starts at 0; the map form of addData writes its value and then
	 * increments it each time it emits non-empty activity-transition data, and resetCounters sets
	 * it back to 0.
	 */
	private static final AtomicInteger sequenceCounter;

	/**
	 * Shared numbering for touch-batch payloads in the map form of addData; like the sequence
	 * counter it advances only when a non-empty payload is written and is reset by resetCounters.
	 */
	private static final AtomicInteger eventCounter;

	private static final String sdkKey;

	/**
	 * Receives every MotionEvent while collection is active; its batches are read by
	 * addSensorData, addSystemInfo and the map form of addData.
	 */
	private final TouchCollector touchCollector;

	private final SensorManager sensorManager;

	/**
	 * Sensor bit mask from the constructor, tested against the four flag fields below. The default
	 * of -1 has every bit set, so (-1 & 1L << 36) == 1L << 36 and every sensor group is enabled.
	 */
	private final long enabledSensors;

	/**
	 * One listener is registered for every raw sensor in registerSensors, so unregisterSensors can
	 * detach it with a single call; it also turns finished pointer histories into feature objects.
	 */
	private final SensorFeatureCollector sensorListener;

	// Records linear acceleration: made under the accelerometer flag
	private final MotionSensor linearAccelerationRecorder;

	// Records the gyroscope: made under the gyroscope flag
	private final FixedSensorRecorder gyroscopeRecorder;

	/**
	 * Started in registerSensors, stopped in unregisterSensors, and its log is read by
	 * addDeviceInfo, addSystemInfo and the map form of addData.
	 */
	private final ActivityTransitionCollector activityTransitionCollector;

	/**
	 * If this is an Activity, its class name is reported directly; otherwise addActivityInfo asks
	 * ActivityManager for the top running task.
	 */
	private final Context context;

	/**
	 * Null only when the mode is NAV_LISTENER_DISABLED, so every use checks for null first.
	 */
	private final NavigationListener navigationListener;

	/**
	 * Maps pointer id to the points recorded for its gesture in progress; LinkedHashMap keeps
	 * insertion order, so a cancel emits features in the order the fingers went down.
	 */
	private final Map<Integer, List<TouchPoint>> activePointers;

	/**
	 * True right after construction; it gates whether events reach the touch collector and whether
	 * pointer histories grow.
	 */
	private boolean dataCollectionActive;

	/**
	 * The inverse of the constructor's isSmall. When false, addTouchEvent stops after the touch
	 * collector, raw sensors are not registered and addData skips the system-info entry.
	 */
	private boolean systemInfoEnabled;

	/**
	 * Feature objects for finished pointers. addSystemInfo stores this array by reference, and
	 * clearData swaps in a new array, so output already handed out keeps its contents.
	 */
	private JSONArray touchEvents;

	/**
	 * Any mode value other than 1 or 2 falls into the constructor's last branch and behaves like
	 * this one.
	 */
	public static final int NAV_LISTENER_ENABLED = 0;

	public static final int NAV_LISTENER_ENABLED_WITH_CHANGES = 1;

	public static final int NAV_LISTENER_DISABLED = 2;

	public static int opaqueStateC = 2;

	/**
	 * Gates the linear-acceleration recorder and the linear or plain accelerometer registration.
	 */
	private final long accelerometerFlag = 1L << 36;

	/**
	 * Gates registration of the light sensor.
	 */
	private final long lightFlag = 1L << 38;

	/**
	 * Gates the gyroscope recorder and gyroscope registration.
	 */
	private final long gyroscopeFlag = 1L << 40;

	/**
	 * Consulted only when no gyroscope could be registered.
	 */
	private final long magneticFlag = 1L << 41;

	/**
	 * Per-pointer counters for linear-acceleration payload indices in the map form of addData,
	 * created lazily the first time each pointer id has samples.
	 */
	private final Map<Integer, AtomicInteger> pointerCounters = new HashMap<Integer, AtomicInteger>();

	/**
	 * Per-pointer counters for gyroscope payload indices, kept apart so the two sensors number
	 * independently.
	 */
	private final Map<Integer, AtomicInteger> secondaryPointerCounters = new HashMap<Integer, AtomicInteger>();

	private final String decodedKeyA;

	private final String decodedKeyB;

	public static int opaqueStateB = 1;

	public static int opaqueStateA = 63;

	static {
		sdkKey = StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889cac), (char)(HashMixer.getSeed()^0x41e6be23));
		// Both shared counters start at 0 when the class loads.
		sequenceCounter = new AtomicInteger(0);
		if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
			opaqueStateA = constantFiftySeven();
			opaqueStateD = 56;
		}
		eventCounter = new AtomicInteger(0);
	}

	/**
	 * Passes isSmall as false, so system info and pointer tracking are enabled.
	 */
	public TouchSDK(Context context, ViewGroup contentView) {
		this(context, contentView, false);
	}

	public TouchSDK(Context context, ViewGroup contentView, boolean isSmall) {
		this(context, contentView, isSmall, NAV_LISTENER_ENABLED);
	}

	public TouchSDK(Context context, ViewGroup contentView, boolean isSmall, int navigationListenerMode) {
		// A sensor code of -1 sets every bit, so every flagged sensor group is enabled.
		this(context, contentView, isSmall, navigationListenerMode, -1);
	}

	/**
	 * The fields are assigned first because registerSensors, called at the end, reads the
	 * recorders, the navigation listener and the collector; collection is marked active only after
	 * registration.
	 */
	public TouchSDK(Context context, ViewGroup contentView, boolean isSmall, int navigationListenerMode, long sensorCode) {
		decodedKeyA = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dda), (char) (HashMixer.getSeed() ^ 0x41e6be23));
		decodedKeyB = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6de6), (char) (StateRandom.getSeed() ^ 0x893e6def));
		touchEvents = new JSONArray();
		activePointers = new LinkedHashMap<Integer, List<TouchPoint>>();
		this.context = context;
		systemInfoEnabled = !isSmall;
		enabledSensors = sensorCode;
		touchCollector = new TouchCollector(systemInfoEnabled, contentView, null);
		// The system service is looked up by a decoded name and cast to SensorManager, which
		// registerSensors and unregisterSensors then use.
		sensorManager = (SensorManager) context.getSystemService(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d8b), (char) (StateRandom.getSeed() ^ 0x893e6de8)));
		sensorListener = new SensorFeatureCollector(context, contentView, null);
		// The mask must contain the full flag bit; for example, a code of 1L << 36 creates this
		// recorder but leaves the gyroscope recorder null.
		if ((sensorCode & accelerometerFlag) == accelerometerFlag) {
			linearAccelerationRecorder = new MotionSensor(sensorManager);
		} else {
			linearAccelerationRecorder = null;
		}
		if ((sensorCode & gyroscopeFlag) == gyroscopeFlag) {
			gyroscopeRecorder = new FixedSensorRecorder(sensorManager);
		} else {
			gyroscopeRecorder = null;
		}
		// Selects the navigation listener: none, one built with its second argument true, or the
		// plain one for every other value.
		if (navigationListenerMode == NAV_LISTENER_DISABLED) {
			navigationListener = null;
		} else if (navigationListenerMode == NAV_LISTENER_ENABLED_WITH_CHANGES) {
			navigationListener = new NavigationListener(contentView, true);
		} else {
			navigationListener = new NavigationListener(contentView);
		}
		activityTransitionCollector = new ActivityTransitionCollector(context);

		// Raw-sensor registration happens here, so a new instance is already listening before any
		// touch event arrives.
		registerSensors();
		dataCollectionActive = true;
	}

	public static int constantOne(){
		return 1;
	}

	public static int constantFiftySeven(){
		return 57;
	}

	public static int constantTwo(){
		return 2;
	}

	public static int constantZero(){
		return 0;
	}

	/**
	 * Finds the view under screen point (x, y) by walking the children topmost first and recursing
	 * into groups. A fully visible hit is returned at once. Otherwise the topmost partly visible
	 * hit is chosen, then a containing group with no usable descendant, and null when nothing
	 * contains the point, including an empty group.
	 */
	public static View findViewAt(ViewGroup viewGroup, int x, int y) {
		List<View> potentials = new ArrayList<View>();
		int[] loc = new int[2];
		Rect visibleRect = new Rect();
		Rect childRect = new Rect();
		Rect globalChildRect = new Rect();
		View fallback = null;
		for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) { //go in reverse so topmost children come first
			View child = viewGroup.getChildAt(i);
			if (!child.isShown()) { //only allow visible views
				continue;
			}
			// The bounds are built in screen coordinates, so x and y must be screen coordinates
			// too; for example, a child at (100, 200) sized 50x40 gives 100,200,150,240, and
			// because Rect.contains excludes right and bottom, (150, 220) misses it.
			child.getLocationOnScreen(loc);
			childRect.left = loc[0];
			childRect.top = loc[1];
			childRect.right = loc[0] + child.getWidth();
			childRect.bottom = loc[1] + child.getHeight();
			if (childRect.contains(x, y)) { //choose correct child
				// This returns false when the view is fully clipped; the result is used only for
				// leaf views.
				boolean result = child.getGlobalVisibleRect(visibleRect);
				if (child instanceof ViewGroup) {
					View deeper = findViewAt((ViewGroup) child, x, y);
					if (deeper != null && deeper.isShown()) { //allow only visible views
						// return it at once if it is fully visible
						deeper.getGlobalVisibleRect(globalChildRect);
						// A view clipped by a parent or by the screen edge has a smaller visible
						// rect than its own size, so only unclipped views end the search early.
						if ((globalChildRect.width() == deeper.getWidth()) &&
								(globalChildRect.height() == deeper.getHeight())) {
							return deeper;
						}
						// Because children are scanned from the highest index down, the first
						// entry added belongs to the topmost matching child and is the one
						// returned later.
						potentials.add(deeper);
						if ((opaqueStateB + opaqueStateA) * opaqueStateA % opaqueStateC != opaqueStateD) {
							opaqueStateA = constantFiftySeven();
							opaqueStateD = constantFiftySeven();
						}
						continue;
					}
					// A group that contains the point but yields no shown descendant. Later
					// iterations overwrite it, so the lowest-index such group wins.
					fallback = child;
				} else {
					if (result && (visibleRect.width() == child.getWidth()) && (visibleRect.height() == child.getHeight())) {
						return child;
					}
					// A leaf that is partly visible stays a candidate; a fully clipped leaf is
					// dropped.
					if (result) {
						potentials.add(child);
					}
				}
			}
		}
		// Partly visible hits take priority over the bare group fallback.
		if (!potentials.isEmpty()) {
			return potentials.get(0);
		}
		if (fallback != null) {
			return fallback;
		}
		return null;
	}

	/**
	 * Only the shared sequence and event counters return to 0; each instance's per-pointer
	 * counters keep counting.
	 */
	public static void resetCounters() {
		if ((opaqueStateB + opaqueStateA) * opaqueStateA % opaqueStateC != opaqueStateD) {
			opaqueStateA = 7;
			opaqueStateD = constantFiftySeven();
		}
		sequenceCounter.set(0);
		eventCounter.set(0);
	}

	/**
	 * Stores the class name of the current screen under a decoded key. When the context is an
	 * Activity that class is used; otherwise the top activity of the first running task is used.
	 * Nothing is added when the task list is empty, and put failures are swallowed by putSafely.
	 */
	private void addActivityInfo(JSONObject target, boolean required) {
		if (context instanceof Activity) {
			putSafely(target, StringDecoder.decodeLong("", (char)(SeedSource.nextSeed()^0xcd889cd7), (char)(SeedSource.nextSeed()^0xcd889cd0), (char) (XorShiftRandom.nextInt() ^ 0x666231b7)), context.getClass().getCanonicalName());
		} else {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889c36), (char)(SeedSource.nextSeed()^0xcd889ca9)));
			if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
				opaqueStateA = constantFiftySeven();
				opaqueStateD = constantFiftySeven();
			}
			// Requests at most one task, the most recent, which is all the next lines read.
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (tasks.size() > 0) {
				putSafely(target, StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt()^0x66623134), (char) (StateRandom.getSeed()^0x893e6d85), (char)(SeedSource.nextSeed()^0xcd889ca5)), tasks.get(0).topActivity.getClassName());
			}
		}
	}

	/**
	 * Appends one entry shaped [decoded label, details object, {decoded key: type}] to target. The
	 * details hold activity info, activity transitions, any recorder samples and both touch-batch
	 * sets, in that order.
	 */
	private void addEnvironmentData(JSONArray target) {
		JSONObject deviceInfo = new JSONObject();
		addActivityInfo(deviceInfo, true);
		addDeviceInfo(deviceInfo);
		addSensorData(deviceInfo);
		JSONArray entry = new JSONArray();
		entry.put(StringDecoder.decodeShort("", (char)(StateRandom.getSeed()^0x893e6d96), (char)(StateRandom.getSeed()^0x893e6dec)));
		entry.put(deviceInfo);
		String deviceInfoType = StringDecoder.decodeLong("", (char)(SeedSource.nextSeed()^0xcd889c21), (char)(SeedSource.nextSeed()^0xcd889cd5), (char)(XorShiftRandom.nextInt()^0x666231b6));
		if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
			opaqueStateA = 40;
			opaqueStateD = constantFiftySeven();
		}
		// addEntry appends the type object as the third element, after the label and the details.
		addEntry(entry, deviceInfoType);
		target.put(entry);
	}

	/**
	 * Puts the activity-transition log under a key decoded from three characters computed up
	 * front.
	 */
	private void addDeviceInfo(JSONObject target) {
		char name = (char)(StateRandom.getSeed()^0x893e6dc0);
		char key = (char)(SeedSource.nextSeed()^0xcd889c63);
		int seed = StateRandom.getSeed();
		if ((opaqueStateA + constantOne()) * opaqueStateA % opaqueStateC != opaqueStateD) {
			opaqueStateA = constantFiftySeven();
			opaqueStateD = 33;
		}
		putSafely(target, StringDecoder.decodeLong("", name, key, (char)(seed^0x893e6de9)), activityTransitionCollector.toJSON());
	}

	/**
	 * Recorder samples are added only for recorders built under their flags. Both touch-batch
	 * reads are always stored, under separate keys, with false and then true as the argument, even
	 * when they are empty.
	 */
	private void addSensorData(JSONObject target) {
		if (linearAccelerationRecorder != null) {
			putSafely(target, StringDecoder.decodeLong("", (char)(HashMixer.getSeed()^0x41e6be7b), (char) (XorShiftRandom.nextInt()^0x6662319d), (char)(SeedSource.nextSeed()^0xcd889ca0)), linearAccelerationRecorder.collectSamples());
		}
		if (gyroscopeRecorder != null) {
			int a = XorShiftRandom.nextInt() ^ 0x666231f4;
			if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
				opaqueStateA = constantFiftySeven();
				opaqueStateD = constantFiftySeven();
			}
			putSafely(target, StringDecoder.decodeShort("", (char) a, (char)(StateRandom.getSeed()^0x893e6de5)), gyroscopeRecorder.collectSamples());
		}
		putSafely(target, StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889c14), (char)(StateRandom.getSeed()^0x893e6ded)), touchCollector.drainBatches(false));
		putSafely(target, StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt()^0x66623136), (char) (HashMixer.getSeed()^0x41e6be2b)), touchCollector.drainBatches(true));
	}

	/**
	 * Builds the system-info entry with the same three-element shape as addEnvironmentData. Its
	 * details hold activity info, transitions, the finished pointer features, recorder samples and
	 * the touch collector's batches.
	 */
	private void addSystemInfo(JSONArray target) {
		JSONObject deviceInfo = new JSONObject();
		addActivityInfo(deviceInfo, true);
		putSafely(deviceInfo, StringDecoder.decodeLong("", (char)(StateRandom.getSeed()^0x893e6d8e), (char) (XorShiftRandom.nextInt()^0x66623180), (char)(StateRandom.getSeed()^0x893e6ded)), activityTransitionCollector.toJSON());
		putSafely(deviceInfo, StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt()^0x6662312b), (char)(SeedSource.nextSeed()^0xcd889ca4)), touchEvents);
		JSONArray entry = new JSONArray();
		entry.put(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889cfa), (char)(StateRandom.getSeed()^0x893e6dec)));
		entry.put(deviceInfo);
		String deviceInfoType = StringDecoder.decodeLong("", (char)(StateRandom.getSeed()^0x893e6da0), (char)(StateRandom.getSeed()^0x893e6d65), (char) (XorShiftRandom.nextInt()^0x666231b0));
		addEntry(entry, deviceInfoType);
		// The entry is appended before the sensor and touch fields are filled in; JSONArray keeps
		// a reference to deviceInfo, so the later puts still appear in target.
		target.put(entry);
		if (linearAccelerationRecorder != null) {
			if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
				opaqueStateA = constantFiftySeven();
				opaqueStateD = constantFiftySeven();
			}
			putSafely(deviceInfo, StringDecoder.decodeShort("", (char) (SeedSource.nextSeed()^0xcd889cad), (char) (XorShiftRandom.nextInt()^0x666231b8)), linearAccelerationRecorder.collectSamples());
		}
		if (gyroscopeRecorder != null) {
			putSafely(deviceInfo, StringDecoder.decodeShort("", (char)(StateRandom.getSeed()^0x893e6d9c), (char)(StateRandom.getSeed()^0x893e6de5)), gyroscopeRecorder.collectSamples());
		}
		putSafely(deviceInfo, StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt()^0x66623145), (char) (HashMixer.getSeed()^0x41e6be26)), touchCollector.collectTouchBatches());
	}

	/**
	 * org.json throws JSONException for a null name or a non-finite number; here that is
	 * swallowed, so the key is simply missing from the output.
	 */
	private void putSafely(JSONObject obj, String name, Object payload) {
		try {
			obj.put(name, payload);
		} catch (JSONException e) {

		}
	}

	/**
	 * Appends a single-key object {decoded name: entryType}, which ends every entry built by the
	 * methods above.
	 */
	private void addEntry(JSONArray entry, String entryType) {
		JSONObject object = new JSONObject();
		char name = (char)(StateRandom.getSeed()^0x893e6d4a);
		if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
			opaqueStateA = 41;
			opaqueStateD = 41;
		}
		char value = (char)(SeedSource.nextSeed()^0xcd889ca6);
		putSafely(object, StringDecoder.decodeShort("", name, value), entryType);
		entry.put(object);
	}

	/**
	 * Parses the caller's JSON array text, appends the collected entries and returns the result as
	 * a string. Null or empty input starts from an empty array; malformed input is logged and also
	 * replaced by an empty array, so the caller's text is lost.
	 */
	public String addData(String input) {
		StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt()^0x66623101), (char)(XorShiftRandom.nextInt()^0x66623172), (char)(SeedSource.nextSeed()^0xcd889ca6));
		JSONArray cleanInput = new JSONArray();
		try {
			if (input != null && !input.equals("")) {
				cleanInput = new JSONArray(input);
			}
		} catch (JSONException e) {
			String tag = StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt()^0x6662317c), (char)(SeedSource.nextSeed()^0xcd889ca3));
			if ((opaqueStateB + opaqueStateA) * opaqueStateA % opaqueStateC != opaqueStateD) {
				opaqueStateA = 80;
				opaqueStateD = constantFiftySeven();
			}
			String msg = StringDecoder.decodeLong("", (char)(StateRandom.getSeed()^0x893e6db8), (char) (HashMixer.getSeed()^0x41e6be64), (char) (HashMixer.getSeed()^0x41e6be21));
			LogBridge.e(tag, msg, e);
		}
		return addData(cleanInput).toString();
	}

	/**
	 * Writes each data source into stringMap as a JSON string shaped [[pointerId, data]] under a
	 * decoded key, plus an index under a second key. Sources with nothing to report add no keys.
	 * The same map is returned after it is changed.
	 */
	public Map<String, String> addData(Map<String, String> stringMap, int pointerId, boolean addSystemInfo, int effectiveMax) {
		if (addSystemInfo) {
			JSONObject deviceInfo = new JSONObject();
			addActivityInfo(deviceInfo, false);
			JSONArray entry = new JSONArray();
			entry.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed()^0x41e6bee1), (char) (StateRandom.getSeed()^0x893e6de4)));
			entry.put(deviceInfo);
			String deviceInfoType = StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt()^0x6662319f), (char) (HashMixer.getSeed()^0x41e6be22));
			addEntry(entry, deviceInfoType);
			// Wraps the entry as [[pointerId, entry]], the same shape used for every payload
			// below.
			JSONArray sourcePayload = new JSONArray().put(new JSONArray().put(pointerId).put(entry));
			String sourceInfoType = StringDecoder.decodeLong("", (char)(SeedSource.nextSeed()^0xcd889c54), (char) (HashMixer.getSeed()^0x41e6be1b), (char)(SeedSource.nextSeed()^0xcd889ca0));
			stringMap.put(sourceInfoType, sourcePayload.toString());
			// The index written for activity info is the pointer id itself.
			stringMap.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed()^0x41e6be33), (char) (XorShiftRandom.nextInt()^0x666231b3)), String.valueOf(pointerId));
		}
		JSONArray deviceData = activityTransitionCollector.toJSON();
		if (deviceData != null && deviceData.length() > 0) {
			JSONArray sourcePayload = new JSONArray().put(new JSONArray().put(pointerId).put(deviceData));
			String sourceInfoType = StringDecoder.decodeLong("", (char)(StateRandom.getSeed()^0x893e6d99), (char)(StateRandom.getSeed()^0x893e6d7e), (char) (XorShiftRandom.nextInt()^0x666231b7));
			if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
				opaqueStateA = constantFiftySeven();
				opaqueStateD = constantFiftySeven();
			}
			stringMap.put(sourceInfoType, sourcePayload.toString());
			int a = XorShiftRandom.nextInt();
			if (opaqueStateA * (opaqueStateB + opaqueStateA) % constantTwo() != 0) {
				opaqueStateA = constantFiftySeven();
				opaqueStateD = constantFiftySeven();
			}
			// The index is the shared sequence value before it is incremented, so the first
			// payload after resetCounters is numbered 0.
			stringMap.put(StringDecoder.decodeShort("", (char) (a ^ 0x66623188), (char) (StateRandom.getSeed()^0x893e6deb)), String.valueOf(sequenceCounter.getAndIncrement()));
		}
		if (linearAccelerationRecorder != null) {
			JSONArray samples = linearAccelerationRecorder.collectSamples();
			if (samples != null && samples.length() > 0) {
				if (!pointerCounters.containsKey(pointerId)) {
					pointerCounters.put(pointerId, new AtomicInteger(0));
				}

				JSONArray sourcePayload = new JSONArray().put(new JSONArray().put(pointerId).put(samples));
				String sourceInfoType = StringDecoder.decodeShort("", (char) (StateRandom.getSeed()^0x893e6d44), (char) (HashMixer.getSeed()^0x41e6be27));
				stringMap.put(sourceInfoType, sourcePayload.toString());
				// The index is counter % effectiveMax + pointerId * effectiveMax; for example,
				// with effectiveMax 10, pointer 2 and counter 13 the result is 3 + 20 = 23.
				// Indices therefore cycle through 20 to 29 for that pointer. An effectiveMax of 0
				// throws ArithmeticException from the remainder.
				stringMap.put(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889cf8), (char)(StateRandom.getSeed()^0x893e6dec)), String.valueOf(pointerCounters.get(pointerId).getAndIncrement() % effectiveMax + pointerId * effectiveMax));
			}
		}

		if (gyroscopeRecorder != null) {
			JSONArray samples = gyroscopeRecorder.collectSamples();
			if (samples != null && samples.length() > 0) {
				if (!secondaryPointerCounters.containsKey(pointerId)) {
					secondaryPointerCounters.put(pointerId, new AtomicInteger(0));
				}

				JSONArray sourcePayload = new JSONArray().put(new JSONArray().put(pointerId).put(samples));
				String sourceInfoType = StringDecoder.decodeLong("", (char) (HashMixer.getSeed()^0x41e6be2f), (char) (XorShiftRandom.nextInt()^0x666231f0), (char)(SeedSource.nextSeed()^0xcd889ca7));
				stringMap.put(sourceInfoType, sourcePayload.toString());
				// Same wrap-around formula as above, using the gyroscope's own counter.
				stringMap.put(StringDecoder.decodeLong("", (char)(SeedSource.nextSeed()^0xcd889c96), (char)(SeedSource.nextSeed()^0xcd889c17), (char)(StateRandom.getSeed()^0x893e6de9)), String.valueOf(secondaryPointerCounters.get(pointerId).getAndIncrement() % effectiveMax + effectiveMax * pointerId));
			}
		}

		// Unlike addSensorData, only the false batch set is read here, and it is skipped when
		// empty.
		JSONArray touchBatches = touchCollector.drainBatches(false);
		if (touchBatches != null && touchBatches.length() > 0) {
			JSONArray batchPayload = new JSONArray().put(new JSONArray().put(pointerId).put(touchBatches));
			String sourceInfoType = StringDecoder.decodeShort("", (char) (StateRandom.getSeed()^0x893e6dcb), (char)(StateRandom.getSeed()^0x893e6ded));
			stringMap.put(sourceInfoType, batchPayload.toString());
			stringMap.put(StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt()^0x666231c7), (char) (HashMixer.getSeed()^0x41e6befb), (char) (HashMixer.getSeed()^0x41e6be21)), String.valueOf(eventCounter.getAndIncrement()));
		}

		return stringMap;
	}

	/**
	 * Appends to input and returns the same array. The order is the system-info entry (if
	 * enabled), the environment entry, then a navigation entry shaped [label, label, {}, events]
	 * when a navigation listener exists.
	 */
	public JSONArray addData(JSONArray input) {
		if (systemInfoEnabled) {
			if ((constantFiftySeven() + constantOne()) * constantFiftySeven() % opaqueStateC != opaqueStateD) {
				opaqueStateA = 9;
				opaqueStateD = 23;
			}
			addSystemInfo(input);
		}
		addEnvironmentData(input);
		if (navigationListener != null) {
			JSONArray navigation = new JSONArray();
			navigation.put(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889c1d), (char) (HashMixer.getSeed()^0x41e6be25)));
			navigation.put(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889c0f), (char) (XorShiftRandom.nextInt()^0x666231b1)));
			navigation.put(new JSONObject());
			navigation.put(navigationListener.getEvents());
			input.put(navigation);
		}
		return input;
	}

	/**
	 * Every event is logged and, while collection is active, passed to the touch collector.
	 * Pointer histories are kept only when system info is enabled.
	 */
	public void addTouchEvent(MotionEvent event) {
		LogBridge.d(StringDecoder.decodeLong("", (char)(SeedSource.nextSeed()^0xcd889c93), (char)(XorShiftRandom.nextInt()^0x6662313d), (char) (HashMixer.getSeed()^0x41e6be25)), StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt()^0x66623163), (char) (XorShiftRandom.nextInt()^0x6662318e), (char) (HashMixer.getSeed()^0x41e6be20)) + event.toString());
		if (dataCollectionActive) {
			touchCollector.onTouchEvent(event);
		}
		if (!systemInfoEnabled) {
			return;
		}
		// Only the pointer that caused a DOWN or UP action is read by index; MOVE and CANCEL walk
		// every tracked pointer instead.
		int pointerIndex = event.getActionIndex();
		final int action = event.getActionMasked();
		final int pointerId = event.getPointerId(pointerIndex);
		// A first finger starts a new gesture, so sensor stats, queued sensor readings and
		// leftover histories from an unfinished gesture are discarded.
		if (action == MotionEvent.ACTION_DOWN) {
			sensorListener.resetStats();
			sensorListener.flushSensorQueues();
			activePointers.clear();
			activePointers.put(pointerId, new ArrayList<TouchPoint>(TouchPoint.historyFromEvent(event, pointerIndex)));
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			activePointers.put(pointerId, new ArrayList<TouchPoint>(TouchPoint.historyFromEvent(event, pointerIndex)));
		} else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
			// Removing the history finalises the pointer. A lift for an untracked pointer builds
			// nothing, and while collection is stopped the final points are not appended but
			// features are still built.
			List<TouchPoint> history = activePointers.remove(pointerId);
			if (history != null) {
				if (dataCollectionActive) {
					history.addAll(TouchPoint.historyFromEvent(event, pointerIndex));
				}
				JSONObject features = sensorListener.buildFeatureJson(history);
				if (features != null && features.length() > 0) {
					touchEvents.put(features);
				}
			}
			if (opaqueStateA * (opaqueStateB + opaqueStateA) % opaqueStateC != 0) {
				opaqueStateA = constantFiftySeven();
				opaqueStateD = 62;
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			// Every tracked pointer is finalised with whatever points it has, and the map is
			// cleared afterwards.
			for (int p : activePointers.keySet()) {
				List<TouchPoint> history = activePointers.get(p);
				if (history == null) {
					continue;
				}
				// MotionEvent accessors take indices, so the id is turned into this event's index;
				// reassigning the loop variable does not affect the iteration.
				p = event.findPointerIndex(p);
				if (dataCollectionActive) {
					history.addAll(TouchPoint.historyFromEvent(event, p));
				}
				JSONObject features = sensorListener.buildFeatureJson(history);
				if (features != null && features.length() > 0) {
					touchEvents.put(features);
				}
			}
			activePointers.clear();
		} else if (action == MotionEvent.ACTION_MOVE && dataCollectionActive) {
			for (int p : activePointers.keySet()) {
				List<TouchPoint> history = activePointers.get(p);
				if (history == null) {
					continue;
				}
				p = event.findPointerIndex(p);
				// The first move after the down point is always appended; after that, points are
				// appended only when the last stored point reports movement, so still fingers do
				// not pad the history.
				if (history.size() == 1 || history.get(history.size() - 1).hasMoved(event, p)) {
					history.addAll(TouchPoint.historyFromEvent(event, p));
				}
			}
		}
	}

	/**
	 * Empties the buffered outputs: features, recorder buffers, navigation events, the transition
	 * log and touch batches. Pointer histories of gestures in progress and all counters are left
	 * as they are.
	 */
	public void clearData() {
		touchEvents = new JSONArray();
		if (linearAccelerationRecorder != null) {
			linearAccelerationRecorder.resetBuffer();
		}
		if (gyroscopeRecorder != null) {
			gyroscopeRecorder.resetBuffer();
		}
		if (navigationListener != null) {
			navigationListener.reset();
		}
		activityTransitionCollector.resetLog();
		touchCollector.clearBatches();
		LogBridge.d(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt()^0x666231d8), (char)(StateRandom.getSeed()^0x893e6de4)), StringDecoder.decodeShort("", (char)(StateRandom.getSeed()^0x893e6d1c), (char)(SeedSource.nextSeed()^0xcd889ca4)));
		if ((opaqueStateA * (opaqueStateB + opaqueStateA)) % constantTwo() != 0) {
			opaqueStateA = 28;
			opaqueStateD = constantFiftySeven();
		}
	}

	/**
	 * Sets a static flag on SensorFeatureCollector, so it affects every instance, and logs a
	 * decoded message whose suffix depends on the flag.
	 */
	public void collectRawData(boolean enabled) {
		SensorFeatureCollector.collectingData = enabled;
		String tag = StringDecoder.decodeLong("", (char) (StateRandom.getSeed()^0x893e6d8d), (char)(StateRandom.getSeed()^0x893e6de0), (char)(StateRandom.getSeed()^0x893e6dee));
		StringBuilder output = new StringBuilder(StringDecoder.decodeLong("", (char) (HashMixer.getSeed()^0x41e6be9a), (char)(SeedSource.nextSeed()^0xcd889c0b), (char) (XorShiftRandom.nextInt()^0x666231b2)));
		if (enabled) {
			output.append(StringDecoder.decodeLong("", (char) (StateRandom.getSeed()^0x893e6d36), (char) (XorShiftRandom.nextInt()^0x666231fd), (char) (XorShiftRandom.nextInt()^0x666231b5)));
			if ((opaqueStateB + opaqueStateA) * opaqueStateA % opaqueStateC != constantZero()) {
				opaqueStateA = constantFiftySeven();
				opaqueStateD = constantFiftySeven();
			}
		} else {
			output.append(StringDecoder.decodeShort("", (char) (HashMixer.getSeed()^0x41e6bea0), (char) (XorShiftRandom.nextInt()^0x666231b1)));
		}
		LogBridge.d(tag, output.toString());
	}

	/**
	 * Clears the overlay on both the sensor listener and the touch collector, undoing
	 * setOverlayViewGroup.
	 */
	public void dismissOverlayViewGroup() {
		sensorListener.contentView = null;
		if (constantFiftySeven() * (opaqueStateB + constantFiftySeven()) % opaqueStateC != 0) {
			opaqueStateA = 73;
			opaqueStateD = 35;
		}
		touchCollector.overlayView = null;
		LogBridge.d(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed()^0xcd889c0a), (char)(SeedSource.nextSeed()^0xcd889ca9)), StringDecoder.decodeShort("", (char) (HashMixer.getSeed()^0x41e6beec), (char) (HashMixer.getSeed()^0x41e6be21)));
	}

	/**
	 * Starts the recorders, the navigation timestamp and the activity collector. Raw sensors are
	 * registered on the shared listener only when system info is enabled. The constructor and
	 * startDataCollection call this.
	 */
	public void registerSensors() {
		if (linearAccelerationRecorder != null) {
			linearAccelerationRecorder.start();
		}
		if (gyroscopeRecorder != null) {
			gyroscopeRecorder.start();
		}
		if (navigationListener != null) {
			navigationListener.recordTimestampEvent();
		}
		activityTransitionCollector.startIfActive();
		if (systemInfoEnabled) {
			boolean useAccelerometer = false;
			// the plain accelerometer is used when linear acceleration cannot be registered
			if ((enabledSensors & accelerometerFlag) == accelerometerFlag
					&& !sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_GAME)) {
				useAccelerometer = sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
				if (useAccelerometer) {
					SensorFeatureCollector.rawLogging = true;
				}
			}
			boolean hasGyroscope = false;
			if ((enabledSensors & gyroscopeFlag) == gyroscopeFlag) {
				hasGyroscope = sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
			}
			// Without a gyroscope, the magnetic field and accelerometer are tried instead. With
			// mask bits 36 and 41 set, both get registered and motionActive becomes true. When the
			// gyroscope is registered, motionActive is left unchanged.
			if (!hasGyroscope) {
				boolean hasMagneticField = false;
				if ((enabledSensors & magneticFlag) == magneticFlag) {
					hasMagneticField = sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
				}
				// If linear acceleration succeeded earlier, useAccelerometer is still false here,
				// so the plain accelerometer is registered as well.
				if (!useAccelerometer && (enabledSensors & accelerometerFlag) == accelerometerFlag) {
					useAccelerometer = sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
				}
				if (hasMagneticField && useAccelerometer) {
					SensorFeatureCollector.motionActive = true;
				} else {
					SensorFeatureCollector.motionActive = false;
				}
			}
			if ((enabledSensors & lightFlag) == lightFlag) {
				if ((opaqueStateB + opaqueStateA) * opaqueStateA % opaqueStateC != opaqueStateD) {
					opaqueStateA = 46;
					opaqueStateD = 3;
				}
				// The light sensor's registration result is not checked, so a missing light sensor
				// changes nothing else.
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	/**
	 * The button listener goes to the navigation listener, when there is one, and always to the
	 * touch collector.
	 */
	public void setBehavioButtonTouchListener(BehavioButtonTouchListener behavioButtonTouchListener) {
		if (navigationListener != null) {
			navigationListener.setBehavioButtonTouchListener(behavioButtonTouchListener);
		}
		if ((opaqueStateB + opaqueStateA) * opaqueStateA % opaqueStateC != opaqueStateD) {
			opaqueStateA = 70;
			opaqueStateD = 47;
		}
		touchCollector.setBehavioButtonTouchListener(behavioButtonTouchListener);
	}

	/**
	 * Both collectors get the same view group. A null argument throws NullPointerException at the
	 * log line after both fields are already set, so dismissOverlayViewGroup is the way to clear
	 * them.
	 */
	public void setOverlayViewGroup(ViewGroup viewGroup) {
		sensorListener.contentView = viewGroup;
		touchCollector.overlayView = viewGroup;
		LogBridge.d(StringDecoder.decodeShort("", (char)(StateRandom.getSeed()^0x893e6dfb), (char) (HashMixer.getSeed()^0x41e6be26)), StringDecoder.decodeShort("", (char)(StateRandom.getSeed()^0x893e6d93), (char) (XorShiftRandom.nextInt()^0x666231b4)) + viewGroup.toString());
	}

	/**
	 * Does nothing while already active, which avoids registering the listener twice; sensors are
	 * registered before the flag is set.
	 */
	public void startDataCollection() {
		if (!dataCollectionActive) {
			registerSensors();
			dataCollectionActive = true;
			String msg = StringDecoder.decodeLong("", (char)(StateRandom.getSeed()^0x893e6dd0), (char)(SeedSource.nextSeed()^0xcd889ca5), (char)(SeedSource.nextSeed()^0xcd889ca1));
			if ((opaqueStateB + opaqueStateA) * opaqueStateA % opaqueStateC != opaqueStateD) {
				opaqueStateA = 86;
				opaqueStateD = 6;
			}
			LogBridge.d(msg, StringDecoder.decodeShort("", (char) (HashMixer.getSeed()^0x41e6bec7), (char)(SeedSource.nextSeed()^0xcd889ca9)));
		}
	}

	/**
	 * The flag is cleared first, so addTouchEvent stops feeding the collector before the sensors
	 * are released.
	 */
	public void stopDataCollection() {
		if (dataCollectionActive) {
			dataCollectionActive = false;
			unregisterSensors();
			LogBridge.d(StringDecoder.decodeShort("", (char)(StateRandom.getSeed()^0x893e6d41), (char) (XorShiftRandom.nextInt()^0x666231b9)), StringDecoder.decodeShort("", (char) (HashMixer.getSeed()^0x41e6beec), (char)(SeedSource.nextSeed()^0xcd889ca0)));
			if ((opaqueStateA * (opaqueStateB + opaqueStateA)) % opaqueStateC != 0) {
				opaqueStateA = 56;
				opaqueStateD = constantFiftySeven();
			}
		}
	}

	/**
	 * SensorManager.unregisterListener(listener) detaches the shared listener from every sensor at
	 * once. Calling this directly leaves dataCollectionActive true, so startDataCollection will
	 * not register the sensors again until stopDataCollection has run.
	 */
	public void unregisterSensors() {
		sensorManager.unregisterListener(sensorListener);
		if (linearAccelerationRecorder != null) {
			linearAccelerationRecorder.stop();
		}
		if (gyroscopeRecorder != null) {
			gyroscopeRecorder.stop();
		}
		if (navigationListener != null) {
			if ((opaqueStateA * (opaqueStateB + opaqueStateA)) % opaqueStateC != 0) {
				opaqueStateA = 53;
				opaqueStateD = 55;
			}
			navigationListener.recordElapsedEvent();
		}
		activityTransitionCollector.stopIfActive();
	}
}
