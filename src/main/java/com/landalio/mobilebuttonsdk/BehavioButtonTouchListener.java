package com.landalio.mobilebuttonsdk;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.landalio.mobilesdktools.EmulatorDetector;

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
    private final List<View> buttons = new ArrayList<>();
    private final Map<EditText, String> fieldNames = new HashMap<>();
    private volatile boolean emulatorDetected = false;
    private volatile boolean rooted = false;

    public BehavioButtonTouchListener(Context context) {
        this.context = context;
        EmulatorDetector.with(context).detect(new BehavioButtonTouchListener$2(this));
        new Thread(new BehavioButtonTouchListener$3(this)).start();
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
        return fieldNames.get(editText);
    }

    public boolean isEmulatorDetected() {
        return emulatorDetected;
    }

    public boolean isRooted() {
        return rooted;
    }
}
