/*
 * Lets an activity hand its lifecycle callbacks to an object that logs each one through LogBridge
 * and manages a key-down listener that BehavioTimings keeps for the stored context. onCreate runs
 * the extension's initActivity and then registers the listener; onResume and onRestart register
 * it, onPause and onStop remove it, and onDestroy passes the context to BehavioTimings.destroy. A
 * lock plus a listening flag make registration idempotent, so repeated register or remove calls
 * act at most once until the opposite call runs. Static counters are checked and sometimes reset
 * along the way without changing this flow.
 */
package com.landalio.mobilesdk;

import android.content.Context;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdk.tools.Utils;
import com.landalio.mobilesdktools.LocationCollector;

/**
 * To use tracking functionality in Java-only projects an Activity needs to contain an enclosed
 * instance of {@link BehavioActivityDelegate}.
 * Activity lifecycle methods should be delegated to this instance.
 * Implement {@link IBehavioActivityExtension} in the activity to handle initialization and other extension methods.
 */
@Deprecated
public class BehavioActivityDelegate implements IBehavioActivity {
    /**
     * Assigned at the end of the static initializer, after the counter check.
     */
    private static final String logTag;
    /**
     * Captured at construction and passed to every BehavioTimings call, so add, remove and destroy
     * all refer to the same object.
     */
    private final Context context;
    private final Object lock = new Object();
    /**
     * Guarded by lock; records whether this instance has added its listener, and is unboxed in the
     * if checks.
     */
    private Boolean listening = Boolean.FALSE;
    // Counters only read and rewritten by the arithmetic checks in the methods below.
    public static int stateFactorA = 1;
    public static int stateFactorB;
    public static int stateFlagC;
    public static int stateModulus = 2;

    /**
     * Reset value for both counters and the flag: after a reset in getTag to A=19, B=19, the
     * product 19*38=722 is even, so the check passes next time.
     */
    public static int getStateSeed() {
        return 19;
    }

    public static int getModulusValue() {
        return 2;
    }

    public static int getZeroValue() {
        return 0;
    }

    public String getTag() {
        // Decoded again on every call rather than read from logTag.
        String tag = StringDecoder.decodeLong("", (char) (0x41e6beca ^ HashMixer.getSeed()), (char) (0x41e6be19 ^ HashMixer.getSeed()), (char) (0x893e6de8 ^ StateRandom.getSeed()));
        int factorB = stateFactorB;
        // With A=1 and B=89 from the static block, 89*90=8010 is even, so the tag is returned
        // without touching the counters.
        if (factorB * (stateFactorA + factorB) % stateModulus != 0) {
            stateFactorB = getStateSeed();
            stateFactorA = getStateSeed();
        }
        return tag;
    }

    static {
        // Set here rather than in the declaration; (1+89)*89=8010 leaves remainder 0, equal to the
        // unset stateFlagC, so the reset is skipped.
        stateFactorB = 89;
        int factorB = stateFactorB;
        if ((stateFactorA + factorB) * factorB % stateModulus != stateFlagC) {
            stateFactorB = getStateSeed();
            stateFlagC = getStateSeed();
        }
        logTag = StringDecoder.decodeShort("", (char) (0x41e6be3d ^ HashMixer.getSeed()), (char) (0x666231b5 ^ XorShiftRandom.nextInt()));
    }

    private LocationCollector locationCollector = null;

    public BehavioActivityDelegate(Context context) {
        // Called with the same context that is later used for listener registration.
        Utils.turnOffAutofill(context);
        this.context = context;
    }

    private void registerKeyListener() {
        // With monitoring disabled the method returns before taking the lock, so listening stays
        // unchanged.
        if (!BehavioTimings.monitoringEnabled) return;
        StringDecoder.decodeLong("", (char) (0x41e6be15 ^ HashMixer.getSeed()), (char) (0x6662313c ^ XorShiftRandom.nextInt()), (char) (0xcd889ca7 ^ SeedSource.nextSeed()));
        synchronized (lock) {
            // Check and set happen together under the lock, so two concurrent calls cannot both
            // add the listener.
            if (!listening) {
                LogBridge.i(getTag(), StringDecoder.decodeShort("", (char) (0x66623135 ^ XorShiftRandom.nextInt()), (char) (0x666231b9 ^ XorShiftRandom.nextInt())) + context);
                BehavioTimings.addKeyDownListener(context);
                listening = Boolean.TRUE;
            }
        }
    }

    private void unregisterKeyListener() {
        if (!BehavioTimings.monitoringEnabled) return;
        StringDecoder.decodeLong("", (char) (0xcd889c15 ^ SeedSource.nextSeed()), (char) (0x893e6ddb ^ StateRandom.getSeed()), (char) (0x893e6dee ^ StateRandom.getSeed()));
        synchronized (lock) {
            // Removes only if this instance added it, so onPause followed by onStop removes the
            // listener once and the second call does nothing.
            if (listening) {
                LogBridge.i(getTag(), StringDecoder.decodeLong("", (char) (0xcd889c8e ^ SeedSource.nextSeed()), (char) (0x41e6be53 ^ HashMixer.getSeed()), (char) (0x893e6deb ^ StateRandom.getSeed())));
                BehavioTimings.removeKeyDownListener(context);
                listening = Boolean.FALSE;
            }
        }
    }

