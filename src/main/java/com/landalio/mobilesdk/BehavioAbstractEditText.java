/*
 * Wraps an Android EditText so that each focus, window-focus and key event is logged under the
 * subclass's tag and handed to a BehavioEditTextDelegate; most of these are handed on only when
 * BehavioTimings.monitoringEnabled is set. Every constructor builds that delegate from the
 * subclass's field type. Field name, clearing and the JSON array of timings are forwarded to the
 * delegate, with fallbacks when it is null. Context-menu cut, copy and paste are reported to an
 * optional listener after the platform has carried them out. Static guard fields, shared by all
 * instances, are read and written along the way but never change a return value or a forwarded
 * call.
 */
package com.landalio.mobilesdk;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;

import org.json.JSONArray;

/**
 * Subclasses supply getDTag, which is used as the log tag, and getFieldType, which is passed to
 * the delegate factory. Most overrides here are final, so subclasses cannot replace the logging
 * and forwarding; onCut, onCopy, onPaste and onTextContextMenuItem stay open.
 */
abstract public class BehavioAbstractEditText extends EditText implements MonitoredField {

    /**
     * Set once in the constructor, yet every forwarding method still checks it for null and then
     * either skips the call or falls back.
     */
    public final BehavioEditTextDelegate delegate;

    // State for the opaque-predicate checks below; they never change what the methods do.
    public static int guardAddend = getConstantOne();
    public static int guardTarget = getConstantZero();
    /**
     * With guardAddend 1 and modulus 2, a check such as ((1 + 43) * 43) % 2 gives 1892 % 2 = 0,
     * which equals guardTarget 0, so the guarded blocks are skipped. Because n * (n + 1) is even
     * for any int, even after overflow, this holds whatever value guardState later takes.
     */
    public static int guardState = 43;
    public static int guardModulus = getConstantTwo();

    public static int getConstantTwo() {
        return 2;
    }

    public static int getConstantSeventy() {
        return 70;
    }

    public static int getConstantZero() {
        return 0;
    }

    public static int getConstantOne() {
        return 1;
    }

    /**
     * getFieldType runs after EditText is built but before subclass fields are initialized, so
     * overrides must return a value without relying on their own instance fields.
     */
    public BehavioAbstractEditText(final Context context) {
        super(context);
        String fieldType = getFieldType();
        this.delegate = BehavioEditTextDelegate.create(context, this, fieldType);
    }

