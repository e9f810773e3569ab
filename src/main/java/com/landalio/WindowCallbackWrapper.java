/*
 * Wraps an existing Window.Callback, forwarding each callback to it and returning its result
 * unchanged. Two methods do extra work first: dispatchTouchEvent hands each touch to the TouchSDK
 * when one is set, and onWindowFocusChanged logs the window title and focus state, then tells the
 * EditTextHandler before forwarding. Many methods also test and rewrite static int fields shared
 * by all instances, some before forwarding and some after. getWindowCallback exposes the wrapped
 * callback itself.
 */
package com.landalio;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.landalio.mobilesdk.EditTextHandler;
import com.landalio.mobilesdk.LogBridge;
import com.landalio.touchsdk.TouchSDK;

public class WindowCallbackWrapper implements Window.Callback {
    
	public static int getFortyThree(){
		return 43;
	}
	
	public static int stateEleven = 11;
	public static int divisorTwo = 2;
	public static int stateZero = 0;
	public static int stateOne = 1;
	
	public static int getOne(){
		return 1;
	}
	
	public static int getTwo(){
		return 2;
	}

    private String windowTitle;
    
    /**
     * Decoded once for each instance, when it is constructed, from three seed characters.
     */
    private final String logTag = StringDecoder.decodeLong("",
            (char) (XorShiftRandom.nextInt() ^ 0x6662318b),
            (char) (XorShiftRandom.nextInt() ^ 0x6662311c),
            (char) (SeedSource.nextSeed() ^ 0xcd889ca5));
    /**
     * May be null; onWindowFocusChanged checks it before use.
     */
    private EditTextHandler editTextHandler;
    /**
     * No method checks this for null, so a null callback makes every forwarding method throw
     * NullPointerException.
     */
    private Window.Callback wrappedCallback;
    /**
     * May be null; only dispatchTouchEvent uses it, and it checks first.
     */
    private TouchSDK touchSdk;

    /**
     * Stores the references as given, without null checks or copies.
     */
    public WindowCallbackWrapper(Window.Callback callback, EditTextHandler editTextHandler, TouchSDK touchSdk, String windowTitle) {
        this.wrappedCallback = callback;
        this.editTextHandler = editTextHandler;
        this.touchSdk = touchSdk;
        this.windowTitle = windowTitle;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
		// n * (n + 1) is always even, so with stateEleven 11 the test is 132 % 2 = 0 against
		// stateZero. The branch runs only after another method has set stateZero to something
		// nonzero, such as 83 here.
		if(stateEleven * (stateOne + stateEleven) % divisorTwo != stateZero){
			stateEleven = getFortyThree();
			stateZero = 83;
		}
        return this.wrappedCallback.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		if(stateEleven * (stateOne + stateEleven) % divisorTwo != stateZero){
			stateEleven = 44;
			stateZero = 3;
		}
        return this.wrappedCallback.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        // The wrapped call runs first and its result is kept, so the field updates after it cannot
        // change what is returned.
        boolean result = this.wrappedCallback.dispatchKeyShortcutEvent(keyEvent);

		// 43 * 44 = 1892 is even, so the branch depends only on whether stateZero is currently
		// nonzero.
		if(getFortyThree() * (stateOne + getFortyThree()) % divisorTwo != stateZero){
			stateEleven = 10;
			stateZero = getFortyThree();
		}
        return result;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        boolean result = this.wrappedCallback.dispatchPopulateAccessibilityEvent(accessibilityEvent);

		// Compares against a literal 0 rather than stateZero; 11 * 12 = 132 leaves remainder 0.
		if(stateEleven * (getOne() + stateEleven) % divisorTwo != 0){
			stateEleven = getFortyThree();
			stateZero = getFortyThree();
		}
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent touchEvent) {

        // The touch is recorded before forwarding, so the TouchSDK gets it whatever the wrapped
        // callback returns.
        if(this.touchSdk != null){
        this.touchSdk.addTouchEvent(touchEvent); try {
			// always throws a NullPointerException, handled below
			throw null;
        } catch(Exception exception) {
			// Reached whenever touchSdk is set, so each recorded touch leaves stateEleven at 85.
			stateEleven = 85;
        }

        }
        // Forwarded whether or not a TouchSDK is present.
        return wrappedCallback.dispatchTouchEvent(touchEvent);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return this.wrappedCallback.dispatchTrackballEvent(motionEvent);
    }

