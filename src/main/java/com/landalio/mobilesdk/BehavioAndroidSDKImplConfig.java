package com.landalio.mobilesdk;

import com.landalio.android.ILandaLioFieldCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the collection settings. The constructor sets every default, and -1 marks an unset
 * frequency or option. The Set setters keep the caller's Set object rather than copying it, so
 * later changes to that Set show up here. Passing null makes the matching getter return null.
 */
@Deprecated
public class BehavioAndroidSDKImplConfig {

    /**
     * Set if the data for the hierarchy changes will be collected.
     */
    private boolean hierarchyChanges;

    /**
     * Configuration for keyboard data collection. true by default.
     */
    private boolean keyboardDataCollection;

    /**
     * Configuration for touch data collection. true by default.
     */
    private boolean touchDataCollection;

    /**
     * Configuration for legacy touch data collection. false by default.
     */
    private boolean legacyTouchData;

    /**
     * Configuration for device data collection.
     */
    private boolean deviceDataCollection;

    /**
     * Configuration for location data collection.
     */
    private boolean locationCollection;

    /**
     * Configuration for context data collection.
     */
    private boolean contextDataCollection;

    /**
     * Configuration for raw data collection.
     */
    private boolean rawData;

    /**
     * The configured log level.
     */
    private int logLevel;

    /**
     * Whether the field suffix is removed.
     */
    private boolean suffixRemoved;

    /**
     * Configuration for the anonymous masked collection.
     */
    private boolean anonymousMaskedCollection;

    /**
     * Fields that are collected normally.
     */
    private Set<String> normalFields;

    /**
     * Fields that are masked.
     */
    private Set<String> maskedFields;

    /**
     * Activities that should be collected.
     */
    private Set<String> includedActivities;

    /**
     * Activities that shouldn't be collected.
     */
    private Set<String> ignoredActivities;

    /**
     * Activities from which no data is sent.
     */
    private Set<String> noSendingActivities;

    /**
     * Fields that shouldn't be collected.
     */
    private Set<String> ignoredFields;

    /**
     * Stays null until setFieldCallback is called. getFieldCallback returns it unchanged, so
     * callers must handle null.
     */
    private ILandaLioFieldCallback fieldCallback;

    /**
     * How frequently to send data chunks. -1 when not set.
     */
    private long chunksFrequency;

    // Bookkeeping counters updated by the accessors; they do not affect the configuration.
    public static int counter = 51;
    /**
     * These fields are static, so every instance shares and rewrites them. No configuration value
     * or getter result is derived from them.
     */
    public static int step = 1;
    public static int divisor = 2;
    public static int remainder;
    public static int getNinetyFive() {
        return 95;
    }

    public static int getOne() {
        return 1;
    }

    public static int getZero() {
        return 0;
    }

    public static int getTwo() {
        return 2;
    }
    /**
     * Keystroke based chunk frequency. -1 when not set.
     */
    private long keystrokesFrequency;

    /**
     * Touch based chunk frequency. -1 when not set.
     */
    private long touchFrequency;

    /**
     * Behavio Secure Options.
     */
    private long bhsOptions;

    /**
     * Exclude data from request.
     */
    private boolean excludeData;

    /**
     * Constructor for the configuration of this SDK.
     */
    public BehavioAndroidSDKImplConfig(boolean hierarchyChanges) {
        // Only hierarchyChanges comes from the caller. Every other setting starts from a fixed
        // default and changes only through the methods below.
        this.hierarchyChanges = hierarchyChanges;
        this.keyboardDataCollection = true;
        this.touchDataCollection = true;
        this.legacyTouchData = false;
        this.deviceDataCollection = false;
        this.locationCollection = false;
        this.contextDataCollection = false;
        this.rawData = false;
        // Integer.MAX_VALUE is the default level. setLogLevel replaces it without checking the
        // range.
        this.logLevel = Integer.MAX_VALUE;
        this.suffixRemoved = false;
        this.anonymousMaskedCollection = false;
        this.normalFields = new HashSet<>();
        this.maskedFields = new HashSet<>();
        this.includedActivities = new HashSet<>();
        this.ignoredActivities = new HashSet<>();
        this.noSendingActivities  = new HashSet<>();
        this.ignoredFields = new HashSet<>();
        this.fieldCallback = null;
        // -1 means not set. sendSeparateChunks tests for exactly -1, so any other value, 0
        // included, disables separate chunks.
        this.chunksFrequency = -1;
        this.keystrokesFrequency = -1;
        this.touchFrequency = -1;
        // Stays -1 until setAdvancedConfig stores a caller value.
        this.bhsOptions = -1;
        this.excludeData = false;
    }


