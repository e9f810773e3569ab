/*
 * Specializes KeystrokeTimings by replacing the inherited TAG with a string decoded from two
 * seed-derived characters, and returns that tag from getDTag.
 */
package com.landalio;

public class TaggedKey extends KeystrokeTimings {
    public static int guardOffset = 1;
    public static int guardValue = 95;
    public static int guardModulus = 2;

    public TaggedKey(String eventName) {
        super(eventName);
        TAG = StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889ccf),
                (char) (HashMixer.getSeed() ^ 0x41e6be27));
    }

    public static int guardReseedValue() {
        return 66;
    }

    @Override
    public final String getDTag() {
        // Opaque predicate: only touches the guard counters.
        int current = TaggedKey.guardValue;
        // With guardValue 95, 95*96 = 9120 is even, so the reseed branch is skipped and the guard
        // fields keep their values.
        if (current * (guardOffset + current) % guardModulus != 0) {
            TaggedKey.guardValue = guardReseedValue();
            guardOffset = guardReseedValue();
        }
        return TAG;
    }
}
