/*
 * Holds two 21-slot count tables, noValueCounts and zeroValueCounts, indexed by the public *_INDEX
 * constants, and turns them into a JSON report. The class never writes the counts itself. Callers
 * get the arrays from getFilteredValuesNoValue and getFilteredValuesZeroValue, which return the
 * fields, and write into them. getFilteredValuesArray walks the slots in indexOrder and compares
 * their counts with a threshold. It places each slot in a filtered list, a not-value list, both
 * lists or neither, naming it by index or by its getKeyName string.
 */
package com.landalio.mobilesdk.format;

import com.landalio.HashMixer;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.XorShiftRandom;

import org.json.JSONArray;

@Deprecated
public class FilteredValues {
	// Guard values rewritten by the opaque checks spread through this class
	public static int guardLevel = 80;
	public static int guardBase = 1;
	public static int guardDivisor = 2;
	public static int guardTarget = 0;
	/**
	 * Both arrays have one slot per index constant, 0 to 20, so their length must stay in step
	 * with the constants and indexOrder.
	 */
	private int[] noValueCounts = new int[21];
	private int[] zeroValueCounts = new int[21];
	public static final int PRESSURE_INDEX = 0;
	public static final int PRESSURE_VAR_INDEX = 1;
	public static final int PRESSURE_MAX_INDEX = 2;
	public static final int PRESSURE_MIN_INDEX = 3;
	public static final int ACCELEROMETER_INDEX = 4;
	public static final int ACCELEROMETER_VAR_INDEX = 5;
	public static final int ACCELEROMETER_MAX_INDEX = 6;
	public static final int ACCELEROMETER_MIN_INDEX = 7;
	public static final int GYRO_INDEX = 8;
	public static final int GYRO_VAR_INDEX = 9;
	public static final int GYRO_MAX_INDEX = 10;
	public static final int GYRO_MIN_INDEX = 11;
	public static final int POINT_INDEX = 12;
	public static final int SHAPE_MAJOR_INDEX = 13;
	public static final int SHAPE_MAJOR_VAR_INDEX = 14;
	public static final int SHAPE_MAJOR_MAX_INDEX = 15;
	public static final int SHAPE_MAJOR_MIN_INDEX = 16;
	public static final int SHAPE_MINOR_INDEX = 17;
	public static final int SHAPE_MINOR_VAR_INDEX = 18;
	public static final int SHAPE_MINOR_MAX_INDEX = 19;
	public static final int SHAPE_MINOR_MIN_INDEX = 20;
	/**
	 * Lists all 21 constants in ascending order, so the order of the output matches the index
	 * order.
	 */
	private static final int indexOrder[] = new int[]{
        PRESSURE_INDEX,
        PRESSURE_VAR_INDEX,
        PRESSURE_MAX_INDEX,
        PRESSURE_MIN_INDEX,

        ACCELEROMETER_INDEX,
        ACCELEROMETER_VAR_INDEX,
        ACCELEROMETER_MAX_INDEX,
        ACCELEROMETER_MIN_INDEX,

        GYRO_INDEX,
        GYRO_VAR_INDEX,
        GYRO_MAX_INDEX,
        GYRO_MIN_INDEX,

        POINT_INDEX,

        SHAPE_MAJOR_INDEX,
        SHAPE_MAJOR_VAR_INDEX,
        SHAPE_MAJOR_MAX_INDEX,
        SHAPE_MAJOR_MIN_INDEX,

        SHAPE_MINOR_INDEX,
        SHAPE_MINOR_VAR_INDEX,
        SHAPE_MINOR_MAX_INDEX,
        SHAPE_MINOR_MIN_INDEX
    };

	static {
		// (96+1)*96 = 9312, which is even, so with guardBase 1 this branch is not taken.
		if (((getNinetySix() + guardBase) * getNinetySix()) % getTwo() != getZero()) {
			guardLevel = 79;
			guardTarget = getNinetySix();
		}
	}

	/**
	 * Sets every slot of both tables to 0, so a new instance reports no slots for any positive
	 * threshold.
	 */
	public FilteredValues() {
		for (int i = 0; i < noValueCounts.length; i++) {
			noValueCounts[i] = 0;
		}
		for (int i = 0; i < zeroValueCounts.length; i++) {
			zeroValueCounts[i] = 0;
		}
	}

