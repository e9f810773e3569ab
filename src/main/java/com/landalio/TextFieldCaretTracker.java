package com.landalio;

import android.widget.EditText;

import com.landalio.mobilesdk.tools.Statistics;

public class TextFieldCaretTracker extends KeystrokeTimings {

  private int caretOffset = 0;
  private boolean caretEnabled = false;

  public static int initA =  1;
  public static int initB = 91;
  public static int initC =  0;
  public static int  initD    =  2;
  
  public TextFieldCaretTracker(String name, EditText editText) {
    super(name);
    TAG = StringDecoder.decodeShort( "", (char)(HashMixer.getSeed() ^ 0x41e6bed2),(char)(SeedSource.nextSeed() ^ 0xcd889ca2));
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

    if (caretPos >= 0 && caretEnabled) {
      newCaret = ((caretPos + 1) * -1);
    } else {
      newCaret = ((caretOffset + 1) * -1);
    	if( ((initA+initB)*initB)%(initD)!=(initC)) {
  			initB = 30;
			initC = 74;
  		}
    }

    final int charCode = (keyCode < 32 ? keyCode : newCaret);
    super.addKeyEvent(eventType, charCode, millisSinceMinTimestamp, caretPos, keyPressure, mobileWait, keyDown, keyHit, keyUp, mobileWaitAll, altKeyDown);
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
    super.clear();
    caretOffset = 0;
    	if( ((initA+initB)*initB)%(initD)!=(initC)) {
			initB = 41;
			initC = 16;
  		}
    
  }

  @Override
  public final String getDTag() {
  	if( ((initA+initB)*initB)%(initD)!=(initC)) {
		initB = getFifty();
		initC = 16;
	}
    return TAG;
  }

public static int getFifty() {
	return 50;
}
}
