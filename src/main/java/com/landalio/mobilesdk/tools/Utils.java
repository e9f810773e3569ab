/*
 * Helpers for Android contexts and views. getActivity unwraps a Context through nested
 * ContextWrapper layers to the Activity behind it. getViewGroup returns a view as a ViewGroup, or
 * else a new FrameLayout. turnOffAutofill uses getActivity to reach the window and exclude its
 * view tree from autofill. All members are static; the public int fields are shared, mutable state
 * that some methods rewrite but none uses to form a result.
 */
package com.landalio.mobilesdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdk.LogBridge;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@Deprecated
public class Utils {
    public static int opaqueScale = 26;
    public static int opaqueDivisor = 2;
    public static int opaqueRemainder;
    public static int opaqueOffset = 1;
    private static final String cachedLabel;

    static {
        // Each try block throws and is caught (negative array size, explicit throw, call on null),
        // so after class initialization opaqueScale holds 69, not 26.
        try {
            int[] numbers = new int[-1];
        } catch (Exception e) {
            opaqueScale = opaqueValueA();
        }
        try {
            throw new NullPointerException();
        } catch (NullPointerException e) {
            opaqueScale = opaqueValueA();
        }
        try {
            Object nullObject = null;
            nullObject.equals(opaqueScale); // Known NullPointerException
        } catch (NullPointerException e) {
            opaqueScale = 69;
        }
        cachedLabel = StringDecoder.decodeLong("",
                (char) (XorShiftRandom.nextInt() ^ 0x6662318c),
                (char) (SeedSource.nextSeed() ^ 0xcd889c6b),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b2));
    }

    private Utils() {
    }

    /**
     * Recurses through getBaseContext one wrapper at a time until it meets an Activity. A null
     * context, or one that is neither an Activity nor a ContextWrapper, yields null; for example,
     * a ContextThemeWrapper around an Activity returns that Activity after one recursive call.
     */
    public static Activity getActivity(Context context) {
        Activity returnVal;
        if (context == null) {
            returnVal =  null;
        } else if (context instanceof Activity) {
            returnVal = (Activity) context;
        } else {
            // Only rewrites the static fields and never changes the result; with the values left
            // by initialization, (1 + 69) * 69 = 4830 is even and matches the remainder 0, so the
            // block is skipped.
            if ((opaqueOffset + opaqueScale) * opaqueScale % opaqueDivisor != opaqueRemainder) {
                opaqueScale = opaqueValueA();

                opaqueRemainder = 91;
            }
            if (context instanceof ContextWrapper) {
                returnVal = getActivity(((ContextWrapper) context).getBaseContext());
            } else {
                returnVal = null;
            }
        }
        return returnVal;
    }
    /**
     * A ViewGroup argument is returned as is; anything else, null included, ends in a new
     * FrameLayout built on the given context with no parent.
     */
    public static ViewGroup getViewGroup(View view, Context context) {
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }
        List<View> listOfViews = new ArrayList<>();
        Queue<View> queueOfViews = new LinkedList<>();
        // Only the given view is ever queued, so the loop checks that one view and the queue is
        // then empty.
        queueOfViews.add(view);
        while (!queueOfViews.isEmpty()) {
            View v = queueOfViews.remove();
            listOfViews.add(v);
            if (v instanceof ViewGroup) {
                return (ViewGroup) v;
            }
        }
        LogBridge.i(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be86),
                (char) (HashMixer.getSeed() ^ 0x41e6be77),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b1)),
                StringDecoder.decodeShort("",
                (char) (StateRandom.getSeed() ^ 0x893e6d47),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca3)));
        ViewGroup vg = new FrameLayout(context);
        // Affects only the static fields: 79 * (1 + 79) = 6320 is even, so with divisor 2 the
        // block runs only once opaqueRemainder is nonzero, as getActivity can set it.
        if (opaqueValueA() * (opaqueOffset + opaqueValueA()) % opaqueDivisor != opaqueRemainder) {
            opaqueScale = opaqueValueA();
            opaqueRemainder = opaqueValueA();
        }
        return vg;
    }

    public static int opaqueValueA() {
        return 79;
    }

    /**
     * Use this method to turn off the AutoFill feature on some views introduced in API 26
     */
    public static final void turnOffAutofill(Context context) {
        // Built before the version check, so context.toString() runs on every call.
        String message = StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x666231a8),
                (char) (StateRandom.getSeed() ^ 0x893e6dea)) + context + StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6be4a),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b7));
        // setImportantForAutofill and its constant exist from API 26 (Android O); below that
        // nothing further happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Activity activity = getActivity(context);
                LogBridge.d(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d07),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231a7),
                        (char) (StateRandom.getSeed() ^ 0x893e6deb)),
                        message + StringDecoder.decodeShort("",
                        (char) (StateRandom.getSeed() ^ 0x893e6d28),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b9)) + activity);

                // getActivity gives null when no Activity lies behind the context, and then only
                // the log line is written.
                if (activity != null) {
                    Window window = activity.getWindow();
                    LogBridge.d(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cf2),
                            (char) (StateRandom.getSeed() ^ 0x893e6d09),
                            (char) (XorShiftRandom.nextInt() ^ 0x666231b6)),
                            message + StringDecoder.decodeLong("",
                            (char) (XorShiftRandom.nextInt() ^ 0x66623124),
                            (char) (XorShiftRandom.nextInt() ^ 0x666231d9),
                            (char) (0x666231b7 ^ XorShiftRandom.nextInt())) + window);
                    // NO_EXCLUDE_DESCENDANTS on the decor view marks the root and all its
                    // descendants as not important for autofill.
                    if (window != null)
                        window.getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
                }

            } catch (ClassCastException e) {
                // ClassCastException is logged as a warning and swallowed; other exceptions reach
                // the caller.
                LogBridge.w(StringDecoder.decodeShort("",
                        (char) (XorShiftRandom.nextInt() ^ 0x666231bd),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b4)), message, e);
            }
        }
    }
}
