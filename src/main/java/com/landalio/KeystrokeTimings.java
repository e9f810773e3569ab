/*
 * Records keystroke events for one text field as JSON rows, with the field's text watcher
 * callbacks as the only input. beforeTextChanged saves the old text and decides whether the edit
 * is a deletion. onTextChanged stores the new length and change start. afterTextChanged then works
 * out a character code and sends a down event (type 0) and an up event (type 1) through
 * addKeyEvent. Each row is [type, code, time] followed by optional pressure, accelerometer and
 * gyroscope feature arrays. Features that are absent or zero are counted in filteredValues
 * instead, and callers read the rows, reset them with clear or clearChunk, and supply the debug
 * tag through getDTag.
 */
package com.landalio;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.landalio.mobilesdk.BehavioTimings;
import com.landalio.mobilesdk.LogBridge;
import com.landalio.mobilesdk.format.FilteredValues;
import com.landalio.mobilesdk.tools.Statistics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three TextWatcher callbacks share oldTextStrings, oldTextPosition, deletionPending and
 * lastChangeStart, so afterTextChanged only reads correct values when Android calls
 * beforeTextChanged, onTextChanged and afterTextChanged in that order for each edit.
 */
public abstract class KeystrokeTimings implements TextWatcher {
    // State of opaque checks; they never change what is recorded
    public static int predicateState = 23;
    public static int predicateIncrement = 1;
    public static int predicateModulus = 2;
    public static int predicateExpected;

    /**
     * Key of the object built by getDataIntegrityTarget and prefix of the hold-time log lines;
     * setFieldName can replace it later.
     */
    private String fieldName;
    /**
     * Log tag for the TextWatcher callbacks and getDataIntegrityTarget; addKeyEvent logs under
     * getDTag() instead.
     */
    public String TAG = StringDecoder.decodeLong("", (char) (0x66623173 ^ XorShiftRandom.nextInt()), (char) (0x893e6dab ^ StateRandom.getSeed()), (char) (0x41e6be21 ^ HashMixer.getSeed()));
    /**
     * Rows gathered so far, one per call to addKeyEvent that raised no JSONException; clear and
     * clearChunk swap in a new array rather than emptying this one.
     */
    private JSONArray timingChunk = new JSONArray();
    /**
     * Text as it was just before the latest edit, set by beforeTextChanged.
     */
    public String oldTextString;
    /**
     * Index in the new text where afterTextChanged looks for the typed character.
     */
    public int oldTextPosition;
    /**
     * Pre-edit text snapshots, one pushed per beforeTextChanged, popped in pairs when an edit
     * undoes the previous one, and trimmed to at most 100 entries.
     */
    public ArrayList<String> oldTextStrings;
    /**
     * Taken on the same uptime clock as the event times that afterTextChanged records, so the two
     * can be compared directly.
     */
    public final long startTime = SystemClock.uptimeMillis();
    /**
     * Counters for features left out of rows because they had no samples or a zero value; clear
     * replaces the instance.
     */
    public FilteredValues filteredValues = new FilteredValues();

    /**
     * Type, code and time of the last recorded event, used to log how long a key was held; -1
     * means no event has been recorded yet.
     */
    private int lastEventType = -1;
    private int lastCharCode = -1;
    private long lastEventTime = -1L;
    /**
     * Start offset of the latest change, copied from onTextChanged and passed to addKeyEvent as
     * index.
     */
    private int lastChangeStart;

    /**
     * Text length after the latest change, reported by getDataIntegrityTarget and reset to 0 by
     * clear.
     */
    private int textLength;
    /**
     * Set by beforeTextChanged and read by afterTextChanged to treat the edit as a backspace.
     */
    private boolean deletionPending;

    public KeystrokeTimings(String fieldName) {
        this.fieldName = fieldName;
        this.oldTextStrings = new ArrayList<>();
        // -1 marks that setRegistered has not been called, which disables the 50 ms skip in
        // afterTextChanged.
        this.registered = -1L;
    }

    /**
     * NaN and both infinities become 0.0. Finite values are rounded half-up to 4 decimals through
     * BigDecimal.valueOf, which works from the double's shortest decimal string. Examples: 1.23456
     * becomes 1.2346, and -0.00005 becomes -0.0001, because HALF_UP rounds away from zero.
     */
    private double roundValue(double value) {
        if (!Double.isNaN(value)) {
            boolean infinite = Double.isInfinite(value);
            int state = predicateState;
            if ((predicateIncrement + state) * state % predicateModulus != expectedRemainder()) {
                predicateState = nextPredicateState();
                predicateExpected = nextPredicateState();
            }
            if (!infinite) {
                return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).doubleValue();
            }
        }

