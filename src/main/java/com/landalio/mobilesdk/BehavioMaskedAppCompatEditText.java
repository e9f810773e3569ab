/*
 * AppCompat text field that differs from its base only in a fixed log tag and in the field type it
 * reports, which is worked out again on every call.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.util.AttributeSet;

import com.landalio.HashMixer;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;

/**
 * An AppCompatEditText whose keystrokes are recorded as a masked field.
 */
public class BehavioMaskedAppCompatEditText extends BehavioAbstractAppCompatEditText {

	public BehavioMaskedAppCompatEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public BehavioMaskedAppCompatEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BehavioMaskedAppCompatEditText(final Context context) {
		super(context);
	}

	@Override
	public final String getDTag() {
		return BehavioMaskedAppCompatEditText.class.getSimpleName();
	}

	/**
	 * @return the masked field type, the one EditTextHandler gives masked fields
	 */
	@Override
	public String getFieldType() {
		// StringDecoder.decodeShort runs with two key chars. Each is a seed from StateRandom or
		// HashMixer XORed with a fixed mask, and the cast keeps only the low 16 bits, so the
		// result follows the seeds' values at call time.
		return StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d34), (char) (HashMixer.getSeed() ^ 0x41e6be23));
	}
}