    /**
     * Returns the callback passed to the constructor, not this wrapper.
     */
    public Window.Callback getWindowCallback() {
		if(getFortyThree() * (stateOne + getFortyThree()) % divisorTwo != stateZero){
			stateEleven = 54;
			stateZero = 55;
		}
        return this.wrappedCallback;
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
		if(stateEleven * (stateOne + stateEleven) % divisorTwo != stateZero){
			stateEleven = 40;
			stateZero = 29;
		}
        this.wrappedCallback.onActionModeFinished(actionMode);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
		if(stateEleven * (stateOne + stateEleven) % divisorTwo != 0){
			stateEleven = 31;
			stateZero = getFortyThree();
		}
        this.wrappedCallback.onActionModeStarted(actionMode);
    }

    @Override
    public void onAttachedToWindow() {

		// (11 + 1) * 11 = 132 is even, the same product as in the other methods written in a
		// different order.
		if((stateEleven + getOne()) * stateEleven % divisorTwo != stateZero){
			stateEleven = getFortyThree();
			stateZero = getFortyThree();
		}
        this.wrappedCallback.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        this.wrappedCallback.onContentChanged();

		if(stateEleven * (stateOne + stateEleven) % divisorTwo != stateZero){
			stateEleven = getFortyThree();
			stateZero = 36;
		}
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return this.wrappedCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
		// getTwo returns 2, so this divides by the same value as divisorTwo.
		if(stateEleven * (stateOne + stateEleven) % getTwo() != stateZero){
			stateEleven = getFortyThree();
			stateZero = 49;
		}
        return this.wrappedCallback.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {

		if(stateEleven * (stateOne + stateEleven) % divisorTwo != 0){
			stateEleven = getFortyThree();
			stateZero = 34;
		}
        this.wrappedCallback.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        // Result is captured before the field update, as in the other result-returning methods.
        boolean result = this.wrappedCallback.onMenuItemSelected(featureId, menuItem);

		if(stateEleven * (stateOne + stateEleven) % divisorTwo != 0){
			stateEleven = 70;
			stateZero = getFortyThree();
		}
        return result;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        boolean result = this.wrappedCallback.onMenuOpened(featureId, menu);

		if(stateEleven * (stateOne + stateEleven) % getTwo() != 0){
			stateEleven = 53;
			stateZero = 4;
		}
        return result;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        // Forwarded first; the field update runs after the wrapped callback returns.
        this.wrappedCallback.onPanelClosed(featureId, menu);

		if(stateEleven * (stateOne + stateEleven) % divisorTwo != 0){
			stateEleven = 50;
			stateZero = getFortyThree();
		}
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return this.wrappedCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        boolean result = this.wrappedCallback.onSearchRequested();

		// (43 + 1) * 43 = 1892 after an earlier update, so the branch runs only when stateZero is
		// nonzero.
		if((stateEleven + getOne()) * stateEleven % getTwo() != stateZero){
			stateEleven = getFortyThree();
			stateZero = 84;
		}
        return result;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
		if(stateEleven * (stateOne + stateEleven) % divisorTwo != stateZero){
			stateEleven = 76;
			stateZero = 77;
		}
        return this.wrappedCallback.onSearchRequested(searchEvent);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
		if(stateEleven * (stateOne + stateEleven) % divisorTwo != 0){
			stateEleven = 69;
			stateZero = 94;
		}
        this.wrappedCallback.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The message joins decoded text with windowTitle and hasFocus by concatenation, so a null
        // title is logged as "null".
        LogBridge.v(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6befb),
                (char) (HashMixer.getSeed() ^ 0x41e6be2b)), StringDecoder.decodeLong("", (char)
                (StateRandom.getSeed() ^ 0x893e6d60), (char) (HashMixer.getSeed() ^ 0x41e6be89),
                (char) (StateRandom.getSeed() ^ 0x893e6ded)) + windowTitle + StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c62),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b7))
                + hasFocus + StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6beb2),
                (char) (HashMixer.getSeed() ^ 0x41e6be35),
                (char) (StateRandom.getSeed() ^ 0x893e6deb)));

        // The handler hears of the focus change before the wrapped callback does.
        if (editTextHandler != null) {
            editTextHandler.onWindowFocusChanged(hasFocus);
        }

		if((stateEleven + stateOne) * stateEleven % divisorTwo != stateZero){
			stateEleven = 92;
			stateZero = 29;
		}
        // Forwarding comes last, after logging, the handler and the field check.
        this.wrappedCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {

		if(stateEleven * (stateOne + stateEleven) % divisorTwo != 0){
			stateEleven = 47;
			stateZero = getFortyThree();
		}
        return this.wrappedCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The typed variant forwards directly with no field updates.
        return this.wrappedCallback.onWindowStartingActionMode(callback, type);
    }
}
