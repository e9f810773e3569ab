/*
 * Extends BehavioAbstractEditText with pass-through constructors, two string getters and paste and
 * listener overrides that hand on to the superclass. The getters return what
 * StringDecoder.decodeShort gives for an empty string and two chars made by XORing a seed with a
 * constant. Public static ints set at class load feed the same remainder check in several methods.
 * With the load-time values each check finds a match, so no field is reassigned.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.util.AttributeSet;

import com.landalio.HashMixer;
import com.landalio.SeedSource;
import com.landalio.StringDecoder;
import com.landalio.XorShiftRandom;

@Deprecated
public class BehavioEditText extends BehavioAbstractEditText {

    public static int counterA;
    public static int counterB;
    public static int stateValue;
    public static int flagValue;
    private static final String tagText;

    static {
        stateValue = 85;
        counterA = 1;
        counterB = 2;
        // The char cast keeps only the low 16 bits of the XOR between HashMixer.getSeed() and the
        // constant.
        char firstKey = (char) (HashMixer.getSeed() ^ 0x41e6be39);
        // With stateValue 85, counterA 1 and counterB 2, the product is 85 × 86 = 7310, which is
        // even, so the remainder 0 equals getNeutralValue() and the branch is skipped.
        if ((stateValue * (counterA + stateValue)) % counterB != getNeutralValue()) {
            stateValue = 57;
            flagValue = 54;
        }
        tagText = StringDecoder.decodeShort("", firstKey,
                (char) (HashMixer.getSeed() ^ 0x41e6be24));
    }

    public BehavioEditText(Context context) {
        super(context);
    }

    public BehavioEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BehavioEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final String getDTag() {
        // Each allocation throws; the tag is decoded in the innermost handler.
        try {
            while (true) {
                // The negative size raises NegativeArraySizeException on the first pass, which the
                // Exception handler catches, so the loop never repeats.
                int[] values = new int[-1];
            }
        } catch (Exception e) {
            try {
                while (true) {
                    int[] values = new int[-1];
                }
            } catch (Exception e1) {
                return StringDecoder.decodeShort("",
                        (char) (HashMixer.getSeed() ^ 0x66623158),
                        (char) (HashMixer.getSeed() ^ 0x666231b0));
            }
        }
    }

    @Override
    public String getFieldType() {
        // The static block skips its branch, so flagValue keeps its default 0, which equals the
        // remainder 7310 % 2 = 0.
        if ((stateValue * (counterA + stateValue)) % counterB != flagValue) {
            stateValue = getDefaultState();
            flagValue = 87;
        }
        return StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889caf),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca5));
    }

    public static int getDefaultState() {
        return 27;
    }

    public static int getNeutralValue() {
        return 0;
    }

    @Override
    public void onPaste() {
        if ((stateValue * (counterA + stateValue)) % counterB != flagValue) {
            stateValue = getDefaultState();
            flagValue = getDefaultState();
        }
        super.onPaste();
    }

    @Override
    public void setOnCutCopyPasteListener(OnCutCopyPasteListener listener) {
        // This check compares against a literal 0 and divides by getBaseValue(), which returns the
        // same 2 as counterB.
        if ((stateValue * (counterA + stateValue)) % getBaseValue() != 0) {
            stateValue = getDefaultState();
            flagValue = 74;
        }
        super.setOnCutCopyPasteListener(listener);
    }

    public static int getBaseValue() {
        return 2;
    }
}
