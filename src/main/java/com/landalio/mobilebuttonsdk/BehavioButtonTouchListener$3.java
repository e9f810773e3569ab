package com.landalio.mobilebuttonsdk;

import com.landalio.mobilesdktools.SafeCaller;

public class BehavioButtonTouchListener$3 implements Runnable {
    public static int rootCheckDivisor = 2;
    public static int rootCheckStep = 1;

    public final BehavioButtonTouchListener listener;

    public BehavioButtonTouchListener$3(BehavioButtonTouchListener listener) {
        this.listener = listener;
    }

    public static int getRootCheckCode() {
        return 41;
    }

    @Override
    public void run() {
        boolean isRooted = SafeCaller.RootBeer.isRooted(BehavioButtonTouchListener.getContext(this.listener));
        int rootCheckCode = getRootCheckCode();
        int step = rootCheckStep;
        if (rootCheckCode * (rootCheckCode + step) % rootCheckDivisor != 0) {
            rootCheckStep = 68;
        }
        BehavioButtonTouchListener.setRooted(this.listener, isRooted);
    }
}