        return 0.0;
    }

    /**
     * Appends [tag, pressure] only for a positive value whose feature is not ignored.
     * afterTextChanged passes -1.0 for up events, so only down events can carry pressure.
     */
    private void putSingleValue(JSONArray target, double value, FilteredValues filteredValues) throws JSONException {
        if (value > 0 && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeLong("", (char) (0xcd889c73 ^ SeedSource.nextSeed()), (char) (0x41e6be3a ^ HashMixer.getSeed()), (char) (0x893e6ded ^ StateRandom.getSeed())))) {
            JSONArray pressureTarget = new JSONArray();

            // Compact format tags the sub-array with a number (0 here); otherwise a decoded string
            // tag is used. Every feature below follows the same choice.
            if (BehavioTimings.useCompactSensorFormat) {
                pressureTarget.put(0);
            } else {
                pressureTarget.put(StringDecoder.decodeShort("", (char) (0xcd889ce3 ^ SeedSource.nextSeed()), (char) (0x666231b9 ^ XorShiftRandom.nextInt())));
            }
            pressureTarget.put(value);
            target.put(pressureTarget);
        }
    }

    /**
     * Appends up to four [tag, x, y, z] sub-arrays in a fixed order: average (tag 4), variance
     * (5), max (6) and min (7). Variance, max and min are only considered once the average has
     * been written.
     */
    private void putAccelerometerStats(JSONArray target, Statistics x, Statistics y, Statistics z,
                                       FilteredValues filteredValues) throws JSONException {
        if (x.getAmount() > 0
                && y.getAmount() > 0
                && z.getAmount() > 0
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0xcd889c6e ^ SeedSource.nextSeed()), (char) (0x41e6be2b ^ HashMixer.getSeed())))) {

            JSONArray accelerometerAverageTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                accelerometerAverageTarget.put(4);
            } else {
                accelerometerAverageTarget.put(StringDecoder.decodeShort("", (char) (0x666231c2 ^ XorShiftRandom.nextInt()), (char) (0x666231b5 ^ XorShiftRandom.nextInt())));
            }

            double xAverage = roundValue(x.getAverage());
            accelerometerAverageTarget.put(xAverage);

            double yAverage = roundValue(y.getAverage());
            accelerometerAverageTarget.put(yAverage);

            double zAverage = roundValue(z.getAverage());
            accelerometerAverageTarget.put(zAverage);

            target.put(accelerometerAverageTarget);
        } else {
            // When an axis has no samples, no-value counters 4 to 7 are all bumped. If every axis
            // has samples but the average feature is ignored, nothing is counted, and the early
            // return below also drops variance, max and min.
            if (x.getAmount() == 0
                    || y.getAmount() == 0
                    || z.getAmount() == 0) {
                if (!BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0xcd889c00 ^ SeedSource.nextSeed()), (char) (0xcd889ca8 ^ SeedSource.nextSeed())))) {
                    filteredValues.getFilteredValuesNoValue()[4]++;
                    filteredValues.getFilteredValuesNoValue()[5]++;
                    filteredValues.getFilteredValuesNoValue()[6]++;
                    filteredValues.getFilteredValuesNoValue()[7]++;
                }
            }

            return;
        }

        // A NaN or infinite variance becomes 0 through roundValue, so it lands in the zero-value
        // count rather than in the row.
        double xVariance = roundValue(x.getVariance());
        int state = predicateState;
        if ((predicateIncrement + state) * state % predicateModulus != predicateExpected) {
            predicateState = nextPredicateState();
            predicateExpected = nextPredicateState();
        }
        double yVariance = roundValue(y.getVariance());
        double zVariance = roundValue(z.getVariance());

        if (xVariance > 0
                && yVariance > 0
                && zVariance > 0
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x66623168 ^ XorShiftRandom.nextInt()), (char) (0x893e6de4 ^ StateRandom.getSeed())))) {
            JSONArray accelerometerVarianceTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                accelerometerVarianceTarget.put(5);
            } else {
                accelerometerVarianceTarget.put(StringDecoder.decodeShort("", (char) (0xcd889cdb ^ SeedSource.nextSeed()), (char) (0x41e6be22 ^ HashMixer.getSeed())));
            }

            accelerometerVarianceTarget.put(xVariance);
            accelerometerVarianceTarget.put(yVariance);
            accelerometerVarianceTarget.put(zVariance);

            target.put(accelerometerVarianceTarget);
        } else {
            if (xVariance == 0
                    || yVariance == 0
                    || zVariance == 0) {
                if (!BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x66623141 ^ XorShiftRandom.nextInt()), (char) (0x41e6be2a ^ HashMixer.getSeed())))) {
                    filteredValues.getFilteredValuesZeroValue()[5]++;
                }
            }
        }

        // Max is written only when every axis reports a positive max count; otherwise no-value
        // counter 6 is bumped for a zero count.
        final long maxX = x.getMaxAmount();
        final long maxY = y.getMaxAmount();
        final long maxZ = z.getMaxAmount();

        final boolean maxXIsPositive = maxX > 0;
        final boolean maxYIsPositive = maxY > 0;
        final boolean maxZIsPositive = maxZ > 0;

        if (maxXIsPositive && maxYIsPositive) {
            int maxState = predicateState;
            if (maxState * (predicateIncrement + maxState) % predicateModulus != 0) {
                predicateState = 93;
                predicateExpected = nextPredicateState();
            }
        }

        if (maxXIsPositive
                && maxYIsPositive
                && maxZIsPositive
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x6662316b ^ XorShiftRandom.nextInt()), (char) (0x893e6deb ^ StateRandom.getSeed())))) {
            JSONArray accelerometerMaxTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                accelerometerMaxTarget.put(6);
            } else {
                accelerometerMaxTarget.put(StringDecoder.decodeLong("", (char) (0x893e6dac ^ StateRandom.getSeed()), (char) (0xcd889c36 ^ SeedSource.nextSeed()), (char) (0xcd889ca3 ^ SeedSource.nextSeed())));
            }

            accelerometerMaxTarget.put(roundValue(x.getMax()));
            accelerometerMaxTarget.put(roundValue(y.getMax()));
            accelerometerMaxTarget.put(roundValue(z.getMax()));

            target.put(accelerometerMaxTarget);
        } else {
            if ((maxX == 0
                    || maxY == 0
                    || maxZ == 0)
                    && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeLong("", (char) (0x893e6dbf ^ StateRandom.getSeed()), (char) (0x666231a1 ^ XorShiftRandom.nextInt()), (char) (0x41e6be20 ^ HashMixer.getSeed())))) {
                filteredValues.getFilteredValuesNoValue()[6]++;
            }
        }

        // Min works the same way as max, with tag 7 and no-value counter 7.
        final long minX = x.getMinAmount();
        final long minY = y.getMinAmount();
        final long minZ = z.getMinAmount();

        final boolean minXIsPositive = minX > 0;
        final boolean minYIsPositive = minY > 0;
        final boolean minZIsPositive = minZ > 0;

        if (minXIsPositive
                && minYIsPositive
                && minZIsPositive
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x41e6be4a ^ HashMixer.getSeed()), (char) (0x893e6de5 ^ StateRandom.getSeed())))) {
            JSONArray accelerometerMinTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                accelerometerMinTarget.put(7);
            } else {
                accelerometerMinTarget.put(StringDecoder.decodeLong("", (char) (0x893e6d19 ^ StateRandom.getSeed()), (char) (0x893e6d64 ^ StateRandom.getSeed()), (char) (0x41e6be24 ^ HashMixer.getSeed())));
            }

            accelerometerMinTarget.put(roundValue(x.getMin()));
            accelerometerMinTarget.put(roundValue(y.getMin()));
            accelerometerMinTarget.put(roundValue(z.getMin()));

            target.put(accelerometerMinTarget);
        } else {
            if ((minX == 0
                    || minY == 0
                    || minZ == 0)
                    && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x66623135 ^ XorShiftRandom.nextInt()), (char) (0x893e6dea ^ StateRandom.getSeed())))) {
                filteredValues.getFilteredValuesNoValue()[7]++;
            }
        }
    }

    /**
     * Returns true only for 145. On that path the division by zero throws on the loop's first
     * pass, and the catch sets the result.
     */
    private boolean isVisiblePasswordType(int inputType) {
        boolean matches = false;
        if (inputType == 145) {
            int divisor = 3;
            try {
                while (true) {
                    divisor /= 0;
                }
            } catch (Exception e) {
                predicateState = nextPredicateState();
                matches = true;
            }
        }
        return matches;
    }

    /**
     * Same layout as putAccelerometerStats, with tags 8 to 11 for average, variance, max and min,
     * and no-value counters 8 to 11. Here, too, an ignored average feature suppresses the other
     * three.
     */
    private void putGyroscopeStats(JSONArray target, Statistics x, Statistics y, Statistics z,
                                   FilteredValues filteredValues) throws JSONException {
        if (x.getAmount() > 0
                && y.getAmount() > 0
                && z.getAmount() > 0
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x893e6daf ^ StateRandom.getSeed()), (char) (0xcd889ca5 ^ SeedSource.nextSeed())))) {

            JSONArray gyroscopeAverageTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                gyroscopeAverageTarget.put(8);
            } else {
                gyroscopeAverageTarget.put(StringDecoder.decodeShort("", (char) (0xcd889cae ^ SeedSource.nextSeed()), (char) (0xcd889ca9 ^ SeedSource.nextSeed())));
            }

            double xAverage = roundValue(x.getAverage());
            gyroscopeAverageTarget.put(xAverage);

            double yAverage = roundValue(y.getAverage());
            gyroscopeAverageTarget.put(yAverage);

            double zAverage = roundValue(z.getAverage());
            gyroscopeAverageTarget.put(zAverage);

            target.put(gyroscopeAverageTarget);
        } else {
            long amount = x.getAmount();
            int state = predicateState;
            if (state * (predicateIncrement + state) % predicateModulusValue() != 0) {
                predicateState = 32;
                predicateExpected = nextPredicateState();
            }
            if (amount == 0
                    || y.getAmount() == 0
                    || z.getAmount() == 0) {
                if (!BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x893e6df7 ^ StateRandom.getSeed()), (char) (0x666231b1 ^ XorShiftRandom.nextInt())))) {
                    filteredValues.getFilteredValuesNoValue()[8]++;
                    filteredValues.getFilteredValuesNoValue()[9]++;
                    filteredValues.getFilteredValuesNoValue()[10]++;
                    filteredValues.getFilteredValuesNoValue()[11]++;
                }
            }

            return;
        }

        double xVariance = roundValue(x.getVariance());
        double yVariance = roundValue(y.getVariance());
        double zVariance = roundValue(z.getVariance());

        if (xVariance > 0
                && yVariance > 0
                && zVariance > 0
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x666231f3 ^ XorShiftRandom.nextInt()), (char) (0x41e6be23 ^ HashMixer.getSeed())))) {
            JSONArray gyroscopeVarianceTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                gyroscopeVarianceTarget.put(9);
            } else {
                gyroscopeVarianceTarget.put(StringDecoder.decodeLong("", (char) (0xcd889cc3 ^ SeedSource.nextSeed()), (char) (0x66623175 ^ XorShiftRandom.nextInt()), (char) (0xcd889ca0 ^ SeedSource.nextSeed())));
            }

            gyroscopeVarianceTarget.put(xVariance);
            gyroscopeVarianceTarget.put(yVariance);
            gyroscopeVarianceTarget.put(zVariance);

            target.put(gyroscopeVarianceTarget);
        } else {
            // Only an exact zero variance is counted; negative values are neither written nor
            // counted.
            if (xVariance == 0
                    || yVariance == 0
                    || zVariance == 0) {
                if (!BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x6662314b ^ XorShiftRandom.nextInt()), (char) (0xcd889ca3 ^ SeedSource.nextSeed())))) {
                    filteredValues.getFilteredValuesZeroValue()[9]++;
                }
            }
        }

        final long maxX = x.getMaxAmount();
        final long maxY = y.getMaxAmount();
        final long maxZ = z.getMaxAmount();

        final boolean maxXIsPositive = maxX > 0;
        final boolean maxYIsPositive = maxY > 0;
        final boolean maxZIsPositive = maxZ > 0;

        if (maxXIsPositive
                && maxYIsPositive
                && maxZIsPositive
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x66623123 ^ XorShiftRandom.nextInt()), (char) (0x666231b1 ^ XorShiftRandom.nextInt())))) {
            JSONArray gyroscopeMaxTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                gyroscopeMaxTarget.put(10);
            } else {
                gyroscopeMaxTarget.put(StringDecoder.decodeLong("", (char) (0xcd889c78 ^ SeedSource.nextSeed()), (char) (0x41e6be94 ^ HashMixer.getSeed()), (char) (0x666231b1 ^ XorShiftRandom.nextInt())));
            }

            gyroscopeMaxTarget.put(roundValue(x.getMax()));
            gyroscopeMaxTarget.put(roundValue(y.getMax()));
            gyroscopeMaxTarget.put(roundValue(z.getMax()));

            target.put(gyroscopeMaxTarget);
        } else {
            if ((maxX == 0
                    || maxY == 0
                    || maxZ == 0)
                    && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0x41e6be33 ^ HashMixer.getSeed()), (char) (0x893e6de4 ^ StateRandom.getSeed())))) {
                filteredValues.getFilteredValuesNoValue()[10]++;
            }
        }

        final long minX = x.getMinAmount();
        final long minY = y.getMinAmount();
        final long minZ = z.getMinAmount();

        final boolean minXIsPositive = minX > 0;
        final boolean minYIsPositive = minY > 0;
        final boolean minZIsPositive = minZ > 0;

        if (minXIsPositive
                && minYIsPositive
                && minZIsPositive
                && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeShort("", (char) (0xcd889ca5 ^ SeedSource.nextSeed()), (char) (0x666231b5 ^ XorShiftRandom.nextInt())))) {
            JSONArray gyroscopeMinTarget = new JSONArray();

            if (BehavioTimings.useCompactSensorFormat) {
                gyroscopeMinTarget.put(11);
            } else {
                gyroscopeMinTarget.put(StringDecoder.decodeShort("", (char) (0x41e6beaa ^ HashMixer.getSeed()), (char) (0x41e6be2a ^ HashMixer.getSeed())));
            }

            gyroscopeMinTarget.put(roundValue(x.getMin()));
            gyroscopeMinTarget.put(roundValue(y.getMin()));
            gyroscopeMinTarget.put(roundValue(z.getMin()));

            target.put(gyroscopeMinTarget);
        } else {
            if ((minX == 0
                    || minY == 0
                    || minZ == 0)
                    && !BehavioTimings.ignoreFeaturesSet.contains(StringDecoder.decodeLong("", (char) (0x893e6d60 ^ StateRandom.getSeed()), (char) (0x893e6d39 ^ StateRandom.getSeed()), (char) (0x893e6de9 ^ StateRandom.getSeed())))) {
                filteredValues.getFilteredValuesNoValue()[11]++;
            }
        }

        // Each throw here is caught at once and only predicateState changes, so the method ends
        // normally after the min step.
        try {
            throw null;
        } catch (Exception e) {
            predicateState = 54;
            try {
                while (true) {
                    int[] probe = new int[-1];
                }
            } catch (Exception e1) {
                predicateState = nextPredicateState();
                try {
                    while (true) {
                        int[] probe = new int[-1];
                    }
                } catch (Exception e2) {
                    predicateState = nextPredicateState();
                }
            }
        }
    }

    /**
     * Example: 0x20081 is 129 with a flag bit above 0xfff; masking gives 129, so the result is
     * true. The method returns true for 129, 145, 225 or 18, which in Android's InputType bits are
     * text class 1 plus variation 0x80, 0x90 or 0xE0, and number class 2 plus variation 0x10.
     */
    private boolean isPasswordInputType(int inputType) {
        // Keeps the class and variation bits of the input type
        int baseType = inputType & 0xfff;

        if (!isTextPasswordType(baseType) && !isVisiblePasswordType(baseType)) {
            int state = predicateState;
            if ((predicateIncrement + state) * state % predicateModulus != predicateExpected) {
                predicateState = 37;
                predicateExpected = 26;
            }
            if (!isWebPasswordType(baseType) && !isNumberPasswordType(baseType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches only the masked value 129.
     */
    private boolean isTextPasswordType(int inputType) {
        if ((nextPredicateState() + predicateIncrement) * nextPredicateState() % predicateModulus != predicateExpected) {
            predicateState = 94;
            predicateExpected = 45;
        }
        return inputType == 129;
    }

    /**
     * Matches only the masked value 225.
     */
    private static boolean isWebPasswordType(int inputType) {
        int state = predicateState;
        if (state * (predicateIncrement + state) % predicateModulus != 0) {
            predicateState = nextPredicateState();
            predicateExpected = 67;
        }
        return inputType == 225;
    }

    /**
     * Matches only the masked value 18.
     */
    private static boolean isNumberPasswordType(int inputType) {
        int state = predicateState;
        if ((predicateIncrement + state) * state % predicateModulus != predicateExpected) {
            predicateState = nextPredicateState();
            predicateExpected = 39;
        }
        return inputType == 18;
    }

    /**
     * Always 86; its only use is as a new value for the predicate fields.
     */
    public static int nextPredicateState() {
        return 86;
    }

    public static int expectedRemainder() {
        return 0;
    }

    public static int predicateIncrementValue() {
        return 1;
    }

    public static int predicateModulusValue() {
        return 2;
    }

    /**
     * Log tag for addKeyEvent, supplied by each subclass.
     */
    public abstract String getDTag();

    /**
     * Does nothing while monitoring is disabled. Otherwise it builds [eventType, charCode,
     * eventTime], then appends the pressure, accelerometer and gyroscope features in that order.
     * index is received but not written into the row.
     */
    public void addKeyEvent(int eventType, int charCode, long eventTime,
                            int index, double pressure,
                            Statistics accelerometerX, Statistics accelerometerY, Statistics accelerometerZ,
                            Statistics gyroscopeX, Statistics gyroscopeY, Statistics gyroscopeZ) {

        if (!BehavioTimings.monitoringEnabled) {
            return;
        }
        String debugInfo = StringDecoder.decodeShort("", (char) (0x41e6bed2 ^ HashMixer.getSeed()), (char) (0xcd889ca9 ^ SeedSource.nextSeed())) + eventType
                + StringDecoder.decodeShort("", (char) (0x6662317d ^ XorShiftRandom.nextInt()), (char) (0xcd889ca3 ^ SeedSource.nextSeed()))
                + StringDecoder.decodeLong("", (char) (0xcd889c37 ^ SeedSource.nextSeed()), (char) (0x41e6be71 ^ HashMixer.getSeed()), (char) (0x893e6dea ^ StateRandom.getSeed()));

        LogBridge.d(getDTag(), debugInfo + StringDecoder.decodeShort("", (char) (0x41e6bea4 ^ HashMixer.getSeed()), (char) (0xcd889ca9 ^ SeedSource.nextSeed())) + eventTime);

        if (timingChunk != null) {
            try {
                JSONArray eventTarget = new JSONArray();

                eventTarget.put(eventType);
                eventTarget.put(charCode);
                eventTarget.put(eventTime);

                int state = predicateState;
                if ((predicateIncrement + state) * state % predicateModulus != predicateExpected) {
                    predicateState = nextPredicateState();
                    predicateExpected = 51;
                }

                putSingleValue(eventTarget, pressure, filteredValues);

                // Without the sensor, its features are skipped entirely and no filtered counters
                // are bumped.
                if (!BehavioTimings.noAccSensor) {
                    putAccelerometerStats(eventTarget, accelerometerX, accelerometerY, accelerometerZ, filteredValues);
                }

                if (!BehavioTimings.noGyroSensor) {
                    putGyroscopeStats(eventTarget, gyroscopeX, gyroscopeY, gyroscopeZ, filteredValues);
                }

                // If a JSONException is thrown while the row is being built, the partial row is
                // dropped and only logged. The last-event fields below are still updated.
                timingChunk.put(eventTarget);
            } catch (JSONException e) {
                LogBridge.e(getDTag(), debugInfo, e);
            }

            // An up event right after a down event with the same code logs the hold time. Example:
            // down at 1000 and up at 1085 logs 85.
            if (eventType == 1) {
                if (lastCharCode == charCode && lastEventType == 0) {
                    long duration = eventTime - lastEventTime;
                    LogBridge.i(getDTag(), fieldName + StringDecoder.decodeShort("", (char) (0xcd889c67 ^ SeedSource.nextSeed()), (char) (0x666231b2 ^ XorShiftRandom.nextInt())) + duration);
                }

                LogBridge.d(getDTag(), fieldName + StringDecoder.decodeLong("", (char) (0x666231bd ^ XorShiftRandom.nextInt()), (char) (0x41e6bee2 ^ HashMixer.getSeed()), (char) (0xcd889ca6 ^ SeedSource.nextSeed())) + timingChunk.length());
            }

            lastEventType = eventType;
            lastCharCode = charCode;
            lastEventTime = eventTime;
        }
    }

    /**
     * Uptime of the last setRegistered call, or -1. One edit arriving within 50 ms of it with no
     * pending touch-down is skipped and clears this field.
     */
    private long registered;

    @Override
    public void afterTextChanged(Editable s) {
        StringDecoder.decodeShort("", (char) (0x893e6d72 ^ StateRandom.getSeed()), (char) (0xcd889ca9 ^ SeedSource.nextSeed()));
        LogBridge.d(TAG, StringDecoder.decodeShort("", (char) (0x41e6beac ^ HashMixer.getSeed()), (char) (0xcd889ca0 ^ SeedSource.nextSeed())) + s.length());
        // -1 means no touch-down was recorded for this key; the check further down picks the
        // branch.
        long downTime = BehavioTimings.getLastDown();
        long upTime = SystemClock.uptimeMillis();

        LogBridge.d(TAG, StringDecoder.decodeLong("", (char) (0x41e6be3a ^ HashMixer.getSeed()), (char) (0x41e6be53 ^ HashMixer.getSeed()), (char) (0x41e6be25 ^ HashMixer.getSeed())) + (upTime - downTime));
        String s2 = s.toString();
        int charCode = -1;

        boolean reversePressDone = false;

        // 8 is the backspace character code
        if (this.deletionPending) {
            // Pops the snapshot this edit just pushed and the one from the edit being undone, so
            // the list keeps one entry per surviving edit. Example: typing a then b gives ["",
            // "a"]; deleting pushes "ab" and the two pops leave [""].
            if (this.oldTextStrings.size() > 0) {
                this.oldTextStrings.remove(oldTextStrings.size() - 1);
            }

            if (this.oldTextStrings.size() > 0) {
                this.oldTextStrings.remove(oldTextStrings.size() - 1);
            }

            charCode = 8;
        } else {
            // An edit that is not flagged as a deletion still counts as a backspace when the new
            // text equals the snapshot two back. Example: with ["", "a", "ab"] and new text "a",
            // the last two entries are popped and the code becomes 8.
            if (this.oldTextStrings.size() > 1 && s2.equals(this.oldTextStrings.get(oldTextStrings.size() - 2))) {
                this.oldTextStrings.remove(oldTextStrings.size() - 1);
                this.oldTextStrings.remove(oldTextStrings.size() - 1);
                reversePressDone = true;
                charCode = 8;
            }

            if (!reversePressDone) {
                // Reads the typed character from the new text, leaving -1 when the index is out of
                // range. Example: old "ab", typing c at start 2 gives oldTextPosition 2 and code
                // 99 for 'c'.
                if (s2.length() > 0 && s2.length() > this.oldTextPosition) {
                    charCode = s2.charAt(oldTextPosition);
                }
            }
        }

        // With a recorded touch-down, two rows are written: a down row with the touch-down time,
        // pressure and flight statistics, then an up row with the current uptime and key-press
        // statistics. After that only the key-press statistics are reset.
        if (BehavioTimings.getLastDown() != -1) {
            addKeyEvent(0, charCode, downTime,
                    lastChangeStart, BehavioTimings.getLastPressure(),
                    BehavioTimings.lastKeyFlightAccelerometerX, BehavioTimings.lastKeyFlightAccelerometerY, BehavioTimings.lastKeyFlightAccelerometerZ,
                    BehavioTimings.lastKeyFlightGyroX, BehavioTimings.lastKeyFlightGyroY, BehavioTimings.lastKeyFlightGyroZ);

            addKeyEvent(1, charCode, upTime,
                    lastChangeStart, -1.0,
                    BehavioTimings.sensorCollector.keyPressAccelerometerX, BehavioTimings.sensorCollector.keyPressAccelerometerY, BehavioTimings.sensorCollector.keyPressAccelerometerZ,
                    BehavioTimings.sensorCollector.keyPressGyroscopeX, BehavioTimings.sensorCollector.keyPressGyroscopeY, BehavioTimings.sensorCollector.keyPressGyroscopeZ);

            BehavioTimings.sensorCollector.resetKeyPressStatistics();
        } else {
            // Returns before any event is written and before the history is trimmed.
            if (registered != -1 && SystemClock.uptimeMillis() - registered < 50) {
                LogBridge.i(TAG, StringDecoder.decodeLong("", (char) (0x893e6d26 ^ StateRandom.getSeed()), (char) (0x893e6d2d ^ StateRandom.getSeed()), (char) (0x41e6be21 ^ HashMixer.getSeed())));
                registered = -1;
                return;
            }

            if ((nextPredicateState() + predicateIncrement) * nextPredicateState() % predicateModulus != expectedRemainder()) {
                predicateState = 74;
                predicateExpected = 42;
            }

            // Without a touch-down, only an up row is written. Its pressure of -1.0 leaves out the
            // pressure feature, and afterwards the full sensor statistics are reset.
            addKeyEvent(1, charCode, upTime,
                    lastChangeStart, -1.0,
                    BehavioTimings.sensorCollector.keyPressAccelerometerX, BehavioTimings.sensorCollector.keyPressAccelerometerY, BehavioTimings.sensorCollector.keyPressAccelerometerZ,
                    BehavioTimings.sensorCollector.keyPressGyroscopeX, BehavioTimings.sensorCollector.keyPressGyroscopeY, BehavioTimings.sensorCollector.keyPressGyroscopeZ);

            BehavioTimings.sensorCollector.resetSensorStatistics();
        }

        // Drops the oldest snapshots first. Example: 101 entries lose index 0 and keep the newest
        // 100.
        while (this.oldTextStrings.size() > 100) {
            oldTextStrings.remove(0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int state = predicateState;
        if (state * (predicateIncrement + state) % predicateModulus != 0) {
            predicateState = 48;
            predicateExpected = nextPredicateState();
        }
        StringDecoder.decodeShort("", (char) (0x893e6df8 ^ StateRandom.getSeed()), (char) (0x41e6be24 ^ HashMixer.getSeed()));
        LogBridge.d(TAG, StringDecoder.decodeLong("", (char) (0x6662314a ^ XorShiftRandom.nextInt()), (char) (0xcd889c7b ^ SeedSource.nextSeed()), (char) (0x893e6de9 ^ StateRandom.getSeed())) + s.length());
        // The snapshot is saved before the edit is applied, which is why afterTextChanged can
        // compare the new text against it.
        oldTextString = s.toString();
        // When the whole text is replaced, the typed character is the last one inserted. Example:
        // in an empty field, start 0 and count 0 equal the length 0, so typing one character gives
        // position 0. Otherwise the character sits at the change start.
        if (start == 0 && count == s.length())
            oldTextPosition = after - 1;
        else
            oldTextPosition = start;
        // True when nothing is inserted (after is 0), or when the whole text is replaced by fewer
        // characters. Example: selecting all of "abc" and typing x gives start 0, count 3, after
        // 1, so the edit is treated as a backspace.
        deletionPending = !(after != 0 && (start != 0 || count != s.length() || after >= count));
        oldTextStrings.add(oldTextString);
    }

    /**
     * The result is exactly isPasswordInputType applied to the field's current input type.
     */
    public boolean canUseCaretPos(EditText editText) {
        int inputType = editText.getInputType();
        int state = predicateState;
        if ((predicateIncrement + state) * state % predicateModulusValue() != predicateExpected) {
            predicateState = 0;
            predicateExpected = nextPredicateState();
        }
        return isPasswordInputType(inputType);
    }

    /**
     * The reset runs inside the catch of the NullPointerException thrown just before it. The
     * last-event fields, registered, deletionPending and lastChangeStart are left as they are.
     */
    public void clear() {
        try {
            throw null;
        } catch (Exception e) {
            predicateState = 78;
            timingChunk = new JSONArray();
            textLength = 0;
            filteredValues = new FilteredValues();
            oldTextStrings.clear();
        }

    }

    /**
     * Only the rows are discarded; textLength, the filtered counters and the text history carry
     * over.
     */
    public void clearChunk() {
        timingChunk = new JSONArray();
    }

    /**
     * Builds a one-key object mapping fieldName to the latest text length. If put throws, the
     * error is logged and an empty object is returned.
     */
    public final JSONObject getDataIntegrityTarget() {
        StringDecoder.decodeLong("", (char) (0x41e6be3f ^ HashMixer.getSeed()), (char) (0x893e6d5e ^ StateRandom.getSeed()), (char) (0x41e6be21 ^ HashMixer.getSeed()));
        JSONObject target = new JSONObject();

        int state = predicateState;
        if (state * (predicateIncrementValue() + state) % predicateModulus != 0) {
            predicateState = 51;
            predicateExpected = nextPredicateState();
        }

        try {
            target.put(fieldName, textLength);
        } catch (JSONException e) {
            LogBridge.e(TAG, StringDecoder.decodeLong("", (char) (0x41e6bedb ^ HashMixer.getSeed()), (char) (0x893e6dfc ^ StateRandom.getSeed()), (char) (0x41e6be25 ^ HashMixer.getSeed())), e);
        }
        return target;
    }

    /**
     * Returns the live array itself, so later events show up in it until clear or clearChunk swaps
     * in a new one.
     */
    public final JSONArray getJSONArrayEditTextTimings() {
        int state = predicateState;
        if (state * (predicateIncrement + state) % predicateModulus != 0) {
            predicateState = nextPredicateState();
            predicateExpected = 50;
        }
        return timingChunk;
    }

    public final long getStartTime() {
        int state = predicateState;
        if ((predicateIncrement + state) * state % predicateModulus != predicateExpected) {
            predicateState = 18;
            predicateExpected = nextPredicateState();
        }
        return startTime;
    }

    /**
     * Runs between the two other callbacks, so afterTextChanged sees this edit's length and start.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textLength = s.length();
        lastChangeStart = start;
    }

    /**
     * Affects only later integrity objects and log lines, not rows already recorded.
     */
    public final void setFieldName(String fieldName) {
        this.fieldName = fieldName;
        int state = predicateState;
        if ((predicateIncrement + state) * state % predicateModulus != predicateExpected) {
            predicateState = 40;
            predicateExpected = nextPredicateState();
        }
    }

    /**
     * Starts the 50 ms window in which afterTextChanged skips one edit that has no pending
     * touch-down.
     */
    public void setRegistered() {
        this.registered = SystemClock.uptimeMillis();
    }
}
