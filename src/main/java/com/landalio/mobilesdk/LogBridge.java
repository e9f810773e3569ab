/*
 * Static Android logging facade: the public d, e, i, v and w methods check a per-level flag and
 * forward through one shared instance to logMessage or logThrowable, which end in logInternal,
 * where the flag is checked again and the matching android.util.Log call is made. The flags and
 * the instance are static state shared by every caller. The static initializer creates an instance
 * with a null Context, so the methods can be called before init; init replaces that instance and
 * turns warn and error output on. The public guard integers are read and rewritten by arithmetic
 * checks spread through the methods, and those checks never change what gets logged.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.landalio.HashMixer;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.XorShiftRandom;

import java.io.File;
import java.io.OutputStream;

@Deprecated
public final class LogBridge {
	/**
	 * Level flags start false; only warnEnabled and errorEnabled are ever set true, and only by
	 * the two init overloads.
	 */
	private static boolean infoEnabled;
	private static boolean warnEnabled;
	private static boolean verboseEnabled;
	private static boolean debugEnabled;
	private static boolean errorEnabled;
	private static final boolean traceEnabled = false;
	private static final boolean fileLogEnabled = false;
	/**
	 * Shared target of every static log call; each init call replaces it, so the last call wins.
	 */
	private static LogBridge instance;
	private Context context;
	private OutputStream outputStream = null;
	// Guard values rewritten by the opaque checks spread through this class
	public static int guardLevel = 59;
	public static int checkOffset = 1;
	public static int checkModulus = 2;
	public static int guardTarget = 0;

	static {
		// (17+1)*17 = 306 and 306 % 2 = 0, so with the starting guard values this branch is not
		// taken.
		if (((getSeventeen() + checkOffset) * getSeventeen()) % checkModulus != guardTarget) {
			guardLevel = 18;
			guardTarget = 0;
		}
		warnEnabled = false;
		// Created with a null Context so static log calls made before init have an instance to
		// call into.
		instance = new LogBridge(null);
	}

	private LogBridge(Context context) {
		this.context = context;
	}

	public static final void d(String tag, String message) {
		int guardLevelValue = guardLevel;
		// The product of two consecutive integers is even, e.g. (1+59)*59 = 3540, so with
		// checkOffset 1 and modulus 2 the left side is 0 and the branch runs only if guardTarget
		// is nonzero.
		if (((checkOffset + guardLevelValue) * guardLevelValue) % getTwo() != guardTarget) {
			guardLevel = 63;
			guardTarget = 19;
		}

		if (debugEnabled) {
			instance.logMessage(Log.DEBUG, tag, message);
		}
	}

	public static final void e(String tag, String message) {
		if (errorEnabled) {
			instance.logMessage(Log.ERROR, tag, message);
		}
	}

	public static final void e(String tag, String message, Throwable throwable) {
		int zero = 0;
		try {
			// Integer division by zero throws ArithmeticException, so the catch block always runs,
			// and the error is logged from inside it.
			zero /= zero;
		} catch (Exception e) {
			guardLevel = 46;
			if (errorEnabled) {
				instance.logThrowable(Log.ERROR, tag, message, throwable);
			}
		}
	}

	public static final boolean getInfoLog() {
		int guardLevelValue = guardLevel;
		if ((guardLevelValue * (checkOffset + guardLevelValue)) % checkModulus != 0) {
			guardLevel = getSeventeen();
			guardTarget = getSeventeen();
		}
		return infoEnabled;
	}

	private void logInternal(int level, String tag, String message, Throwable throwable, boolean useFile) {
		// Tags longer than 23 characters are cut to their first 23, so a 30-character tag keeps
		// characters 0 to 22; a null tag throws NullPointerException here.
		if (tag.length() > 23) tag = tag.substring(0,23);
		// Each level flag is checked again here, so output depends on the flags even for calls
		// that skip the public methods; a level outside the five handled values logs nothing.
		switch (level) {
		case Log.VERBOSE:
			if (verboseEnabled) {
				if (throwable != null) {
					Log.v(tag, message, throwable);
				} else {
					Log.v(tag, message);
				}
			}
			break;
		case Log.DEBUG:
			if (debugEnabled) {
				if (throwable != null) {
					int guardLevelValue = guardLevel;
					if ((guardLevelValue * (checkOffset + guardLevelValue)) % getTwo() != 0) {
						guardLevel = getSeventeen();
						guardTarget = getSeventeen();
					}
					Log.d(tag, message, throwable);
				} else {
					Log.d(tag, message);
				}
			}
			break;
		case Log.INFO:
			if (infoEnabled) {
				if (throwable != null) {
					Log.i(tag, message, throwable);
				} else {
					Log.i(tag, message);
				}
			}
			break;
		case Log.WARN:
			if (warnEnabled) {
				if (throwable != null) {
					Log.w(tag, message, throwable);
				} else {
					Log.w(tag, message);
				}
			}
			break;
		case Log.ERROR:
			if (errorEnabled) {
				if (throwable != null) {
					Log.e(tag, message, throwable);
				} else {
					Log.e(tag, message);
				}
			}
			break;
		}
	}

	/**
	 * Adds a null Throwable so that every message path ends in logInternal.
	 */
	private void logMessage(int level, String tag, String message) {
		int guardLevelValue = guardLevel;
		if ((guardLevelValue * (checkOffset + guardLevelValue)) % checkModulus != 0) {
			guardLevel = getSeventeen();
			guardTarget = getSeventeen();
		}
		logThrowable(level, tag, message, null);
	}

	private void logThrowable(int level, String tag, String message, Throwable throwable) {
		// Always passes false for useFile.
		logInternal(level, tag, message, throwable, false);
	}

	/**
	 * Builds a relative path from StringDecoder results around directoryName and appends
	 * subDirectory when it is non-null. It resolves that path under the external storage directory
	 * and creates any missing directories. It returns null after logging a warning if mkdirs
	 * fails; otherwise it returns the directory, whether it already existed or was just created.
	 */
	private static final File getLogDirectory(String directoryName, String subDirectory) {
		String baseDir = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dd9) , (char) (SeedSource.nextSeed() ^ 0xcd889ca1)) + directoryName + StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231a2) , (char) (SeedSource.nextSeed() ^ 0xcd889ce6) , (char) (SeedSource.nextSeed() ^ 0xcd889ca2));
		if (subDirectory != null) {
			baseDir += StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be6a) , (char) (HashMixer.getSeed() ^ 0x41e6bea7) , (char) (HashMixer.getSeed() ^ 0x41e6be22)) + subDirectory;
			int guardLevelValue = guardLevel;
			if ((guardLevelValue * (checkOffset + guardLevelValue)) % checkModulus != guardTarget) {
				guardLevel = 22;
				guardTarget = 37;
			}
		}

		File directory = new File(Environment.getExternalStorageDirectory(), baseDir);
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				Log.w(directory.getAbsolutePath(), StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889ce0) , (char) (XorShiftRandom.nextInt() ^ 0x666231b4)));
				return null;
			}
		}

		return directory;
	}

	public static final void i(String tag, String message) {
		if (infoEnabled) {
			int guardLevelValue = guardLevel;
			if ((guardLevelValue * (checkOffset + guardLevelValue)) % checkModulus != 0) {
				guardLevel = 28;
				guardTarget = getSeventeen();
			}
			instance.logMessage(Log.INFO, tag, message);
		}
	}


	public static int getZero() {
		return 0;
	}

	public static int getSeventeen() {
		return 17;
	}

	public static int getTwo() {
		return 2;
	}


	/**
	 * Turns on warn and error output; the other flags keep their current values.
	 */
	public static final void init(Context context) {
		instance = new LogBridge(context);
		warnEnabled = true;
		errorEnabled = true;
		try {
			// throw null raises NullPointerException, which the empty catch discards, so init
			// returns normally.
			throw null;
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike the one-argument form, this also switches info, debug and verbose off, leaving only
	 * warn and error enabled.
	 */
	public static final void init(Context context, int level) {
		instance = new LogBridge(context);
		warnEnabled = true;
		errorEnabled = true;
		infoEnabled = false;
		debugEnabled = false;
		verboseEnabled = false;
		int guardLevelValue = guardLevel;
		if ((guardLevelValue * (checkOffset + guardLevelValue)) % checkModulus != guardTarget) {
			guardLevel = getSeventeen();
			guardTarget = 76;
		}
	}

	public static final void v(String tag, String message) {
		if (verboseEnabled) {
			instance.logMessage(Log.VERBOSE, tag, message);
			try {
				int[] me = {4,5,9};
				// Index -2 throws ArrayIndexOutOfBoundsException, and then msg.toString() and
				// throw null each throw NullPointerException. After a verbose message guardLevel
				// therefore ends at 54, and tag is never reassigned.
				int x = me[-2];
			} catch (Exception e) {
				guardLevel = 66;
				try {
					String msg = null;
					tag = msg.toString();
				} catch (Exception e2) {
					guardLevel = getSeventeen();
					try {
						throw null;
					} catch (Exception e3) {
						guardLevel = 54;
					}
				}
			}
		}
	}

	public static final void w(String tag, String message) {
		int guardLevelValue = guardLevel;
		if (((checkOffset + guardLevelValue) * guardLevelValue) % getTwo() != guardTarget) {
			guardLevel = getSeventeen();
			guardTarget = getSeventeen();
		}

		if (warnEnabled) {
			instance.logMessage(Log.WARN, tag, message);
		}
	}

	public static final void w(String tag, String message, Throwable throwable) {
		if (warnEnabled) {
			instance.logThrowable(Log.WARN, tag, message, throwable);
			int guardLevelValue = guardLevel;
			if ((guardLevelValue * (checkOffset + guardLevelValue)) % checkModulus != 0) {
				guardLevel = getSeventeen();
				guardTarget = getSeventeen();
			}
		}
	}

	public static final void w(String tag, Throwable throwable) {
		if (warnEnabled) {
			int guardLevelValue = guardLevel;
			if ((guardLevelValue * (checkOffset + guardLevelValue)) % checkModulus != guardTarget) {
				guardLevel = getSeventeen();
				guardTarget = 2;
			}

			// Logs the throwable with a null message.
			instance.logThrowable(Log.WARN, tag, null, throwable);
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Closes the stream if one was set, then runs the superclass finalizer; if close throws,
		// the exception propagates and super.finalize is skipped.
		if (outputStream != null) {
			outputStream.close();
		}

		if ((((getSeventeen() + checkOffset) * getSeventeen()) % checkModulus) != guardTarget ) {
			guardLevel = 9;
			guardTarget = 13;
		}
		super.finalize();
	}
}
