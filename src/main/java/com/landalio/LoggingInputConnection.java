/*
 * Wraps another InputConnection so that each editor call from an input method is forwarded to ic,
 * while some calls are first logged through LogBridge under the debug tag of the attached edit
 * text. One of the init overloads must run before any delegating call, because those calls
 * dereference ic. Committed text and key events are turned into key presses and replayed directly
 * on the edit text, and when the replay reports them handled, the wrapped connection never sees
 * them. The static fields are shared across all instances and are read and rewritten only by the
 * arithmetic checks placed before several delegations.
 */
package com.landalio;

import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.landalio.mobilesdk.BehavioAbstractAppCompatEditText;
import com.landalio.mobilesdk.BehavioAbstractEditText;
import com.landalio.mobilesdk.LogBridge;

public abstract class LoggingInputConnection implements InputConnection {
    /**
     * stepOne, modulusValue and expectedRemainder feed the (stateCounter + stepOne) * stateCounter
     * % modulusValue tests, and each branch those tests guard writes new fixed values into
     * stateCounter and expectedRemainder.
     */
    public static int stepOne = 1;
    public static int expectedRemainder;
    public static int modulusValue = 2;
    public static int stateCounter = 1;

    /**
     * This is the wrapped connection. It stays null until an init overload runs, so any method
     * that delegates would throw NullPointerException before then.
     */
    public InputConnection ic;

    /**
     * Every logging and replay path checks editText first and uses compatEditText only when
     * editText is null, so if both init overloads were called, the plain edit text takes
     * precedence.
     */
    private BehavioAbstractAppCompatEditText compatEditText;
    private BehavioAbstractEditText editText;

    /**
     * Each overload sets only its own target and ic; the other target keeps whatever it held
     * before.
     */
    public void init(BehavioAbstractEditText editText, InputConnection ic){
        this.editText = editText;
        this.ic = ic;
    }

    public void init(BehavioAbstractAppCompatEditText editText, InputConnection ic){
        this.compatEditText = editText;
        this.ic = ic;
    }

    public static int getModulusSeed() {
        return 2;
    }

    public static int getStateSeed() {
        return 86;
    }

