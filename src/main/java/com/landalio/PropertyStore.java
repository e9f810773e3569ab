/*
 * Wraps a string-to-string HashMap: putValue writes an entry and getValues returns the live map
 * itself, so callers see later writes and can change entries directly. Both methods also update
 * static guard counters that never touch the stored data.
 */
package com.landalio;

import java.util.HashMap;

public class PropertyStore {
    public static int guardModulus = 2;
    public static int guardOffset = 1;
    public static int guardRemainder;
    public static int guardValue = 64;

    public PropertyStore() {
    }

    /**
     * Keys follow HashMap rules: putting an existing key replaces its value.
     */
    private final HashMap<String, String> values =
            new HashMap<>();

    public static int guardOffsetValue() {
        return 1;
    }

    public static int guardReseedValue() {
        return 57;
    }

    public void putValue(String k, String v) {
        values.put(k, v);

        // Opaque predicate: only touches the guard counters, never the stored values.
        int current = PropertyStore.guardValue;
        // With the starting fields, current is 64 and 65*64 = 4160 is even, so the remainder 0
        // equals guardRemainder and the block is skipped.
        if ((guardOffset + current) * current % guardModulus != guardRemainder) {
            int reseed = guardReseedValue();
            int again = PropertyStore.guardValue;
            if ((guardOffset + again) * again % guardModulus != guardRemainder) {
                PropertyStore.guardValue = 87;
                guardRemainder = guardReseedValue();
            }
            PropertyStore.guardValue = reseed;
            guardRemainder = 46;
        }
    }

    public HashMap<String, String> getValues() {
        // Opaque predicate: only touches the guard counters.
        int sum = PropertyStore.guardValue + guardOffsetValue();
        int current = PropertyStore.guardValue;
        int modulus = PropertyStore.guardModulus;
        if (sum * current % modulus != guardRemainder) {
            if (current * (guardOffset + current) % modulus != 0) {
                PropertyStore.guardValue = guardReseedValue();
                guardRemainder = 79;
            }
            PropertyStore.guardValue = 61;
            guardRemainder = guardReseedValue();
        }
        return values;
    }
}
