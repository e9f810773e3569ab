/*
 * Maps sensor channel names between strings and the compact integer codes 0 to 20. Each string
 * form comes from StringDecoder, fed characters made by XORing a seed from HashMixer, StateRandom,
 * SeedSource or XorShiftRandom with a fixed number. Some strings are built once into static
 * constants during class initialization, and the rest are built again inside each method call.
 * getCompactSensorName and getSensorName translate in opposite directions by trying each name or
 * code in turn, and the two isSensor overloads test whether a code or a name belongs to the set.
 * Several methods also read and update the shared public check fields, whose arithmetic is traced
 * at each check.
 */
package com.landalio.mobilesdk.format;

import com.landalio.HashMixer;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.XorShiftRandom;

/**
 * Marked deprecated, so callers compile with a deprecation warning, though the class still works
 * as shown.
 */
@Deprecated
public class SensorDataFormat {

    // State changed by the checks below; the checks do not affect any return value.
    public static int checkModulus = 2;
    /**
     * While checkSeedA is 1, each check of the form (checkSeedA + checkSeedB) * checkSeedB
     * multiplies two consecutive integers. The product is therefore even for any checkSeedB, and
     * int overflow keeps that parity.
     */
    public static int checkSeedB = 91;
    public static int checkSeedA = 1;
    /**
     * Keeps Java's default of 0 until a check branch assigns it. The static block and
     * isSensor(String) compare against this field.
     */
    public static int checkResidue;

