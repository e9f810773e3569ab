/*
 * Records multi-touch strokes from MotionEvents and turns each finished stroke into JSON batches.
 * onTouchEvent keeps one open stroke per pointer id and, when that pointer lifts or the gesture is
 * cancelled, submits a BatchTask to a single-thread executor. The task adds a resampled copy of
 * the stroke to touchBatches when bsdk is enabled, and adds a capped copy to the legacy or bsdk
 * queue. collectTouchBatches, drainBatches and clearBatches run on the same executor, so they see
 * every stroke submitted before them. Every queue read and write therefore happens on that one
 * thread.
 */
package com.landalio;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.landalio.mobilebuttonsdk.BehavioButtonTouchListener;
import com.landalio.mobilesdk.LogBridge;
import com.landalio.mobilesdk.tools.LimitedQueue;
import com.landalio.touchsdk.TouchSDK;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;

public class TouchCollector {

    // Guard counters updated by the opaque checks in this class; they never change a result.
    public static int guardSlot;
    public static int guardModulus = 2;
    public static int guardOne = 1;
    public static int guardBase = 26;

    /**
     * MAX_EVENTS caps each stroke copied into the legacy and bsdk queues through
     * TouchPoint.toJsonLimited. MAX_BATCHES caps how many strokes those queues accept and sizes
     * touchBatches.
     */
    private static final int MAX_EVENTS  = 100;
    private static final int MAX_BATCHES = 100;

    /**
     * A single worker runs tasks one at a time in submission order; this ordering is what lets the
     * collect, drain and clear calls observe earlier strokes.
     */
    private final ExecutorService executor        = Executors.newSingleThreadExecutor();
    private       BehavioButtonTouchListener buttonListener = null;

    /**
     * Resampled strokes, added only while bsdkEnabled is true and read back by
     * collectTouchBatches.
     */
    private Queue<JSONArray> touchBatches  = new LimitedQueue<>(MAX_BATCHES);
    /**
     * Whole strokes, routed by each stroke's own bsdk flag. BatchTask stops adding to a queue once
     * it holds 100 entries, so later strokes are dropped until clearBatches runs.
     */
    private Queue<JSONArray> legacyBatches = new ConcurrentLinkedQueue<>();
    private Queue<JSONArray> bsdkBatches   = new ConcurrentLinkedQueue<>();
    /**
     * Open strokes keyed by pointer id. This is a plain LinkedHashMap used only inside
     * onTouchEvent, and its insertion order makes a cancel flush strokes in pointer-down order.
     */
    private final Map<Integer, TouchPoint.TouchBatch> activeTouches = new LinkedHashMap<>();
    /**
     * Decides whether BatchTask also produces resampled entries in touchBatches; the legacy and
     * bsdk queues are filled either way.
     */
    private boolean bsdkEnabled;
    /**
     * Hit-test targets for isOnRegisteredButton; overlayView is used instead of rootView whenever
     * it is non-null.
     */
    public ViewGroup rootView;
    public ViewGroup overlayView;

    public TouchCollector(boolean bsdk, ViewGroup rootView, ViewGroup overlay) {
        this.bsdkEnabled = bsdk;
        this.rootView = rootView;
        this.overlayView = overlay;
    }

    public static int constZero() {
        return 0;
    }

    public static int constOne() {
        return 1;
    }

    public static int constTwo() {
        return 2;
    }

    public static int constSeven() {
        return 7;
    }

    /**
     * Truncates the pointer's coordinates to ints and finds the view under them. The result is
     * false when nothing is hit or no listener has been set.
     */
    private boolean isOnRegisteredButton(MotionEvent event, int index) {
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        View clicked = overlayView == null ? TouchSDK.findViewAt(rootView, x, y) : TouchSDK.findViewAt(overlayView, x, y);
        return clicked != null && buttonListener != null && buttonListener.isARegisteredButton(clicked);
    }

    /**
     * Turns one finished stroke into JSON on the executor thread. It keeps the stroke's own event
     * list rather than a copy, and empties that list at the end of run.
     */
    private class BatchTask implements Runnable {

