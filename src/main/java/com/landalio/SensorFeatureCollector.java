/*
 * Gathers motion, magnetic and ambient-light readings from Android sensor callbacks and turns a
 * list of touch points into one JSON object of gesture and sensor features. onSensorChanged sends
 * each event, by sensor type, into capped queues, into per-axis RunningStats and RunningStatsFft
 * accumulators and, while collectingData is set, into raw JSON arrays. Accelerometer and
 * magnetometer events also feed a smoothed orientation-delta path while motionActive is true.
 * buildFeatureJson reads those shared accumulators next to the touch statistics it computes, so
 * its sensor figures cover whatever arrived since the last resetStats. flushSensorQueues then
 * replays the queued samples into fresh accumulators and logs.
 */
package com.landalio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.landalio.mobilesdk.LogBridge;
import com.landalio.mobilesdk.tools.BehavioMath;
import com.landalio.mobilesdk.tools.LimitedQueue;
import com.landalio.mobilesdk.tools.RunningStats;
import com.landalio.mobilesdk.tools.RunningStatsFft;
import com.landalio.mobilesdk.tools.Triple;
import com.landalio.touchsdk.TouchSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensor callbacks write the instance fields and buildFeatureJson reads them; the static flags and
 * check counters are shared by every instance.
 */
public class SensorFeatureCollector implements SensorEventListener {

    // Counters updated by the consistency checks spread through this class
    public static int checkModulus = 2;
    public static int checkAddend;
    public static int checkValue;
    /**
     * Starts at 0, the int default, and keeps that value unless a check branch assigns it.
     */
    public static int checkTarget;

    public static boolean motionActive = false; /* when true, accelerometer and magnetometer readings are fused into orientation changes */
    public static boolean rawLogging = false; /* when true, high-pass filtered accelerometer samples feed the motion statistics */
    public static boolean collectingData = false; /* attach raw sensor samples and touch points to the feature JSON */

