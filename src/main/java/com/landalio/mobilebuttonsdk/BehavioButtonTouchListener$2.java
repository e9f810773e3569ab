package com.landalio.mobilebuttonsdk;

import com.landalio.mobilesdktools.EmulatorDetector;

public class BehavioButtonTouchListener$2 implements EmulatorDetector.OnEmulatorDetectorListener {

    public static int bulkCountA = 2;
    public static int bulkCountB = 20;
    public static int bulkStep = 1;

    public final BehavioButtonTouchListener listener;

    public BehavioButtonTouchListener$2(BehavioButtonTouchListener listener) {
        this.listener = listener;
    }

    public static int getEmulatorCheckCode() {
        return 82;
    }

    @Override
    public void onResult(boolean result) {
        BehavioButtonTouchListener.setEmulatorDetected(listener, result);
    }
}