    public BehavioAbstractEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        String fieldType = getFieldType();
        this.delegate = BehavioEditTextDelegate.create(context, this, fieldType);
    }

    /**
     * Same as the other constructors, but it also passes the default style through to EditText.
     */
    public BehavioAbstractEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        delegate = BehavioEditTextDelegate.create(context, this, getFieldType());
    }

    @Override
    public final void clearText() {
        // With no delegate this does nothing; the text is cleared only through the delegate.
        if (delegate != null) {
            if (((guardAddend + getConstantSeventy()) * getConstantSeventy()) % getConstantTwo() != guardTarget) {
                guardState = 35;
                guardTarget = 20;
            }
            delegate.clearText();
        }
    }

    @Override
    public final String getFieldName() {
        String result;
        // Returns the delegate's name. Otherwise it returns a fallback string from StringDecoder,
        // whose char arguments are derived from StateRandom's seed.
        if (delegate != null) {
            result = delegate.getFieldName();
            if (((guardAddend + guardState) * guardState) % guardModulus != guardTarget) {
                guardState = 74;
                guardTarget = getConstantSeventy();
            }
        } else {
            result = StringDecoder.decodeShort("",
                    (char) (StateRandom.getSeed() ^ 0x893e6d0e),
                    (char) (StateRandom.getSeed() ^ 0x893e6deb));
        }

        return result;
    }

    public final JSONArray getJSONArrayTimings() {
        JSONArray result;
        // Without a delegate, a new empty JSONArray is returned instead of null, so callers can
        // iterate over the result without a null check.
        if (delegate != null) {
            result = delegate.getJSONArrayTimings();
            if (((guardAddend + guardState) * guardState) % guardModulus != guardTarget) {
                guardState = getConstantSeventy();
                guardTarget = getConstantSeventy();
            }
        } else {
            result = new JSONArray();
        }

        return result;
    }

    public abstract String getDTag();

    public abstract String getFieldType();

    public void onCopy() {
        if (cutCopyPasteListener != null) {
            cutCopyPasteListener.onCopy();
            // Control-flow padding: every branch throws and is caught, ending with guardState = 59.
            try {
                // throw null raises a NullPointerException, and each i /= 0 below raises an
                // ArithmeticException, so each loop exits on its first pass.
                throw null;
            } catch (Exception e) {
                guardState = 38;
                int i = 5;
                try {
                    while (true) {
                        i /= getConstantZero();
                    }
                } catch (Exception e1) {
                    guardState = 24;
                    try {
                        while (true) {
                            i /= getConstantZero();
                        }
                    } catch (Exception e2) {
                        guardState = 59;
                    }
                }
            }
        }
    }

    public void onCut() {
        // Only notifies the listener; the cut itself has already been done by
        // super.onTextContextMenuItem.
        if (cutCopyPasteListener != null) {
            if (((guardAddend + guardState) * guardState) % guardModulus != guardTarget) {
                guardState = getConstantSeventy();
                guardTarget = 78;
            }
            cutCopyPasteListener.onCut();
        }
    }

    @Override
    public final void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Builds the log line from StringDecoder fragments placed around the field name, the focus
        // flag and the direction. previouslyFocusedRect is appended later through its toString,
        // and a null rect appends the text null.
        String message = StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be68),
                (char) (XorShiftRandom.nextInt() ^ 0x666231da),
                (char) (StateRandom.getSeed() ^ 0x893e6de8)) + getFieldName()
                + StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dad),
                (char) (StateRandom.getSeed() ^ 0x893e6de8)) + focused + StringDecoder.decodeShort("",
                (char) (StateRandom.getSeed() ^ 0x893e6dfb),
                (char) (StateRandom.getSeed() ^ 0x893e6de9)) + direction + StringDecoder.decodeLong("",
                (char) (XorShiftRandom.nextInt() ^ 0x66623117),
                (char) (HashMixer.getSeed() ^ 0x41e6be6c),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca4));
        String dTag = getDTag();
        StringBuilder builder = new StringBuilder().append(message)
                .append(StringDecoder.decodeShort("",
                        (char) (HashMixer.getSeed() ^ 0x41e6be0d),
                        (char) (HashMixer.getSeed() ^ 0x41e6be22)));
        if (((guardAddend + guardState) * guardState) % getConstantTwo() != guardTarget) {
            guardState = getConstantSeventy();
            guardTarget = getConstantSeventy();
        }
        LogBridge.d(dTag, builder.append(previouslyFocusedRect).toString());
        // The platform handles the focus change before the delegate is told, whereas onKeyDown and
        // onKeyUp call the delegate before super.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (BehavioTimings.monitoringEnabled) {
            if (delegate != null) {
                delegate.onFocusChanged(focused, direction, previouslyFocusedRect);
            }
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The field name and the log line are built for every key press, even when monitoring is
        // off.
        String message = StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be7d),
                (char) (HashMixer.getSeed() ^ 0x41e6be43),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca5)) + getFieldName() + StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6be38),
                (char) (HashMixer.getSeed() ^ 0x41e6be74),
                (char) (HashMixer.getSeed() ^ 0x41e6be26)) + keyCode + StringDecoder.decodeLong("",
                (char) (StateRandom.getSeed() ^ 0x893e6dfa),
                (char) (HashMixer.getSeed() ^ 0x41e6be2f),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca7));
        LogBridge.d(getDTag(),
                message + StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dd9),
                        (char) (SeedSource.nextSeed() ^ 0xcd889c50),
                        (char) (HashMixer.getSeed() ^ 0x41e6be25)) + event);

        if (((getConstantSeventy() + getConstantOne()) * getConstantSeventy()) % guardModulus != guardTarget) {
            guardState = getConstantSeventy();
            guardTarget = getConstantSeventy();
        }
        if (BehavioTimings.monitoringEnabled) {
            // Null events are not forwarded to the delegate but still reach super.onKeyDown, whose
            // result is returned unchanged.
            if (event != null) {
                if (delegate != null) {
                    delegate.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Logs the field name and the event, like the other key handlers.
        String message = StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6be90),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca7)) + getFieldName() + StringDecoder.decodeLong("",
                (char) (SeedSource.nextSeed() ^ 0xcd889cb2),
                (char) (StateRandom.getSeed() ^ 0x893e6d51),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b4));
        LogBridge.d(getDTag(),
                message + StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662314b),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b7)) + event);

        if ((guardState * (guardAddend + guardState)) % guardModulus != 0) {
            guardState = 5;
            guardTarget = 81;
        }
        // Unlike onKeyDown and onKeyUp, this forwards whether or not monitoring is enabled and
        // even when event is null, so the delegate can receive a null event here.
        if (delegate != null) {
            delegate.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Mirrors onKeyDown: it logs, forwards to the delegate only when monitoring is on and the
        // event is non-null, and then returns the platform's result.
        String message = StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231fa),
                (char) (HashMixer.getSeed() ^ 0x41e6bead),
                (char) (StateRandom.getSeed() ^ 0x893e6de8)) + getFieldName()
                + StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662310c),
                (char) (HashMixer.getSeed() ^ 0x41e6be22)) + keyCode + StringDecoder.decodeLong("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c0a),
                (char) (HashMixer.getSeed() ^ 0x41e6beb5),
                (char) (HashMixer.getSeed() ^ 0x41e6be26));
        LogBridge.d(getDTag(),
                message + StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662318e),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b7)) + event);
        if (((guardAddend + guardState) * guardState) % guardModulus != guardTarget) {
            guardState = 24;
            guardTarget = 66;
        }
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
        // Like onCut and onCopy, this is skipped silently when no listener has been registered.
        if (cutCopyPasteListener != null) {
            if (((guardAddend + guardState) * guardState) % guardModulus != guardTarget) {
                guardState = 65;
                guardTarget = 53;
            }
            cutCopyPasteListener.onPaste();
        }

    }

    @Override
    public boolean onTextContextMenuItem(final int id) {
        // super runs first, so the cut, copy or paste has already changed the text or clipboard by
        // the time the listener hears of it. Its result is returned whatever the listener does,
        // and any other menu id triggers no callback.
        boolean result = super.onTextContextMenuItem(id);

        switch (id) {
            case android.R.id.cut:
                onCut();
                break;
            case android.R.id.copy:
                onCopy();
                break;
            case android.R.id.paste:
                onPaste();
                if (((guardAddend + guardState) * guardState) % guardModulus != getConstantZero()) {
                    guardState = 76;
                    guardTarget = 88;
                }
                break;
        }

        return result;
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasWindowFocus) {
        StringBuilder builder = new StringBuilder()
                .append(StringDecoder.decodeShort("",
                        (char) (SeedSource.nextSeed() ^ 0xcd889c4f),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b5))).append(getFieldName());
        int seed = SeedSource.nextSeed();
        if ((guardState * (guardAddend + guardState)) % guardModulus != 0) {
            guardState = 63;
            guardAddend = getConstantSeventy();
        }
        String message = builder.append(StringDecoder.decodeLong("", (char) (seed ^ 0xcd889cd6),
                (char) (StateRandom.getSeed() ^ 0x893e6d8e),
                (char) (HashMixer.getSeed() ^ 0x41e6be23))).append(hasWindowFocus)
                .append(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6da9),
                        (char) (StateRandom.getSeed() ^ 0x893e6dec))).toString();
        LogBridge.d(getDTag(), message);

        // The delegate hears of the window-focus change before super does, the reverse of the
        // order in onFocusChanged.
        if (BehavioTimings.monitoringEnabled) {
            if (delegate != null) {
                delegate.onWindowFocusChanged(hasWindowFocus);
            }
        }

        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public final void setFieldName(final String fieldName) {
        // Without a delegate the name is dropped, so a later getFieldName returns the fallback
        // string instead.
        if (delegate != null) {
            if (((guardAddend + guardState) * guardState) % guardModulus != guardTarget) {
                guardState = 78;
                guardTarget = 65;
            }
            delegate.setFieldName(fieldName);
        }
    }

    /**
     * Stays null until setOnCutCopyPasteListener is called; passing null there turns the callbacks
     * off again.
     */
    private OnCutCopyPasteListener cutCopyPasteListener;

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener cutCopyPasteListener) {
        this.cutCopyPasteListener = cutCopyPasteListener;
        if ((guardState * (guardAddend + guardState)) % getConstantTwo() != 0) {
            guardState = getConstantSeventy();
            guardTarget = 68;
        }
    }
}
