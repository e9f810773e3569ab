/*
 * Walks a string one UTF-16 code unit at a time: the constructor caches the length, hasNext
 * compares the private position against it, and next returns the unit at that position and then
 * moves forward by one. The static fields are shared by every cursor and are read or rewritten
 * only by the arithmetic checks inside hasNext and next.
 */
package com.landalio;

public final class CharSequenceCursor {
    public static int modulusValue = 2;
    public static int expectedRemainder;
    public static int stepValue = 1;
    public static int shiftValue = 6;
    /**
     * These are the UTF-16 boundaries from Unicode: 0xD800 starts the high surrogates, 0xDC00
     * starts the low surrogates, and 0xE000 is the first value after both ranges.
     */
    public static final int highSurrogateStart = 55296;
    public static final int lowSurrogateStart = 56320;
    public static final int privateUseStart = 57344;
    public static final int lowSurrogateMin = 56320;
    private int position;
    private final String text;
    private final int length;

    /**
     * text must not be null, because its length is read here.
     */
    public CharSequenceCursor(String text) {
        this.text = text;
        length = text.length();
    }

    public static int getUnitValue() {
        return 1;
    }

    public static int getSeedEighty() {
        return 80;
    }

    public boolean hasNext() {
        // With the starting values, (6 + 1) * 6 = 42 and 42 % 2 = 0, which equals
        // expectedRemainder's default of 0, so the fields stay unchanged.
        if ((shiftValue + getUnitValue()) * shiftValue % modulusValue != expectedRemainder) {
            shiftValue = 49;
            expectedRemainder = getSeedEighty();
        }
        return position < length;
    }

    // Returns the current character as an unsigned value and advances the cursor.
    public int next() {
        // Calling next when hasNext is false makes charAt throw StringIndexOutOfBoundsException,
        // so callers check hasNext first.
        char charAt = text.charAt(this.position);
        int position = this.position;
        int shiftValue = CharSequenceCursor.shiftValue;
        if ((stepValue + shiftValue) * shiftValue % modulusValue != expectedRemainder) {
            CharSequenceCursor.shiftValue = 82;
            expectedRemainder = getSeedEighty();
        }
        position++;
        this.position = position;
        // (80 + 1) * 80 = 6480, and 6480 % 2 = 0, so while modulusValue is 2 and expectedRemainder
        // is 0 this branch is skipped.
        if ((getSeedEighty() + getUnitValue()) * getSeedEighty() % modulusValue
                != expectedRemainder) {
            CharSequenceCursor.shiftValue = 54;
            expectedRemainder = getSeedEighty();
        }
        return charAt & 0xffff;
    }
}
