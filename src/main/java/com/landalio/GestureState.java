/*
 * Maps an integer flag word to one of three shared GestureState instances, which subclasses
 * implement through the abstract support, axis-index, sample-rate and sensor-type queries.
 * forFlags tests bit ranges in a fixed priority. The public static counters are only read and
 * conditionally rewritten by arithmetic checks that do not change which instance is returned.
 */
package com.landalio;

/**
 * Selects one of three shared instances from a set of flag bits.
 */
public abstract class GestureState {

    public static int initCounter = 60;
    public static int stateFlagA = 1;
    public static int stateFlagB = 2;
    public static int selector;

    public static final GestureState IDLE = new SevenBitCodec();
    public static final GestureState SCROLLING = new ShiftCodec();

    static {
        int counter = initCounter;
        // With the starting values (1 + 60) * 60 % 2 is 0, which equals selector's default of 0,
        // so neither nested assignment runs.
        if ((stateFlagA + counter) * counter % stateFlagB != selector) {
            initCounter = 62;
            int next = selector = constantTwentyEight();
            int current = initCounter;
            if ((stateFlagA + current) * current % stateFlagB != next) {
                initCounter = 64;
                selector = 84;
            }
        }
    }

    public static final GestureState DRAGGING = new AxisMapper();

    public static GestureState forFlags(int state) {
        // Zero gives SCROLLING. Otherwise bits 11-15 (mask 0xF800) take priority over bits 7-10
        // (mask 0x780), so 0x1080 gives DRAGGING, 0x80 gives SCROLLING and 0x1 gives IDLE.
        if (state == 0) {
            return SCROLLING;
        } else {
            int s = ((0b00000000_00000000_11111000_00000000) & state);
            if (s != 0) {
                return DRAGGING;
            } else if ((state & 0b00000000_00000000_00000111_10000000) != 0) {
                int i = initCounter;
                // While stateFlagA is 1 and stateFlagB is 2, this is a product of consecutive
                // integers taken mod 2, which is always 0, so the block is skipped.
                if (i * (stateFlagA + initCounter) % stateFlagB != 0) {
                    initCounter = 53;
                    stateFlagA = constantTwentyEight();
                }
                return SCROLLING;
            } else {
                return IDLE;
            }
        }
    }

    public static int constantZeroB() {
        return 0;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantTwentyEight() {
        return 28;
    }

    public abstract boolean isSupported(int state);

    public abstract int getAxisIndex(int axis);

    public abstract int getSampleRate(int sensorType);
    public abstract int getSensorType();
}
