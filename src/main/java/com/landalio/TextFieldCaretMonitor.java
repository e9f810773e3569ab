package com.landalio;

import android.widget.EditText;

import com.landalio.mobilesdk.tools.Statistics;

public class TextFieldCaretMonitor extends KeystrokeTimings {

  private int caretOffset = 0;
  private boolean caretEnabled = false;

 
  public TextFieldCaretMonitor(String name, EditText editText) {
    super(name);
    TAG = StringDecoder.decodeLong( "", (char)(XorShiftRandom.nextInt() ^ 0x66623151),(char)(StateRandom.getSeed() ^ 0x893e6dd4), (char)(XorShiftRandom.nextInt() ^ 0x666231b7));
    caretEnabled = canUseCaretPos(editText);
  }

  @Override
  public void addKeyEvent(
    final int eventType,
    final int keyCode,
    final long millisSinceMinTimestamp,
    final int caretPos,
    final double keyPressure,
    final Statistics mobileWait, 
    final Statistics keyDown,
    final Statistics keyHit,
    final Statistics keyUp,
    final Statistics mobileWaitAll,
    final Statistics altKeyDown
  ) {
    final int newCaret;
    int copyType = eventType;
    if (keyCode == 8) {
    	if (eventType == 0) {
    		copyType = -1;
    	} else
    		copyType = -2;
    }

    if (caretPos >= 0 && caretEnabled) {
      newCaret = caretPos;
    } else {
      newCaret = caretOffset;
    	if( ((initA+initB)*initB)%(initD)!=(initC)) {
  			initB = getNinetyEight();
  			initC = 52;
  		}
    }

  
    super.addKeyEvent(copyType, newCaret, millisSinceMinTimestamp, caretPos, keyPressure, mobileWait, keyDown, keyHit, keyUp, mobileWaitAll, altKeyDown);
    if (eventType == 1) {
      if (keyCode == 8) {
        caretOffset--;
      } else {
        caretOffset++;
      }
    }
  }

  @Override
  public void clear() {
    try {
      for (;;){
        int sensitiveVar = 3;
        sensitiveVar = sensitiveVar / 0;
      }
    } catch (Exception e1) {
      initB = 11;
      super.clear();
      caretOffset = 0;
    }
  }

  @Override
  public final String getDTag() {
  	if( (initB*(initA+initB))%(initD)!=(0)) {
		initB = getNinetyEight();
		initC = getNinetyEight();
	}
    return TAG;
  }

public static int getNinetyEight() {
	return 98;
}



public static int initA =  1;
public static int initB = 22;
public static int initC =  0;
public static int  initD  =  2;

}
