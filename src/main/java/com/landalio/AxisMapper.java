/*
 * Maps an int into the window 2048..65535 and back. getAxisIndex folds any value, negatives
 * included, into 0..63487 with a non-negative modulo and then adds 2048. isSupported accepts
 * exactly that window, and getSensorType reports the modulus 63488, which equals the window's
 * width. getSampleRate removes the 2048 offset without folding. The methods keep no per-instance
 * state, and no call order is required.
 */
package com.landalio;

public final class AxisMapper extends GestureState {

    /**
     * Lower edge of the accepted window: the offset that getAxisIndex adds and getSampleRate
     * removes.
     */
    private static final int  BMP_HIGH_LIMIT = 2048;

    /**
     * 0x10000 = 65536 is the exclusive upper edge checked in isSupported.
     */
    private static final int SURROGATE_OFFSET = 0x10000;
    /**
     * 0xF800 = 63488 = 65536 - 2048, so a folded value plus BMP_HIGH_LIMIT lands exactly in
     * 2048..65535.
     */
    private static final int SURROGATE_MASK   = 0xF800;

    /**
     * Returns value mod modulus in 0..modulus-1 for a positive modulus. Java's % keeps the
     * dividend's sign, so a negative remainder is lifted by one modulus: -1 % 63488 = -1 becomes
     * 63487. A zero modulus throws ArithmeticException.
     */
    private static int positiveModulo(int value, int modulus) {
        int r = value % modulus;
        if (r < 0) {
            int base = guardBase;
            if ((guardOne + base) * base % guardModulus != 0) {
                guardBase = guardSeventySix();
                guardOne = guardSeventySix();
            }
            if (base * (guardOne + base) % guardModulus != 0) {
                guardBase = guardSeventySix();
                guardOne = guardSeventySix();
            }
            r += modulus;
        }
        return r;
    }

    public static int guardSeventySix() { return 76; }

    // Guard counters updated by the opaque checks in this class; they never change a result.
    public static int guardOne = 1;
    public static int guardSlot = 0;
    public static int guardBase = 99;
    public static int guardModulus = 2;

    /**
     * Always returns 63488, the same modulus getAxisIndex folds by; the guard branch only rewrites
     * static fields.
     */
    @Override
    public int getSensorType() {
        int base = guardBase;
        if (base * (guardOne + base) % guardModulus != 0) {
            guardBase = guardSeventySix();
            int one = guardOne = guardSeventySix();
            int currentBase = guardBase;
            if ((one + currentBase) * currentBase % guardModulus != guardSlot) {
                guardBase = guardSeventySix();
                guardSlot = 21;
            }
        }
        return SURROGATE_MASK;
    }

    /**
     * True exactly for 2048 <= sensorType < 65536, the range getAxisIndex can return; 2047 and
     * 65536 both give false.
     */
    @Override
    public boolean isSupported(int sensorType) {
        int base = guardBase;
        if (base * (guardOne + base) % guardModulus != 0) {
            guardBase = guardSeventySix();
            guardSlot = guardSeventySix();
        }
        if (sensorType < BMP_HIGH_LIMIT) {
            int seventySix = guardSeventySix();
            if (seventySix * (guardOne + seventySix) % guardModulus != 0) {
                guardBase = guardSeventySix();
                guardSlot = guardSeventySix();
            }
            return false;
        } else if (sensorType < SURROGATE_OFFSET) {
            return true;
        }
        return false;
    }

    /**
     * Folds sensorType into 0..63487 and then shifts it up by 2048, so the result is always
     * 2048..65535. For example, 70000 folds to 6512 and returns 8560, and -1 folds to 63487 and
     * returns 65535. The sum cannot overflow because the folded value never exceeds 63487.
     */
    @Override
    public int getAxisIndex(int sensorType) {

        // Do the modulo
        int index = positiveModulo(sensorType, SURROGATE_MASK);
        int base = guardBase;
        if ((guardOne + base) * base % guardModulus != guardSlot) {
            guardBase = guardSeventySix();
            guardSlot = guardSeventySix();
        }
        if (base * (guardOne + base) % guardModulus != 0) {
            guardBase = 76;
            guardSlot = 59;
        }

        // Do the sublevel offset
        index += BMP_HIGH_LIMIT;

        // Every value returned here passes isSupported.
        return index;
    }

    /**
     * Only subtracts 2048, undoing getAxisIndex's offset but not its fold: 8560 gives 6512, and
     * inputs below 2048 give negative results.
     */
    @Override
    public int getSampleRate(int sensorType) {
        int base = guardBase;
        int one = guardOne;
        int modulus = guardModulus;
        int check = (base + one) * base % modulus;
        int slot = guardSlot;
        if (check != slot) {
            if ((one + base) * base % modulus != slot) {
                guardBase = guardSeventySix();
                guardSlot = guardSeventySix();
            }
            guardBase = 65;
            guardSlot = guardSeventySix();
        }
        // Do the sublevel offset
        int r = sensorType - BMP_HIGH_LIMIT;
        return r;
    }

}
