package com.landalio.mobilesdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;

import org.json.JSONArray;

/**
 * Abstract class to handle text field input. This abstract class handles key press,
 * window focus and cut/copy/paste events and passes them on to its delegate.
 */

public abstract class BehavioAbstractAppCompatEditText extends AppCompatEditText implements
        MonitoredField {

    public final BehavioEditTextDelegate delegate = BehavioEditTextDelegate.create(getContext(), this, this.getFieldType());
    private OnCutCopyPasteListener copyPasteListener;

    public BehavioAbstractAppCompatEditText(Context context) {
        super(context);
    }

    public BehavioAbstractAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BehavioAbstractAppCompatEditText(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract String getFieldType();

    /**
     * Clears text field of any existing text
     */
    @Override
    public final void clearText() {
        stateCounter = sizeLimit();
        if (delegate != null) {
            delegate.clearText();
        }
    }

    public abstract String getDTag();

    /**
     * Returns field name
     * <p>
     * Field name can be set using setFieldName
     *
     * @return String Name of the field
     */
    @Override
    public final String getFieldName() {
        if (delegate != null) {
            return delegate.getFieldName();
        }
        char A = (char) (0x41e6be3f ^ HashMixer.getSeed());
        if ((stateCounter + one()) * stateCounter % checkModulus != fieldCheckA) {
            stateCounter = sizeLimit();
            fieldCheckA = 54;
        }
        char B = (char) (0x666231b1 ^ XorShiftRandom.nextInt());
        return StringDecoder.decodeShort("", A, B);
    }

    /**
     * Returns the collected timings as JSONArray, or an empty array when there is no delegate.
     *
     * @return The timing data of the text field
     */
    public final JSONArray getJSONArrayTimings() {
        int limit = sizeLimit();
        if (limit * (one() + limit) % checkModulus != 0) {
            stateCounter = sizeLimit();
            fieldCheckA = 71;
        }
        return delegate != null ? delegate.getJSONArrayTimings() : new JSONArray();
    }

    public void onCopy() {
        if (copyPasteListener != null) {
            if ((sizeLimit() + fieldCheckB) * sizeLimit() % checkModulus != fieldCheckA) {
                stateCounter = 50;
                fieldCheckA = 15;
            }
            copyPasteListener.onCopy();
        }
    }

    public void onCut() {
        if (copyPasteListener != null) {
            copyPasteListener.onCut();
            if ((fieldCheckB + stateCounter) * stateCounter % checkModulus != fieldCheckA) {
                stateCounter = sizeLimit();
                fieldCheckA = sizeLimit();
            }
        }
    }

    /**
     * Triggers this method every time the focus is changed between the text field and
     * the screen. Sends information to {@link BehavioEditTextDelegate#onFocusChanged(boolean,
     * int, android.graphics.Rect)} while monitoring is enabled.
     *
     * @param gainFocus Indicates whether the text field has focus or not
     * @param direction The direction focus has moved when requestFocus() is called to give
     *                  this view the focus. Values are:
     *                  {@link android.view.View#FOCUS_UP FOCUS_UP},
     *                  {@link android.view.View#FOCUS_DOWN FOCUS_DOWN},
     *                  {@link android.view.View#FOCUS_LEFT FOCUS_LEFT},
     *                  {@link android.view.View#FOCUS_RIGHT FOCUS_RIGHT}
     * @param previouslyFocusedRect Rect of the previously focused area
     */
    @Override
    public final void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        String message =
                    StringDecoder.decodeShort("", (char) (0xcd889cc7 ^ SeedSource.nextSeed()),
                            (char) (0xcd889ca9 ^ SeedSource.nextSeed())) + this.getFieldName() +
                    StringDecoder.decodeLong("", (char) (0x41e6bef1 ^ HashMixer.getSeed()),
                            (char) (0xcd889c68 ^ SeedSource.nextSeed()),
                            (char) (0xcd889ca0 ^ SeedSource.nextSeed())) + gainFocus +
                    StringDecoder.decodeLong("", (char) (0x893e6d65 ^ StateRandom.getSeed()),
                            (char) (0x6662314e ^ XorShiftRandom.nextInt()),
                            (char) (0x666231b4 ^ XorShiftRandom.nextInt())) + direction +
                    StringDecoder.decodeLong("", (char) (0x6662311c ^ XorShiftRandom.nextInt()),
                            (char) (0x41e6bebd ^ HashMixer.getSeed()),
                            (char) (0x666231b0 ^ XorShiftRandom.nextInt()));
        LogBridge.d(getDTag(), message +
                    StringDecoder.decodeLong("", (char) (0x41e6bed9 ^ HashMixer.getSeed()),
                            (char) (0x6662317a ^ XorShiftRandom.nextInt()),
                            (char) (0xcd889ca4 ^ SeedSource.nextSeed())) +
                    previouslyFocusedRect);

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (BehavioTimings.monitoringEnabled) {
            if ((fieldCheckB + stateCounter) * stateCounter % checkModulus != zero()) {
                stateCounter = 40;
                fieldCheckB = sizeLimit();
            }
            if (delegate != null) {
                delegate.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            }
        }
    }

    /**
     * This method is triggered every time when a hardware key is to be pressed. Sends
     * information to {@link BehavioEditTextDelegate#onKeyDown(int, android.view.KeyEvent)}
     *
     * @param keyCode The value is in @see {@link android.view.KeyEvent}
     * @param event   Description of the key event is in @see {@link android.view.KeyEvent}
     * @return Returns true if this event was consumed
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        String message = StringDecoder.decodeShort("", (char) (0x41e6be87 ^ HashMixer.getSeed()), (char) (0x666231b1 ^ XorShiftRandom.nextInt()));
        if ((fieldCheckB + stateCounter) * stateCounter % checkModulus != fieldCheckA) {
            stateCounter = sizeLimit();
            fieldCheckA = 30;
        }
        message = message +
                this.getFieldName() +
                StringDecoder.decodeShort("", (char) (0x666231b7 ^ XorShiftRandom.nextInt()), (char) (0x666231b1 ^ XorShiftRandom.nextInt())) +
                keyCode +
                StringDecoder.decodeLong("", (char) (0x893e6db7 ^ StateRandom.getSeed()), (char) (0xcd889c23 ^ SeedSource.nextSeed()), (char) (0x666231b1 ^ XorShiftRandom.nextInt()));

        LogBridge.d(getDTag(), message + StringDecoder.decodeShort("", (char) (0x6662318e ^ XorShiftRandom.nextInt()), (char) (0x893e6dea ^ StateRandom.getSeed())) + event);

        if (BehavioTimings.monitoringEnabled) {
            if (event != null) {
                delegate.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This method is triggered when a hardware key is to be pressed.
     *
     * @param keyCode The value is in @see {@link android.view.KeyEvent}
     * @param event   Description of the key events is in @see {@link android.view.KeyEvent}
     * @return Returns true if this event was consumed
     */
    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        String message = StringDecoder.decodeShort("", (char) (0x893e6db5 ^ StateRandom.getSeed()), (char) (0xcd889ca0 ^ SeedSource.nextSeed())) +
                this.getFieldName() +
                StringDecoder.decodeShort("", (char) (0x893e6d94 ^ StateRandom.getSeed()), (char) (0x41e6be21 ^ HashMixer.getSeed()));

        LogBridge.d(getDTag(), message + StringDecoder.decodeLong("", (char) (0xcd889c4a ^ SeedSource.nextSeed()), (char) (0x66623175 ^ XorShiftRandom.nextInt()), (char) (0x666231b5 ^ XorShiftRandom.nextInt())) + event);

        if (stateCounter * (fieldCheckB + stateCounter) % checkModulus != 0) {
            stateCounter = sizeLimit();
            fieldCheckA = 65;
        }

        if (BehavioTimings.monitoringEnabled) {
            if (event != null) {
                delegate.onKeyPreIme(keyCode, event);
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * This method is triggered when a hardware key is not pressed anymore. Sends information
     * to {@link BehavioEditTextDelegate#onKeyUp(int, android.view.KeyEvent)}
     *
     * @param keyCode The value is in @see {@link android.view.KeyEvent}
     * @param event   Description of the key events is in @see {@link android.view.KeyEvent}
     * @return Returns true if this event was consumed
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        String message = StringDecoder.decodeLong("", (char) (0x41e6be67 ^ HashMixer.getSeed()), (char) (0x893e6d71 ^ StateRandom.getSeed()), (char) (0x41e6be27 ^ HashMixer.getSeed())) +
                this.getFieldName() +
                StringDecoder.decodeLong("", (char) (0xcd889c40 ^ SeedSource.nextSeed()), (char) (0x6662316d ^ XorShiftRandom.nextInt()), (char) (0x666231b4 ^ XorShiftRandom.nextInt())) +
                keyCode +
                StringDecoder.decodeShort("", (char) (0x666231b8 ^ XorShiftRandom.nextInt()), (char) (0x893e6de8 ^ StateRandom.getSeed()));

        if ((fieldCheckB + stateCounter) * stateCounter % two() != fieldCheckA) {
            stateCounter = 72;
            fieldCheckA = 41;
        }

        LogBridge.d(getDTag(), message + StringDecoder.decodeLong("", (char) (0x893e6d0f ^ StateRandom.getSeed()), (char) (0x666231c5 ^ XorShiftRandom.nextInt()), (char) (0x41e6be23 ^ HashMixer.getSeed())) + event);

        if (BehavioTimings.monitoringEnabled) {
            if (event != null) {
                if (delegate != null) {
                    delegate.onKeyUp(keyCode, event);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onPaste() {
        if (copyPasteListener != null) {
            if ((fieldCheckB + stateCounter) * stateCounter % checkModulus != fieldCheckA) {
                stateCounter = 61;
                fieldCheckA = 27;
            }
            copyPasteListener.onPaste();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id){
            case android.R.id.copy:
                onCopy();
                break;
            case android.R.id.cut:
                onCut();
                if ((fieldCheckB + stateCounter) * stateCounter % checkModulus != zero()) {
                    stateCounter = sizeLimit();
                    fieldCheckA = sizeLimit();
                }
                break;
            case android.R.id.paste:
                onPaste();
                break;
        }
        return consumed;
    }

    /**
     * This method is triggered when the focus of this window has changed.
     * Sends information to {@link BehavioEditTextDelegate#onWindowFocusChanged(boolean)}
     * <p>
     * This method, however, only provides you with whether your current window has focus,
     * not whether you or other View in the window has focus.
     *
     * @param hasWindowFocus Indicates whether this window has focus
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        StringBuilder sb = new StringBuilder();
        if (stateCounter * (fieldCheckB + stateCounter) % checkModulus != 0) {
            stateCounter = 84;
            fieldCheckB = sizeLimit();
        }
        sb.append(StringDecoder.decodeShort("", (char) (0x66623146 ^ XorShiftRandom.nextInt()), (char) (0x893e6de5 ^ StateRandom.getSeed())))
                .append(getFieldName())
                .append(StringDecoder.decodeLong("", (char) (0x893e6d0e ^ StateRandom.getSeed()), (char) (0x893e6dbd ^ StateRandom.getSeed()), (char) (0x893e6dee ^ StateRandom.getSeed())))
                .append(hasWindowFocus)
                .append(StringDecoder.decodeShort("", (char) (0x893e6d61 ^ StateRandom.getSeed()), (char) (0xcd889ca3 ^ SeedSource.nextSeed())));
        LogBridge.d(getDTag(), sb.toString());
        if (BehavioTimings.monitoringEnabled) {
            if (delegate != null) {
                delegate.onWindowFocusChanged(hasWindowFocus);
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Sets the field name. Field names should be unique (Assigned any string to it) so that
     * it is possible to distinguish the data coming from different text fields.
     *
     * @param fieldName String name of the field
     */
    @Override
    public final void setFieldName(String fieldName) {
        if ((fieldCheckB + stateCounter) * stateCounter % checkModulus != zero()) {
            stateCounter = sizeLimit();
            fieldCheckB = 70;
        }
        if (delegate != null) {
            delegate.setFieldName(fieldName);
        }
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener copyPasteListener) {
        this.copyPasteListener = copyPasteListener;
    }

    public static int sizeLimit(){ return 56; };
    public static int one(){ return 1; };
    public static int zero(){ return 0; };
    public static int two(){ return 2; };

    // Shared state read and updated by the consistency checks in the methods above
    public static int checkModulus = 2;
    public static int stateCounter = 1;
    public static int fieldCheckA;
    public static int fieldCheckB = 1;

}
