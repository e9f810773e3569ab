/*
 * Abstract base for the per-field monitoring objects; create is the only factory shown, and it
 * always builds a TextFieldDelegate. Subclasses supply the name, type, timings and key handling.
 * The base keeps only the focus flag, and uses it just for logging.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.EditText;

import com.landalio.KeystrokeTimings;
import com.landalio.TextFieldDelegate;

import org.json.JSONArray;

/**
 * Keeps a monitored text field's name, type and keystroke timings.
 */
public abstract class BehavioEditTextDelegate {

    /**
     * Touched only inside the synchronized create, so no two delegates made through it share an
     * id.
     */
    private static int nextId = 0;

    private boolean focused;

    /**
     * Makes the delegate of a text field.
     *
     * @param context   the current context
     * @param editText  the text field
     * @param fieldType the type of the field
     * @return the delegate
     */
    public static synchronized BehavioEditTextDelegate create(Context context, EditText editText, String fieldType) {
        // Post-increment under the class lock: the first delegate gets id 0 and the next gets 1.
        // The counter is never decremented.
        return new TextFieldDelegate(context, editText, fieldType, nextId++);
    }

    public abstract String getLogTag();

    public abstract void setFieldType(String fieldType);

    public abstract EditText getEditText();

    public abstract KeystrokeTimings getTextWatcher();

    public abstract JSONArray getJSONArrayTimings();

    public abstract String getFieldType();

    public abstract Context getContext();

    public abstract String getFieldName();

    public abstract int getId();

    public abstract void setFieldName(String fieldName);

    public abstract void clearText();

    public abstract void remove();

    public abstract void onKeyDown(int keyCode, KeyEvent event);

    public abstract void onKeyPreIme(int keyCode, KeyEvent event);

    public abstract void onKeyUp(int keyCode, KeyEvent event);

    /**
     * Marks the field as just registered by the SDK.
     */
    public void setRegistered() {
        // Forwards to the KeystrokeTimings returned by the subclass, so that method must not
        // return null.
        getTextWatcher().setRegistered();
    }

    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Kept only so onWindowFocusChanged can log it; the flag does not affect recording here.
        focused = gainFocus;
        // Name and flag are joined with no separator, for example "emailtrue".
        LogBridge.d(getLogTag(), getFieldName() + gainFocus);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        LogBridge.d(getLogTag(), getFieldName() + focused + hasWindowFocus);
    }
}
