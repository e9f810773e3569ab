/*
 * App-compat edit-text variant whose constructors and copy, cut, paste, context-menu and listener
 * methods all forward to BehavioAbstractAppCompatEditText after a check on static counters kept
 * only for this class, and whose tag and field-type getters return strings from StringDecoder.
 * Each getter builds three char seeds by XORing a seed source value with a constant before the
 * check, then decodes them, so the seed calls happen in a fixed order on each call.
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
public class BehavioAppCompatEditText extends BehavioAbstractAppCompatEditText {
	// State counters updated by the opaque checks in each method.
	public static int stateModulusD = 2;
	public static int stateMultiplierD;
	public static int stateValueD;
	public static int stateCheckValueD;
	/**
	 * Set once at class load from one HashMixer and one XorShiftRandom seed.
	 */
	private static final String encodedTagTextD;

	static {
		stateValueD = 63;
		stateMultiplierD = 1;
		encodedTagTextD = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41E6BE33),
				(char) (XorShiftRandom.nextInt() ^ 0x666231B6));
		// With 63 * (1 + 63) = 4032, which is even, the remainder is 0 and equals the default
		// stateCheckValueD, so the branch is skipped at load.
		if (stateValueD * (stateMultiplierD + stateValueD) % stateModulusD != stateCheckValueD) {
			stateValueD = 4;
			stateCheckValueD = 21;
		}
	}

	public BehavioAppCompatEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public BehavioAppCompatEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BehavioAppCompatEditText(final Context context) {
		super(context);
	}

	public static int getStepSixtyEight() {
		return 68;
	}

	@Override
	public final String getDTag() {
		char seedA = (char) (StateRandom.getSeed() ^ 0x893E6DF4);
		char seedB = (char) (SeedSource.nextSeed() ^ 0xCD889CFB);
		char seedC = (char) (StateRandom.getSeed() ^ 0x893E6DEE);
		// This test uses the constant 68 from getStepSixtyEight rather than stateValueD: (68 + 1)
		// * 68 = 4692 is even, so the remainder is 0, and the branch only changes
		// stateCheckValueD.
		if ((getStepSixtyEight() + stateMultiplierD) * getStepSixtyEight() % stateModulusD != stateCheckValueD) {
			stateCheckValueD = 82;
		}
		return StringDecoder.decodeLong("", seedA, seedB, seedC);
	}

	@Override
	public String getFieldType() {
		// All three seeds come from SeedSource one after another, so each depends on the order of
		// these calls.
		char seedA = (char) (SeedSource.nextSeed() ^ 0xCD889CF1);
		char seedB = (char) (SeedSource.nextSeed() ^ 0xCD889C22);
		char seedC = (char) (SeedSource.nextSeed() ^ 0xCD889CA6);
		if (stateValueD * (stateMultiplierD + stateValueD) % stateModulusD != 0) {
			stateValueD = getStepSixtyEight();
			stateCheckValueD = 55;
		}
		return StringDecoder.decodeLong("", seedA, seedB, seedC);
	}

	@Override
	public void onCopy() {
		// Depends only on the constant 68 and the shared multiplier and modulus, not on
		// stateValueD; 68 * 69 = 4692 is even, so the branch is skipped.
		if (getStepSixtyEight() * (stateMultiplierD + getStepSixtyEight()) % stateModulusD != 0) {
			stateValueD = 12;
			stateCheckValueD = getStepSixtyEight();
		}
		super.onCopy();
	}

	@Override
	public void onCut() {
		if (stateValueD * (stateMultiplierD + stateValueD) % stateModulusD != stateCheckValueD) {
			stateValueD = getStepSixtyEight();
			stateCheckValueD = 58;
		}
		super.onCut();
	}

	@Override
	public void onPaste() {
		if (stateValueD * (stateMultiplierD + stateValueD) % stateModulusD != stateCheckValueD) {
			stateValueD = getStepSixtyEight();
			stateCheckValueD = getStepSixtyEight();
		}
		super.onPaste();
	}

	@Override
	public boolean onTextContextMenuItem(final int id) {
		// Runs for every context-menu id, and the base class's answer is returned as is.
		if (stateValueD * (stateMultiplierD + stateValueD) % stateModulusD != stateCheckValueD) {
			stateValueD = 34;
			stateCheckValueD = getStepSixtyEight();
		}
		return super.onTextContextMenuItem(id);
	}

	@Override
	public void setOnCutCopyPasteListener(final OnCutCopyPasteListener listener) {
		if (stateValueD * (stateMultiplierD + stateValueD) % stateModulusD != stateCheckValueD) {
			stateValueD = getStepSixtyEight();
			stateCheckValueD = 99;
		}
		super.setOnCutCopyPasteListener(listener);
	}
}