        private final boolean                  isBsdk;
        private final List<TouchPoint>        events;

        private BatchTask(TouchPoint.TouchBatch stroke) {
            this.isBsdk = stroke.isBsdkTouch();
            this.events = stroke.getEvents();
        }

        /**
         * Used for strokes of at most 10 events: puts every event's JSON, in order, into one
         * batch.
         */
        private void addSingleEventBatch() {
            JSONArray batch = new JSONArray();
            for (TouchPoint event : events) {
                batch.put(event.toJson());
            }
            getTouchBatches().add(batch);
        }

        // Resamples the stroke at even time steps between its first and last event.
        private void addSampledBatch(int eventsToInclude) {
            // The step is the stroke's duration divided by eventsToInclude with integer
            // truncation. For example, first timestamp 0, last 1000 and 10 steps gives a step of
            // 100.
            int eventCount          = events.size();
            long timeStep           = (events.get(eventCount - 1).timestamp - events.get(0).timestamp) / eventsToInclude;
            JSONArray batch         = new JSONArray();
            long sampleTime         = events.get(0).timestamp;
            batch.put(events.get(0).toJson());
            // A duration shorter than eventsToInclude timestamp units gives a step of 0. The
            // partly built batch is then discarded, and the stroke adds nothing to touchBatches.
            if (timeStep < 1) {
                return;
            }
            // start and current bracket one segment of the original stroke. Each pass either emits
            // a point interpolated at sampleTime and advances sampleTime by one step, or moves
            // start forward once sampleTime reaches the segment end. Non-decreasing timestamps
            // keep startEvent.timestamp <= sampleTime, so start only moves forward.
            int start   = 0;
            int current = start + 1;
            // The loop ends once start is the second-to-last event. The last segment therefore
            // gets no interpolated points, and the final event is appended unchanged below.
            while (current < eventCount - 1) {
                TouchPoint startEvent   = events.get(start);
                TouchPoint currentEvent = events.get(current);
                if (startEvent.timestamp <= sampleTime && sampleTime < currentEvent.timestamp) {
                    TouchPoint interpolated = TouchPoint.interpolate(startEvent, currentEvent, sampleTime);
                    batch.put(interpolated.toJson());
                    sampleTime += timeStep;
                } else {
                    if (sampleTime >= currentEvent.timestamp) {
                        start = current;
                    }
                }
                current = start + 1;
            }
            batch.put(events.get(eventCount - 1).toJson());
            getTouchBatches().add(batch);
        }

        @Override
        public void run() {
            int eventCount = events.size();

            // Tiers by event count. Up to 10 events are copied unchanged, 11-49 are resampled with
            // 10 steps, 50-149 with 50, and 150-499 with 150. A stroke of 500 or more events adds
            // nothing to touchBatches.
            if (isBsdkEnabled()) {
                if (eventCount <= 10) {
                    addSingleEventBatch();
                } else {
                    if (eventCount < 50) {
                        addSampledBatch(10);
                    } else {
                        if (eventCount < 150) {
                            addSampledBatch(50);
                        } else {
                            if (eventCount < 500) {
                                addSampledBatch(150);
                            }
                        }
                    }
                }
            }

            // Regardless of the tiering, each stroke also goes, capped at MAX_EVENTS events, to
            // the queue chosen by its own flag, unless that queue already has MAX_BATCHES entries.
            if (!isBsdk) {
                if (getLegacyBatches().size() < MAX_BATCHES) {
                    getLegacyBatches().add(TouchPoint.toJsonLimited(events, MAX_EVENTS));
                }
            } else {
                if (getBsdkBatches().size() < MAX_BATCHES) {
                    getBsdkBatches().add(TouchPoint.toJsonLimited(events, MAX_EVENTS));
                }
            }
            // Empties the list the stroke object itself holds, once its JSON copies have been
            // built.
            events.clear();
        }

    }