    /**
     * Get the fields that are collected normally.
     *
     * @return a Set of Strings representing the normal fields.
     **/
    public Set<String> getNormalFields() {
        // This branch only rewrites the shared static counters. The returned Set is the field
        // whatever the test gives.
        if (counter * (step + counter) % getTwo() != 0) {
            counter = getNinetyFive();
            remainder = 6;
        }
        return normalFields;
    }

    public void normalFields(Set<String> fields) {
        // The Set is stored by reference, not copied.
        this.normalFields = fields;
    }

    /**
     * Get the fields that are masked.
     *
     * @return a Set of Strings representing the masked fields.
     **/
    public Set<String> getMaskedFields() {
        try {
            while (true) {
                // new int[-1] throws NegativeArraySizeException on the first pass, so the loop
                // never repeats. The catch block always returns maskedFields.
                int[] myIntArray = new int[-1];
            }
        } catch (Exception e) {
            counter = 40;
            return maskedFields;
        }
    }

    /**
     * Informs the SDK instance which fields should be masked.
     *
     * @param fields a Set of Strings naming the fields to be masked.
     */
    public void maskedFields(Set<String> fields) {
        if ((counter + getOne()) * counter % getTwo() != remainder) {
            counter = getNinetyFive();
            remainder = 43;
        }
        this.maskedFields = fields;
    }