    private final String sensorKey = StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c95), (char) (StateRandom.getSeed() ^ 0x893e6de4));
    public JSONArray linearAccelLog = new JSONArray(); /* raw linear acceleration arrays for JSON, only built when collectingData is true */
    public JSONArray motionLog = new JSONArray(); /* motion sample arrays for JSON, only built when collectingData is true */
    /**
     * The constructor arguments here (20, -2, 2) are repeated in resetStats, so the two places
     * have to be changed together.
     */
    public RunningStats linearStatsX = new RunningStats(20, -2, 2);
    public RunningStats linearStatsY = new RunningStats(20, -2, 2);
    public RunningStats linearStatsZ = new RunningStats(20, -2, 2);
    /**
     * These accumulators take gyroscope readings, orientation deltas while motionActive is true,
     * and high-pass accelerometer values while rawLogging is true. All three sources mix into the
     * same per-axis statistics.
     */
    public RunningStats accelStatsX = new RunningStats(20, -10, 10);
    public RunningStats accelStatsY = new RunningStats(20, -10, 10);
    public RunningStats accelStatsZ = new RunningStats(20, -10, 10);
    /**
     * These mirror the RunningStats fields, but processRawSensor and flushSensorQueues feed only
     * the RunningStats, so the FFT accumulators get sensor-callback samples alone.
     */
    public RunningStatsFft linearFftX = new RunningStatsFft();
    public RunningStatsFft linearFftY = new RunningStatsFft();
    public RunningStatsFft linearFftZ = new RunningStatsFft();
    public RunningStatsFft accelFftX = new RunningStatsFft();
    public RunningStatsFft accelFftY = new RunningStatsFft();
    public RunningStatsFft accelFftZ = new RunningStatsFft();
    /**
     * Stays -1 until the first TYPE_LIGHT event, and buildFeatureJson reports whatever value is
     * current, -1 included.
     */
    public float lightValue = -1;
    /**
     * Each entry pairs an (x, y, z) reading with its event time in whole milliseconds. The
     * LimitedQueue is built with a limit of 50, and flushSensorQueues replays its contents.
     */
    public Queue<Pair<Triple<Double, Double, Double>, Long>> linearAccelQueue = new LimitedQueue<Pair<Triple<Double, Double, Double>, Long>>(50);
    /**
     * Holds gyroscope readings and orientation deltas; high-pass accelerometer values go to the
     * statistics and motionLog but not into this queue.
     */
    public Queue<Pair<Triple<Double, Double, Double>, Long>> motionQueue = new LimitedQueue<Pair<Triple<Double, Double, Double>, Long>>(50);
    /**
     * Only used to read the current screen orientation when the feature JSON is built.
     */
    private Context context;
    /**
     * Fallback container for the view lookup in buildFeatureJson, used only when contentView is
     * null.
     */
    public ViewGroup rootView;
    public ViewGroup contentView;

    /**
     * Starts at 0, so the first accelerometer event handled with motionActive gets dt equal to its
     * whole timestamp in seconds, e.g. 5,000,000,000 ns gives dt = 5 s.
     */
    private long lastTimestamp; // For dt calculation
    private static final float NANOS_TO_SECONDS = 1e-9f;
    /**
     * Passed as both weight arguments to MathUtils.blendVectors for the gravity and magnetic-field
     * vectors.
     */
    private static final float BLEND_WEIGHT = 0.5f;
    /**
     * Integer division truncates, so 1,234,567,890 ns becomes 1234 ms.
     */
    private static final long NANOS_PER_MILLI = 1000000L;

    /**
     * Both vectors start at zero, so computeOrientationDelta keeps returning zeros until
     * getRotationMatrix accepts the blended gravity and field values.
     */
    private float[] magneticField = new float[3];
    private float[] gravityValues = new float[3];
    /**
     * Starts at zeros, so the first delta computed equals the first smoothed orientation itself.
     */
    private float[] previousSmoothed = {0f, 0f, 0f};
    /**
     * Holds at most 19 earlier orientations; together with the current one they form a 20-sample
     * average.
     */
    private Queue<float[]> orientationHistory = new LinkedList<>();
    private Queue<float[]> deltaHistory = new LinkedList<>();
    /**
     * Per-axis low-pass estimate for processRawSensor; it persists across events and is not
     * cleared by resetStats.
     */
    private float[] lowPassState = {0f, 0f, 0f};
    /**
     * Each step keeps 80% of the previous estimate and takes 20% of the new reading.
     */
    private final float lowPassAlpha = 0.8f;

    static {
        checkValue = 89;
        checkAddend = 1;
        if ((checkAddend + checkValue) * checkValue % checkModulus != checkTarget) {
            checkValue = 20;
            checkTarget = 84;
        }
        motionActive = false;
        rawLogging = false;
    }

    /**
     * Either view may be null; the view lookup in buildFeatureJson is skipped only when both are
     * null.
     */
    public SensorFeatureCollector(Context context, ViewGroup rootView, ViewGroup contentView) {
        this.context = context;
        this.rootView = rootView;
        this.contentView = contentView;
    }

    /**
     * Accuracy changes are ignored, so readings are used whatever accuracy the sensor reports.
     */
    @Override
    public void onAccuracyChanged(Sensor s, int i) {

    }

    /**
     * Sends each event by sensor type; types not matched below are ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {

            // The sample is queued before the finite check, so the queue can hold NaN or infinite
            // values that the statistics skipped; flushSensorQueues filters them again when it
            // replays.
            linearAccelQueue.add(new Pair<>(new Triple<>((double) event.values[0], (double) event.values[1], (double) event.values[2]), event.timestamp / NANOS_PER_MILLI));
            addFiniteSample(event.values[0], linearStatsX);
            addFiniteSample(event.values[1], linearStatsY);
            addFiniteSample(event.values[2], linearStatsZ);
            addFiniteFftSample(event.values[0], linearFftX);
            addFiniteFftSample(event.values[1], linearFftY);
            addFiniteFftSample(event.values[2], linearFftZ);

            // The raw arrays keep growing while collectingData is true, until flushSensorQueues
            // replaces them.
            if (collectingData) {
                JSONArray jsonArrayLA = new JSONArray();
                jsonArrayLA.put(new Double(event.values[0]));
                jsonArrayLA.put(new Double(event.values[1]));
                jsonArrayLA.put(new Double(event.values[2]));
                jsonArrayLA.put(new Long(event.timestamp / NANOS_PER_MILLI));
                linearAccelLog.put(jsonArrayLA);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Gyroscope readings feed motionQueue and the accelStats and accelFft accumulators,
            // the same ones the orientation path below fills.
            motionQueue.add(new Pair<>(new Triple<>((double) event.values[0], (double) event.values[1], (double) event.values[2]), event.timestamp / NANOS_PER_MILLI));
            addFiniteSample(event.values[0], accelStatsX);
            addFiniteSample(event.values[1], accelStatsY);
            addFiniteSample(event.values[2], accelStatsZ);
            addFiniteFftSample(event.values[0], accelFftX);
            addFiniteFftSample(event.values[1], accelFftY);
            addFiniteFftSample(event.values[2], accelFftZ);

            if (collectingData) {
                JSONArray jsonArrayA = new JSONArray();
                jsonArrayA.put(new Double(event.values[0]));
                jsonArrayA.put(new Double(event.values[1]));
                jsonArrayA.put(new Double(event.values[2]));
                // For any checkValue n, the product n*(n+1) is even, so with checkAddend 1 and
                // checkModulus 2 the remainder here is 0.
                if (checkValue * (checkAddend + checkValue) % checkModulus != 0) {
                    checkValue = 55;
                    checkTarget = 4;
                }
                jsonArrayA.put(new Long(event.timestamp / NANOS_PER_MILLI));
                motionLog.put(jsonArrayA);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // Only the first value is kept; for TYPE_LIGHT it carries the illuminance in lux.
            lightValue = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // This runs before the motionActive test, so the two flags act independently and both
            // can add to accelStats from a single event.
            if (rawLogging) processRawSensor(event);
            // Only NaN is screened here; infinite components still reach the blend and the
            // rotation-matrix step.
            if (motionActive && !Float.isNaN(event.values[0]) && !Float.isNaN(event.values[1]) && !Float.isNaN(event.values[2])) {
                // Gravity is blended before dt and the delta are computed, so the orientation uses
                // this event's reading.
                gravityValues = MathUtils.blendVectors(event.values, gravityValues, BLEND_WEIGHT, BLEND_WEIGHT);
                float dt = (event.timestamp - lastTimestamp) * NANOS_TO_SECONDS;
                lastTimestamp = event.timestamp;
                // Returns zeros when no rotation matrix can be formed; those zeros are still
                // queued and counted below.
                float[] delta = computeOrientationDelta(dt);
                motionQueue.add(new Pair<>(new Triple<>((double) delta[0], (double) delta[1], (double) delta[2]), event.timestamp / NANOS_PER_MILLI));
                addFiniteSample(delta[0], accelStatsX);
                addFiniteSample(delta[1], accelStatsY);
                addFiniteSample(delta[2], accelStatsZ);
                addFiniteFftSample(delta[0], accelFftX);
                addFiniteFftSample(delta[1], accelFftY);
                addFiniteFftSample(delta[2], accelFftZ);

                if (collectingData) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(new Double(delta[0]));
                    jsonArray.put(new Double(delta[1]));
                    jsonArray.put(new Double(delta[2]));
                    jsonArray.put(new Long(event.timestamp / NANOS_PER_MILLI));
                    motionLog.put(jsonArray);
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Magnetic events only update the blended field vector; the orientation is recomputed
            // on the next accelerometer event, using the latest blend.
            if (motionActive && !Float.isNaN(event.values[0]) && !Float.isNaN(event.values[1]) && !Float.isNaN(event.values[2])) {
                magneticField = MathUtils.blendVectors(event.values, magneticField, BLEND_WEIGHT, BLEND_WEIGHT);
                // modulusValue() returns 2, so this is the same parity test as the other checks.
                if ((checkAddend + checkValue) * checkValue % modulusValue() != checkTarget) {
                    checkValue = 10;
                    checkTarget = 87;
                }
            }
        }
    }

    /**
     * Turns the current gravity and magnetic vectors into a rotation matrix, then a quaternion,
     * then MathUtils.quaternionToAxisAngle with dt. That orientation is averaged over 20 samples,
     * differenced against the previous average, and the differences are averaged over 20 again.
     * Each average divides by 20 even before the histories fill, so early outputs are scaled down.
     * For example, a first orientation of 1.0 on an axis gives an average of 0.05, a change of
     * 0.05 and a delta of 0.0025.
     */
    private float[] computeOrientationDelta(float dt) {
        float[] delta = new float[]{0f, 0f, 0f};

        // Check if we have valid sensor data
        float[] R = new float[9];

        // Passing null skips the inclination matrix. A false return, as when the gravity vector is
        // too small, leaves both histories untouched and gives a zero delta.
        if (SensorManager.getRotationMatrix(R, null, gravityValues, magneticField)) {
            // Compute orientation angles
            float[] quaternion = MathUtils.matrixToQuaternion(R);
            float[] currentOrientation = MathUtils.quaternionToAxisAngle(quaternion, dt);

            // Moving average over the current and the last 19 orientations
            float[] avgOrientation = new float[]{
                    currentOrientation[0] / 20f,
                    currentOrientation[1] / 20f,
                    currentOrientation[2] / 20f
            };

            // The history is read before the current value is added, so the sum covers at most 20
            // orientations.
            for (float f[] : orientationHistory) {
                avgOrientation[0] += f[0] / 20f;
                avgOrientation[1] += f[1] / 20f;
                avgOrientation[2] += f[2] / 20f;
            }

            orientationHistory.add(currentOrientation);

            // Caps the history at 19, so the next call again averages exactly 20 values once it is
            // full.
            if (orientationHistory.size() > 19) orientationHistory.remove();

            // Compute delta from orientation
            float[] change = new float[3];
            change[0] = avgOrientation[0] - previousSmoothed[0];
            if (checkValue * (checkAddend + checkValue) % checkModulus != 0) {
                checkValue = defaultCheckValue();
                checkTarget = 48;
            }
            change[1] = avgOrientation[1] - previousSmoothed[1];
            change[2] = avgOrientation[2] - previousSmoothed[2];

            // The new average becomes the baseline, so each change is measured between consecutive
            // smoothed orientations.
            previousSmoothed = avgOrientation;

            // Moving average over the current and the last 19 deltas
            delta = new float[]{
                    change[0] / 20f,
                    change[1] / 20f,
                    change[2] / 20f
            };

            // The same pattern as above: at most 19 earlier changes plus the current one, each
            // weighted 1/20.
            for (float f[] : deltaHistory) {
                delta[0] += f[0] / 20f;
                delta[1] += f[1] / 20f;
                delta[2] += f[2] / 20f;
            }

            // The raw change is stored rather than the smoothed delta, so the second average is
            // never applied to its own output.
            deltaHistory.add(change);

            if (deltaHistory.size() > 19) deltaHistory.remove();
        }

        return delta;
    }

    /**
     * Drops NaN and both infinities; widening a float to double keeps those values, so the test
     * also holds for float readings.
     */
    private void addFiniteSample(double value, RunningStats stats) {
        if (!Double.isNaN(value) && !Double.isInfinite(value)) {
            stats.add(value);
        }
    }

    private void addFiniteFftSample(double value, RunningStatsFft statsFft) {
        if (!Double.isNaN(value) && !Double.isInfinite(value)) {
            statsFft.add(value);
        }
    }

    /**
     * Removes the slowly changing part of each accelerometer axis by subtracting an exponential
     * low-pass estimate. For example, with a state of 0 and a reading of 9.8, the state becomes
     * 1.96 and the output 7.84. The same reading again moves the state to 3.528 and the output to
     * 6.272. Readings are not screened for NaN first, and a NaN stays in lowPassState through the
     * recurrence, after which addFiniteSample drops every later output on that axis.
     */
    private void processRawSensor(SensorEvent event) {
        float[] fusedValues = new float[3];

        // The assignment inside the expression updates the state first; the output is the reading
        // minus the updated estimate.
        fusedValues[0] = event.values[0] - (lowPassState[0] = lowPassState[0] * lowPassAlpha + event.values[0] * (1 - lowPassAlpha));
        addFiniteSample(fusedValues[0], accelStatsX);

        fusedValues[1] = event.values[1] - (lowPassState[1] = lowPassState[1] * lowPassAlpha + event.values[1] * (1 - lowPassAlpha));
        addFiniteSample(fusedValues[1], accelStatsY);

        if ((checkAddend + checkValue) * checkValue % checkModulus != checkTarget) {
            checkValue = defaultCheckValue();
            checkTarget = defaultCheckValue();
        }
        fusedValues[2] = event.values[2] - (lowPassState[2] = lowPassState[2] * lowPassAlpha + event.values[2] * (1 - lowPassAlpha));
        addFiniteSample(fusedValues[2], accelStatsZ);

        if (collectingData) {
            JSONArray jsonArrayLA = new JSONArray();
            jsonArrayLA.put(new Double(fusedValues[0]));
            jsonArrayLA.put(new Double(fusedValues[1]));
            jsonArrayLA.put(new Double(fusedValues[2]));
            jsonArrayLA.put(new Long(event.timestamp / NANOS_PER_MILLI));
            // High-pass samples share motionLog with gyroscope readings and orientation deltas;
            // entries carry no sensor tag.
            motionLog.put(jsonArrayLA);
        }
    }

    /**
     * Sorts the caller's list in place by timestamp, then makes one pass to build per-point
     * statistics and statistics sampled every fourth point. After that it adds whole-gesture
     * measures, the views under the first and last points, and the current sensor accumulators. A
     * list with fewer than two points, or any JSONException while filling the result, gives an
     * empty JSONObject.
     */
    public JSONObject buildFeatureJson(final List<TouchPoint> motionEvents) {
        StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cd2), (char) (XorShiftRandom.nextInt() ^ 0x666231d9), (char) (HashMixer.getSeed() ^ 0x41e6be25));

        // Collects the change in segment direction between consecutive sampled segments.
        final RunningStats gestureStats = new RunningStats(100, 0, 1);

        // Orders by ascending timestamp; Collections.sort is stable, so points with equal
        // timestamps keep their input order.
        class TimestampComparator implements Comparator<TouchPoint> {

            @Override
            public int compare(TouchPoint event1, TouchPoint event2) {
                if (event1.timestamp < event2.timestamp) {
                    return -1;
                } else if (event1.timestamp > event2.timestamp) {
                    return 1;
                }

                return 0;
            }
        }

        // Mutates the list passed in; callers that need the original order must pass a copy.
        Collections.sort(motionEvents, new TimestampComparator());

        JSONArray touches = new JSONArray();

        RunningStats sizes = new RunningStats(30, 0, 300);
        RunningStats touchMajors = new RunningStats(30, 0, 300);
        RunningStats pressures = new RunningStats(30, 0, 1);
        RunningStats touchMinors = new RunningStats(30, 0, 1);
        RunningStats angles = new RunningStats(30, 0, 360);
        RunningStats distances = new RunningStats(30, 0, 1000);

        RunningStats speed = new RunningStats(30, 0, 50);
        RunningStats xSpeed = new RunningStats(30, 0, 50);
        RunningStats ySpeed = new RunningStats(30, 0, 50);
        RunningStats acceleration = new RunningStats(30, 0, 30);

        // The End and Start groups take the same values as speed and acceleration, restricted by
        // the index limits computed below.
        RunningStats speedEnd = new RunningStats(30, 0, 30);
        RunningStats xSpeedEnd = new RunningStats(30, 0, 30);
        RunningStats ySpeedEnd = new RunningStats(30, 0, 30);
        RunningStats accelerationEnd = new RunningStats(30, 0, 20);

        RunningStats speedStart = new RunningStats(30, 0, 30);
        RunningStats xSpeedStart = new RunningStats(30, 0, 30);
        RunningStats ySpeedStart = new RunningStats(30, 0, 30);
        RunningStats accelerationStart = new RunningStats(30, 0, 20);

        RunningStats intervals = new RunningStats(30, 0, 100);
        RunningStats perpendicularOffsets = new RunningStats(30, 0, 100);

        List<Double> xs = new ArrayList<>();
        List<Double> ys = new ArrayList<>();

        // Integer division truncates: 10 points give endIndex 8 and startIndex 2, and 3 points
        // give endIndex 2 and startIndex 0.
        int endIndex = (motionEvents.size() * 80) / 100;
        int startIndex = (motionEvents.size() * 20) / 100;

        // With zero or one point nothing is computed, and the empty object at the end is returned.
        if (motionEvents.size() > 1) {
            final int lastIndex = motionEvents.size() - 1;
            final float firstX = motionEvents.get(0).posX;
            final float lastX = motionEvents.get(lastIndex).posX;
            final float firstY = motionEvents.get(0).posY;
            final float lastY = motionEvents.get(lastIndex).posY;

            // Unit vector from the first to the last point
            float directionX = lastX - firstX;
            float directionY = lastY - firstY;
            // When the first and last points coincide, length is 0 and both unit components are
            // NaN (0/0), so every perpendicular offset added below is NaN.
            double length = Math.sqrt(directionX * directionX + directionY * directionY);
            final double[] unitDirection = new double[]{directionX / length, directionY / length};

            // lineStart marks the start of the current segment for direction, and x1 marks the
            // previous sampled point for speed; both are set to the same points.
            float lineStartX = -1;
            long lastEventTime = 0;
            float lineStartY = -1;
            int pointsSinceSegment = 0;
            float x1X = -1;
            float x1Y = -1;
            long x1Time = 0;
            boolean firstPoint = true;
            boolean firstAngle = true;
            double sumXDiff = 0;
            double sumYDiff = 0;
            double pathLength = 0;
            double lastAngle = 0;

            for (int index = 0; index < motionEvents.size(); index++) {
                final TouchPoint touchEventData = motionEvents.get(index);

                // Distance of the point from the line through the first and the last point
                final double[] offset = new double[2];
                offset[0] = touchEventData.posX - firstX;
                offset[1] = touchEventData.posY - firstY;
                // Projects the point onto the first-to-last direction and keeps the remainder. For
                // example, with first (0,0) and last (10,0) the unit vector is (1,0), and point
                // (3,4) gives a dot product of 3, a remainder of (0,4) and an offset of 4.
                double dotProduct = offset[0] * unitDirection[0] + offset[1] * unitDirection[1];
                double perpendicularX = offset[0] - unitDirection[0] * dotProduct;
                double perpendicularY = offset[1] - dotProduct * unitDirection[1];
                perpendicularOffsets.add(Math.sqrt(perpendicularX * perpendicularX + perpendicularY * perpendicularY));

                // A JSONException drops only this point from touches; the statistics below still
                // take it.
                if (collectingData) {
                    try {
                        JSONObject datapoint = new JSONObject();
                        if (checkValue * (checkAddend + checkValue) % checkModulus != 0) {
                            checkValue = 35;
                            checkTarget = 62;
                        }
                        datapoint.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889ca9), (char) (StateRandom.getSeed() ^ 0x893e6d36), (char) (XorShiftRandom.nextInt() ^ 0x666231b6)), touchEventData.posX);
                        datapoint.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d0b), (char) (HashMixer.getSeed() ^ 0x41e6be21)), touchEventData.posY);
                        datapoint.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6da8), (char) (StateRandom.getSeed() ^ 0x893e6d23), (char) (XorShiftRandom.nextInt() ^ 0x666231b3)), touchEventData.pressure);
                        datapoint.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be6e), (char) (HashMixer.getSeed() ^ 0x41e6be24)), touchEventData.size);
                        datapoint.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be30), (char) (SeedSource.nextSeed() ^ 0xcd889ca4), (char) (StateRandom.getSeed() ^ 0x893e6deb)), touchEventData.touchMajor);
                        datapoint.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d9f), (char) (HashMixer.getSeed() ^ 0x41e6be22)), touchEventData.touchMinor);
                        datapoint.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cfc), (char) (SeedSource.nextSeed() ^ 0xcd889ca4)), touchEventData.timestamp);

                        touches.put(datapoint);
                    } catch (JSONException e) {
                        LogBridge.e(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c46), (char) (HashMixer.getSeed() ^ 0x41e6be25)), StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be8d), (char) (XorShiftRandom.nextInt() ^ 0x666231ee), (char) (StateRandom.getSeed() ^ 0x893e6de8)), e);
                    }
                }

                // Prevent first delta to be bad (ie all 0s)
                if (firstPoint) {
                    lineStartX = touchEventData.posX;
                    lineStartY = touchEventData.posY;
                    x1X = touchEventData.posX;
                    x1Y = touchEventData.posY;
                    x1Time = touchEventData.timestamp;
                    firstPoint = false;
                } else if (pointsSinceSegment > 3) {
                    // Direction from the previous sampled point to this one, as returned by
                    // MathUtils.atan2Angle.
                    double currentAngle = MathUtils.atan2Angle(lineStartX, lineStartY, touchEventData.posX, touchEventData.posY);

                    // The first segment has no earlier direction to compare with, so gestureStats
                    // starts with the second segment.
                    if (firstAngle) {
                        firstAngle = false;
                    } else {
                        // Compares magnitudes only, so a turn that flips the sign of the angle
                        // while keeping its size adds 0.
                        gestureStats.add(Math.abs(Math.abs(currentAngle) - Math.abs(lastAngle)));
                    }

                    lineStartX = touchEventData.posX;
                    lineStartY = touchEventData.posY;

                    double xDiff = Math.abs(touchEventData.posX - x1X);
                    double yDiff = Math.abs(touchEventData.posY - x1Y);
                    // Time between sampled points, in the units of TouchPoint.timestamp.
                    double dt = touchEventData.timestamp - x1Time;
                    double distance = Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2));
                    // Built from absolute differences, so this angle is in radians from 0 to pi/2
                    // whatever the direction of travel.
                    double angle = Math.atan2(yDiff, xDiff);
                    sumXDiff += xDiff;
                    sumYDiff += yDiff;
                    x1X = touchEventData.posX;
                    x1Y = touchEventData.posY;
                    x1Time = touchEventData.timestamp;

                    // With a zero time gap the speed and acceleration figures are skipped, but the
                    // angle and distance below are still recorded.
                    if (dt != 0) {
                        double xSpeedValue = xDiff / dt;
                        double ySpeedValue = yDiff / dt;
                        double speedValue = Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2)) / dt;
                        // Distance over dt squared: a step of 10 over dt 5 gives speed 2 and
                        // acceleration 0.4.
                        double accelerationValue = Math.sqrt(Math.pow(xDiff, 2) + Math.pow(yDiff, 2)) / Math.pow(dt, 2);
                        speed.add(speedValue);
                        xSpeed.add(xSpeedValue);
                        ySpeed.add(ySpeedValue);
                        acceleration.add(accelerationValue);

                        // With 10 points the sampled indices are 4 and 8; only 8 meets endIndex 8,
                        // and none is at or below startIndex 2, so the Start group stays empty for
                        // such short gestures.
                        if (index >= endIndex) {
                            speedEnd.add(speedValue);
                            xSpeedEnd.add(xSpeedValue);
                            ySpeedEnd.add(ySpeedValue);
                            accelerationEnd.add(accelerationValue);
                        }

                        if (index <= startIndex) {
                            speedStart.add(speedValue);
                            xSpeedStart.add(xSpeedValue);
                            if ((checkAddend + checkValue) * checkValue % checkModulus != checkTarget) {
                                checkValue = 49;
                                checkTarget = defaultCheckValue();
                            }
                            ySpeedStart.add(ySpeedValue);
                            accelerationStart.add(accelerationValue);
                        }
                    }

                    // pathLength adds up only the distances between sampled points, so movement
                    // after the last sampled point is not counted.
                    angles.add(angle);
                    distances.add(distance);
                    pathLength += distance;
                    lastAngle = currentAngle;
                    pointsSinceSegment = 0;
                }

                pointsSinceSegment += 1;

                if (checkValue * (checkValue + unitValue()) % checkModulus != 0) {
                    checkValue = defaultCheckValue();
                    checkTarget = defaultCheckValue();
                }

                // Per-point statistics take every point, unlike the sampled figures above.
                pressures.add(touchEventData.pressure);
                touchMinors.add(touchEventData.touchMinor);
                sizes.add(touchEventData.size);
                touchMajors.add(touchEventData.touchMajor);
                xs.add(new Double(touchEventData.posX));
                ys.add(new Double(touchEventData.posY));

                // Intervals are measured between consecutive sorted points; the first point has no
                // predecessor and is skipped.
                if (index > 0) {
                    intervals.add(touchEventData.timestamp - lastEventTime);
                }

                lastEventTime = touchEventData.timestamp;
            }

            // Stays -1 when the eigenvalue step throws, since the exception is swallowed; the
            // value then passes through MathUtils.finiteOr with -1.0 before it is stored.
            double pca = -1;

            try {
                double[] eigenValues = BehavioMath.eigenValues2X2(BehavioMath.covariance(xs, ys));
                pca = (eigenValues[0] - eigenValues[1]) / eigenValues[0];
            } catch (Exception e) {
            }

            // Measured after sorting, so it is never negative.
            final long duration = motionEvents.get(motionEvents.size() - 1).timestamp - motionEvents.get(0).timestamp;
            // Plain Math.atan2 of the signed end-to-end offset, in radians from -pi to pi, so
            // unlike the segment angles it keeps the direction.
            final double endAngle = Math.atan2(motionEvents.get(motionEvents.size() - 1).posY - motionEvents.get(0).posY, motionEvents.get(motionEvents.size() - 1).posX - motionEvents.get(0).posX);
            final double separation = MathUtils.hypotenuse(motionEvents.get(0).posX - motionEvents.get(motionEvents.size() - 1).posX, motionEvents.get(0).posY - motionEvents.get(motionEvents.size() - 1).posY);
            // Sum of the sampled absolute x and y steps over the straight-line separation. Steps
            // totalling 14 over a separation of 10 give 1.4, and a separation of 0 gives an
            // infinite or NaN value, which is replaced by 1.0 below.
            final double tight = (sumXDiff + sumYDiff) / separation;

            JSONObject taps = new JSONObject();

            // Any JSONException in this block abandons the partly built object, and the method
            // returns an empty one.
            try {
                // Reads the orientation from the current Configuration of the Context given to the
                // constructor.
                taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d2c), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)), context.getResources().getConfiguration().orientation);
                taps.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c35), (char) (HashMixer.getSeed() ^ 0x41e6be22)), motionEvents.size());
                taps.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231d7), (char) (SeedSource.nextSeed() ^ 0xcd889c4d), (char) (XorShiftRandom.nextInt() ^ 0x666231b2)), duration);
                taps.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623121), (char) (HashMixer.getSeed() ^ 0x41e6be26)), MathUtils.finiteOr(pca, -1.0));

                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be61), (char) (StateRandom.getSeed() ^ 0x893e6d18), (char) (HashMixer.getSeed() ^ 0x41e6be25)), endAngle);
                taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d02), (char) (HashMixer.getSeed() ^ 0x41e6be76), (char) (StateRandom.getSeed() ^ 0x893e6ded)), separation);
                taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6df1), (char) (XorShiftRandom.nextInt() ^ 0x666231b0)), pathLength);
                taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dce), (char) (SeedSource.nextSeed() ^ 0xcd889c58), (char) (XorShiftRandom.nextInt() ^ 0x666231b4)), gestureStats.toJSON(4));

                if (!Double.isNaN(tight) && !Double.isInfinite(tight)) {
                    taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d1b), (char) (HashMixer.getSeed() ^ 0x41e6be26)), tight);
                } else {
                    taps.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cee), (char) (SeedSource.nextSeed() ^ 0xcd889c4c), (char) (SeedSource.nextSeed() ^ 0xcd889ca0)), 1.0);
                }

                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be8e), (char) (StateRandom.getSeed() ^ 0x893e6de8)), motionEvents.get(0).posX);
                taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d5b), (char) (SeedSource.nextSeed() ^ 0xcd889c4c), (char) (StateRandom.getSeed() ^ 0x893e6dee)), motionEvents.get(0).posY);
                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bec9), (char) (StateRandom.getSeed() ^ 0x893e6da6), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)), motionEvents.get(0).timestamp);
                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be39), (char) (HashMixer.getSeed() ^ 0x41e6beb7), (char) (HashMixer.getSeed() ^ 0x41e6be27)), motionEvents.get(motionEvents.size() - 1).posX);
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6becc), (char) (StateRandom.getSeed() ^ 0x893e6dee)), motionEvents.get(motionEvents.size() - 1).posY);

                taps.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cb3), (char) (HashMixer.getSeed() ^ 0x41e6bef5), (char) (SeedSource.nextSeed() ^ 0xcd889ca6)), motionEvents.get(motionEvents.size() - 1).timestamp);
                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be9a), (char) (HashMixer.getSeed() ^ 0x41e6beb0), (char) (StateRandom.getSeed() ^ 0x893e6dee)), SwipeDirection.get(MathUtils.atan2Angle(motionEvents.get(0).posX, motionEvents.get(0).posY, motionEvents.get(motionEvents.size() - 1).posX, motionEvents.get(motionEvents.size() - 1).posY)));

                // Looks in contentView when it is set and otherwise in rootView; the touch
                // coordinates are cut to int before the lookup.
                if ((contentView != null) || (rootView != null)) {
                    View v = TouchSDK.findViewAt(contentView == null ? rootView : contentView, (int) motionEvents.get(0).posX, (int) motionEvents.get(0).posY);

                    if (v != null) {
                        taps.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cf3), (char) (SeedSource.nextSeed() ^ 0xcd889cda), (char) (HashMixer.getSeed() ^ 0x41e6be21)), v.toString());
                        int[] loc = new int[2];
                        // Fills loc with the view's screen position in pixels.
                        v.getLocationOnScreen(loc);
                        taps.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cf1), (char) (HashMixer.getSeed() ^ 0x41e6be2a)), loc[0]);
                        taps.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231ab), (char) (HashMixer.getSeed() ^ 0x41e6be28), (char) (HashMixer.getSeed() ^ 0x41e6be23)), loc[1]);

                        taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d8b), (char) (HashMixer.getSeed() ^ 0x41e6be13), (char) (SeedSource.nextSeed() ^ 0xcd889ca6)), v.getWidth());
                        taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dcb), (char) (XorShiftRandom.nextInt() ^ 0x6662318c), (char) (StateRandom.getSeed() ^ 0x893e6de9)), v.getHeight());
                    }

                    // The same lookup and fields as above, for the last point of the sorted
                    // gesture.
                    v = TouchSDK.findViewAt(contentView == null ? rootView : contentView, (int) motionEvents.get(motionEvents.size() - 1).posX, (int) motionEvents.get(motionEvents.size() - 1).posY);

                    if (v != null) {
                        taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be7b), (char) (HashMixer.getSeed() ^ 0x41e6be26)), v.toString());
                        int[] loc = new int[2];
                        v.getLocationOnScreen(loc);
                        taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d6f), (char) (HashMixer.getSeed() ^ 0x41e6be72), (char) (HashMixer.getSeed() ^ 0x41e6be21)), loc[0]);
                        taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be45), (char) (HashMixer.getSeed() ^ 0x41e6be11), (char) (XorShiftRandom.nextInt() ^ 0x666231b2)), loc[1]);

                        taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be7d), (char) (StateRandom.getSeed() ^ 0x893e6dec)), v.getWidth());
                        taps.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662311d), (char) (SeedSource.nextSeed() ^ 0xcd889ca3)), v.getHeight());
                    }
                }

                // From here the sensor accumulators are read as they stand, covering every sample
                // since the last resetStats, not only those during this gesture.
                taps.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c8a), (char) (HashMixer.getSeed() ^ 0x41e6be2a)), perpendicularOffsets.toJSON(5));
                taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d53), (char) (XorShiftRandom.nextInt() ^ 0x6662314b), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)), intervals.toJSON(1));
                taps.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889ce9), (char) (0x893e6dee ^ StateRandom.getSeed())), angles.toJSON(5));
                taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d89), (char) (StateRandom.getSeed() ^ 0x893e6df5), (char) (SeedSource.nextSeed() ^ 0xcd889ca7)), distances.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6beb2), (char) (XorShiftRandom.nextInt() ^ 0x666231b1)), acceleration.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c67), (char) (StateRandom.getSeed() ^ 0x893e6dec)), accelerationEnd.toJSON(5));

                // defaultCheckValue() returns 90, and (90+1)*90 = 8190 is even, so the remainder
                // is 0.
                if ((defaultCheckValue() + checkAddend) * defaultCheckValue() % checkModulus != checkTarget) {
                    checkValue = defaultCheckValue();
                    checkTarget = defaultCheckValue();
                }

                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be6e), (char) (XorShiftRandom.nextInt() ^ 0x666231c7), (char) (HashMixer.getSeed() ^ 0x41e6be26)), accelerationStart.toJSON(5));
                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be9f), (char) (SeedSource.nextSeed() ^ 0xcd889ce4), (char) (XorShiftRandom.nextInt() ^ 0x666231b7)), speed.toJSON(2));
                taps.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dd7), (char) (HashMixer.getSeed() ^ 0x41e6be16), (char) (XorShiftRandom.nextInt() ^ 0x666231b0)), xSpeed.toJSON(2));
                taps.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c53), (char) (HashMixer.getSeed() ^ 0x41e6be1f), (char) (XorShiftRandom.nextInt() ^ 0x666231b2)), ySpeed.toJSON(2));
                taps.put(StringDecoder.decodeLong("", (char) (0xcd889c4c ^ SeedSource.nextSeed()), (char) (StateRandom.getSeed() ^ 0x893e6d9e), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)), speedEnd.toJSON(2));
                taps.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623139), (char) (HashMixer.getSeed() ^ 0x41e6bed5), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)), xSpeedEnd.toJSON(2));
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be97), (char) (SeedSource.nextSeed() ^ 0xcd889ca8)), ySpeedEnd.toJSON(2));
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be18), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)), speedStart.toJSON(2));
                taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d1e), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)), xSpeedStart.toJSON(2));
                taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6db1), (char) (XorShiftRandom.nextInt() ^ 0x666231b1)), ySpeedStart.toJSON(2));

                taps.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889ca4), (char) (StateRandom.getSeed() ^ 0x893e6d73), (char) (HashMixer.getSeed() ^ 0x41e6be25)), linearStatsX.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be09), (char) (SeedSource.nextSeed() ^ 0xcd889ca3)), linearStatsY.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6de9), (char) (0xcd889ca3 ^ SeedSource.nextSeed())), linearStatsZ.toJSON(5));

                if ((checkValue + unitValue()) * checkValue % checkModulus != checkTarget) {
                    checkValue = defaultCheckValue();
                    checkTarget = 18;
                }

                taps.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cde), (char) (HashMixer.getSeed() ^ 0x41e6be21)), accelStatsX.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623152), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)), accelStatsY.toJSON(5));

                if ((checkAddend + checkValue) * checkValue % checkModulus != checkTarget) {
                    checkValue = defaultCheckValue();
                    checkTarget = defaultCheckValue();
                }

                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be4a), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)), accelStatsZ.toJSON(5));

                if ((checkAddend + checkValue) * checkValue % checkModulus != checkTarget) {
                    checkValue = 82;
                    checkTarget = defaultCheckValue();
                }

                taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dfd), (char) (SeedSource.nextSeed() ^ 0xcd889ca8)), linearFftX.toJSON(5));
                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bee5), (char) (SeedSource.nextSeed() ^ 0xcd889cfd), (char) (XorShiftRandom.nextInt() ^ 0x666231b4)), linearFftY.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623140), (char) (StateRandom.getSeed() ^ 0x893e6dea)), linearFftZ.toJSON(5));
                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bea2), (char) (StateRandom.getSeed() ^ 0x893e6d36), (char) (HashMixer.getSeed() ^ 0x41e6be25)), accelFftX.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be4b), (char) (XorShiftRandom.nextInt() ^ 0x666231b9)), accelFftY.toJSON(5));
                taps.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cef), (char) (SeedSource.nextSeed() ^ 0xcd889ca9)), accelFftZ.toJSON(5));

                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be06), (char) (SeedSource.nextSeed() ^ 0xcd889ca9)), pressures.toJSON(3));
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be71), (char) (XorShiftRandom.nextInt() ^ 0x666231b8)), touchMinors.toJSON(3));
                taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be97), (char) (SeedSource.nextSeed() ^ 0xcd889c90), (char) (StateRandom.getSeed() ^ 0x893e6dea)), sizes.toJSON(2));
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be71), (char) (HashMixer.getSeed() ^ 0x41e6be27)), touchMajors.toJSON(2));
                // Still -1 if no light event has arrived.
                taps.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bea9), (char) (StateRandom.getSeed() ^ 0x893e6de8)), lightValue);

                // The live JSONArray fields are stored, not copies, so samples appended afterwards
                // also show in the returned object until flushSensorQueues swaps in new arrays.
                if (collectingData) {
                    taps.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662316d), (char) (StateRandom.getSeed() ^ 0x893e6ded)), touches);
                    taps.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be8d), (char) (SeedSource.nextSeed() ^ 0xcd889c71), (char) (XorShiftRandom.nextInt() ^ 0x666231b6)), linearAccelLog);
                    taps.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d6d), (char) (StateRandom.getSeed() ^ 0x893e6de4)), motionLog);
                }

                return taps;
            } catch (JSONException e) {
                LogBridge.e(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623190), (char) (StateRandom.getSeed() ^ 0x893e6dbb), (char) (HashMixer.getSeed() ^ 0x41e6be26)), StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623194), (char) (XorShiftRandom.nextInt() ^ 0x666231b0)), e);
            }
        }

        // Reached when there are fewer than two points or the JSON building above failed.
        return new JSONObject();
    }

    /**
     * Replaces all twelve sensor accumulators. Queues, raw logs, the low-pass state, the
     * orientation histories and lightValue keep their values.
     */
    public void resetStats() {
        linearStatsX = new RunningStats(20, -2, 2);
        linearStatsY = new RunningStats(20, -2, 2);
        linearStatsZ = new RunningStats(20, -2, 2);
        accelStatsX = new RunningStats(20, -10, 10);
        accelStatsY = new RunningStats(20, -10, 10);
        accelStatsZ = new RunningStats(20, -10, 10);
        linearFftX = new RunningStatsFft();
        linearFftY = new RunningStatsFft();
        if ((checkAddend + checkValue) * checkValue % checkModulus != checkTarget) {
            checkValue = 18;
            checkTarget = defaultCheckValue();
        }
        linearFftZ = new RunningStatsFft();
        accelFftX = new RunningStatsFft();
        accelFftY = new RunningStatsFft();
        accelFftZ = new RunningStatsFft();
    }

    /**
     * Reloads the RunningStats from the queued samples and, while collectingData is true, rebuilds
     * the raw logs from them. The queues are not emptied, so a second call adds the same samples
     * again. The FFT accumulators are not fed here.
     */
    public void flushSensorQueues() {
        // Without collectingData the logs are neither cleared nor rebuilt.
        if (collectingData) {
            linearAccelLog = new JSONArray();
            motionLog = new JSONArray();
        }

        for (Pair<Triple<Double, Double, Double>, Long> entry : linearAccelQueue) {
            // The division always throws; each sample is handled in the catch block
            try {
                int b = 4 / 0;
                b = b / 1;
            } catch (Exception e) {
                checkValue = defaultCheckValue();

                // The boxed Double values unbox when passed to addFiniteSample, which drops the
                // NaN and infinite entries that the queue kept.
                Triple<Double, Double, Double> acceleration = entry.first;
                Long timestamp = entry.second;

                addFiniteSample(acceleration.first, linearStatsX);
                addFiniteSample(acceleration.second, linearStatsY);
                addFiniteSample(acceleration.third, linearStatsZ);

                if (collectingData) {
                    JSONArray jsonArrayLA = new JSONArray();
                    // The Double and Long objects go into the array as they are, so each entry has
                    // the same layout as those built in onSensorChanged.
                    jsonArrayLA.put(acceleration.first);
                    jsonArrayLA.put(acceleration.second);
                    jsonArrayLA.put(acceleration.third);
                    jsonArrayLA.put(timestamp);

                    linearAccelLog.put(jsonArrayLA);
                }
            }
        }

        // This loop has no try block; each entry is replayed directly into the accelStats
        // accumulators.
        for (Pair<Triple<Double, Double, Double>, Long> entry : motionQueue) {
            Triple<Double, Double, Double> acceleration = entry.first;
            Long timestamp = entry.second;

            addFiniteSample(acceleration.first, accelStatsX);
            addFiniteSample(acceleration.second, accelStatsY);
            addFiniteSample(acceleration.third, accelStatsZ);

            if (collectingData) {
                JSONArray jsonArrayA = new JSONArray();
                jsonArrayA.put(acceleration.first);
                jsonArrayA.put(acceleration.second);
                jsonArrayA.put(acceleration.third);
                jsonArrayA.put(timestamp);

                motionLog.put(jsonArrayA);
            }
        }
    }

    /**
     * The value the check branches assign to checkValue and checkTarget.
     */
    public static int defaultCheckValue() {
        return 90;
    }

    /**
     * The same value as the starting checkModulus; it is used as the modulus in the magnetic-field
     * check.
     */
    public static int modulusValue() {
        return 2;
    }

    /**
     * The same value as checkAddend, and used in its place in some checks.
     */
    public static int unitValue() {
        return 1;
    }
}
