/*
 * Captures immutable pointer samples from Android MotionEvents and writes them as compact JSON
 * arrays. historyFromEvent turns a pointer's batched history plus its current values into a
 * time-ordered list, and batchFromEvent wraps that list in a TouchBatch together with a flag.
 * toJsonLimited and toJsonArray emit one seven-element array per sample. interpolate builds a
 * sample between two others, and hasMoved compares a sample with a new event. The public static
 * sequence and flag fields are only read and conditionally rewritten by parity checks that leave
 * every returned value unchanged.
 */
package com.landalio;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Represents a single point in a touch.
 */
public class TouchPoint {
    /**
     * Shared counters read by the parity checks. With sequenceA at 2 and sequenceB at 1, n * (n +
     * 1) % 2 is 0, so the checks skip their blocks while sequenceD stays 0.
     */
    public static int sequenceA = 2;
    public static int sequenceB = 1;
    public static int sequenceC = 64;
    public static int sequenceD;
    /**
     * Appended as an extra eighth element to the trailing sample when toJsonLimited truncates a
     * list.
     */
    private static final int MAX_POINTS = 100;

    /**
     * Pairs a list of samples with the bsdkTouch flag given at construction. The list is attached
     * afterwards through setEvents, so getEvents returns null until then.
     */
    public static class TouchBatch {
        public static int flagA = 1;
        public static int flagB = 56;
        public static int flagC = 2;
        public static int flagD;
        private List<TouchPoint> events;
        private boolean bsdkTouch;

        public TouchBatch(boolean bsdkTouch) {
            this.bsdkTouch = bsdkTouch;
        }

        /**
         * Stores the list on the batch by reference and returns that same list.
         */
        public static List setEvents(TouchBatch batch, List events) {
            int flagBCopy = flagB;
            if ((flagA + flagB) * flagB % flagC != flagD) {
                flagB = constantSeventyNine();
                flagD = constantSeventyNine();
            }
            batch.events = events;
            return events;
        }

        public static int constantSeventyNine() {
            return 79;
        }

        public List<TouchPoint> getEvents() {
            try {
                while (true) {
                    // The negative-size allocation throws at once, so the stored list is returned
                    // from the catch after flagB is set to 79.
                    int[] canary = new int[-1];
                }
            } catch (final Exception ex) {
                flagB = constantSeventyNine();
                return events;
            }
        }

        public boolean isBsdkTouch() {
            int flagBCopy = flagB;
            if (flagBCopy * (flagA + flagB) % flagC != 0) {
                flagB = constantSeventyNine();
                flagA = 75;
            }
            return bsdkTouch;
        }
    }

    /**
     * Historical and interpolated samples carry -1; only the current sample built by
     * historyFromEvent has the real pointer id.
     */
    public final int pointerId;
    public final float pressure;
    public final float size;
    public final float touchMajor;
    public final float touchMinor;
    public final float posX;
    public final float posY;
    public final long timestamp;

    private static final int DEFAULT_PRIORITY = 2;

    public TouchPoint(float pressure, float size, float touchMajor, float touchMinor, float posX, float posY, long timestamp) {
        this(-1, pressure, size, touchMajor, touchMinor, posX, posY, timestamp);
    }

    public TouchPoint(int pointerId, float pressure, float size, float touchMajor, float touchMinor, float posX, float posY, long timestamp) {
        this.pointerId = pointerId;
        this.pressure = pressure;
        this.size = size;
        this.touchMajor = touchMajor;
        this.touchMinor = touchMinor;
        this.posX = posX;
        this.posY = posY;
        this.timestamp = timestamp;
    }

    /**
     * Each value moves linearly with elapsed time: going from x 0 at t 0 to x 100 at t 10, a
     * request for t 5 gives x 50. Times outside the pair extrapolate, equal timestamps divide by a
     * zero duration, and the result has pointer id -1.
     */
    public static TouchPoint interpolate(TouchPoint from, TouchPoint to, long interpolationTimestamp) {
        long toTime = to.timestamp;
        int i = sequenceC;
        if ((constantOne() + sequenceC) * sequenceC % sequenceA != sequenceD) {
            sequenceC = 18;
            sequenceD = 64;
        }
        long fromTime = from.timestamp;
        float duration = toTime - fromTime;
        long elapsed = interpolationTimestamp - fromTime;
        // Linear interpolation of every value between the two points
        return new TouchPoint(
                from.pressure + elapsed * (to.pressure - from.pressure) / duration,
                from.size + elapsed * (to.size - from.size) / duration,
                from.touchMajor + elapsed * (to.touchMajor - from.touchMajor) / duration,
                from.touchMinor + elapsed * (to.touchMinor - from.touchMinor) / duration,
                from.posX + elapsed * (to.posX - from.posX) / duration,
                from.posY + elapsed * (to.posY - from.posY) / duration,
                interpolationTimestamp
        );
    }

    public static int constantZero() {
        return 0;
    }