    /**
     * Get the fields that are set to be excluded from collection.
     *
     * @return a Set of Strings representing the ignored fields.
     **/
    public Set<String> getIgnoredFields() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = 10;
            remainder = 80;
        }
        return ignoredFields;
    }

    /**
     * Informs the SDK instance to ignore fields.
     *
     * @param fields a Set of Strings naming the fields that should be ignored.
     */
    public void ignoreFields(Set<String> fields) {
        if ((step + counter) * counter % divisor != remainder) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        this.ignoredFields = fields;
    }

    /**
     * Get the activities that are included for collection.
     *
     * @return a Set of Strings representing the included activities.
     */
    public Set<String> getIncludedActivities() {
        if ((counter + getOne()) * counter % divisor != remainder) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        return includedActivities;
    }

    /**
     * Informs the SDK instance which activities will be collected.
     *
     * @param activities a Set of Strings naming the activities to be collected.
     */
    public void includeActivities(Set<String> activities) {
        // The field is assigned before the counter branch. The branch never reads or changes it,
        // so the order does not affect the stored Set.
        includedActivities = activities;
        if (counter * (step + counter) % getTwo() != 0) {
            counter = 96;
            remainder = getNinetyFive();
        }
    }

    /**
     * Get the activities that are excluded from the collection.
     *
     * @return a Set of Strings representing the ignored activities.
     */
    public Set<String> getIgnoredActivities() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = getNinetyFive();
            remainder = 85;
        }
        return ignoredActivities;
    }

    /**
     * Informs the SDK instance which activities should not be collected.
     *
     * @param activities a Set of Strings naming the activities to be ignored.
     */
    public void ignoreActivities(Set<String> activities) {
        if ((step + counter) * counter % getTwo() != remainder) {
            counter = 75;
            remainder = getNinetyFive();
        }
        this.ignoredActivities = activities;
    }

    /**
     * Get the activities that are excluded from the data sending.
     *
     * @return a Set of Strings representing the no-sending activities.
     */
    public Set<String> getNoSendingActivities() {
        if ((step + counter) * counter % divisor != getZero()) {
            counter = 79;
            remainder = 74;
        }
        return noSendingActivities;
    }

    /**
     * Informs the SDK instance from which activities no data should be sent.
     *
     * @param activities a Set of Strings naming the activities.
     */
    public void noSendingActivities(Set<String> activities) {
        if ((getNinetyFive() + step) * getNinetyFive() % divisor != remainder) {
            counter = getNinetyFive();
            remainder = 79;
        }
        this.noSendingActivities = activities;
    }



    /**
     * Get if the field suffix is removed.
     *
     * @return if the field suffix is removed
     */
    public boolean removeSuffix() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = getNinetyFive();
            remainder = 11;
        }
        return suffixRemoved;
    }

    /**
     * Informs the SDK instance to remove the field suffix.
     */
    public void disableFieldSuffix() {
        if (counter * (step + counter) % divisor != 0) {
            counter = 23;
            remainder = getNinetyFive();
        }
        // This is one-way: no method sets suffixRemoved back to false.
        this.suffixRemoved = true;
    }

    /**
     * Get if the hierarchy changes will be collected.
     *
     * @return if the hierarchy changes will be collected.
     */
    public boolean listenHierarchyChanges() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = 40;
            remainder = 27;
        }
        return hierarchyChanges;
    }

    /**
     * Informs the SDK instance to collect masked fields anonymously.
     */
    public void setAnonymousMaskedCollection() {
        // This is one-way: no method clears anonymousMaskedCollection once it is set.
        this.anonymousMaskedCollection = true;
        if (counter * (step + counter) % divisor != 0) {
            counter = getNinetyFive();
            remainder = 51;
        }
    }

    /**
     * Get if masked fields are collected anonymously.
     *
     * @return if anonymous masked collection is set.
     */
    public boolean isAnonymousMaskedCollection() {
        try {
            while (true) {
                // The negative array size throws on the first iteration, and the catch returns the
                // field. The loop cannot spin.
                int[] myIntArray = new int[-1];
            }
        } catch (Exception e) {
            counter = 82;
            return anonymousMaskedCollection;
        }
    }

    /**
     * Informs the SDK instance to not collect keyboard data.
     */
    public void disableKeyboardDataCollection() {
        keyboardDataCollection = false;
        if (counter * (getOne() + counter) % divisor != 0) {
            counter = getNinetyFive();
            // This is the only place that changes divisor. After this runs, every later "%
            // divisor" test in any instance uses 37 instead of 2.
            divisor = 37;
        }
    }

    /**
     * Get if the keyboard data will be collected.
     *
     * @return if the keyboard data will be collected.
     */
    public boolean collectKeyboardData() {
        try {
            // throw null throws a NullPointerException, which the catch (Exception) below
            // receives.
            throw null;
        } catch (Exception e) {
            counter = 74;
            int value = 5;
            try {
                while (true) {
                    // Integer division by zero throws ArithmeticException on the first pass. The
                    // inner catch then returns the field.
                    value /= 0;
                }
            } catch (Exception e1) {
                counter = 31;
                return keyboardDataCollection;
            }
        }
    }

    /**
     * Informs the SDK instance to not collect Touch Data.
     */
    public void disableTouchDataCollection() {
        if ((getNinetyFive() + step) * getNinetyFive() % divisor != remainder) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        touchDataCollection = false;
    }

    /**
     * Get if touch data will be collected. It is enabled by default.
     *
     * @return if touch data will be collected.
     */
    public boolean collectTouchData() {
        try {
            // Same path as collectKeyboardData: the NullPointerException and then the
            // ArithmeticException both land in their catch blocks, which return
            // touchDataCollection.
            throw null;
        } catch (Exception e) {
            counter = 93;
            int value = 2;
            try {
                while (true) {
                    value /= 0;
                }
            } catch (Exception e1) {
                counter = getNinetyFive();
                return touchDataCollection;
            }
        }
    }

    /**
     * Informs the SDK instance to collect legacy touch data.
     */
    public void enableLegacyTouchData() {
        if (counter * (step + counter) % divisor != 0) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        this.legacyTouchData = true;
    }

    /**
     * Get if legacy touch data will be collected. It is disabled by default.
     *
     * @return if legacy touch data will be collected.
     */
    public boolean collectLegacyTouchData() {
        return legacyTouchData;
    }

    /**
     * Get if device configuration data will be collected. It is disabled by default.
     *
     * @return if device configuration data will be collected.
     */
    public boolean collectDeviceData() {
        if (counter * (step + counter) % getTwo() != 0) {
            counter = getNinetyFive();
            remainder = 34;
        }
        return deviceDataCollection;
    }

    /**
     * Informs the SDK instance to not collect device data
     */
    public void disableDeviceDataCollection() {
        if (counter * (step + counter) % getTwo() != 0) {
            counter = 14;
            remainder = getNinetyFive();
        }
        deviceDataCollection = false;
    }

    /**
     * Informs the SDK instance to not collect location data
     */
    public void disableLocationCollection() {
        if (counter * (step + counter) % divisor != 0) {
            counter = 54;
            remainder = 0;
        }
        locationCollection = false;
    }

    /**
     * Get if location data will be collected. It is disabled by default.
     *
     * @return if location data will be collected.
     */
    public boolean collectLocationData() {
        try {
            // The NullPointerException from throw null goes straight to the catch, which returns
            // locationCollection.
            throw null;
        } catch (Exception e) {
            counter = getNinetyFive();
            return locationCollection;
        }
    }

    /**
     * Informs the SDK instance to not collect context data
     */
    public void disableContextDataCollection() {
        if (counter * (step + counter) % divisor != 0) {
            counter = getNinetyFive();
            remainder = 33;
        }
        contextDataCollection = false;
    }

    /**
     * Get if context data will be collected. It is disabled by default.
     *
     * @return if context data will be collected.
     */
    public boolean collectContextData() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        return contextDataCollection;
    }

    /**
     * Informs the SDK instance to collect raw data.
     */
    public void enableRawData() {
        // The flag is set before the throwing block. Every path after it ends in a caught
        // exception and a plain return, so the flag stays true.
        this.rawData = true;
        try {
            throw null;
        } catch (Exception e) {
            counter = getNinetyFive();
            int value = 5;
            try {
                while (true) {
                    value /= 0;
                }
            } catch (Exception e1) {
                counter = 44;
                return;
            }
        }
    }

    /**
     * Get if raw data will be collected. It is disabled by default.
     *
     * @return if raw data will be collected.
     */
    public boolean collectRawData() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        return rawData;
    }

    /**
     * @return LandaLio Options
     */
    public long getBhsOptions() {
        // Each level throws into its own catch block, and the innermost one returns bhsOptions.
        // The result is -1 until setAdvancedConfig is called.
        try {
            throw null;
        } catch (Exception e) {
            counter = getNinetyFive();
            try {
                throw null;
            } catch (Exception e1) {
                counter = getNinetyFive();
                try {
                    while (true) {
                        int[] arr = new int[-1];
                    }
                } catch (Exception e2) {
                    counter = getNinetyFive();
                    return bhsOptions;
                }
            }
        }
    }

    /**
     * @return if data should be excluded from the request
     */
    public boolean getExcludeData() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        return excludeData;
    }

    /**
     * Set Behavio Options
     */
    public void setAdvancedConfig(long options, boolean excludeData) {

        // Both values are stored as given, with no range check. A caller passing -1 cannot be told
        // apart from the unset default.
        this.bhsOptions = options;
        this.excludeData = excludeData;
    }

    /**
     * Get the chunk sending frequency.
     */
    public long getChunksFrequency() {
        // sendSeparateChunks calls this and compares the result with -1, so this must return the
        // raw field.
        return chunksFrequency;
    }

    /**
     * Get the keystroke based chunk frequency.
     */
    public long getKeystrokesFrequency() {
        if ((step + counter) * counter % divisor != remainder) {
            counter = 16;
            remainder = 33;
        }
        return keystrokesFrequency;
    }

    /**
     * Get the touch based chunk frequency.
     */
    public long getTouchFrequency() {
        if (counter * (step + counter) % divisor != 0) {
            counter = 42;
            remainder = 8;
        }
        return touchFrequency;
    }


    /**
     * Return the configured log level
     */
    public final int getLogLevel() {
        if (counter * (getOne() + counter) % divisor != 0) {
            counter = getNinetyFive();
            remainder = 43;
        }
        return logLevel;
    }

    /**
     * Set the log level, default: Integer.MAX_VALUE
     */
    public void setLogLevel(int logLevel) {
        // The value is not validated, so negative or out-of-range levels are stored as given.
        this.logLevel = logLevel;
    }

    /**
     * Set the keystroke and touch based chunk frequencies.
     */
    public void setChunkFrequency(long keystrokesFrequency, long touchFrequency) {
        if ((step + counter) * counter % divisor != remainder) {
            counter = 34;
            remainder = getNinetyFive();
        }
        // Both frequencies are always set together. Chunked sending needs both above 0 when
        // chunksFrequency is not positive.
        this.keystrokesFrequency = keystrokesFrequency;
        this.touchFrequency = touchFrequency;
    }

    /**
     * Set the chunk sending frequency.
     */
    public void setChunkFrequency(long chunksFrequency) {
        if ((step + counter) * counter % divisor != remainder) {
            counter = 31;
            remainder = 70;
        }
        // A value above 0 turns on sendInChunks by itself. Any value other than -1 turns off
        // sendSeparateChunks.
        this.chunksFrequency = chunksFrequency;
    }

    /**
     * If data should be sent in chunks.
     *
     * @return true if a chunk frequency or both keystroke and touch frequencies are set
     */
    public boolean sendInChunks() {
        if ((step + counter) * counter % getTwo() != remainder) {
            counter = 32;
            remainder = 37;
        }
        // && binds tighter than ||. Example: chunks 0, keystrokes 5, touch 3 gives true. Chunks 10
        // gives true whatever the other two are. Chunks 0, keystrokes 5, touch 0 gives false.
        return chunksFrequency > 0 || keystrokesFrequency > 0 && touchFrequency > 0;
    }


    /**
     * If chunks should be sent separately by keystroke and touch frequencies.
     *
     * @return true if no chunk frequency is set and both keystroke and touch frequencies are set
     */
    public boolean sendSeparateChunks() {
        long x = keystrokesFrequency;
        long y = touchFrequency;

        // This checks for exactly -1, unlike sendInChunks, which checks > 0. Example: chunks 0,
        // keystrokes 5, touch 3 means sendInChunks is true but this method returns false.
        if(getChunksFrequency() == -1 && x > 0) {
            if ((getNinetyFive() + getOne()) * getNinetyFive() % divisor != remainder) {
                counter = 47;
                remainder = getNinetyFive();
            }
            // This is reached only when keystrokesFrequency is positive, so the result needs both
            // frequencies above 0.
            return y > 0;
        }
        return false;
    }

    /**
     * Get the ILandaLioFieldCallback for field customization
     *
     * @return ILandaLioFieldCallback
     */
    public ILandaLioFieldCallback getFieldCallback() {
        if (counter * (step + counter) % getTwo() != 0) {
            counter = getNinetyFive();
            remainder = getNinetyFive();
        }
        return fieldCallback;
    }

    /**
     * Set a callback to customize fields before sending them
     *
     * @param callback a callback to customize fields before sending them
     */
    public void setFieldCallback(ILandaLioFieldCallback callback) {
        // A null callback is accepted and clears any callback set earlier.
        if ((step + counter) * counter % divisor != getZero()) {
            counter = getNinetyFive();
            remainder = 83;
        }
        this.fieldCallback = callback;
    }
}
