/*
 * Keeps the views registered as buttons and the names given to plain EditTexts, and starts two
 * background checks on construction. Emulator detection runs on the detector's own thread, and the
 * root check runs on a new thread. Each check reports back through the static setters into
 * volatile flags, so isEmulatorDetected and isRooted return false until their check finishes. The
 * nested classes go through those static accessors to reach the private fields.
 */
package com.landalio.mobilebuttonsdk;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.landalio.mobilesdktools.EmulatorDetector;
import com.landalio.mobilesdktools.SafeCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the registered buttons and the names given to plain EditTexts; on creation it starts the
 * emulator and root checks.
 */
public class BehavioButtonTouchListener {
    private final Context context;
    /**
     * Compared with contains, which uses View's identity equality, so only the exact registered
     * instances match.
     */
    private final List<View> buttons = new ArrayList<>();
    /**
     * Holds the EditTexts strongly; an entry stays until the same EditText is given another name,
     * which replaces the old one.
     */
    private final Map<EditText, String> fieldNames = new HashMap<>();
    /**
     * Volatile because it is written on the detector's worker thread and read from whichever
     * thread asks.
     */
    private volatile boolean emulatorDetected = false;
    /**
     * Written on the root-check thread, so it stays false until that thread's run ends.
     */
    private volatile boolean rooted = false;

    public BehavioButtonTouchListener(Context context) {
        this.context = context;
        // Returns at once, because detection happens on a thread started by detect.
        EmulatorDetector.with(context).detect(new EmulatorResultListener(this));
        new Thread(new RootCheck(this)).start();
    }

    public static Context getContext(BehavioButtonTouchListener listener) {
        return listener.context;
    }

    public static void setEmulatorDetected(BehavioButtonTouchListener listener, boolean detected) {
        listener.emulatorDetected = detected;
    }

    public static void setRooted(BehavioButtonTouchListener listener, boolean isRooted) {
        listener.rooted = isRooted;
    }

    public void registerButton(View button) {
        buttons.add(button);
    }

    /** True when the view, or a view holding it, is a registered button. */
    public boolean isARegisteredButton(View view) {
        // Walks up through getParent while the parent is still a View; the first non-View parent,
        // such as the window's root, ends the walk. For example, a TextView inside a registered
        // LinearLayout matches on the second step.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (buttons.contains(v)) {
                return true;
            }
        }
        return false;
    }

    public void setFieldName(EditText editText, String name) {
        fieldNames.put(editText, name);
    }

    public String getFieldName(EditText editText) {
        // Returns null for an EditText that was never named.
        return fieldNames.get(editText);
    }

    public boolean isEmulatorDetected() {
        return emulatorDetected;
    }

    public boolean isRooted() {
        return rooted;
    }

    public static class EmulatorResultListener implements EmulatorDetector.OnEmulatorDetectorListener {

        public static int bulkCountA = 2;
        public static int bulkCountB = 20;
        public static int bulkStep = 1;

        public final BehavioButtonTouchListener listener;

        public EmulatorResultListener(BehavioButtonTouchListener listener) {
            this.listener = listener;
        }

        public static int getEmulatorCheckCode() {
            return 82;
        }

        @Override
        public void onResult(boolean result) {
            // Runs on the detector's worker thread, not the UI thread.
            BehavioButtonTouchListener.setEmulatorDetected(listener, result);
        }
    }

    public static class RootCheck implements Runnable {
        public static int rootCheckDivisor = 2;
        public static int rootCheckStep = 1;

        public final BehavioButtonTouchListener listener;

        public RootCheck(BehavioButtonTouchListener listener) {
            this.listener = listener;
        }

        public static int getRootCheckCode() {
            return 41;
        }

        @Override
        public void run() {
            // The check runs here, on the thread the constructor starts, using the listener's
            // context.
            boolean isRooted = SafeCaller.RootBeer.isRooted(BehavioButtonTouchListener.getContext(this.listener));
            int rootCheckCode = getRootCheckCode();
            int step = rootCheckStep;
            if (rootCheckCode * (rootCheckCode + step) % rootCheckDivisor != 0) {
                rootCheckStep = 68;
            }
            // The result is published only after the check completes.
            BehavioButtonTouchListener.setRooted(this.listener, isRooted);
        }
    }
}
