/*
 * Records one row per focus change while collecting is on, and hands the rows out either as the
 * live array or packed into a chunk map. Chunks are numbered by a counter that every instance
 * shares. onPause and onResume only switch recording off and on, and rows already recorded stay
 * until clearData or clearChunk replaces the array.
 */
package com.landalio;

import android.os.SystemClock;

import org.json.JSONArray;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects the field focus events of one activity while it is resumed. Each event is a row
 * [field name, 1 on focus gain or 0 on focus loss, milliseconds since the collector was made].
 */
public class KeystrokeCollector implements EventSink {

    /** Key of the focus events in a chunk map. */
    public static final String CHUNK_KEY = "focusEvents";

    /**
     * Static, so chunk numbers keep rising across all collectors until resetCounters sets the
     * counter back to 0.
     */
    private static final AtomicInteger chunkCounter = new AtomicInteger(0);

    private final long startTime = SystemClock.uptimeMillis();
    private JSONArray events = new JSONArray();
    private boolean collecting = true;

    /**
     * Restarts the chunk numbering.
     */
    public static void resetCounters() {
        chunkCounter.set(0);
    }

    @Override
    public synchronized void onFocusChange(String fieldName, boolean hasFocus) {
        if (!collecting) {
            return;
        }
        JSONArray row = new JSONArray();
        row.put(fieldName);
        row.put(hasFocus ? 1 : 0);
        // Uses uptimeMillis, which does not advance during deep sleep, so the offset counts only
        // awake time since construction.
        row.put(SystemClock.uptimeMillis() - startTime);
        events.put(row);
    }

    public void onResume() {
        collecting = true;
    }

    public void onPause() {
        collecting = false;
    }

    /**
     * @return the focus events collected so far
     */
    public synchronized JSONArray getData() {
        // Returns the array itself, not a copy, so later events appear in it until a clear swaps
        // in a new array.
        return events;
    }

    /**
     * Adds the focus events as [[activity id, chunk number, events]] under {@link #CHUNK_KEY}.
     */
    public synchronized Map<String, String> addChunkData(Map<String, String> chunkMap, int activityId) {
        // With no events the map comes back unchanged and no chunk number is used up.
        if (events.length() > 0) {
            // For example, activityId 5 on the first chunk with one focus gain gives
            // [[5,0,[["email",1,230]]]].
            JSONArray chunk = new JSONArray().put(new JSONArray().put(activityId)
                    .put(chunkCounter.getAndIncrement()).put(events));
            chunkMap.put(CHUNK_KEY, chunk.toString());
        }
        return chunkMap;
    }

    public synchronized void clearData() {
        events = new JSONArray();
    }

    public synchronized void clearChunk() {
        events = new JSONArray();
    }
}