    @Override
    public boolean beginBatchEdit() {
        int stateCounter = LoggingInputConnection.stateCounter;
        // Starting from stateCounter 1, (1 + 1) * 1 = 2 and 2 % 2 = 0, which matches
        // expectedRemainder 0, so the branch is skipped. Because (n + 1) * n is even for any int,
        // this holds as long as modulusValue stays 2 and expectedRemainder stays 0.
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = 82;
            expectedRemainder = getStateSeed();
        }
        return ic.beginBatchEdit();
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        int stateCounter = LoggingInputConnection.stateCounter;
        // This form compares with 0 directly, so with modulusValue at 2 the product of consecutive
        // integers never takes the branch.
        if (stateCounter * (stepOne + stateCounter) % modulusValue != 0) {
            LoggingInputConnection.stateCounter = 18;
            expectedRemainder = 3;
        }
        return ic.clearMetaKeyStates(states);
    }

    @Override
    public boolean commitCompletion(CompletionInfo info) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = getStateSeed();
            expectedRemainder = 27;
        }
        return ic.commitCompletion(info);
    }

    @Override
    public boolean commitCorrection(CorrectionInfo info) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = 84;
            expectedRemainder = getStateSeed();
        }
        return ic.commitCorrection(info);
    }

    // Replays an ACTION_UP event on the attached edit text as a key down followed by a key up.
    private boolean forwardKeyEvent(KeyEvent event){
        StringDecoder.decodeShort("",
                (char) (StateRandom.getSeed() ^ 0x893e6d17),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b3));
        BehavioAbstractEditText editText = this.editText;
        boolean handled = false;
        if (editText != null) {
            // The logged text is a decoded label followed by the event's toString.
            LogBridge.d(editText.getDTag(),
                    StringDecoder.decodeLong("",
                    (char) (XorShiftRandom.nextInt() ^ 0x66623105),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231c2),
                    (char) (HashMixer.getSeed() ^ 0x41e6be21)) + event);
            // Dividing by zero throws ArithmeticException on the first pass, so the loop never
            // repeats and the catch always runs, setting the shared stateCounter to 86. This
            // happens only when the plain edit text is attached.
            int i = 2;
            try {
                while (true) {
                    i /= 0;
                }
            } catch (Exception e) {
                stateCounter = getStateSeed();
            }
        } else {
            BehavioAbstractAppCompatEditText compatEditText = this.compatEditText;
            if (compatEditText != null) {
                LogBridge.d(compatEditText.getDTag(),
                        StringDecoder.decodeShort("",
                        (char) (StateRandom.getSeed() ^ 0x893e6d42),
                        (char) (0x666231b3 ^ XorShiftRandom.nextInt())) + event);
            }
        }
        // A null event, or any action other than ACTION_UP, returns false without touching either
        // edit text.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            BehavioAbstractEditText currentEditText = this.editText;
            boolean onKeyDown;
            boolean onKeyUp;
            if (currentEditText != null) {
                // Both callbacks receive the same event object and key code, and the down callback
                // runs before the up callback.
                onKeyDown = currentEditText.onKeyDown(event.getKeyCode(), event);
                onKeyUp = this.editText.onKeyUp(event.getKeyCode(), event);
            } else {
                BehavioAbstractAppCompatEditText compatEditText = this.compatEditText;
                if (compatEditText == null) {
                    // With neither target attached the method returns false, which makes
                    // commitText fall back to ic.
                    return handled;
                }
                onKeyDown = compatEditText.onKeyDown(event.getKeyCode(), event);
                onKeyUp = this.compatEditText.onKeyUp(event.getKeyCode(), event);
            }
            // handled is true if either callback consumed the key; for example, down false and up
            // true gives true.
            handled = onKeyDown | onKeyUp;
        }
        return handled;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        // The log prefix places newCursorPosition between two decoded pieces. It is built even
        // when no edit text is attached and nothing is logged.
        String prefix = StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c18),
                (char) (StateRandom.getSeed() ^ 0x893e6deb)) + newCursorPosition + StringDecoder.decodeShort("",
                (char) (XorShiftRandom.nextInt() ^ 0x666231ba),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca2));
        BehavioAbstractEditText editText = this.editText;
        String dTag;
        StringBuilder builder;
        char firstKey;
        char secondKey;
        String empty;
        if (editText != null) {
            dTag = editText.getDTag();
            builder = new StringBuilder();
            builder.append(prefix);
            firstKey = (char) (SeedSource.nextSeed() ^ 0xcd889cd0);
            secondKey = (char) (XorShiftRandom.nextInt() ^ 0x666231b5);
            empty = "";
            LogBridge.d(dTag,
                    builder.append(StringDecoder.decodeShort(empty, firstKey, secondKey)).append(text).toString());
        } else {
            BehavioAbstractAppCompatEditText compatEditText = this.compatEditText;
            if (compatEditText != null) {
                dTag = compatEditText.getDTag();
                builder = new StringBuilder();
                builder.append(prefix);
                firstKey = (char) (SeedSource.nextSeed() ^ 0xcd889cc7);
                secondKey = (char) (SeedSource.nextSeed() ^ 0xcd889ca7);
                empty = "";
                LogBridge.d(dTag,
                        builder.append(StringDecoder.decodeShort(empty, firstKey, secondKey)).append(text).toString());
            }
        }
        // getEvents maps each character to key events from the virtual keyboard layout, and
        // returns null when the characters cannot be produced from that layout. A null text would
        // throw at toString.
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toString().toCharArray());
        // Empty text yields no events, so handled starts false and the text goes straight to
        // ic.commitText.
        boolean handled = events != null && events.length > 0;
        // Events other than up events count as handled without being sent, and each up event is
        // replayed through forwardKeyEvent. The loop stops at the first up event that is not
        // consumed; for a plain "ab" the events are down a, up a, down b, up b, so forwardKeyEvent
        // runs twice.
        for (int i = 0; handled && i < events.length; i++) {
            handled = events[i].getAction() != KeyEvent.ACTION_UP || forwardKeyEvent(events[i]);
        }
        // When every up event was consumed, the text is not passed to ic at all.
        if (handled) {
            int stateCounter = LoggingInputConnection.stateCounter;
            if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
                LoggingInputConnection.stateCounter = 39;
                expectedRemainder = 82;
            }
            return handled;
        }
        // This fallback runs when the characters have no key mapping or when a replayed key went
        // unconsumed.
        return ic.commitText(text, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = 8;
            expectedRemainder = getStateSeed();
        }
        return ic.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean endBatchEdit() {
        return ic.endBatchEdit();
    }

    @Override
    public boolean finishComposingText() {
        int stateCounter = LoggingInputConnection.stateCounter;
        if (stateCounter * (stepOne + stateCounter) % modulusValue != 0) {
            LoggingInputConnection.stateCounter = 13;
            expectedRemainder = 98;
        }
        return ic.finishComposingText();
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        int stateCounter = LoggingInputConnection.stateCounter;
        // This uses getModulusSeed, which returns 2, instead of the modulusValue field, so
        // changing that field does not affect this check.
        if ((stepOne + stateCounter) * stateCounter % getModulusSeed() != expectedRemainder) {
            LoggingInputConnection.stateCounter = 51;
            expectedRemainder = getStateSeed();
        }
        return ic.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = 76;
            expectedRemainder = getStateSeed();
        }
        return ic.getExtractedText(request, flags);
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        // Returns null without asking ic, so selected text never reaches the input method through
        // this wrapper.
        return null;
    }

    @Override
    public CharSequence getTextAfterCursor(int length, int flags) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if (stateCounter * (stepOne + stateCounter) % modulusValue != 0) {
            LoggingInputConnection.stateCounter = getStateSeed();
            expectedRemainder = 3;
        }
        return ic.getTextAfterCursor(length, flags);
    }

    @Override
    public CharSequence getTextBeforeCursor(int length, int flags) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if (stateCounter * (stepOne + stateCounter) % modulusValue != 0) {
            LoggingInputConnection.stateCounter = getStateSeed();
            expectedRemainder = 6;
        }
        return ic.getTextBeforeCursor(length, flags);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = getStateSeed();
            expectedRemainder = 62;
        }
        return ic.performContextMenuAction(id);
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        StringBuilder builder = new StringBuilder();
        char firstKey = (char) (StateRandom.getSeed() ^ 0x893e6d50);
        int stateCounter = LoggingInputConnection.stateCounter;
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = 54;
            expectedRemainder = 38;
        }
        // The message holds editorAction between two decoded pieces and is logged before the
        // action reaches ic.
        String message = builder.append(StringDecoder.decodeLong("", firstKey,
                (char) (XorShiftRandom.nextInt() ^ 0x6662315b),
                (char) (StateRandom.getSeed() ^ 0x893e6ded))).append(editorAction)
                .append(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623101),
                (char) (StateRandom.getSeed() ^ 0x893e6d5b),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca6))).toString();
        BehavioAbstractEditText editText = this.editText;
        String dTag;
        if (editText != null) {
            dTag = editText.getDTag();
            LogBridge.d(dTag, message);
        } else {
            BehavioAbstractAppCompatEditText compatEditText = this.compatEditText;
            if (compatEditText != null) {
                dTag = compatEditText.getDTag();
                LogBridge.d(dTag, message);
            }
        }
        return ic.performEditorAction(editorAction);
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        // The log line carries the private command's action here and, further down, the toString
        // of the Bundle.
        String prefix = StringDecoder.decodeShort("",
                (char) (SeedSource.nextSeed() ^ 0xcd889c76),
                (char) (XorShiftRandom.nextInt() ^ 0x666231b8)) + action + StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0x41e6be02),
                (char) (HashMixer.getSeed() ^ 0x41e6be1d),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca3));
        BehavioAbstractEditText editText = this.editText;
        String dTag;
        StringBuilder builder;
        if (editText != null) {
            dTag = editText.getDTag();
            builder = new StringBuilder();
            builder.append(prefix);
            String middle = StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x666231ae),
                    (char) (HashMixer.getSeed() ^ 0x41e6be26));
            // This check runs only on the plain edit text branch. With stateCounter 86, (1 + 86) *
            // 86 = 7482, which is even, so the remainder is 0 and nothing changes.
            int stateCounter = LoggingInputConnection.stateCounter;
            if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
                LoggingInputConnection.stateCounter = getStateSeed();
                expectedRemainder = 67;
            }
            builder.append(middle);
            LogBridge.d(dTag, builder.append(data).toString());
        } else {
            BehavioAbstractAppCompatEditText compatEditText = this.compatEditText;
            if (compatEditText != null) {
                dTag = compatEditText.getDTag();
                builder = new StringBuilder();
                builder.append(prefix);
                builder.append(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c2a),
                        (char) (HashMixer.getSeed() ^ 0x41e6be2b),
                        (char) (StateRandom.getSeed() ^ 0x893e6de8)));
                LogBridge.d(dTag, builder.append(data).toString());
            }
        }
        return ic.performPrivateCommand(action, data);
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if ((stepOne + stateCounter) * stateCounter % modulusValue != expectedRemainder) {
            LoggingInputConnection.stateCounter = 64;
            expectedRemainder = getStateSeed();
        }
        return ic.reportFullscreenMode(enabled);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d1b),
                (char) (StateRandom.getSeed() ^ 0x893e6de5));
        BehavioAbstractEditText editText = this.editText;
        String dTag;
        String message;
        if (editText != null) {
            dTag = editText.getDTag();
            // The logged text is a fixed decoded message; the event itself is not part of it.
            message = StringDecoder.decodeShort("",
                    (char) (XorShiftRandom.nextInt() ^ 0x6662316b),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
            LogBridge.d(dTag, message);
        } else {
            BehavioAbstractAppCompatEditText compatEditText = this.compatEditText;
            if (compatEditText != null) {
                dTag = compatEditText.getDTag();
                message = StringDecoder.decodeLong("",
                        (char) (HashMixer.getSeed() ^ 0x41e6bed6),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231f9),
                        (char) (StateRandom.getSeed() ^ 0x893e6de9));
                LogBridge.d(dTag, message);
            }
        }
        // The key event is never handed to ic.sendKeyEvent. The result comes only from the replay,
        // so any event other than ACTION_UP returns false.
        return this.forwardKeyEvent(event);
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        // Division by zero throws at once, so this method always sets stateCounter to 86 and
        // returns false without passing the region to ic.
        int maskSeed = 4;
        try {
            while (true) {
                maskSeed /= 0;
            }
        } catch (Exception e) {
            stateCounter = getStateSeed();
            return false;
        }
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        int stateCounter = LoggingInputConnection.stateCounter;
        if (stateCounter * (stepOne + stateCounter) % modulusValue != 0) {
            LoggingInputConnection.stateCounter = getStateSeed();
            expectedRemainder = 7;
        }
        return ic.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setSelection(int start, int end) {
        // This tests the constant 86 rather than the shared counter: 86 * 87 = 7482 and 7482 % 2 =
        // 0, so with modulusValue at 2 the branch does not run.
        int stateSeed = getStateSeed();
        if (stateSeed * (stepOne + stateSeed) % modulusValue != 0) {
            stateCounter = getStateSeed();
            expectedRemainder = 73;
        }
        return ic.setSelection(start, end);
    }
}