    /**
     * Each string constant is computed once during class initialization, in the order of the
     * declarations. A seed call XORed with a fixed number is cast to char, which keeps only the
     * low 16 bits, and the resulting characters are passed to the decoder.
     */
    public static final String PRESSURE = StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d58), (char)(SeedSource.nextSeed() ^ 0xcd889ca3));
    public static final String PRESSURE_VAR = StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d75), (char)(HashMixer.getSeed() ^ 0x41e6be2b));
    public static final String PRESSURE_MAX = StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be75), (char)(XorShiftRandom.nextInt() ^ 0x666231b6));
    public static final String PRESSURE_MIN = StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c26), (char)(SeedSource.nextSeed() ^ 0xcd889ca5));
    
    public static final String ACCELEROMETER = StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x666231e7), (char)(SeedSource.nextSeed() ^ 0xcd889ca5));
    /**
     * decodeLong takes three such characters where decodeShort takes two.
     */
    public static final String ACCELEROMETER_VAR = StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6dad), (char)(HashMixer.getSeed() ^ 0x41e6be27), (char)(HashMixer.getSeed() ^ 0x41e6be21));
    public static final String ACCELEROMETER_MAX = StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d60), (char)(StateRandom.getSeed() ^ 0x893e6de4));
    public static final String ACCELEROMETER_MIN = StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be1e), (char)(SeedSource.nextSeed() ^ 0xcd889ca9), (char)(StateRandom.getSeed() ^ 0x893e6deb));

    static {
        // Static initializers run in source order, so this block runs after the first eight
        // constants and before GYRO. With the initial values, (1 + 91) * 91 = 8372 and 8372 % 2 =
        // 0, which equals checkResidue's default 0, so the branch is skipped.
        if ((checkSeedA + checkSeedB) * checkSeedB % checkModulus != checkResidue) {
            checkSeedB = 22;
            checkResidue = 46;
        }
    }

    public static final String GYRO = StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be1d), (char)(HashMixer.getSeed() ^ 0x41e6be25));
    public static final String GYRO_VAR = StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6df6), (char)(XorShiftRandom.nextInt() ^ 0x666231b6));
    public static final String GYRO_MAX = StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c9c), (char)(StateRandom.getSeed() ^ 0x893e6de8));
    public static final String GYRO_MIN = StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be00), (char)(SeedSource.nextSeed() ^ 0xcd889cef), (char)(SeedSource.nextSeed() ^ 0xcd889ca3));

    /**
     * POINT has no _VAR, _MAX or _MIN companions, which matches the single code ALT_POINT at 12.
     */
    public static final String POINT = StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623113), (char)(SeedSource.nextSeed() ^ 0xcd889ca3));
    
    public static final String SHAPE_MAJOR = StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be3d), (char)(HashMixer.getSeed() ^ 0x41e6be20), (char)(XorShiftRandom.nextInt() ^ 0x666231b3));
    public static final String SHAPE_MAJOR_VAR = StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d56), (char)(SeedSource.nextSeed() ^ 0xcd889ca0));
    public static final String SHAPE_MAJOR_MAX = StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623101), (char)(HashMixer.getSeed() ^ 0x41e6be26));
    public static final String SHAPE_MAJOR_MIN = StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6d86), (char)(HashMixer.getSeed() ^ 0x41e6be66), (char)(XorShiftRandom.nextInt() ^ 0x666231b2));
    
    public static final String SHAPE_MINOR = StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be94), (char)(SeedSource.nextSeed() ^ 0xcd889c74), (char)(SeedSource.nextSeed() ^ 0xcd889ca1));
    public static final String SHAPE_MINOR_VAR = StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6db0), (char)(SeedSource.nextSeed() ^ 0xcd889c3b), (char)(StateRandom.getSeed() ^ 0x893e6deb));
    public static final String SHAPE_MINOR_MAX = StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c9e), (char)(StateRandom.getSeed() ^ 0x893e6ded));
    public static final String SHAPE_MINOR_MIN = StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be7b), (char)(StateRandom.getSeed() ^ 0x893e6d6e), (char)(HashMixer.getSeed() ^ 0x41e6be21));

    /**
     * These two keys have no ALT_ code counterpart among the int constants below.
     */
    public static final String FILTERED_VALUES_KEY = StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6de3), (char)(StateRandom.getSeed() ^ 0x893e6d39), (char)(HashMixer.getSeed() ^ 0x41e6be24));
    public static final String MISSING_SENSOR_KEY = StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889cec), (char)(StateRandom.getSeed() ^ 0x893e6de8));

    /**
     * The codes run without gaps from 0 to 20. Each family takes four codes in the order base,
     * _VAR, _MAX, _MIN, and ALT_POINT stands alone at 12. isSensor(int) accepts exactly this
     * range.
     */
    public static final int ALT_PRESSURE = 0;
    public static final int ALT_PRESSURE_VAR = 1;
    public static final int ALT_PRESSURE_MAX = 2;
    public static final int ALT_PRESSURE_MIN = 3;
    public static final int ALT_ACCELEROMETER = 4;
    public static final int ALT_ACCELEROMETER_VAR = 5;
    public static final int ALT_ACCELEROMETER_MAX = 6;
    public static final int ALT_ACCELEROMETER_MIN = 7;
    public static final int ALT_GYRO = 8;
    public static final int ALT_GYRO_VAR = 9;
    public static final int ALT_GYRO_MAX = 10;
    public static final int ALT_GYRO_MIN = 11;
    public static final int ALT_POINT = 12;
    public static final int ALT_SHAPE_MAJOR = 13;
    public static final int ALT_SHAPE_MAJOR_VAR = 14;
    public static final int ALT_SHAPE_MAJOR_MAX = 15;
    public static final int ALT_SHAPE_MAJOR_MIN = 16;
    public static final int ALT_SHAPE_MINOR = 17;
    public static final int ALT_SHAPE_MINOR_VAR = 18;
    public static final int ALT_SHAPE_MINOR_MAX = 19;
    public static final int ALT_SHAPE_MINOR_MIN = 20;

    /**
     * Private and empty, so the class cannot be instantiated and is used through its static
     * members.
     */
    private SensorDataFormat() {
    }

    /**
     * Compares sensorName with 21 candidates decoded afresh on every call and returns the code of
     * the first match, or -1 if none matches. A miss, or a hit on the last candidate, therefore
     * costs all 21 decodes. A null sensorName throws NullPointerException at the first equals
     * call.
     */
    public static int getCompactSensorName(String sensorName) throws IllegalArgumentException {

        // Because the first match returns, the order of these tests decides the result only if two
        // candidates decode to the same string. Otherwise the order affects only how many decodes
        // a lookup performs.
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be7a), (char)(HashMixer.getSeed() ^ 0x41e6be25)))) {
            return ALT_ACCELEROMETER;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d29), (char)(SeedSource.nextSeed() ^ 0xcd889ca7)))) {
            return ALT_ACCELEROMETER_VAR;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6d44), (char)(SeedSource.nextSeed() ^ 0xcd889cb7), (char)(HashMixer.getSeed() ^ 0x41e6be25)))) {
            return ALT_ACCELEROMETER_MAX;
        }
        // The three parts of the ALT_ACCELEROMETER_MIN candidate are computed before the check.
        // third stays an int and is cast to char only when passed to the decoder.
        char first = (char)(XorShiftRandom.nextInt() ^ 0x66623100);
        char second = (char)(SeedSource.nextSeed() ^ 0xcd889c5a);
        int third = HashMixer.getSeed() ^ 0x41e6be20;
        // getCheckZero returns 0, and the left side is even while checkSeedA is 1 and checkModulus
        // is 2: for example, (1 + 91) * 91 % 2 = 0. This branch therefore runs only when
        // checkSeedA or checkModulus differ from their initial values.
        if ((checkSeedA + checkSeedB) * checkSeedB % checkModulus != getCheckZero()) {
            checkSeedB = getCheckEighty();
            checkResidue = getCheckEighty();
        }
        if (sensorName.equals(StringDecoder.decodeLong("", first, second, (char) third))) {
            return ALT_ACCELEROMETER_MIN;
        }
        // gyroSeed is read before the check below, which neither reads nor writes it. It later
        // becomes the first character of the ALT_GYRO candidate.
        int gyroSeed = SeedSource.nextSeed();
        int eighty = getCheckEighty();
        // Here both factors come from getCheckEighty: 80 * (1 + 80) = 6480, and 6480 % 2 = 0. With
        // checkSeedA at 1 the branch is skipped and checkResidue keeps its value.
        if (eighty * (checkSeedA + eighty) % getCheckTwo() != 0) {
            checkSeedB = getCheckEighty();
            checkResidue = 20;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(gyroSeed ^ 0xcd889c93), (char)(HashMixer.getSeed() ^ 0x41e6be98), (char)(XorShiftRandom.nextInt() ^ 0x666231b3)))) {
            return ALT_GYRO;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be96), (char)(SeedSource.nextSeed() ^ 0xcd889ca5)))) {
            return ALT_GYRO_VAR;
        }
        // ALT_GYRO_MIN is tested before ALT_GYRO_MAX, the reverse of their numeric order.
        // getSensorName uses the same order.
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623148), (char)(HashMixer.getSeed() ^ 0x41e6be23)))) {
            return ALT_GYRO_MIN;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be0e), (char)(XorShiftRandom.nextInt() ^ 0x666231b6)))) {
            return ALT_GYRO_MAX;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be18), (char)(HashMixer.getSeed() ^ 0x41e6beaf), (char)(SeedSource.nextSeed() ^ 0xcd889ca7)))) {
            return ALT_POINT;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889c80), (char)(HashMixer.getSeed() ^ 0x41e6be8a), (char)(XorShiftRandom.nextInt() ^ 0x666231b4)))) {
            return ALT_PRESSURE;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623100), (char)(HashMixer.getSeed() ^ 0x41e6be22)))) {
            return ALT_PRESSURE_VAR;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt() ^ 0x666231e2), (char)(SeedSource.nextSeed() ^ 0xcd889c0b), (char)(HashMixer.getSeed() ^ 0x41e6be25)))) {
            return ALT_PRESSURE_MAX;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889c49), (char)(XorShiftRandom.nextInt() ^ 0x6662315d), (char)(StateRandom.getSeed() ^ 0x893e6def)))) {
            return ALT_PRESSURE_MIN;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623190), (char)(SeedSource.nextSeed() ^ 0xcd889ca8)))) {
            return ALT_SHAPE_MAJOR;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt() ^ 0x666231e3), (char)(StateRandom.getSeed() ^ 0x893e6df0), (char)(XorShiftRandom.nextInt() ^ 0x666231b4)))) {
            return ALT_SHAPE_MAJOR_VAR;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c56), (char)(HashMixer.getSeed() ^ 0x41e6be20)))) {
            return ALT_SHAPE_MAJOR_MAX;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6bee5), (char)(SeedSource.nextSeed() ^ 0xcd889ca4)))) {
            return ALT_SHAPE_MAJOR_MIN;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623136), (char)(StateRandom.getSeed() ^ 0x893e6dea)))) {
            return ALT_SHAPE_MINOR;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be82), (char)(HashMixer.getSeed() ^ 0x41e6be23)))) {
            return ALT_SHAPE_MINOR_VAR;
        }
        if (sensorName.equals(StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6d1d), (char)(StateRandom.getSeed() ^ 0x893e6d00), (char)(SeedSource.nextSeed() ^ 0xcd889ca0)))) {
            return ALT_SHAPE_MINOR_MAX;
        }
        if (sensorName.equals(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889cbd), (char)(StateRandom.getSeed() ^ 0x893e6dec)))) {
            return ALT_SHAPE_MINOR_MIN;
        }
        // Reached only after all 21 comparisons fail. -1 lies outside the 0 to 20 range, so
        // isSensor(int) returns false for it.
        return -1;
    }

    /**
     * Translates in the opposite direction from getCompactSensorName. Each code from 0 to 20 gets
     * a string decoded on this call rather than one of the static constants. Any other value,
     * including the -1 returned by a failed lookup, gets the empty string.
     */
    public static String getSensorName(int compactSensorName) throws IllegalArgumentException {

        if (compactSensorName == ALT_ACCELEROMETER) {
            return StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt() ^ 0x666231a0), (char)(StateRandom.getSeed() ^ 0x893e6db8), (char)(StateRandom.getSeed() ^ 0x893e6dec));
        }
        if (compactSensorName == ALT_ACCELEROMETER_VAR) {
            return StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be54), (char)(HashMixer.getSeed() ^ 0x41e6be26));
        }
        if (compactSensorName == ALT_ACCELEROMETER_MAX) {
            return StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889c42), (char)(SeedSource.nextSeed() ^ 0xcd889cce), (char)(SeedSource.nextSeed() ^ 0xcd889ca6));
        }
        if (compactSensorName == ALT_ACCELEROMETER_MIN) {
            return StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d8b), (char)(StateRandom.getSeed() ^ 0x893e6dee));
        }
        if (compactSensorName == ALT_GYRO) {
            return StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be1e), (char)(StateRandom.getSeed() ^ 0x893e6dee));
        }
        if (compactSensorName == ALT_GYRO_VAR) {
            return StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d18), (char)(XorShiftRandom.nextInt() ^ 0x666231b6));
        }
        if (compactSensorName == ALT_GYRO_MIN) {
            return StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be56), (char)(SeedSource.nextSeed() ^ 0xcd889ca4));
        }
        if (compactSensorName == ALT_GYRO_MAX) {
            return StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623175), (char)(SeedSource.nextSeed() ^ 0xcd889ca6));
        }
        // The decoded string is stored in ret before the check runs, and the check does not touch
        // ret, so the return value does not depend on the check.
        if (compactSensorName == ALT_POINT) {
            String ret = StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c60), (char)(SeedSource.nextSeed() ^ 0xcd889ca6));
            // Against getCheckZero this branch is skipped while checkSeedA is 1 and checkModulus
            // is 2. If it were taken, setting checkSeedB to 58 would give (1 + 58) * 58 = 3422,
            // which is still even.
            if ((checkSeedA + checkSeedB) * checkSeedB % checkModulus != getCheckZero()) {
                checkSeedB = 58;
                checkResidue = getCheckEighty();
            }
            return ret;
        }
        if (compactSensorName == ALT_PRESSURE) {
            return StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889c35), (char)(XorShiftRandom.nextInt() ^ 0x66623180), (char)(XorShiftRandom.nextInt() ^ 0x666231b6));
        }
        if (compactSensorName == ALT_PRESSURE_VAR) {
            return StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt() ^ 0x666231bf), (char)(SeedSource.nextSeed() ^ 0xcd889c3f), (char)(HashMixer.getSeed() ^ 0x41e6be25));
        }
        if (compactSensorName == ALT_PRESSURE_MAX) {
            return StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be0c), (char)(XorShiftRandom.nextInt() ^ 0x666231df), (char)(HashMixer.getSeed() ^ 0x41e6be24));
        }
        if (compactSensorName == ALT_PRESSURE_MIN) {
            return StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889c30), (char)(SeedSource.nextSeed() ^ 0xcd889cef), (char)(XorShiftRandom.nextInt() ^ 0x666231b0));
        }
        if (compactSensorName == ALT_SHAPE_MAJOR) {
            // first is computed before the check and the second character after it. If taken, the
            // branch's value of 81 gives (1 + 81) * 81 = 6642, which keeps later checks even.
            char first = (char)(HashMixer.getSeed() ^ 0x41e6be61);
            if ((checkSeedA + checkSeedB) * checkSeedB % checkModulus != getCheckZero()) {
                checkSeedB = 81;
                checkResidue = getCheckEighty();
            }
            return StringDecoder.decodeShort("", first, (char)(HashMixer.getSeed() ^ 0x41e6be24));
        }
        if (compactSensorName == ALT_SHAPE_MAJOR_VAR) {
            return StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889cf0), (char)(StateRandom.getSeed() ^ 0x893e6d0d), (char)(XorShiftRandom.nextInt() ^ 0x666231b6));
        }
        if (compactSensorName == ALT_SHAPE_MAJOR_MAX) {
            return StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d7d), (char)(SeedSource.nextSeed() ^ 0xcd889ca1));
        }
        if (compactSensorName == ALT_SHAPE_MAJOR_MIN) {
            return StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889c0e), (char)(XorShiftRandom.nextInt() ^ 0x66623125), (char)(XorShiftRandom.nextInt() ^ 0x666231b2));
        }
        if (compactSensorName == ALT_SHAPE_MINOR) {
            return StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6bec9), (char)(StateRandom.getSeed() ^ 0x893e6de9));
        }
        if (compactSensorName == ALT_SHAPE_MINOR_VAR) {
            return StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889ca7), (char)(StateRandom.getSeed() ^ 0x893e6dde), (char)(SeedSource.nextSeed() ^ 0xcd889ca0));
        }
        if (compactSensorName == ALT_SHAPE_MINOR_MAX) {
            return StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c1b), (char)(SeedSource.nextSeed() ^ 0xcd889ca1));
        }
        if (compactSensorName == ALT_SHAPE_MINOR_MIN) {
            return StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be5e), (char)(StateRandom.getSeed() ^ 0x893e6d11), (char)(XorShiftRandom.nextInt() ^ 0x666231b4));
        }

        // Every code outside 0 to 20 ends here, so callers cannot tell an unknown code from a name
        // that decodes to the same value.
        return "";
    }

    /**
     * Constant helpers that the check expressions use in place of literals. Each has no side
     * effects.
     */
    public static int getCheckZero() {
        return 0;
    }

    /**
     * Besides acting as a factor in the check inside getCompactSensorName, 80 is one of the values
     * that check branches assign to checkSeedB and checkResidue.
     */
    public static int getCheckEighty() {
        return 80;
    }

    public static int getCheckTwo() {
        return 2;
    }

    /**
     * Returns true exactly for the 21 codes from 0 to 20, spread over three tests. The first test
     * covers eleven codes, the second covers eight, and the final expression covers
     * ALT_SHAPE_MINOR_MIN and ALT_SHAPE_MINOR_VAR. Any other value, including -1, returns false.
     */
    public static boolean isSensor(int sensorName) {
        if (sensorName == ALT_ACCELEROMETER
                || sensorName == ALT_ACCELEROMETER_MAX
                || sensorName == ALT_ACCELEROMETER_MIN
                || sensorName == ALT_ACCELEROMETER_VAR
                || sensorName == ALT_GYRO
                || sensorName == ALT_GYRO_MAX
                || sensorName == ALT_GYRO_MIN
                || sensorName == ALT_GYRO_VAR
                || sensorName == ALT_POINT
                || sensorName == ALT_PRESSURE
                || sensorName == ALT_PRESSURE_MAX) {
            return true;
        }
        // secondCheck serves only as the dividend of the division below, and its value 3 never
        // reaches the result.
        int secondCheck = 3;
        if (sensorName == ALT_PRESSURE_MIN
                || sensorName == ALT_PRESSURE_VAR
                || sensorName == ALT_SHAPE_MAJOR
                || sensorName == ALT_SHAPE_MAJOR_MAX
                || sensorName == ALT_SHAPE_MAJOR_MIN
                || sensorName == ALT_SHAPE_MAJOR_VAR
                || sensorName == ALT_SHAPE_MINOR
                || sensorName == ALT_SHAPE_MINOR_MAX) {
            return true;
        }
        // Codes 18 and 20 and every value outside 0 to 20 pass through this block before the final
        // test.
        try {
            // Always throws; the handler updates the check state.
            while (true) {
                secondCheck /= 0;
            }
        } catch (Exception ignore) {
            // Integer division by zero raises ArithmeticException, which is caught here.
            // checkSeedB becomes 33, and (1 + 33) * 33 = 1122 keeps later parity checks at 0.
            checkSeedB = 33;
        }
        // True only for codes 20 and 18. Every other value reaching this line returns false.
        return sensorName == ALT_SHAPE_MINOR_MIN
                || sensorName == ALT_SHAPE_MINOR_VAR;
    }

    /**
     * Returns true when sensorName equals any of 21 decoded names. Thirteen names are tried in the
     * negated group, where a match skips the branch and returns true. Eight more are tried inside
     * the branch. A null sensorName throws NullPointerException at the first equals call, and each
     * || chain stops decoding at the first match.
     */
    public static boolean isSensor(String sensorName) {
        if (!(sensorName.equals(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c9a), (char)(XorShiftRandom.nextInt() ^ 0x666231b6)))
                || sensorName.equals(StringDecoder.decodeLong("", (char)(SeedSource.nextSeed() ^ 0xcd889ce3), (char)(HashMixer.getSeed() ^ 0x41e6be58), (char)(HashMixer.getSeed() ^ 0x41e6be22)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(SeedSource.nextSeed() ^ 0xcd889c57), (char)(SeedSource.nextSeed() ^ 0xcd889ca3)))
                || sensorName.equals(StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6bef7), (char)(StateRandom.getSeed() ^ 0x893e6dbc), (char)(HashMixer.getSeed() ^ 0x41e6be21)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be64), (char)(XorShiftRandom.nextInt() ^ 0x666231b5)))
                || sensorName.equals(StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt() ^ 0x66623199), (char)(StateRandom.getSeed() ^ 0x893e6d1b), (char)(SeedSource.nextSeed() ^ 0xcd889ca4)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623102), (char)(HashMixer.getSeed() ^ 0x41e6be25)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6bed9), (char)(StateRandom.getSeed() ^ 0x893e6de5)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(StateRandom.getSeed() ^ 0x893e6d38), (char)(HashMixer.getSeed() ^ 0x41e6be24)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be4d), (char)(HashMixer.getSeed() ^ 0x41e6be2a)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x666231bb), (char)(SeedSource.nextSeed() ^ 0xcd889ca9)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6bea4), (char)(StateRandom.getSeed() ^ 0x893e6de5)))
                || sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x666231ec), (char)(SeedSource.nextSeed() ^ 0xcd889ca8)))
                )) {
            // The first two characters of the first fallback candidate are computed before the
            // check. third holds the raw seed and is XORed with its fixed number only at the
            // decoder call.
            char first = (char)(HashMixer.getSeed() ^ 0x41e6beb0);
            char second = (char)(HashMixer.getSeed() ^ 0x41e6beed);
            int third = StateRandom.getSeed();
            // Unlike the other method checks, this one compares against checkResidue. The left
            // side is 0 while checkSeedA is 1 and checkModulus is 2, so the branch is skipped
            // while checkResidue is 0. Once checkResidue holds any nonzero value the branch is
            // taken, setting checkSeedB to 80 and checkResidue to 5.
            if ((checkSeedA + checkSeedB) * checkSeedB % checkModulus != checkResidue) {
                checkSeedB = getCheckEighty();
                checkResidue = 5;
            }
            return (sensorName.equals(StringDecoder.decodeLong("", first, second, (char)(third ^ 0x893e6def)))
                    || sensorName.equals(StringDecoder.decodeShort("", (char)(HashMixer.getSeed() ^ 0x41e6be5c), (char)(SeedSource.nextSeed() ^ 0xcd889ca1)))
                    || sensorName.equals(StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6dd4), (char)(StateRandom.getSeed() ^ 0x893e6d4a), (char)(XorShiftRandom.nextInt() ^ 0x666231b3)))
                    || sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x66623136), (char)(XorShiftRandom.nextInt() ^ 0x666231b4)))
                    || sensorName.equals(StringDecoder.decodeLong("", (char)(StateRandom.getSeed() ^ 0x893e6dc6), (char)(StateRandom.getSeed() ^ 0x893e6d1a), (char)(HashMixer.getSeed() ^ 0x41e6be25)))
                    || sensorName.equals(StringDecoder.decodeLong("", (char)(XorShiftRandom.nextInt() ^ 0x6662311b), (char)(XorShiftRandom.nextInt() ^ 0x6662318b), (char)(XorShiftRandom.nextInt() ^ 0x666231b2)))
                    || sensorName.equals(StringDecoder.decodeLong("", (char)(HashMixer.getSeed() ^ 0x41e6be6e), (char)(HashMixer.getSeed() ^ 0x41e6be07), (char)(SeedSource.nextSeed() ^ 0xcd889ca3)))
                    || sensorName.equals(StringDecoder.decodeShort("", (char)(XorShiftRandom.nextInt() ^ 0x666231fa), (char)(XorShiftRandom.nextInt() ^ 0x666231b1))));
        }
        // Reached only when one of the first thirteen names matched.
        return true;
    }
}
