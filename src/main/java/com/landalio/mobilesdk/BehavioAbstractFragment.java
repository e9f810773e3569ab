/*
 * Supplies an abstract Fragment base whose lifecycle callbacks each write an info-level line
 * through LogBridge and then forward to a BehavioFragmentDelegate built for the host activity.
 * onCreate creates and stores the delegate, and onCreateView, onStart, onResume, onPause, onStop
 * and onDestroyView all use it, so onCreate must run first. The view itself comes from the
 * delegate, not from subclasses. Static counters shared by all instances are checked and sometimes
 * reassigned in each callback; their values feed only into those checks, not into logging or
 * delegation.
 */
package com.landalio.mobilesdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.landalio.SeedSource;
import com.landalio.BehavioFragmentDelegate;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;

/**
 * The base class for all tracking-enabled Fragments.
 */
@Deprecated
public abstract class BehavioAbstractFragment extends Fragment implements IBehavioFragmentExtension {
    /**
     * Built once when the class loads, before any instance callback runs.
     */
    private static final String logTag = StringDecoder.decodeShort("", (char) (0x893e6dfb ^ StateRandom.getSeed()), (char) (0xcd889ca3 ^ SeedSource.nextSeed()));
    // Counters only read and rewritten by the arithmetic checks in the methods below.
    public static int stateFactorA = 1;
    public static int stateFactorB = 70;
    public static int stateFlagC;
    /**
     * Divisor for the parity checks below: while stateFactorA is 1, the product B*(A+B) is
     * B*(B+1), two consecutive integers, so the remainder is always 0.
     */
    public static int stateModulus = 2;
    private BehavioFragmentDelegate delegate = null;

    public static int getDefaultModulus() {
        return 2;
    }

    /**
     * Even reset value: after onCreate's reset to B=62 and A=20, the product 62*82=5084 is even,
     * so the same check then passes.
     */
    public static int getResetValue() {
        return 62;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StringDecoder.decodeShort("", (char) (0x893e6d2c ^ StateRandom.getSeed()), (char) (0x666231b5 ^ XorShiftRandom.nextInt()));
        // String concatenation on the next line turns a null activity into the text null rather
        // than throwing; the same reference is handed to the delegate constructor.
        FragmentActivity activity = getActivity();
        LogBridge.i(StringDecoder.decodeLong("", (char) (0xcd889c23 ^ SeedSource.nextSeed()), (char) (0x666231f1 ^ XorShiftRandom.nextInt()), (char) (0x41e6be20 ^ HashMixer.getSeed())),
                StringDecoder.decodeLong("", (char) (0x66623129 ^ XorShiftRandom.nextInt()), (char) (0xcd889cc5 ^ SeedSource.nextSeed()), (char) (0x41e6be26 ^ HashMixer.getSeed())) + activity);
        BehavioFragmentDelegate tmpDelegate = new BehavioFragmentDelegate(activity);
        int factorB = stateFactorB;
        // With the starting values, 70*(1+70)=4970 is even, so this branch is skipped.
        if (factorB * (stateFactorA + factorB) % stateModulus != 0) {
            stateFactorB = getResetValue();
            stateFactorA = 20;
        }
        // Every later callback dereferences this field without a null check, so onCreate must
        // complete before onCreateView or any other callback.
        this.delegate = tmpDelegate;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringDecoder.decodeShort("", (char) (0x41e6be62 ^ HashMixer.getSeed()), (char) (0x666231b6 ^ XorShiftRandom.nextInt()));
        String tag = StringDecoder.decodeShort("", (char) (0x41e6be85 ^ HashMixer.getSeed()), (char) (0xcd889ca8 ^ SeedSource.nextSeed()));
        char first = (char) (0xcd889cc2 ^ SeedSource.nextSeed());
        int factorB = stateFactorB;
        // Compares against stateFlagC, not 0: with defaults (1+70)*70=4970 gives remainder 0,
        // matching the unset flag 0. Once a branch like this stores 18, 35, 31 or 62 in
        // stateFlagC, a remainder of -1, 0 or 1 can never match, so every check of this form then
        // takes its branch.
        if ((stateFactorA + factorB) * factorB % stateModulus != stateFlagC) {
            stateFactorB = 64;
            stateFlagC = 18;
        }
        LogBridge.i(tag, StringDecoder.decodeShort("", first, (char) (0x893e6de5 ^ StateRandom.getSeed())));
        return this.delegate.onCreateView(inflater, container, this);
    }

