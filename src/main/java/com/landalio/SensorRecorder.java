/*
 * Records the three axes of one Android sensor in repeating windows and keeps summaries of them.
 * After start registers the listener, a delayed main-thread post submits TickTask, which opens a
 * recording window and then reposts itself on the main handler every five seconds. onSensorChanged
 * queues copied samples to a single-thread executor until 500 ms have passed since the tick. It
 * then queues a SnapshotTask, which appends RunningStats summaries of every channel to a bounded
 * history and resets the channels. Channels and history are touched only by executor tasks, so
 * collectSamples and resetBuffer also go through that executor.
 */
package com.landalio;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.landalio.mobilesdk.LogBridge;
import com.landalio.mobilesdk.tools.ButterworthFilter;
import com.landalio.mobilesdk.tools.LimitedQueue;
import com.landalio.mobilesdk.tools.RunningStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class SensorRecorder implements SensorEventListener {
    private final String tag;

    private final SensorManager sensorManager;
    private final int sensorType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs tasks in submission order, so reads and writes of channels and
     * history never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private List<SensorChannel> channels;
    private Runnable startTask = new StartTask();
    private Runnable tickTask = new TickTask();
    private Runnable initTask = new InitTask();
    private Runnable clearTask = new ClearTask();
    /**
     * LimitedQueue bounds the history to HISTORY_SIZE snapshots.
     */
    private Queue<JSONArray> history = new LimitedQueue<>(HISTORY_SIZE);

    /**
     * Volatile because TickTask, InitTask and onSensorChanged set it on different threads, and
     * onSensorChanged reads it on yet another.
     */
    private volatile boolean recording = false;
    private long lastTickMillis = 0L;

    private static final float TIME_STEP_SECONDS = 0.02F;
    private static final int PRECISION = 5;
    private static final float SAMPLE_RATE_HZ = 50f;
    /**
     * This value is both the delay before the first tick and the period between later ticks.
     */
    private static final int START_DELAY_MS = 5_000;
    private static final int HISTORY_SIZE = 20;
    /**
     * Length of each recording window, measured from lastTickMillis.
     */
    private static final long SNAPSHOT_INTERVAL_MS = 500L;

    /**
     * Moves the first tick from the main thread onto the executor. Later ticks rerun TickTask
     * through mainHandler.
     */
    private class StartTask implements Runnable {
        public void run() {
            executor.submit(tickTask);
        }
    }

    /**
     * Opens a window. If the tick lands at 10 000 ms, events before 10 500 are stored and the
     * first event at or after 10 500 triggers a snapshot. Reposting keeps one window every five
     * seconds until stop removes the callback.
     */
    private class TickTask implements Runnable {
        public void run() {
            recording = true;
            lastTickMillis = SystemClock.uptimeMillis();
            mainHandler.postDelayed(this, START_DELAY_MS);
        }
    }

    /**
     * One output series: a chosen index into the event's values, stored either raw or after its
     * own filter.
     */
    private static class SensorChannel {
        private final int axisIndex;
        private final ButterworthFilter filter;
        public final List<Float> values = new ArrayList<>();

        private SensorChannel(int i, ButterworthFilter bwf) {
            this.axisIndex = i;
            this.filter = bwf;
        }

        public void addSample(float[] sv) {
            float sample = sv[axisIndex];

            if (filter != null) {
                sample = filter.filter(sample);
            }

            values.add(sample);
        }

        /**
         * Walks the stored samples from newest to oldest. When a filter exists, it runs each
         * already-filtered sample through the same filter object again before adding it to a
         * RunningStats with arguments 40, -20.0 and 20.0. The stats are then serialized at
         * PRECISION digits.
         */
        public JSONArray toJson() {
            var stats = new RunningStats(40, -20.0, 20.0);
            for(int i = values.size() - 1; i >= 0; i--) {
                float sample = values.get(i);
                if (filter != null) {
                    sample = filter.filter(sample);
                }
                stats.add(sample);
            }
            return stats.toCompactJSON(PRECISION);
        }
    }

    /**
     * Stops recording and replaces all nine channels, so stored samples and filter objects start
     * fresh. The order is raw axes 0 to 2, then 15 Hz high-pass, then 7 Hz low-pass, all at 50 Hz.
     * Snapshot entries 1 to 9 follow this order.
     */
    private class InitTask implements Runnable {
        @Override
        public void run() {
            recording = false;
            channels = new ArrayList<>();

            for (int i = 0; i < 3; ++i) {
                channels.add(new SensorChannel(i, null));
            }

            for (int i = 0; i < 3; ++i) {
                channels.add(new SensorChannel(i, new ButterworthFilter(
                        ButterworthFilter.Type.HIGH_PASS,
                        15f,
                        SAMPLE_RATE_HZ,
                        1f
                )));
            }

            for (int i = 0; i < 3; ++i) {
                channels.add(new SensorChannel(i, new ButterworthFilter(
                        ButterworthFilter.Type.LOW_PASS,
                        7f,
                        SAMPLE_RATE_HZ,
                        1f
                )));
            }
        }
    }

    private class ClearTask implements Runnable {
        @Override
        public void run() {
            history.clear();
        }
    }

    private class SensorEventTask implements Runnable {
        private final float[] values;

        private SensorEventTask(SensorEvent event) {
            // Copies the values because the framework may reuse the event object after the
            // callback returns, while this task runs later on the executor.
            this.values = event.values.clone();
        }

        public void run() {
            for (SensorChannel ch : channels) {
                ch.addSample(values);
            }
        }
    }

    /**
     * Builds one history entry: the timestamp, then one summary per channel. It then queues
     * initTask so the next window starts with empty channels.
     */
    private class SnapshotTask implements Runnable {
        private final long timestampMillis;

        private SnapshotTask(long millis) {
            this.timestampMillis = millis;
        }

        @Override
        public void run() {
            JSONArray json = new JSONArray();
            json.put(timestampMillis);
            for (SensorChannel ch : channels) {
                json.put(ch.toJson());
            }
            history.add(json);
            executor.submit(initTask);
        }
    }

    public SensorRecorder(SensorManager sensorManager, String descriptor, int type) {
        this.tag = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d40), (char) (HashMixer.getSeed() ^ 0x41e6be21)) + descriptor + StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6df3), (char) (HashMixer.getSeed() ^ 0x41e6be2a), (char) (HashMixer.getSeed() ^ 0x41e6be23));
        this.sensorManager = sensorManager;
        this.sensorType = type;
        // Queued before start registers the listener, so channels exist before any SensorEventTask
        // can reach the executor.
        executor.submit(initTask);
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (recording) {
            long nowMillis = SystemClock.uptimeMillis();
            if (nowMillis < (lastTickMillis + SNAPSHOT_INTERVAL_MS)) {
                executor.submit(new SensorEventTask(event));
            } else {
                // Clearing the flag before submitting gives one snapshot per window. Later events
                // are ignored until the next tick sets recording again.
                recording = false;
                executor.submit(new SnapshotTask(nowMillis));
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Removes the listener and both pending main-thread callbacks, then resets the channels. The
     * history is left intact.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
        mainHandler.removeCallbacks(startTask);
        mainHandler.removeCallbacks(tickTask);
        executor.submit(initTask);
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);

        // If registration fails, no start is scheduled and recording never turns on.
        if (sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)) {
            mainHandler.postDelayed(startTask, START_DELAY_MS);
        }
    }

    /**
     * Blocks the caller until the executor has copied the history. On failure it logs under tag
     * and returns an empty array. An interrupted wait restores the thread's interrupt flag.
     */
    public JSONArray collectSamples() {
        Exception exception;
        String message;

        try {
            // Copy the history on the executor thread that owns it
            var task = new Callable<JSONArray>() {
                @Override
                public JSONArray call() {
                    JSONArray array = new JSONArray();
                    for (JSONArray json : history) {
                        array.put(json);
                    }
                    return array;
                }
            };

            return executor.submit(task).get();
        } catch (ExecutionException e) {
            exception = e;
            message = e.getMessage();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exception = e;
            message = e.getMessage();
        }

        LogBridge.e(tag, message, exception);
        return new JSONArray();
    }

    public void resetBuffer() {
        // Resetting channels is queued ahead of clearing the history, and the executor runs the
        // two in that order.
        executor.submit(initTask);
        // The throw always lands in the catch, which clears the history
        try {
            throw new NullPointerException();
        } catch (Exception exception) {
            executor.submit(clearTask);
        }
    }
}
