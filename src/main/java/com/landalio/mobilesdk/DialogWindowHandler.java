/*
 * Wraps an existing Window.Callback and forwards every callback to it, returning the wrapped
 * result unchanged, while hooking a few events for the SDK. Touch events are copied to the
 * TouchSDK before forwarding. Focus changes reinstall the overlay ViewGroup and notify the
 * EditTextHandler, and detaching from the window dismisses the overlay. Most callbacks also run a
 * parity check on the static guard fields, which are shared by every instance; the forwarding
 * itself never depends on that check.
 */
package com.landalio.mobilesdk;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.touchsdk.TouchSDK;

/**
 * It is an extension of Window callback: it handles events here and then sends
 * the event to the "real" callers (for example application's callbacks)
 */
@Deprecated
public class DialogWindowHandler implements Window.Callback {

    // Guard state, updated by the checks spread through the callbacks
    public static int guardFlag;
    /**
     * Divisor of the parity check. With guardOffset at 1 the checked value is n*(n+1), a product
     * of consecutive integers, so its remainder modulo 2 is 0, which matches guardFlag's default
     * of 0.
     */
    public static int guardDivisor = 2;
    /**
     * Starting value for the checks: 92 * 93 = 8556, and 8556 % 2 = 0, so no check resets the
     * fields while the others keep their start values.
     */
    public static int guardCounter = 92;
    public static int guardOffset = 1;

    /**
     * Built once per instance by StringDecoder from three characters, each a seed method's value
     * XORed with a constant.
     */
    private final String logTag = StringDecoder.decodeLong("",
            (char) (SeedSource.nextSeed() ^ 0xcd889cfe), (char) (HashMixer.getSeed() ^ 0x41e6be4c),
            (char) (HashMixer.getSeed() ^ 0x41e6be20));
    /**
     * Must be non-null: each callback below calls it without a check.
     */
    private Window.Callback wrappedCallback;
    private EditTextHandler editTextHandler;
    /**
     * May be null; then touch capture, overlay setup and overlay dismissal are all skipped.
     */
    private TouchSDK touchSdk;
    /**
     * Kept so onWindowFocusChanged can hand the same overlay back to touchSdk each time focus
     * returns.
     */
    private ViewGroup overlayGroup;
    private String logPrefix;

    /**
     * Hands the overlay to touchSdk at once when one is given; editTextHandler and touchSdk may
     * both be null.
     */
    public DialogWindowHandler(Window.Callback wrappedCallback, EditTextHandler editTextHandler, TouchSDK touchSdk, ViewGroup overlayViewGroup, String logPrefix) {
        this.wrappedCallback = wrappedCallback;
        this.editTextHandler = editTextHandler;
        this.touchSdk = touchSdk;
        overlayGroup = overlayViewGroup;
        if (touchSdk != null)
            touchSdk.setOverlayViewGroup(overlayViewGroup);
        this.logPrefix = logPrefix;
    }

    public static int zeroValue() {
        return 0;
    }

    public static int oneValue() {
        return 1;
    }

    public static int fiftySixValue() {
        return 56;
    }