    @Override
    public void onCreate(IBehavioActivityExtension extension) {
        StringDecoder.decodeShort("", (char) (0xcd889ccd ^ SeedSource.nextSeed()), (char) (0x41e6be25 ^ HashMixer.getSeed()));
        String tag = getTag();
        StringBuilder builder = new StringBuilder();
        int factorB = stateFactorB;
        if ((stateFactorA + factorB) * factorB % stateModulus != stateFlagC) {
            stateFactorB = 10;
            stateFlagC = getStateSeed();
        }
        LogBridge.i(tag, builder.append(StringDecoder.decodeLong("", (char) (0x6662319b ^ XorShiftRandom.nextInt()), (char) (0x41e6be42 ^ HashMixer.getSeed()), (char) (0x666231b0 ^ XorShiftRandom.nextInt()))).append(extension).toString());
        // A null extension is allowed: only initialization is skipped, and the listener is still
        // registered.
        if (extension != null) {
            extension.initActivity();
        }
        registerKeyListener();
    }

    @Override
    public void onDestroy() {
        StringDecoder.decodeLong("", (char) (0xcd889c12 ^ SeedSource.nextSeed()), (char) (0x41e6bec0 ^ HashMixer.getSeed()), (char) (0x41e6be27 ^ HashMixer.getSeed()));
        LogBridge.i(getTag(), StringDecoder.decodeLong("", (char) (0x41e6be9c ^ HashMixer.getSeed()), (char) (0x893e6d97 ^ StateRandom.getSeed()), (char) (0x666231b2 ^ XorShiftRandom.nextInt())));
        // Does not touch listening; in the normal lifecycle onPause and onStop have already
        // cleared it.
        BehavioTimings.destroy(context);
    }

    @Override
    public void onPause() {
        char first = (char) (0x41e6be3d ^ HashMixer.getSeed());
        char second = (char) (0x41e6bee7 ^ HashMixer.getSeed());
        int seed = SeedSource.nextSeed();
        int factorB = stateFactorB;
        if ((stateFactorA + factorB) * factorB % stateModulus != stateFlagC) {
            stateFactorB = getStateSeed();
            stateFlagC = getStateSeed();
        }
        StringDecoder.decodeLong("", first, second, (char) (0xcd889ca6 ^ seed));
        LogBridge.i(getTag(), StringDecoder.decodeLong("", (char) (0x6662311e ^ XorShiftRandom.nextInt()), (char) (0x893e6d3a ^ StateRandom.getSeed()), (char) (0x41e6be23 ^ HashMixer.getSeed())));
        // Pause and stop both unregister; whichever runs second finds listening false.
        unregisterKeyListener();
    }

    @Override
    public void onRestart() {
        StringDecoder.decodeShort("", (char) (0xcd889cd7 ^ SeedSource.nextSeed()), (char) (0x666231b9 ^ XorShiftRandom.nextInt()));
        LogBridge.i(getTag(), StringDecoder.decodeLong("", (char) (0xcd889caa ^ SeedSource.nextSeed()), (char) (0x41e6be63 ^ HashMixer.getSeed()), (char) (0x666231b1 ^ XorShiftRandom.nextInt())));
        // Restart and resume both register; whichever runs second finds listening true and does
        // nothing.
        registerKeyListener();
    }

    @Override
    public void onResume() {
        StringDecoder.decodeShort("", (char) (0xcd889c64 ^ SeedSource.nextSeed()), (char) (0xcd889ca4 ^ SeedSource.nextSeed()));
        int factorB = stateFactorB;
        if (factorB * (stateFactorA + factorB) % getModulusValue() != 0) {
            stateFactorB = getStateSeed();
            stateFlagC = getStateSeed();
        }
        LogBridge.i(getTag(), StringDecoder.decodeLong("", (char) (0x41e6bec4 ^ HashMixer.getSeed()), (char) (0x41e6be44 ^ HashMixer.getSeed()), (char) (0x893e6dec ^ StateRandom.getSeed())));
        registerKeyListener();
    }

    @Override
    public void onStop() {
        StringDecoder.decodeShort("", (char) (0x66623159 ^ XorShiftRandom.nextInt()), (char) (0x41e6be2a ^ HashMixer.getSeed()));
        int factorB = stateFactorB;
        // getModulusValue and getZeroValue return 2 and 0, so this is the same parity test as in
        // getTag.
        if ((stateFactorA + factorB) * factorB % getModulusValue() != getZeroValue()) {
            stateFactorB = getStateSeed();
            stateFlagC = getStateSeed();
        }
        LogBridge.i(getTag(), StringDecoder.decodeShort("", (char) (0x666231e4 ^ XorShiftRandom.nextInt()), (char) (0xcd889ca3 ^ SeedSource.nextSeed())));
        unregisterKeyListener();
    }
}
