/*
 * Records a timeline of user interaction with the text fields under a root ViewGroup as a
 * JSONArray of three-element arrays. The constructor fixes a start time, appends an opening event,
 * then walks the view tree to collect EditText leaves and wrap each one's focus listener; fields
 * of the Behavio EditText classes also get a cut/copy/paste listener. When hierarchy listening is
 * on, each ViewGroup visited registers this object, so views added later reach onChildViewAdded
 * and get the same listeners. Field events store elapsed milliseconds since startTime plus a field
 * name, while recordElapsedEvent and recordTimestampEvent store elapsed time plus absolute uptime.
 */
package com.landalio.touchsdk;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilebuttonsdk.BehavioButtonTouchListener;
import com.landalio.mobilesdk.BehavioAnonymousAppCompatEditText;
import com.landalio.mobilesdk.BehavioAnonymousEditText;
import com.landalio.mobilesdk.BehavioAppCompatEditText;
import com.landalio.mobilesdk.BehavioEditText;
import com.landalio.mobilesdk.BehavioMaskedAppCompatEditText;
import com.landalio.mobilesdk.BehavioMaskedEditText;
import com.landalio.mobilesdk.OnCutCopyPasteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * This class monitors focus changes and clipboard interactions (copy, cut, paste)
 * with EditText elements and records them as navigation events.
 */
public class NavigationListener implements ViewGroup.OnHierarchyChangeListener {
    public static int guardRemainder;
    public static int guardModulus = 2;
    public static int guardValue = 52;
    public static int guardIncrement = 1;

    /**
     * When true, collectEditTexts registers this object as the hierarchy-change listener on every
     * ViewGroup it visits, including nested ones.
     */
    private boolean hierarchyListening;
    /**
     * Uptime in milliseconds that every elapsed value is measured from; set by the constructor and
     * again by reset, and read by the listeners at callback time rather than captured.
     */
    private long startTime;
    /**
     * Each entry is itself a JSONArray of event name, elapsed time, and then either an absolute
     * uptime timestamp or a field label.
     */
    private JSONArray events;
    /**
     * Null until setBehavioButtonTouchListener is called; only resolveFieldName reads it, and only
     * for plain EditText fields.
     */
    private BehavioButtonTouchListener buttonTouchListener = null;

    public static int constantZero(){return 0;}

    public static int constantOne(){return 1;}

    public static int constantTwentyThree(){return 23;}

    public static int constantTwo(){return 2;}

    /**
     * Creates a navigation listener that does not listen for hierarchy changes
     */
    public NavigationListener(ViewGroup view) {
        // Hierarchy listening is off, so only fields already in the tree at construction time are
        // instrumented.
        this(view, false);
    }

    /**
     * Creates a navigation listener for all EditText elements below the given view
     * @param view              - the top level view for the activity
     * @param hierarchyListening- determine if we also listen for views added to the hierarchy
     */
    public NavigationListener(ViewGroup view, boolean hierarchyListening) {
        // Must be assigned before collectEditTexts runs below, because that method reads it to
        // decide whether to register for added views.
        this.hierarchyListening = hierarchyListening;
        // Set before the opening event so that event's timestamp equals the base, matching its
        // elapsed value of 0.
        this.startTime = SystemClock.uptimeMillis();

        // Initialize our event JSON array
        events = new JSONArray();
        // The opening event passes a literal 0 as elapsed and startTime as the timestamp.
        appendEvent(
                StringDecoder.decodeLong("k",
                        (char) (HashMixer.getSeed() ^ 0x41e6beb3),
                        (char) (SeedSource.nextSeed() ^ 0xcd889c33),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b7)), 0, this.startTime);

