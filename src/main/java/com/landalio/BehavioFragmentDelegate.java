/*
 * Adapts the activity-level delegate for fragments: onCreateView logs the extension it got, asks
 * that extension to build the fragment's view, then runs onCreate with a null extension before
 * returning the view. onCreate turns the gesture listener off in BehavioTimings before handing off
 * to the superclass. The tag and the log text are decoded at run time by StringDecoder from seed
 * values mixed with constants. Static int fields are shared by every instance, and several methods
 * test and rewrite them.
 */
package com.landalio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landalio.mobilesdk.BehavioActivityDelegate;
import com.landalio.mobilesdk.BehavioTimings;
import com.landalio.mobilesdk.IBehavioActivityExtension;
import com.landalio.mobilesdk.IBehavioFragment;
import com.landalio.mobilesdk.IBehavioFragmentExtension;
import com.landalio.mobilesdk.LogBridge;

public class BehavioFragmentDelegate extends BehavioActivityDelegate implements IBehavioFragment {
	
	public static int getSeed48(){
		return 48;
	}

	
	public static int stateFiftyEight = 58;
	public static int stateTwo = 2;
	public static int stateOne = 1;
	public static int stateAlt = 0;
	
	
    /**
     * Set once, in the static block below, from two decoded seed characters.
     */
    private static final String logTag2;
    static {
		
		char seed1A = (char) (XorShiftRandom.nextInt() ^ 0x666231ce);
		char seed1B = (char) (XorShiftRandom.nextInt() ^ 0x666231b3);
		logTag2 = StringDecoder.decodeShort("", seed1A, seed1B);
		
		// With the starting values, (1 + 58) * 58 = 3422 is even, so the remainder 0 equals
		// stateAlt and both fields keep their values.
		if((stateOne + stateFiftyEight) * stateFiftyEight % stateTwo != stateAlt){
			stateFiftyEight = getSeed48();
			stateAlt = getSeed48();
		}
    }
    
    public BehavioFragmentDelegate(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
		// 58 * (1 + 58) = 3422 is even with the starting values, so the fields stay as they are;
		// the tag itself is decoded again on every call.
		if(stateFiftyEight * (stateOne + stateFiftyEight) % stateTwo != 0){
			stateFiftyEight = 37;
			stateOne = getSeed48();
		}
        return StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bead), (char) (SeedSource.nextSeed() ^ 0xcd889ca6));
    }

    @Override
    public void onCreate(IBehavioActivityExtension extension) {
        // Cleared before super.onCreate, so the flag is already off when the parent's setup runs.
        BehavioTimings.setUseGestureListener(false);
        super.onCreate(extension);

        // the negative array size always throws, so the loop ends in the catch
        try {
			while(true) {
				int[] nums = new int[-1];
			}
        }
        catch(Exception e) {
            // Each call of onCreate therefore ends with stateFiftyEight set to 32.
            stateFiftyEight = 32;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, IBehavioFragmentExtension extension) {
        char seed1A = (char) (XorShiftRandom.nextInt() ^ 0x6662311f);
        char seed1B = (char) (XorShiftRandom.nextInt() ^ 0x666231b1);
        StringDecoder.decodeShort("", seed1A, seed1B);
        // The extension is joined to the message by string concatenation, so a null extension is
        // logged as "null".
        LogBridge.i(getTag(), StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c56),
                (char) (HashMixer.getSeed() ^ 0x41e6be4c),
                (char) (StateRandom.getSeed() ^ 0x893e6de9)) + extension);
        View view = null;
        // With no extension nothing builds a view, and the method returns null.
        if (extension != null) {
            view = extension.initFragment(inflater, container);
        }
        // Runs after the view is built and passes null, so super.onCreate gets no extension on
        // this path.
        onCreate(null);
        return view;
    }
}