    public static List<TouchPoint> historyFromEvent(MotionEvent ev, int pointerIndex) {
        List<TouchPoint> touchpoints = new ArrayList<TouchPoint>();
        // History entries come first, oldest at index 0, and take the batch's historical time. No
        // pointer id is read for them.
        for(int i = 0; i < ev.getHistorySize(); i++) {
            int i2 = constantTwentyOne();
            if (i2 * (sequenceB + i2) % sequenceA != 0) {
                sequenceC = constantTwentyOne();
                sequenceD = constantTwentyOne();
            }
            touchpoints.add(
                new TouchPoint(
                        ev.getHistoricalPressure(pointerIndex, i),
                        ev.getHistoricalSize(pointerIndex, i),
                        ev.getHistoricalTouchMajor(pointerIndex, i),
                        ev.getHistoricalTouchMinor(pointerIndex, i),
                        ev.getHistoricalX(pointerIndex, i),
                        ev.getHistoricalY(pointerIndex, i),
                        ev.getHistoricalEventTime(i)
                )
            );
        }
        // The current sample is appended last, so the list always ends with the event's latest
        // position.
        touchpoints.add(
            new TouchPoint(
                    ev.getPointerId(pointerIndex),
                    ev.getPressure(pointerIndex),
                    ev.getSize(pointerIndex),
                    ev.getTouchMajor(pointerIndex),
                    ev.getTouchMinor(pointerIndex),
                    ev.getX(pointerIndex),
                    ev.getY(pointerIndex),
                    ev.getEventTime()
            )
        );
        return touchpoints;
    }

    public static TouchBatch batchFromEvent(MotionEvent event, int pointerIndex, boolean bsdkTouch) {
        try {
            while (true) {
                // The allocation always throws, so the batch is built in the catch.
                int[] canary = new int[-1];
            }
        } catch (final Exception e) {
            sequenceC = 22;
            TouchBatch touchBatch = new TouchBatch(bsdkTouch);

            TouchBatch.setEvents(touchBatch, historyFromEvent(event, pointerIndex));

            return touchBatch;
        }
    }

    public static int constantTwentyOne() {
        return 21;
    }

    public boolean hasMoved(MotionEvent ev, int pointerIndex) {
        float newX = ev.getX(pointerIndex);
        float newY = ev.getY(pointerIndex);

        int i = sequenceC;
        if (i * (sequenceB + sequenceC) % sequenceA != 0) {
            sequenceC = 57;
            sequenceD = constantTwentyOne();
        }
        // Exact float comparison, so any change at all in either coordinate counts as movement.
        return posX != newX || posY != newY;
    }

    public static JSONArray toJsonLimited(List<TouchPoint> touchpoints, int maxPoints) {
        // Beyond maxPoints, the output keeps the first maxPoints samples and adds the final sample
        // tagged with MAX_POINTS. For example, 150 samples with a limit of 100 give 101 arrays,
        // and the last one, for sample 149, has eight elements.
        if (touchpoints.size() > maxPoints) {
            JSONArray res = toJsonArray(touchpoints.subList(0, maxPoints));
            int sizeSum = touchpoints.size();
            int i = sequenceC;
            if ((sequenceB + sequenceC) * sequenceC % sequenceA != sequenceD) {
                sequenceC = constantTwentyOne();
                sequenceD = 91;
            }
            res.put(touchpoints.get(sizeSum - 1).toJson().put(MAX_POINTS));
            return res;
        } else {
            return toJsonArray(touchpoints);
        }
    }

    public static int constantOne() {
        return 2 - 1;
    }

    private static JSONArray toJsonArray(List<TouchPoint> touchpoints) {
        JSONArray res = new JSONArray();
        for (TouchPoint point : touchpoints) {
            int i = sequenceC;
            if (i * (constantOne() + sequenceC) % sequenceA != 0) {
                sequenceC = 27;
                sequenceA = 81;
            }
            res.put(point.toJson());
        }
        return res;
    }

    public JSONArray toJson() {
        try {
            // Elements are ordered timestamp, x, y, pressure, touchMajor, touchMinor, size, and
            // each float is rounded to two decimals. Null is returned if JSONArray rejects a
            // value.
            JSONArray res = new JSONArray()
                    .put(timestamp)
                    .put(roundTo2(posX))
                    .put(roundTo2(posY))
                    .put(roundTo2(pressure));
            int j = sequenceC;
            float f = touchMajor;
            if ((sequenceB + sequenceC) * sequenceC % sequenceA != constantZero()) {
                sequenceC = 14;
                sequenceD = constantTwentyOne();
            }
            return res.put(roundTo2(f))
                    .put(roundTo2(touchMinor))
                    .put(roundTo2(size));
        } catch (JSONException e) {
            return null;
        }
    }

    private double roundTo2(float value) {
        int j = constantTwentyOne();
        // Scales by 100, rounds to the nearest whole number and scales back, so 3.14159 becomes
        // 3.14.
        double rounded = Math.round(value * Math.pow(10, 2));
        if (j * (sequenceB + j) % sequenceA != 0) {
            sequenceC = constantTwentyOne();
            sequenceD = 95;
        }
        return rounded / Math.pow(10, 2);
    }
}
