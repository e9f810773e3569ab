/*
 * A View that routes its touch events to a delegate view when one is given. Without a delegate it
 * logs each event and, for ACTION_OUTSIDE, records the current uptime and the event's pressure
 * through BehavioTimings. Any event left unconsumed falls back to View's own onTouchEvent. The
 * static guard fields use the same parity check as the window handler and never change the touch
 * result.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;

public class DrawView extends View {

    private static final String logTag = StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231fe), (char) (StateRandom.getSeed() ^ 0x893e6d6f), (char) (SeedSource.nextSeed() ^ 0xcd889ca1));

    /**
     * May be null; then onTouchEvent handles the event itself instead of dispatching it.
     */
    private final View delegateView;

    public DrawView(Context context, View delegateView) {
        super(context);


        this.delegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be39), (char) (HashMixer.getSeed() ^ 0x41e6be2a));
        LogBridge.d(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d7f), (char) (HashMixer.getSeed() ^ 0x41e6be2b)), StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c01), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)) + ev);
        boolean consumed = false;
        if (delegateView != null) {
            // The dispatch result decides whether View's default handling runs afterwards.
            consumed = delegateView.dispatchTouchEvent(ev);

        } else {
            // Raw getAction() value rather than getActionMasked(), so the switch matches only when
            // the whole value equals ACTION_OUTSIDE.
            final int action = ev.getAction();
            LogBridge.d(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6beaf), (char) (StateRandom.getSeed() ^ 0x893e6de5)), StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be1a), (char) (XorShiftRandom.nextInt() ^ 0x666231fb), (char) (StateRandom.getSeed() ^ 0x893e6dea)) + action);


            switch (action) {
                // The only action acted on; every other action is just logged above.
                case MotionEvent.ACTION_OUTSIDE:
                    float pressure = ev.getPressure();
                    String timeTag = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6de0), (char) (XorShiftRandom.nextInt() ^ 0x666231b1));
                    StringBuilder builder = new StringBuilder()
                            .append(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d02), (char) (SeedSource.nextSeed() ^ 0xcd889c0d), (char) (StateRandom.getSeed() ^ 0x893e6dea))).append(ev.getEventTime());
                    String pressureLabel = StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6db5), (char) (HashMixer.getSeed() ^ 0x41e6be27), (char) (XorShiftRandom.nextInt() ^ 0x666231b0));

                    // The check inside the switch uses the same parity rule and affects neither
                    // the logging nor the recording.
                    if ((guardOffset + guardCounter) * guardCounter % twoValue() != guardFlag) {
                        guardCounter = ninetyFourValue();
                        guardFlag = ninetyFourValue();
                    }

                    LogBridge.d(timeTag, builder.append(pressureLabel).append(pressure).toString());
                    LogBridge.d(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c96), (char) (HashMixer.getSeed() ^ 0x41e6be27)), StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c0a), (char) (HashMixer.getSeed() ^ 0x41e6bed1), (char) (XorShiftRandom.nextInt() ^ 0x666231b2)) + pressure);
                    // Stores SystemClock.uptimeMillis() taken at handling time, not
                    // ev.getEventTime(), together with the pressure; the event time goes only into
                    // the log line.
                    BehavioTimings.setLastDown(getContext(), SystemClock.uptimeMillis(), pressure);


                    break;
            }

        }
        // Without a delegate, consumed stays false, so View's default handling always decides the
        // return value in that case.
        if(!consumed){
            return super.onTouchEvent(ev);
        }
        return consumed;

    }

    // Guard state, updated by the checks in the static block and onTouchEvent
    public static int guardOffset = 1;

    public static int guardDivisor = 2;

    /**
     * 20 * 21 = 420, and 420 % 2 = 0, which matches guardFlag's default of 0, so the static block
     * leaves both fields at their start values.
     */
    public static int guardCounter = 20;

    public static int guardFlag;

    static {
        if ((guardOffset + guardCounter) * guardCounter % guardDivisor != guardFlag) {
            guardCounter = ninetyFourValue();
            guardFlag = ninetyFourValue();
        }
    }

    public static int twoValue() {

        return 2;
    }

    public static int ninetyFourValue() {

        return 94;
    }

}