    @Override
    public void onDestroyView() {
        StringDecoder.decodeShort("", (char) (0x893e6dd4 ^ StateRandom.getSeed()), (char) (0xcd889ca3 ^ SeedSource.nextSeed()));
        String tag = StringDecoder.decodeLong("", (char) (0x666231f0 ^ XorShiftRandom.nextInt()), (char) (0x41e6bee5 ^ HashMixer.getSeed()), (char) (0x41e6be25 ^ HashMixer.getSeed()));
        char first = (char) (0x41e6be93 ^ HashMixer.getSeed());
        char second = (char) (0x666231bb ^ XorShiftRandom.nextInt());
        char third = (char) (0xcd889ca7 ^ SeedSource.nextSeed());
        int factorB = stateFactorB;
        if (factorB * (stateFactorA + factorB) % stateModulus != 0) {
            stateFactorB = getResetValue();
            stateFlagC = getResetValue();
        }
        LogBridge.i(tag, StringDecoder.decodeLong("", first, second, third));
        // The delegate is torn down before the superclass call.
        this.delegate.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        StringDecoder.decodeLong("", (char) (0x666231a7 ^ XorShiftRandom.nextInt()), (char) (0xcd889cfc ^ SeedSource.nextSeed()), (char) (0x893e6dea ^ StateRandom.getSeed()));
        char first = (char) (0x66623143 ^ XorShiftRandom.nextInt());
        int factorB = stateFactorB;
        if ((stateFactorA + factorB) * factorB % stateModulus != stateFlagC) {
            stateFactorB = 82;
            stateFlagC = 35;
        }
        LogBridge.i(StringDecoder.decodeLong("", first, (char) (0x893e6d0d ^ StateRandom.getSeed()), (char) (0x666231b6 ^ XorShiftRandom.nextInt())),
                StringDecoder.decodeShort("", (char) (0x66623126 ^ XorShiftRandom.nextInt()), (char) (0x666231b2 ^ XorShiftRandom.nextInt())));
        // Delegate pauses before the superclass, the reverse of onResume where the superclass runs
        // first.
        delegate.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        StringDecoder.decodeLong("", (char) (0xcd889c0b ^ SeedSource.nextSeed()), (char) (0x41e6bee6 ^ HashMixer.getSeed()), (char) (0x41e6be25 ^ HashMixer.getSeed()));
        String tag = StringDecoder.decodeShort("", (char) (0x666231dc ^ XorShiftRandom.nextInt()), (char) (0xcd889ca7 ^ SeedSource.nextSeed()));
        char first = (char) (0xcd889c79 ^ SeedSource.nextSeed());
        int seed = SeedSource.nextSeed();
        int factorB = stateFactorB;
        if ((stateFactorA + factorB) * factorB % getDefaultModulus() != stateFlagC) {
            stateFactorB = 91;
            stateFlagC = getResetValue();
        }
        LogBridge.i(tag, StringDecoder.decodeShort("", first, (char) (0xcd889ca0 ^ seed)));
        // Superclass first, then the delegate.
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onStart() {
        char first = (char) (0xcd889cc7 ^ SeedSource.nextSeed());
        char second = (char) (0xcd889c0c ^ SeedSource.nextSeed());
        char third = (char) (0x666231b6 ^ XorShiftRandom.nextInt());
        int factorB = stateFactorB;
        if ((stateFactorA + factorB) * factorB % stateModulus != stateFlagC) {
            stateFactorB = 55;
            stateFlagC = 31;
        }
        StringDecoder.decodeLong("", first, second, third);
        LogBridge.i(StringDecoder.decodeShort("", (char) (0x6662311c ^ XorShiftRandom.nextInt()), (char) (0xcd889ca5 ^ SeedSource.nextSeed())),
                StringDecoder.decodeLong("", (char) (0x893e6db7 ^ StateRandom.getSeed()), (char) (0x893e6dbb ^ StateRandom.getSeed()), (char) (0x41e6be27 ^ HashMixer.getSeed())));
        super.onStart();
        // The start callback maps to the delegate's onRestart, so the first start after onCreate
        // also goes through that path.
        delegate.onRestart();
    }

    @Override
    public void onStop() {
        char first = (char) (0x893e6d20 ^ StateRandom.getSeed());
        int factorB = stateFactorB;
        if ((stateFactorA + factorB) * factorB % stateModulus != stateFlagC) {
            stateFactorB = 53;
            stateFlagC = getResetValue();
        }
        StringDecoder.decodeShort("", first, (char) (0x41e6be22 ^ HashMixer.getSeed()));
        LogBridge.i(StringDecoder.decodeShort("", (char) (0x893e6dbc ^ StateRandom.getSeed()), (char) (0xcd889ca7 ^ SeedSource.nextSeed())),
                StringDecoder.decodeLong("", (char) (0x893e6dc7 ^ StateRandom.getSeed()), (char) (0xcd889c90 ^ SeedSource.nextSeed()), (char) (0x666231b3 ^ XorShiftRandom.nextInt())));
        // Delegate stops before the superclass, matching onPause.
        delegate.onStop();
        super.onStop();
    }
}
