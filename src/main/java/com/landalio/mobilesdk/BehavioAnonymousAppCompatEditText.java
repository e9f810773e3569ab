/*
 * Declares an edit-text view whose constructors pass straight to BehavioAbstractAppCompatEditText
 * and whose cut, copy, paste and listener methods forward to it after a guarded update of shared
 * static counters, while the two string getters return values produced by StringDecoder from char
 * seeds. Each seed is a value from SeedSource, StateRandom, HashMixer or XorShiftRandom XORed with
 * a constant and cut to its low 16 bits by the char cast. The counters are static, so all
 * instances and calls of this class share them.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.util.AttributeSet;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;

@Deprecated
public class BehavioAnonymousAppCompatEditText extends BehavioAbstractAppCompatEditText {
	// State counters updated by the opaque checks in each method.
	public static int stateMultiplierA;
	public static int stateModulus;
	public static int stateValueA;
	public static int stateCheckValue;
	/**
	 * Set once when the class loads, from the three seeds built in the static block just below.
	 */
	private static final String encodedTagText;

	static {
		stateValueA = 88;
		stateMultiplierA = 1;
		stateModulus = 2;
		char seedA = (char) (StateRandom.getSeed() ^ 0x893E6D6A);
		char seedB = (char) (SeedSource.nextSeed() ^ 0xCD889C29);
		char seedC = (char) (StateRandom.getSeed() ^ 0x893E6DE9);
		
		// With the start values the left side is (1 + 88) * 88 % 2 = 7832 % 2 = 0, which equals
		// the default 0 in stateCheckValue, so this branch is not taken at load.
		if ((stateMultiplierA + stateValueA) * stateValueA % stateModulus != stateCheckValue) {
			stateValueA = getLimitTwenty();
			stateCheckValue = getLimitTwenty();
		}
		encodedTagText = StringDecoder.decodeLong("", seedA, seedB, seedC);
	}

	public BehavioAnonymousAppCompatEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public BehavioAnonymousAppCompatEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BehavioAnonymousAppCompatEditText(final Context context) {
		super(context);
	}

	public static int getLimitTwenty() {
		return 20;
	}

	public static int getDivisorTwo() {
		return 2;
	}

	@Override
	public final String getDTag() {
		char seedA = (char) (HashMixer.getSeed() ^ 0x41E6BEC6);
		if ((stateMultiplierA + stateValueA) * stateValueA % stateModulus != stateCheckValue) {
			stateValueA = getLimitTwenty();
			stateCheckValue = 37;
		}
		char seedB = (char) (HashMixer.getSeed() ^ 0x41E6BE25);
		return StringDecoder.decodeShort("", seedA, seedB);
	}

	@Override
	public String getFieldType() {
		return StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xCD889C83),
				(char) (StateRandom.getSeed() ^ 0x893E6D33), (char) (XorShiftRandom.nextInt() ^ 0x666231B3));
	}

	@Override
	public void onCopy() {
		// The divisor comes from getDivisorTwo, which returns the same 2 as stateModulus, so this
		// is the same test as in the other methods; the counters are checked before the base class
		// handles the copy.
		if ((stateMultiplierA + stateValueA) * stateValueA % getDivisorTwo() != stateCheckValue) {
			stateValueA = 64;
			stateCheckValue = 61;
		}
		super.onCopy();
	}

	@Override
	public void onCut() {
		if ((stateMultiplierA + stateValueA) * stateValueA % stateModulus != stateCheckValue) {
			stateValueA = 79;
			stateCheckValue = getLimitTwenty();
		}
		super.onCut();
	}

	@Override
	public void onPaste() {
		// x * (x + 1) is a product of consecutive integers and stays even after int overflow, so
		// while stateMultiplierA is 1 and stateModulus is 2 this remainder is 0 and the branch is
		// skipped.
		if (stateValueA * (stateMultiplierA + stateValueA) % stateModulus != 0) {
			stateValueA = getLimitTwenty();
			stateCheckValue = 58;
		}
		super.onPaste();
	}

	@Override
	public void setOnCutCopyPasteListener(final OnCutCopyPasteListener listener) {
		// Here the listener is registered with the base class first and the counter check runs
		// afterwards, the reverse of the cut, copy and paste methods.
		super.setOnCutCopyPasteListener(listener);
		if (stateValueA * (stateMultiplierA + stateValueA) % getDivisorTwo() != 0) {
			stateValueA = getLimitTwenty();
			stateCheckValue = 19;
		}
	}
}