    /**
     * activeTouches is unsynchronized, so this method must be called from one thread. Strokes are
     * handed to the executor as soon as their pointer lifts or the gesture is cancelled.
     */
    public void onTouchEvent(MotionEvent ev) {
        final int     actionIndex = ev.getActionIndex();
        final int     action      = ev.getActionMasked();
        int base = guardBase;
        if ((guardOne + base) * base % guardModulus != guardSlot) {
            guardBase = constSeven();
            guardSlot = constSeven();
        }
        // For ACTION_MOVE the action index is 0 and this id goes unused, because the move branch
        // visits every open stroke instead.
        final int     pointerId   = ev.getPointerId(actionIndex);

        switch (action) {

            // A new gesture drops any strokes left from an earlier one without submitting them,
            // then falls through to start the first pointer's stroke.
            case MotionEvent.ACTION_DOWN: {
                activeTouches.clear();
                // fall through
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Each stroke is created with the result of the button hit test taken at its
                // pointer-down position.
                TouchPoint.TouchBatch stroke = TouchPoint.batchFromEvent(ev,
                        actionIndex, isOnRegisteredButton(ev, actionIndex));
                activeTouches.put(pointerId, stroke);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                for (int pid : activeTouches.keySet()) {
                    TouchPoint.TouchBatch stroke = activeTouches.get(pid);
                    if (stroke == null) {
                        continue;
                    }
                    int moveIndex = ev.findPointerIndex(pid);
                    // History is appended while the stroke holds only its down event, or when the
                    // pointer has moved from the stroke's last recorded point. Otherwise this move
                    // is skipped for that pointer.
                    if (stroke.getEvents().size() == 1 || stroke.getEvents().get(stroke.getEvents().size() - 1).hasMoved(ev, moveIndex)) {
                        stroke.getEvents().addAll(TouchPoint.historyFromEvent(ev, moveIndex));
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Removing the stroke before submitting it means later events for this id start
                // fresh rather than touching the list the task works on. An unknown id is ignored.
                TouchPoint.TouchBatch stroke = activeTouches.remove(pointerId);
                if (stroke != null) {
                    stroke.getEvents().addAll(TouchPoint.historyFromEvent(ev, actionIndex));
                    executor.submit(new BatchTask(stroke));
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Cancel flushes every open stroke, each with its final history, and then forgets
                // them all.
                for (int pid : activeTouches.keySet()) {
                    TouchPoint.TouchBatch stroke = activeTouches.get(pid);
                    if (stroke == null) {
                        continue;
                    }
                    int upIndex = ev.findPointerIndex(pid);
                    stroke.getEvents().addAll(TouchPoint.historyFromEvent(ev, upIndex));
                    executor.submit(new BatchTask(stroke));
                }
                activeTouches.clear();
                break;
            }

            // Other actions, such as hover or outside events, are ignored.
            default: {
            }
        }
    }

    /**
     * Blocks until the executor runs the copy task, so the result reflects every stroke submitted
     * before the call. It copies the touchBatches entries into a new array without removing them;
     * only clearBatches empties the queue. On task failure or interruption it logs and returns an
     * empty array, and on interruption it also restores the thread's interrupt flag.
     */
    public JSONArray collectTouchBatches() {
        JSONArray result;
        try {
            Callable<JSONArray> clearBatches = new Callable<JSONArray>() {
                @Override
                public JSONArray call() {
                    JSONArray allBatches = new JSONArray();
                    for (JSONArray batch : getTouchBatches()) {
                        allBatches.put(batch);
                    }
                    return allBatches;
                }
            };
            Future<JSONArray> batches = executor.submit(clearBatches);
            // wait for clearBatches completion
            result = batches.get();
        } catch (ExecutionException e) {
            LogBridge.e(StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6dd5),
                    (char) (StateRandom.getSeed() ^ 0x893e6dee)), e.getMessage(), e);
            int base = guardBase;
            if ((guardOne + base) * base % guardModulus != guardSlot) {
                guardBase = constSeven();
                guardSlot = constSeven();
            }
            result = new JSONArray();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LogBridge.e(StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x666231e1),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca7)), e.getMessage(), e);
            result = new JSONArray();
        }
        return result;
    }

    /**
     * Queues the clear and returns at once. Because tasks run in order, strokes submitted earlier
     * are cleared too, and any later collect or drain sees empty queues.
     */
    public void clearBatches() {
        Runnable clearTask = new Runnable() {
            @Override
            public void run() {
                getTouchBatches().clear();
                getLegacyBatches().clear();
                getBsdkBatches().clear();
            }
        };
        int base = guardBase;
        if ((guardOne + base) * base % guardModulus != guardSlot) {
            guardBase = 56;
            guardSlot = 26;
        }
        executor.submit(clearTask);
    }

    /**
     * The listener is read at each pointer-down hit test; passing null makes every new stroke
     * count as off-button.
     */
    public void setBehavioButtonTouchListener(BehavioButtonTouchListener listener) {
        if ((constSeven() + guardOne) * constSeven() % constTwo() != constZero()) {
            guardOne = 70;
        }
        this.buttonListener = listener;
    }

    private static final String             encodedTag                    = StringDecoder.decodeLong("",
            (char) (HashMixer.getSeed() ^ 0x41e6be58), (char) (StateRandom.getSeed() ^ 0x893e6da1),
            (char) (HashMixer.getSeed() ^ 0x41e6be27));

    /**
     * The queue getters are called only from executor tasks, which keeps every access to these
     * queues on the worker thread.
     */
    private Queue<JSONArray> getTouchBatches() {
        if ((guardBase + constOne()) * guardBase % guardModulus != guardSlot) {
            guardBase = 11;
            guardSlot = constSeven();
        }
        return touchBatches;
    }

    private Queue<JSONArray> getLegacyBatches() {
        int base = guardBase;
        if ((guardOne + base) * base % guardModulus != constZero()) {
            guardBase = 50;
            guardSlot = constSeven();
        }
        return legacyBatches;
    }

    private Queue<JSONArray> getBsdkBatches() {
        int base = guardBase;
        if ((guardOne + base) * base % guardModulus != guardSlot) {
            guardBase = constSeven();
            guardSlot = 44;
        }
        return bsdkBatches;
    }

    /**
     * Read by BatchTask.run on the executor thread, once per finished stroke.
     */
    private boolean isBsdkEnabled() {
        if ((guardBase + constOne()) * guardBase % guardModulus != guardSlot) {
            guardBase = 84;
            guardSlot = constSeven();
        }
        return bsdkEnabled;
    }

    /**
     * Blocks until the executor copies the bsdk queue (bsdk true) or the legacy queue (false) into
     * a new array; the entries stay in the queue until clearBatches runs. An ExecutionException or
     * an interruption is logged and falls through to the empty array built below.
     */
    public JSONArray drainBatches(final boolean bsdk) {
        try {
            Callable<JSONArray> task = new Callable<JSONArray>() {
                @Override
                public JSONArray call() {
                    return bsdk
                        ? new JSONArray(getBsdkBatches())
                        : new JSONArray(getLegacyBatches());
                }
            };
            Future<JSONArray> result = executor.submit(task);
            // wait for completion
            return result.get();
        } catch (ExecutionException e) {
            LogBridge.e(StringDecoder.decodeLong("",
                    (char) (XorShiftRandom.nextInt() ^ 0x66623142),
                    (char) (HashMixer.getSeed() ^ 0x41e6be50),
                    (char) (SeedSource.nextSeed() ^ 0xcd889ca7)), e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LogBridge.e(StringDecoder.decodeLong("",
                    (char) (StateRandom.getSeed() ^ 0x893e6da5),
                    (char) (StateRandom.getSeed() ^ 0x893e6d3e),
                    (char) (StateRandom.getSeed() ^ 0x893e6def)), e.getMessage(), e);
        }
        // Reached only when the copy task failed or the wait was interrupted.
        JSONArray batches = new JSONArray();
        int base = guardBase;
        if ((guardOne + base) * base % guardModulus != guardSlot) {
            guardBase = 80;
            guardSlot = constSeven();
        }
        return batches;
    }

}
