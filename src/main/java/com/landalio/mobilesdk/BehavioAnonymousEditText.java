/*
 * Plain edit-text variant built on BehavioAbstractEditText that forwards construction, copy,
 * context-menu actions and listener registration to its base class, each after a check on its own
 * static counters, and returns tag and field-type strings produced by StringDecoder from
 * XOR-derived char seeds. These counters are separate from those of the other edit-text classes
 * but shared by all instances of this one.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.util.AttributeSet;

import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;

@Deprecated
public class BehavioAnonymousEditText extends BehavioAbstractEditText {
	// State counters updated by the opaque checks in each method.
	public static int stateModulusB = 2;
	public static int stateMultiplierB;
	public static int stateValueB;
	public static int stateCheckValueB;
	/**
	 * Decoded once at class load from one StateRandom seed and one HashMixer seed.
	 */
	private static final String encodedTagTextB;

	static {
		stateValueB = 58;
		stateMultiplierB = 1;
		char seedAB = (char) (StateRandom.getSeed() ^ 0x893E6D05);
		int seedBB = HashMixer.getSeed();
		
		// The initializer of stateModulusB runs before this block because it comes first in the
		// source, so the modulus is already 2; (50 + 1) * 50 = 2550 is even, giving 0, which
		// matches the default stateCheckValueB, so the branch is skipped.
		if ((getOffsetFifty() + stateMultiplierB) * getOffsetFifty() % stateModulusB != stateCheckValueB) {
			stateValueB = getOffsetFifty();
			stateCheckValueB = getOffsetFifty();
		}
		encodedTagTextB = StringDecoder.decodeShort("", seedAB, (char) (seedBB ^ 0x41E6BE27));
	}

	public BehavioAnonymousEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public BehavioAnonymousEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BehavioAnonymousEditText(final Context context) {
		super(context);
	}

	public static int getOffsetFifty() {
		return 50;
	}

	public static int getModulusTwo() {
		return 2;
	}

	@Override
	public final String getDTag() {
		char seedA = (char) (StateRandom.getSeed() ^ 0x893E6DF4);
		// seedB keeps the full int from StateRandom; only its XOR with the constant is cut to a
		// char when passed to decodeLong.
		int seedB = StateRandom.getSeed();
		// With the start values 58 * 59 = 3422, which is even, so the branch is skipped and
		// stateMultiplierB stays 1.
		if (stateValueB * (stateMultiplierB + stateValueB) % stateModulusB != 0) {
			stateValueB = 55;
			stateMultiplierB = getOffsetFifty();
		}
		char seedC = (char) (XorShiftRandom.nextInt() ^ 0x666231B7);
		return StringDecoder.decodeLong("", seedA, (char) (seedB ^ 0x893E6D68), seedC);
	}

	@Override
	public String getFieldType() {
		if (stateValueB * (stateMultiplierB + stateValueB) % stateModulusB != 0) {
			stateValueB = 81;
			stateMultiplierB = getOffsetFifty();
		}
		char seedA = (char) (XorShiftRandom.nextInt() ^ 0x66623134);
		char seedB = (char) (StateRandom.getSeed() ^ 0x893E6DE4);
		return StringDecoder.decodeShort("", seedA, seedB);
	}

	@Override
	public void onCopy() {
		if (stateValueB * (stateMultiplierB + stateValueB) % getModulusTwo() != stateCheckValueB) {
			stateValueB = 73;
			stateCheckValueB = getOffsetFifty();
		}
		super.onCopy();
	}

	@Override
	public boolean onTextContextMenuItem(final int id) {
		if (stateValueB * (stateMultiplierB + stateValueB) % getModulusTwo() != 0) {
			stateValueB = getOffsetFifty();
			stateCheckValueB = getOffsetFifty();
		}
		return super.onTextContextMenuItem(id);
	}

	@Override
	public void setOnCutCopyPasteListener(final OnCutCopyPasteListener listener) {
		// Unlike the app-compat anonymous variant, the check runs before the listener is passed to
		// the base class.
		if (stateValueB * (stateMultiplierB + stateValueB) % stateModulusB != 0) {
			stateValueB = getOffsetFifty();
			stateCheckValueB = getOffsetFifty();
		}
		super.setOnCutCopyPasteListener(listener);
	}
}
