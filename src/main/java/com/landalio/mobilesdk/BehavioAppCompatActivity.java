/*
 * Abstract activity base that hands each lifecycle event to a BehavioActivityDelegate built for
 * this activity, turns off autofill on creation, and writes info log lines through LogBridge on
 * restart, resume and stop, appending the activity's own string form to the message. The tag and
 * message texts come from StringDecoder with char seeds built by XORing values from the seed
 * sources with constants. In onDestroy, onPause and onStop the delegate runs before the
 * framework's handling, while in onRestart and onResume it runs after it.
 */
package com.landalio.mobilesdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdk.tools.Utils;

@Deprecated
public abstract class BehavioAppCompatActivity extends AppCompatActivity implements IBehavioActivityExtension {
	/**
	 * One delegate per activity instance, given this activity at construction and used by every
	 * lifecycle method below.
	 */
	private final IBehavioActivity activityDelegate = new BehavioActivityDelegate(this);
	// State counters updated by the opaque checks in each method.
	public static int stateModulusC = 2;
	public static int stateMultiplierC = 1;
	public static int stateValueC;
	public static int stateCheckValueC;
	private static final String encodedTagTextC;

	static {
		stateValueC = 2;
		encodedTagTextC = StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662313C),
				(char) (HashMixer.getSeed() ^ 0x41E6BE27));
		// At load 2 * (1 + 2) % 2 = 6 % 2 = 0, which equals getBaseZero, so stateValueC stays 2
		// and stateCheckValueC stays 0.
		if (stateValueC * (stateMultiplierC + stateValueC) % stateModulusC != getBaseZero()) {
			stateValueC = getLimitForty();
			stateCheckValueC = 48;
		}
	}

	public static int getBaseZero() {
		return 0;
	}

	public static int getLimitForty() {
		return 40;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Autofill is turned off after super.onCreate and before the delegate is told of the
		// creation.
		Utils.turnOffAutofill(this);
		this.activityDelegate.onCreate(this);
		try {
			// Always throws NegativeArraySizeException, which is swallowed below.
			int[] dataArray = new int[-1];
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public void onDestroy() {
		this.activityDelegate.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		this.activityDelegate.onPause();
		super.onPause();
	}

	@Override
	public void onRestart() {
		char seedA = (char) (XorShiftRandom.nextInt() ^ 0x66623168);
		char seedB = (char) (StateRandom.getSeed() ^ 0x893E6DED);
		if (stateValueC * (stateMultiplierC + stateValueC) % stateModulusC != getBaseZero()) {
			stateValueC = 21;
			stateCheckValueC = getLimitForty();
		}
		StringDecoder.decodeShort("", seedA, seedB);
		// Logs at info level with a decoded tag and a decoded message followed by the activity's
		// toString, before super.onRestart and the delegate run.
		LogBridge.i(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893E6D0B), (char) (HashMixer.getSeed() ^ 0x41E6BED4),
				(char) (HashMixer.getSeed() ^ 0x41E6BE21)), StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xCD889C17),
				(char) (XorShiftRandom.nextInt() ^ 0x666231B0)) + this);
		super.onRestart();
		this.activityDelegate.onRestart();
	}

	@Override
	public void onResume() {
		StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231ED), (char) (SeedSource.nextSeed() ^ 0xCD889C1E),
				(char) (StateRandom.getSeed() ^ 0x893E6DEC));
		String formatString = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41E6BED4), (char) (HashMixer.getSeed() ^ 0x41E6BE24));
		char seedC = (char) (StateRandom.getSeed() ^ 0x893E6D13);
		char seedD = (char) (SeedSource.nextSeed() ^ 0xCD889C46);
		char seedE = (char) (StateRandom.getSeed() ^ 0x893E6DED);
		
		// Compares against stateCheckValueC, which is still 0 unless a branch has changed it; with
		// the start values the remainder is 0 too, so nothing changes.
		if (stateValueC * (stateMultiplierC + stateValueC) % stateModulusC != stateCheckValueC) {
			stateValueC = getLimitForty();
			stateCheckValueC = 75;
		}
		LogBridge.i(formatString, StringDecoder.decodeLong("", seedC, seedD, seedE) + this);
		super.onResume();
		this.activityDelegate.onResume();
	}

	@Override
	public void onStop() {
		char seedC;
		if (stateValueC * (stateMultiplierC + stateValueC) % stateModulusC != stateCheckValueC) {
			stateValueC = getLimitForty();
			stateCheckValueC = 63;
		}
		char seedA = (char) (HashMixer.getSeed() ^ 0x41E6BEAB);
		seedC = (char) (SeedSource.nextSeed() ^ 0xCD889CA2);
		StringDecoder.decodeShort("", seedA, seedC);
		seedC = (char) (SeedSource.nextSeed() ^ 0xCD889C97);
		LogBridge.i(StringDecoder.decodeLong("", seedC, (char) (HashMixer.getSeed() ^ 0x41E6BEDF),
				(char) (XorShiftRandom.nextInt() ^ 0x666231B3)), StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41E6BED6),
				(char) (XorShiftRandom.nextInt() ^ 0x666231B1)) + this);
		// The delegate is stopped before super.onStop, matching the order in onPause and
		// onDestroy.
		this.activityDelegate.onStop();
		super.onStop();
	}
}
