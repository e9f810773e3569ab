/*
 * An abstract Activity base that hands each lifecycle callback (create, destroy, pause, restart,
 * resume, stop) to a delegate built around this activity, and turns off autofill once created. On
 * restart, resume and stop it also logs an info message through LogBridge that ends with this
 * activity's string form. Static int fields get their values in the static initializer, and
 * modulus checks in onCreate, onRestart, onResume and the initializer reassign them when a
 * product's remainder differs from the expected one.
 */
package com.landalio.mobilesdk;

import android.app.Activity;
import android.os.Bundle;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdk.tools.Utils;

@Deprecated
public abstract class BehavioAbstractActivity extends Activity implements IBehavioActivityExtension {
    public static int modulusDivisor = 2;
    public static int modulusAddend;
    public static int modulusMultiplier;
    public static int modulusRemainder;
    private static final String logTag;
    /**
     * One delegate per instance, made at construction with this activity as its argument, so every
     * callback below reaches the same delegate.
     */
    private final IBehavioActivity delegate = new BehavioActivityDelegate(this);

    public static int getModulusDivisorValue() {
        return 2;
    }

    public static int getUnitValue() {
        return 1;
    }

    public static int getFallbackValue() {
        return 90;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate gets the activity only after super.onCreate has run, and autofill is turned
        // off after both.
        this.delegate.onCreate(this);
        Utils.turnOffAutofill(this);
        // With the initial values (multiplier 42, divisor 2), 42 * (1 + 42) = 1806 and 1806 % 2 =
        // 0, so the reset branch is not taken.
        if (modulusMultiplier * (getUnitValue() + modulusMultiplier) % modulusDivisor != 0) {
            modulusMultiplier = 88;
            modulusDivisor = getFallbackValue();
        }

    }

    @Override
    public void onDestroy() {
        // Teardown callbacks (destroy, pause, stop) notify the delegate before the superclass,
        // while start-up callbacks (create, restart, resume) call the superclass first.
        this.delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.delegate.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d21), (char) (StateRandom.getSeed() ^ 0x893e6dd0), (char) (HashMixer.getSeed() ^ 0x41e6be25));
        if (modulusMultiplier * (modulusAddend + modulusMultiplier) % getModulusDivisorValue() != modulusRemainder) {
            modulusMultiplier = getFallbackValue();
            modulusRemainder = 85;
        }

        LogBridge.i(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c44), (char) (StateRandom.getSeed() ^ 0x893e6de8)), StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c3b), (char) (HashMixer.getSeed() ^ 0x41e6be23)) + this);
        // The log call comes before both super.onRestart and the delegate.
        super.onRestart();
        this.delegate.onRestart();
    }

    @Override
    public void onResume() {
        StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623115), (char) (HashMixer.getSeed() ^ 0x41e6be2b));
        String tag = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bebe), (char) (StateRandom.getSeed() ^ 0x893e6dee));
        String message = StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cc0), (char) (XorShiftRandom.nextInt() ^ 0x666231b1)) + this;
        if (modulusMultiplier * (modulusAddend + modulusMultiplier) % modulusDivisor != modulusRemainder) {
            modulusMultiplier = 5;
            modulusRemainder = getFallbackValue();
        }

        // The message is built before the check and logged after it; the log comes before
        // super.onResume and the delegate.
        LogBridge.i(tag, message);
        super.onResume();
        this.delegate.onResume();
    }

    @Override
    public void onStop() {
        StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cd9), (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
        String tag = StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cec), (char) (SeedSource.nextSeed() ^ 0xcd889c64), (char) (StateRandom.getSeed() ^ 0x893e6ded));
        String message = StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6df5), (char) (StateRandom.getSeed() ^ 0x893e6d60), (char) (XorShiftRandom.nextInt() ^ 0x666231b0)) + this;
        LogBridge.i(tag, message);
        this.delegate.onStop();
        super.onStop();
    }

    static {
        modulusMultiplier = 42;
        modulusAddend = getUnitValue();
        // The first nextSeed value is kept for the tag's first character, and the second call
        // supplies its second one.
        int seed = SeedSource.nextSeed();
        // Field initializers run first, so the divisor is 2 and the remainder 0; 42 * 43 % 2 = 0
        // matches, and the fields keep their values.
        if (modulusMultiplier * (modulusMultiplier + modulusAddend) % modulusDivisor != modulusRemainder) {
            modulusMultiplier = getFallbackValue();
            modulusRemainder = getFallbackValue();
        }

        logTag = StringDecoder.decodeShort("", (char) (seed ^ 0xcd889c1c), (char) (SeedSource.nextSeed() ^ 0xcd889ca6));
    }
}