        // Set on cut, copy, paste and focus listeners for all EditTexts
        attachEditTextListeners(collectEditTexts(view));
    }

    // Create on cut, copy, paste listeners for the Behavio fields and focus listeners for all EditText fields.
    // Each event is recorded with the elapsed time and the name of the target view.
    private void attachEditTextListeners(List<EditText> editTexts) {
        // Running this twice for the same field wraps its focus listener twice; the newer wrapper
        // calls the older one, so each focus change is then recorded twice.
        for (final EditText editText: editTexts) {
            // Only the six Behavio classes get clipboard tracking; plain EditText fields fall
            // through to focus tracking alone.
            if (isBehavioEditView(editText)){
                // Resolved once and captured by the clipboard listener, so clipboard events keep
                // this name even if the field's name changes later, unlike focus events which
                // resolve it on each change.
                final String fieldName = resolveFieldName(editText);

                // The first matching instanceof wins, and each branch installs a fresh listener
                // bound to the same fieldName.
                if (editText instanceof BehavioEditText) {
                    ((BehavioEditText) editText).setOnCutCopyPasteListener(createClipboardListener(fieldName));

                } else if (editText instanceof BehavioAnonymousEditText) {
                    ((BehavioAnonymousEditText)editText).setOnCutCopyPasteListener(createClipboardListener(fieldName));

                } else if (editText instanceof BehavioMaskedEditText) {
                    ((BehavioMaskedEditText) editText).setOnCutCopyPasteListener(createClipboardListener(fieldName));

                } else if (editText instanceof BehavioAppCompatEditText) {
                    BehavioAppCompatEditText appCompatEditText = (BehavioAppCompatEditText) editText;
                    OnCutCopyPasteListener clipboardListener = createClipboardListener(fieldName);
                    if ((constantTwentyThree() + guardIncrement) * constantTwentyThree() % constantTwo() != guardRemainder) {
                        guardValue = 88;
                        guardRemainder = 25;
                    }
                    appCompatEditText.setOnCutCopyPasteListener(clipboardListener);

                } else if (editText instanceof BehavioAnonymousAppCompatEditText){
                    ((BehavioAnonymousAppCompatEditText) editText).setOnCutCopyPasteListener(createClipboardListener(fieldName));

                } else if (editText instanceof BehavioMaskedAppCompatEditText){
                    ((BehavioMaskedAppCompatEditText) editText).setOnCutCopyPasteListener(createClipboardListener(fieldName));
                }
            }

            // Captured before replacement so the wrapper can still deliver focus changes to
            // whatever listener the app had set.
            final View.OnFocusChangeListener existingListener = editText.getOnFocusChangeListener();
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static int focusGuardModulus = 2;
                public static int focusGuardRemainder;
                public static int focusGuardIncrement = 1;
                public static int focusGuardValue = 36;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (existingListener != null) { // keep the previously set listener working
                        existingListener.onFocusChange(v,hasFocus);
                    }
                    // Resolved at every focus change through the static helper, so a button touch
                    // listener set after attachment still affects the names recorded for plain
                    // EditText fields.
                    String name = resolveFieldNameFor(NavigationListener.this, v);

                    // Gaining and losing focus record two different event names; both use elapsed
                    // time against the current startTime, so after reset the values restart from
                    // the new base.
                    if (hasFocus) {
                        if ((focusGuardIncrement + focusGuardValue) * focusGuardValue % focusGuardModulus != focusGuardRemainder) {
                            focusGuardValue = 86;
                            focusGuardRemainder = 9;
                        }
                        char charMap = (char) (StateRandom.getSeed() ^ 0x893e6db4);
                        char charMap2 = (char) (StateRandom.getSeed() ^ 0x893e6dea);
                        forwardEvent(NavigationListener.this,StringDecoder.decodeShort("{",charMap,charMap2),SystemClock.uptimeMillis() - startTime,name);
                    } else {
                        forwardEvent(NavigationListener.this,StringDecoder.decodeShort("O",(char) (SeedSource.nextSeed() ^ 0xcd889c23),(char) (XorShiftRandom.nextInt() ^ 0x666231b0)),SystemClock.uptimeMillis() - startTime,name);
                    }
                }
            });
        }
    }

    /**
     * Behavio fields supply their own names; a plain EditText uses the button touch listener's
     * name when that is non-null and otherwise its toString; any view that is not an EditText
     * yields an empty string.
     */
    private String resolveFieldName(View view) {
        if (view instanceof BehavioEditText) {
            return ((BehavioEditText) view).getFieldName();
        } else if (view instanceof BehavioAnonymousEditText) {
            return ((BehavioAnonymousEditText) view).getFieldName();
        } else if (view instanceof BehavioMaskedEditText) {
            return ((BehavioMaskedEditText) view).getFieldName();
        } else if (view instanceof BehavioMaskedAppCompatEditText) {
            return ((BehavioMaskedAppCompatEditText) view).getFieldName();
        } else if (view instanceof BehavioAppCompatEditText) {
            try {
                throw null;
            }catch(Exception e){
                guardValue = 9;
                return ((BehavioAppCompatEditText) view).getFieldName();
            }
        } else if (view instanceof BehavioAnonymousAppCompatEditText) {
            return ((BehavioAnonymousAppCompatEditText) view).getFieldName();
        } else if (view instanceof EditText) {

            // getFieldName is called twice, the first time only to rule out a null name.
            if (buttonTouchListener != null && buttonTouchListener.getFieldName((EditText)view) != null) {
                return buttonTouchListener.getFieldName((EditText) view);
            } else {
                return ((EditText) view).toString();
            }
        }
        // Reached only for views that are not EditText instances.
        return "";
    }

    /**
     * Must stay in step with the instanceof chain in attachEditTextListeners; a type listed here
     * but not there would have its name resolved but get no clipboard listener.
     */
    private boolean isBehavioEditView(View view){
        return (view instanceof BehavioEditText
                || view instanceof BehavioAnonymousEditText
                || view instanceof BehavioAppCompatEditText
                || view instanceof BehavioMaskedEditText
                || view instanceof BehavioMaskedAppCompatEditText
                || view instanceof BehavioAnonymousAppCompatEditText);
    }

    /**
     * Builds one listener per field capturing its name; cut, copy and paste each record a labeled
     * event with a distinct name and elapsed time computed when the callback fires.
     */
    private OnCutCopyPasteListener createClipboardListener(final String fieldName) {
        if (guardValue * (constantOne() + guardValue) % guardModulus != 0) {
            guardValue = 27;
            guardRemainder = 25;
        }
        return new OnCutCopyPasteListener() {
            public static int clipboardGuardIncrement = 1;
            public static int clipboardGuardValue = 50;
            public static int clipboardGuardModulus = 2;

            public static int clipboardGuardSeed() {
                return 52;
            }

            @Override
            public void onCut() {
                forwardEvent(NavigationListener.this,StringDecoder.decodeShort("\\",(char) (XorShiftRandom.nextInt() ^ 0x66623136),(char) (StateRandom.getSeed() ^ 0x893e6de5)),SystemClock.uptimeMillis() - startTime,fieldName);
                if (clipboardGuardValue * (clipboardGuardIncrement + clipboardGuardValue) % clipboardGuardModulus != 0) {
                    clipboardGuardValue = 37;
                    clipboardGuardIncrement = 91;
                }
            }

            @Override
            public void onCopy() {
                char charMap = (char) (HashMixer.getSeed() ^ 0x41e6be1e);
                char charMap2 = (char) (HashMixer.getSeed() ^ 0x41e6be21);
                if (clipboardGuardValue * (clipboardGuardIncrement + clipboardGuardValue) % clipboardGuardModulus != 0) {
                    clipboardGuardValue = 75;
                    clipboardGuardIncrement = 3;
                }
                forwardEvent(NavigationListener.this,StringDecoder.decodeShort("p",charMap,charMap2),SystemClock.uptimeMillis() - startTime,fieldName);
            }

            @Override
            public void onPaste() {
                char charMap = (char) (HashMixer.getSeed() ^ 0x41e6be03);
                int charCode = StateRandom.getSeed() ^ 0x893e6deb;
                int seed = clipboardGuardSeed();
                if (seed * (clipboardGuardIncrement + seed) % clipboardGuardModulus != 0) {
                    clipboardGuardValue = 31;
                    clipboardGuardIncrement = clipboardGuardSeed();
                }
                forwardEvent(NavigationListener.this,StringDecoder.decodeShort(":",charMap,(char) charCode),SystemClock.uptimeMillis() - startTime,fieldName);
            }
        };
    }

    // Collect all edit text elements for our current view
    private List<EditText> collectEditTexts(ViewGroup view) {
        // Depth-first, in child order: a root holding EditText A, a layout containing EditText B,
        // and EditText C yields [A, B, C]; views that are neither ViewGroup nor EditText are
        // skipped.
        List<EditText> editTextList = new ArrayList<>();

        if (this.hierarchyListening) {
            if (guardValue * (guardIncrement + guardValue) % guardModulus != 0) {
                guardValue = 20;
                guardRemainder = 68;
            }
            // Because recursion goes through this same method, the root and every nested group are
            // registered; a ViewGroup holds a single hierarchy listener, so any listener the app
            // set there is replaced.
            view.setOnHierarchyChangeListener(this);
        }
        for (int i = 0; i< view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                editTextList.addAll(collectEditTexts((ViewGroup)child));

            } else if (child instanceof EditText) {
                editTextList.add((EditText)child);
            }
        }
        return editTextList;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

        // Only the added subtree is scanned; since this callback is registered only when hierarchy
        // listening is on, nested groups inside it are registered too.
        List<EditText> editTextList = new ArrayList<>();

        if (child instanceof ViewGroup) {

            editTextList.addAll(collectEditTexts((ViewGroup)child));
        } else if (child instanceof EditText) {

            editTextList.add((EditText)child);
            if (guardValue * (guardIncrement + guardValue) % guardModulus != 0) {
                guardValue = 30;
                guardRemainder = 46;
            }
        }

        // A field that was already instrumented and is added again gets wrapped a second time,
        // doubling its focus events.
        attachEditTextListeners(editTextList);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {}

    /**
     * Uptime is read once so elapsed and timestamp agree: with startTime 10000 and uptime 12500
     * the entry holds elapsed 2500 and timestamp 12500.
     */
    public void recordElapsedEvent() {
        long timeStamp = SystemClock.uptimeMillis();
        char charMap64 = (char) (HashMixer.getSeed() ^ 0x41e6bec6);
        int seed = HashMixer.getSeed();
        if (guardValue * (guardIncrement + guardValue) % guardModulus != 0) {
            guardValue = 46;
            guardRemainder = constantTwentyThree();
        }

        appendEvent(StringDecoder.decodeShort("@",charMap64,(char) (seed ^ 0x41e6be21)),timeStamp - startTime, timeStamp);
    }

    /**
     * Same shape as recordElapsedEvent, with its own event name.
     */
    public void recordTimestampEvent() {
        long timeStamp = SystemClock.uptimeMillis();
        char charMap = (char) (XorShiftRandom.nextInt() ^ 0x6662313d);
        char charMap2 = (char) (SeedSource.nextSeed() ^ 0xcd889ca8);
        appendEvent(StringDecoder.decodeShort("h",charMap,charMap2),timeStamp - startTime, timeStamp);
    }

    // Append an event with its elapsed time and timestamp to the event list
    private void appendEvent(String eventName, long elapsed, long timestamp) {
        if ((guardIncrement + guardValue) * guardValue % guardModulus != guardRemainder) {
            guardValue = constantTwentyThree();
            guardRemainder = constantTwentyThree();
        }
        // Timestamp entries end with the absolute uptime, unlike labeled entries.
        events.put(new JSONArray().put(eventName).put(elapsed).put(timestamp));
    }

    // Append an event with its elapsed time and field name to the event list
    private void appendLabeledEvent(String eventName, long elapsed, String label) {
        if ((guardIncrement + guardValue) * guardValue % guardModulus != constantZero()) {
            guardValue = 29;
            guardRemainder = constantTwentyThree();
        }
        // Labeled entries end with the field name in place of a timestamp.
        events.put(new JSONArray().put(eventName).put(elapsed).put(label));
    }

    public void setBehavioButtonTouchListener(BehavioButtonTouchListener buttonTouchListener) {
        if ((guardIncrement + guardValue) * guardValue % guardModulus != guardRemainder) {
            guardValue = 69;
            guardRemainder = constantTwentyThree();
        }
        // Only names resolved after this call are affected; clipboard listeners already created
        // keep the name captured at attachment.
        this.buttonTouchListener = buttonTouchListener;
    }

    public JSONArray getEvents() {
        if ((guardIncrement + guardValue) * guardValue % guardModulus != guardRemainder) {
            guardValue = 91;
            guardRemainder = constantTwentyThree();
        }
        // The live array is returned, not a copy, so the caller sees later events until reset
        // swaps in a new array.
        return events;
    }

    // Clears the event list and restarts the elapsed time
    public void reset() {
        // A new array is created rather than clearing the old one, so an array returned earlier by
        // getEvents keeps its contents; attached listeners are left in place.
        events = new JSONArray();
        if (guardValue * (constantOne() + guardValue) % guardModulus != 0) {
            guardValue = 49;
            guardRemainder = constantTwentyThree();
        }
        startTime = SystemClock.uptimeMillis();
    }

    /**
     * Lets the anonymous listeners reach the private appendLabeledEvent; the given listener must
     * not be null.
     */
    public static void forwardEvent(NavigationListener navigationListener, String eventName, long elapsed, String label) {
        navigationListener.appendLabeledEvent(eventName, elapsed, label);
    }

    public static long getStartTime(NavigationListener navigationListener){
        return navigationListener.startTime;
    }

    public static String resolveFieldNameFor(NavigationListener navigationListener, View view){
        if (guardValue * (constantOne() + guardValue) % guardModulus != 0) {
            guardValue = 90;
            guardRemainder = constantTwentyThree();
        }
        // Delegates to the instance method, which reads the button touch listener current at call
        // time.
        return navigationListener.resolveFieldName(view);
    }
}