	private String getKeyName(int index) {
		switch (index) {
			case PRESSURE_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231ec) , (char) (HashMixer.getSeed() ^ 0x41e6be23));
			case PRESSURE_VAR_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662319d) , (char) (StateRandom.getSeed() ^ 0x893e6de5));
			case PRESSURE_MAX_INDEX:
				return StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d4c) , (char) (StateRandom.getSeed() ^ 0x893e6db9) , (char) (HashMixer.getSeed() ^ 0x41e6be26));
			case PRESSURE_MIN_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662318a) , (char) (HashMixer.getSeed() ^ 0x41e6be24));
			case ACCELEROMETER_INDEX:
				return StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cf7) , (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
			case ACCELEROMETER_VAR_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623181) , (char) (XorShiftRandom.nextInt() ^ 0x666231b3));
			case ACCELEROMETER_MAX_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231a6) , (char) (XorShiftRandom.nextInt() ^ 0x666231b7));
			case ACCELEROMETER_MIN_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662310c) , (char) (HashMixer.getSeed() ^ 0x41e6be2b));
			case GYRO_INDEX:
				return StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c0f) , (char) (StateRandom.getSeed() ^ 0x893e6ded));
			case GYRO_VAR_INDEX:
				return StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623104) , (char) (XorShiftRandom.nextInt() ^ 0x666231d9) , (char) (HashMixer.getSeed() ^ 0x41e6be27));
			case GYRO_MAX_INDEX:
				return StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231ef) , (char) (HashMixer.getSeed() ^ 0x41e6be42) , (char) (HashMixer.getSeed() ^ 0x41e6be21));
			case GYRO_MIN_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623117) , (char) (StateRandom.getSeed() ^ 0x893e6def));
			case POINT_INDEX:
				return StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d3b) , (char) (StateRandom.getSeed() ^ 0x893e6deb));
			case SHAPE_MAJOR_INDEX:
				return StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bec5) , (char) (HashMixer.getSeed() ^ 0x41e6be0a) , (char) (StateRandom.getSeed() ^ 0x893e6deb));
			case SHAPE_MAJOR_VAR_INDEX:
				return StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231a8) , (char) (HashMixer.getSeed() ^ 0x41e6be22));
			case SHAPE_MAJOR_MAX_INDEX:
				return StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231dc) , (char) (SeedSource.nextSeed() ^ 0xcd889c0d) , (char) (XorShiftRandom.nextInt() ^ 0x666231b0));
			case SHAPE_MAJOR_MIN_INDEX:
				return StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be58) , (char) (SeedSource.nextSeed() ^ 0xcd889ca5));
			case SHAPE_MINOR_INDEX:
				return StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dbe) , (char) (SeedSource.nextSeed() ^ 0xcd889ced) , (char) (StateRandom.getSeed() ^ 0x893e6deb));
			case SHAPE_MINOR_VAR_INDEX:
				return StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dd5) , (char) (SeedSource.nextSeed() ^ 0xcd889ce7) , (char) (SeedSource.nextSeed() ^ 0xcd889ca2));
			case SHAPE_MINOR_MAX_INDEX:
				return StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d3e) , (char) (XorShiftRandom.nextInt() ^ 0x66623168) , (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
			case SHAPE_MINOR_MIN_INDEX: {
				// The guard check below touches only this class's static guard fields and plays no
				// part in building the returned string.
				int firstChar = HashMixer.getSeed() ^ 0x41e6bede;
				if (((guardBase + guardLevel) * guardLevel) % guardDivisor != guardTarget) {
					guardLevel = getNinetySix();
					guardTarget = 40;
				}
				return StringDecoder.decodeLong("", (char) firstChar , (char) (SeedSource.nextSeed() ^ 0xcd889caa) , (char) (HashMixer.getSeed() ^ 0x41e6be23));
			}
			default:
				return null;
		}
	}

	/**
	 * Uses >= comparisons. With threshold 3, a slot with zero count 3 goes only into
	 * filteredValues. A slot with zero count 1 and no-value count 2 fails both single tests, but
	 * their sum of 3 passes, so it goes into both lists. If the counts are non-negative and the
	 * threshold is 0 or less, every slot goes into filteredValues.
	 */
	public JSONArray getFilteredValuesArray(int threshold, boolean field) {
		JSONArray filteredValues = new JSONArray();
		JSONArray notValues = new JSONArray();

		for (int index : indexOrder) {
			// The zero count is tested first, so it wins when both counts reach the threshold.
			if (zeroValueCounts[index] >= threshold) {
				// field chooses the entry form: the int index when true, the getKeyName string
				// when false.
				if (field) {
					filteredValues.put(index);
				} else {
					filteredValues.put(getKeyName(index));
				}
			} else if (noValueCounts[index] >= threshold) {
				if (field) {
					notValues.put(index);
				} else {
					notValues.put(getKeyName(index));
				}
			} else if (zeroValueCounts[index] + noValueCounts[index] >= threshold) {
				if (field) {
					notValues.put(index);
					filteredValues.put(index);
					try {
						// throw null always raises NullPointerException, so the catch runs and
						// sets guardLevel to 96 whenever a slot takes this path with field true.
						throw null;
					} catch (Exception e) {
						guardLevel = getNinetySix();
					}
				} else {
					notValues.put(getKeyName(index));
					filteredValues.put(getKeyName(index));
				}
			}
		}

		// The result is [filteredValues, notValues], and both inner arrays are present even when
		// empty.
		JSONArray result = new JSONArray();
		result.put(filteredValues);
		result.put(notValues);

		return result;
	}

	public static int getZero() {
		return 0;
	}


	public static int getNinetySix() {
		return 96;
	}

	public static int getTwo() {
		return 2;
	}


    /**
     * Returns the array field itself, so writes through it change the counts that
     * getFilteredValuesArray reads.
     */
    public int[] getFilteredValuesNoValue() {
		if (((guardLevel + guardBase) * guardLevel) % getTwo() != guardTarget) {
			guardLevel = getNinetySix();
            guardTarget = getNinetySix();
		}

		return noValueCounts; }

    /**
     * As with the no-value getter, the caller receives the live zeroValueCounts array and may
     * update it.
     */
    public int[] getFilteredValuesZeroValue() {

		if (((guardLevel + guardBase) * guardLevel) % guardDivisor != guardTarget) {
			guardLevel = getNinetySix();
            guardTarget = 96;
		}

		return zeroValueCounts; }
}