    public static int twoValue() {
        return 2;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // n*(n+1) is even for any int n, even after overflow, since wrapping keeps parity. So
        // while guardOffset is 1 and guardDivisor is 2 this remainder is 0 and the reset is
        // skipped.
        if (guardCounter * (guardOffset + guardCounter) % guardDivisor != 0) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
        return wrappedCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Forwards first and checks afterwards, so the wrapped result is returned exactly as
        // received.
        boolean b = wrappedCallback.dispatchKeyEvent(event);
        // This form compares against guardFlag instead of 0. The two agree while guardFlag keeps
        // its default of 0, e.g. 93 * 92 = 8556 and 8556 % 2 = 0.
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
        return b;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (guardCounter * (guardOffset + guardCounter) % guardDivisor != 0) {
            guardCounter = 64;
            guardFlag = fiftySixValue();
        }
        return wrappedCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = 38;
            guardFlag = fiftySixValue();
        }
        return wrappedCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is recorded only when a TouchSDK exists. It is recorded before forwarding, so
        // capture happens whatever the wrapped callback returns.
        if(touchSdk != null) {
            if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
                guardCounter = 66;
                guardFlag = fiftySixValue();
            }
            touchSdk.addTouchEvent(event);
        }
        return wrappedCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return wrappedCallback.dispatchTrackballEvent(event);
    }

    /**
     * Exposes the wrapped callback; the guard check never changes what is returned.
     */
    public Window.Callback getWindowCallback() {
        if (guardCounter * (guardOffset + guardCounter) % guardDivisor != 0) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
        return wrappedCallback;
    }


    @Override
    public void onActionModeFinished(ActionMode mode) {
        // Same check with the divisor taken from twoValue() rather than guardDivisor.
        if ((guardOffset + guardCounter) * guardCounter % twoValue() != guardFlag) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
        wrappedCallback.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = 64;
            guardFlag = 50;
        }
        wrappedCallback.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        wrappedCallback.onAttachedToWindow();
        // always throws, so the guard counter is always reset here
        try {
            // throw null raises a NullPointerException, which the Exception catch takes. The
            // return then ends the method with guardCounter at 63, and 63 * 64 = 4032 is still
            // even.
            throw null;
        } catch (Exception e) {
            guardCounter = 63;
            return;
        }
    }

    @Override
    public void onContentChanged() {
        if (guardCounter * (guardOffset + guardCounter) % guardDivisor != 0) {
            guardCounter = 99;
            guardFlag = fiftySixValue();
        }
        wrappedCallback.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Compares with zeroValue(), i.e. 0, regardless of guardFlag.
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != zeroValue()) {
            guardCounter = fiftySixValue();
            guardFlag = 56;
        }
        return wrappedCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return wrappedCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        if(touchSdk != null) {
            // Built only from constants: (56 + 1) * 56 = 3192, remainder 0 modulo 2, so only a
            // nonzero guardFlag takes this branch.
            if ((fiftySixValue() + guardOffset) * fiftySixValue() % guardDivisor != guardFlag) {
                guardCounter = fiftySixValue();
                guardFlag = fiftySixValue();
            }
            // Dismissal runs before the wrapped callback sees the detach.
            touchSdk.dismissOverlayViewGroup();
        }
        wrappedCallback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean b = wrappedCallback.onMenuItemSelected(featureId, item);
        if ((guardOffset + guardCounter) * guardCounter % twoValue() != guardFlag) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
        return b;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // oneValue() stands in for guardOffset; the result is the same n*(n+1) parity.
        if ((guardCounter + oneValue()) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = 23;
            guardFlag = fiftySixValue();
        }
        return wrappedCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {

        wrappedCallback.onPanelClosed(featureId, menu);
        if (guardCounter * (guardOffset + guardCounter) % guardDivisor != 0) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {

        return wrappedCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = 19;
            guardFlag = 15;
        }
        return wrappedCallback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {

        return wrappedCallback.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

        wrappedCallback.onWindowAttributesChanged(attrs);
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Logs the focus change with logPrefix and the new focus value, using tag and text pieces
        // built by StringDecoder.
        LogBridge.v(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be52),
                (char) (SeedSource.nextSeed() ^ 0xcd889c23),
                (char) (HashMixer.getSeed() ^ 0x41e6be20)),
                StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bec4),
                (char) (StateRandom.getSeed() ^ 0x893e6de4)) + logPrefix
                + StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6bef5),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b0)) + hasFocus + StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6beeb),
                (char) (StateRandom.getSeed() ^ 0x893e6d8f),
                (char) (StateRandom.getSeed() ^ 0x893e6deb)));
        //setting overlay viewgroup to intercept touches when window gets focus back
        if (hasFocus) {
            // The overlay is reinstalled only on gaining focus; losing focus leaves it as it is.
            if(touchSdk != null)
                touchSdk.setOverlayViewGroup(overlayGroup);
        }

        // Told about both gaining and losing focus, before the wrapped callback is.
        if (editTextHandler != null)
            editTextHandler.onWindowFocusChanged(hasFocus);
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = 17;
            guardFlag = 11;
        }
        wrappedCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

        // The returned ActionMode, which may be null, is passed back unchanged after the check.
        ActionMode mode = wrappedCallback.onWindowStartingActionMode(callback);
        if (guardCounter * (guardOffset + guardCounter) % guardDivisor != 0) {
            guardCounter = fiftySixValue();
            guardFlag = 53;
        }
        return mode;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (guardCounter * (guardOffset + guardCounter) % guardDivisor != 0) {
            guardCounter = fiftySixValue();
            guardFlag = fiftySixValue();
        }
        return wrappedCallback.onWindowStartingActionMode(callback, type);
    }
}
