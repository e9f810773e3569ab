/*
 * Installed in place of a field's focus listener and keeps that listener to call afterwards. Each
 * focus change first updates the delegate's focus state and then records the field name in the
 * event sink, but only while BehavioTimings.monitoringEnabled is set. The wrapped listener then
 * runs either way.
 */
package com.landalio.mobilesdk;

import android.graphics.Rect;
import android.view.View;

import com.landalio.EventSink;

/**
 * Wraps a field's own focus listener: tells the field's delegate and the event sink, then
 * calls the wrapped listener.
 */
public class BehavioFocusChangeListener implements View.OnFocusChangeListener {

    private final EventSink eventSink;
    private final BehavioEditTextDelegate delegate;
    /**
     * May be null when the field had no listener of its own.
     */
    private final View.OnFocusChangeListener focusChangeListener;

    public BehavioFocusChangeListener(EventSink eventSink, BehavioEditTextDelegate delegate,
                                      View.OnFocusChangeListener focusChangeListener) {
        this.eventSink = eventSink;
        this.delegate = delegate;
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * @return the wrapped listener, which may be null
     */
    public View.OnFocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Read from a plain static field on every focus change, so switching monitoring off skips
        // recording but not the wrapped listener.
        if (BehavioTimings.monitoringEnabled) {
            // A focus-change listener gets no direction or previous rect, so the fixed values -1
            // and an empty Rect are passed; the base onFocusChanged uses neither.
            delegate.onFocusChanged(hasFocus, -1, new Rect());
            if (eventSink != null) {
                // The name is read from the delegate at event time, so renaming a field changes
                // the names recorded afterwards.
                eventSink.onFocusChange(delegate.getFieldName(), hasFocus);
            }
        }
        // Called last, so the app's own listener sees the change after monitoring has handled it.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
