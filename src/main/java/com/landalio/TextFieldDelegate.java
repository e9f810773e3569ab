/*
 * Binds an Android EditText to a KeystrokeTimings recorder and feeds that recorder key events
 * together with sensor readings. The constructor picks one of three recorder classes by fieldType,
 * then init registers the delegate with BehavioTimings and attaches the recorder as the field's
 * text-change listener. onKeyPreIme clears the keyEventPending flag that checkVirtualDevice reads.
 * onKeyDown and onKeyUp use that check to choose timestamps and store elapsed times. setFieldType
 * detaches, clears and replaces the recorder when the type changes.
 */
package com.landalio;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;

import com.landalio.mobilesdk.BehavioEditTextDelegate;
import com.landalio.mobilesdk.BehavioTimings;
import com.landalio.mobilesdk.LogBridge;

import org.json.JSONArray;

/**
 * Used to save fiield information, including field name, field timings, and field data
 */
public class TextFieldDelegate extends BehavioEditTextDelegate {

	/**
	 * Chooses which recorder class backs timings. setFieldType rebuilds the recorder only when the
	 * new value differs from this one.
	 */
	public String fieldType;
	/**
	 * The same object is both the text-change listener on editText and the store of key events.
	 * Callers that kept an earlier instance from getTextWatcher still hold the old, detached
	 * recorder after setFieldType.
	 */
	public KeystrokeTimings timings;
    
    public final EditText editText;
    public final Context context;
    
    /**
     * Passed to each recorder when it is built. setFieldName later changes both this value and the
     * current recorder's copy.
     */
    private String fieldName = StringDecoder.decodeLong(
            "",
            (char)(XorShiftRandom.nextInt() ^ 0x666231d0),
            (char)(StateRandom.getSeed() ^ 0x893e6dec),
            (char)(StateRandom.getSeed() ^ 0x893e6def)
    );
    /**
     * Stays true until onKeyPreIme first runs. While it is true, checkVirtualDevice returns true
     * for every event.
     */
    private boolean keyEventPending = true;
    /**
     * Starts at -1, holds the code of the last key-down, and is reset to -2 by onKeyUp. Android
     * key codes are never negative, so a down after an up is always recorded, while repeated downs
     * of a held key are recorded once.
     */
    private int lastKeyCode = -1;
    
    private int fieldId;

    private static final String logTag = StringDecoder.decodeShort(
            "",
            (char)(HashMixer.getSeed() ^ 0x41e6beb0),
            (char)(StateRandom.getSeed() ^ 0x893e6deb)
    );
    
    /**
     * Initializes a text field delegate.
     *
     * @param context is the current context.
     * @param editText is the edit text of the field.
     * @param fieldType is the type of the field.
     * @param id is the id of the field.
     */
    public TextFieldDelegate(Context context, EditText editText, String fieldType, int id) {
        this.context = context;
        this.editText = editText;
        this.fieldType = fieldType;
        this.fieldId = id;
        // Tests fieldType against two decoded strings in order and falls back to TaggedKey. A null
        // fieldType also reaches TaggedKey, because equals on a string returns false for null.
        timings = StringDecoder.decodeLong(
                "",
                (char)(SeedSource.nextSeed() ^ 0xcd889cea),
                (char)(StateRandom.getSeed() ^ 0x893e6dee),
                (char)(XorShiftRandom.nextInt() ^ 0x666231b7)
        ).equals(fieldType) ? new TextFieldCaretMonitor(fieldName, editText)
				: StringDecoder.decodeLong(
						"",
						(char)(XorShiftRandom.nextInt() ^ 0x66623170),
						(char)(StateRandom.getSeed() ^ 0x893e6d84),
						(char)(XorShiftRandom.nextInt() ^ 0x666231b6)
				).equals(fieldType) ? new TextFieldCaretTracker(fieldName, editText) : new TaggedKey(fieldName);
        // Must run after timings is assigned, because init attaches timings as the listener. It
        // also hands this delegate to BehavioTimings.addField before the constructor returns.
        init();
    }
    /**
     * Static counters that the conditional blocks in the accessors test and reassign. Within this
     * class none of them feeds a returned value.
     */
    public static int stepOne = 1, divisorTwo = 2, phaseA = 94, phaseB = 0;
    static {  int u = getUnitOne();    if ((phaseA + u) * phaseA % divisorTwo != phaseB) {    phaseA = 73;     phaseB = 69;   } }

public static int getPrimeFactor() {
    return 31;
}

    /**
     * Returns keyEventPending OR'd with whether the event's device id is -1 or lower; Android uses
     * -1 for its virtual keyboard. For example, before onKeyPreIme any event gives true.
     * Afterwards, an event with device id 3 gives false and one with id -1 gives true.
     */
    private boolean checkVirtualDevice(KeyEvent event) {
        String eventDescription = StringDecoder.decodeShort(
                "",
                (char)(SeedSource.nextSeed() ^ 0xcd889c21),
                (char)(SeedSource.nextSeed() ^ 0xcd889ca8)
        )+getFieldName() +
                StringDecoder.decodeLong(
                        "",
                        (char)(XorShiftRandom.nextInt() ^ 0x66623118),
                        (char)(HashMixer.getSeed() ^ 0x41e6beac),
                        (char)(XorShiftRandom.nextInt() ^ 0x666231b5)
                );

        boolean down = keyEventPending;
        // A null event leaves the result equal to keyEventPending.
        if (null != event) {
            boolean item;
            if (event.getDeviceId() <= -1) {
                if (phaseA * (stepOne + phaseA) % divisorTwo != 0) {
                    phaseA = getPrimeFactor();
                    phaseB = 62;
                }
                item = true;
            } else {
                item = false;
            }
            down |= item;
        }
        // Logs the outcome under the current log tag before returning it.
        LogBridge.d(getLogTag(), eventDescription +
                StringDecoder.decodeShort(
                        "",
                        (char)(StateRandom.getSeed() ^ 0x893e6dea),
                        (char)(SeedSource.nextSeed() ^ 0xcd889ca0)
                ) + down);
        return down;
    }

    /**
     * Gets the log tag.
     *
     * @return the log tag.
     */
    @Override
    public String getLogTag() {
        // The tag is rebuilt on every call, and each log line in this class calls this method.
        char item = (char) (SeedSource.nextSeed() ^ 0xcd889ca9);
        if ((phaseA + getUnitOne()) * phaseA % divisorTwo != phaseB) {
            phaseA = getPrimeFactor();
            phaseB = getPrimeFactor();
        }
        return StringDecoder.decodeShort(
                "",
                item,
                (char)(XorShiftRandom.nextInt() ^ 0x666231b2)
        );
    }

public static int getUnitOne() {
    return 1;
}

    /**
     * Sets the type of a text field.
     *
     * @param fieldType is the type of the text field.
     */
    @Override
    public void setFieldType(String fieldType) {
        // Requires the current fieldType to be non-null. An unchanged type keeps the existing
        // recorder and its collected data.
        if (!this.fieldType.equals(fieldType)) {
            // Detaches and clears the old recorder before replacing it, so the EditText stops
            // feeding a discarded listener and the old recorder's data is dropped.
            editText.removeTextChangedListener(timings);
            timings.clear();
            
            this.fieldType = fieldType;
            
            // the following code is duplicated in the constructor
            timings = StringDecoder.decodeShort(
                    "",
                    (char)(XorShiftRandom.nextInt() ^ 0x66623167),
                    (char)(HashMixer.getSeed() ^ 0x41e6be2b)
            ).equals(this.fieldType) ? new TextFieldCaretMonitor(fieldName, editText)
					: StringDecoder.decodeLong(
							"",
							(char)(HashMixer.getSeed() ^ 0x41e6be6c),
							(char)(SeedSource.nextSeed() ^ 0xcd889cc7),
							(char) (SeedSource.nextSeed() ^ 0xcd889ca2)
					).equals(this.fieldType) ? new TextFieldCaretTracker(fieldName, editText) : new TaggedKey(fieldName);
            // Attaches the new recorder so that text changes reach it from now on.
            editText.addTextChangedListener(timings);
        }
    }

    /**
     * Registers the field for monitoring and attaches the timings listener.
     */
    public void init() {
        // The exception thrown here is a RuntimeException, so the catch(Exception) below always
        // catches it. init is public, and each extra call registers the delegate with
        // BehavioTimings again and attaches the same listener a second time.
        try {
            // always throws; the work is done in the catch block
            int timingList = new int[-1].length;
        } catch (Exception e) {
            String sb = StringDecoder.decodeLong(
                    "",
                    (char)(HashMixer.getSeed() ^ 0x41e6be64),
                    (char)(HashMixer.getSeed() ^ 0x41e6be2d),
                    (char)(StateRandom.getSeed() ^ 0x893e6de9)
            ) +getFieldName()+
                    StringDecoder.decodeLong(
                    "",
                    (char) (StateRandom.getSeed() ^ 0x893e6d05),
                    (char) (HashMixer.getSeed() ^ 0x41e6be9e),
                    (char) (XorShiftRandom.nextInt() ^ 0x666231b0)
            );
            LogBridge.d(getLogTag(), sb);
            // Registers the field with BehavioTimings before its listener starts receiving text
            // changes.
            BehavioTimings.addField(this, context);
            this.editText.addTextChangedListener(timings);
        }
    }

    /**
     * Gets the EditText Field.
     *
     * @return the EditText field.
     */
    @Override
    public EditText getEditText() {
        if ((stepOne + phaseA) * phaseA % divisorTwo != phaseB) {
            phaseA = getPrimeFactor();
            phaseB = 42;
        }
        return editText;
    }

    /**
     * Gets the TextChangeListener.
     *
     * @return the TextChangeListener.
     */
    @Override
    public KeystrokeTimings getTextWatcher() {
        // Returns the current recorder. After setFieldType this is a new instance.
        return timings;
    }

    @Override
    public JSONArray getJSONArrayTimings() {
        if (phaseA * (stepOne + phaseA) % divisorTwo != 0) {
            phaseA = getPrimeFactor();
            phaseB = getPrimeFactor();
        }
        // Delegates to the current recorder, so after a type change only events recorded since the
        // swap are returned.
        return timings.getJSONArrayEditTextTimings();
    }

    /**
     * Gets the type of the Field.
     *
     * @return Returns the type of the Field.
     */
    @Override
    public String getFieldType() {
        return fieldType;
    }

    /**
     * Gets the value of the Context.
     *
     * @return Returns the value of the Context.
     */
    @Override
    public Context getContext() {
        if ((phaseA + stepOne) * phaseA % divisorTwo != phaseB) {
            phaseA = getPrimeFactor();
            phaseB = 67;
        }
        return context;
    }

    /**
     * Gets the name of the field.
     *
     * @return Returns the name of the field.
     */
    @Override
    public String getFieldName() {
        if (phaseA * (stepOne + phaseA) % divisorTwo != 0) {
            phaseA = getPrimeFactor();
            stepOne = 68;
        }
        return fieldName;
    }

    /**
     * Gets the id of the field.
     *
     * @return the id of the field.
     */
    @Override
    public int getId() {
        if ((phaseA + stepOne) * phaseA % divisorTwo != phaseB) {
            phaseA = getPrimeFactor();
            phaseB = getPrimeFactor();
        }
        return fieldId;
    }

    /**
     * Sets the name of the field.
     * 
     * @param fieldName is the name of the field.
     */

    @Override
    public void setFieldName(String fieldName) {
        // Updates both copies of the name. timings is always set by the constructor, so the call
        // below has a target.
        this.fieldName = fieldName;
        if (phaseA * (stepOne + phaseA) % divisorTwo != 0) {
            phaseA = 2;
            stepOne = 17;
        }
        timings.setFieldName(fieldName);
    }

    /**
     * Clears the text from the field.
     */
    @Override
    public void clearText() {
        try {
            int timingList = new int[-1].length;
        } catch (Exception e){
            // setText fires the recorder's TextWatcher callbacks. Clearing after it discards
            // whatever that change recorded.
            editText.setText("");
            timings.clear();
        }
    }

    /**
     * Removes the field from monitoring.
     */
    @Override
    public void remove() {
        int p = getPrimeFactor();
        if ((p + stepOne) * p % divisorTwo != phaseB) {
            phaseA = p;
            phaseB = 97;
        }
        // Only detaches the listener; the delegate stays registered with BehavioTimings and the
        // recorder keeps its data.
        editText.removeTextChangedListener(timings);
    }

    @Override
    public void onKeyDown(final int keyCode, final KeyEvent event) {
        String eventDescription = StringDecoder.decodeShort(
                "",
                (char)(XorShiftRandom.nextInt() ^ 0x666231a9),
                (char)(SeedSource.nextSeed() ^ 0xcd889ca8)
        )+getFieldName() +
                StringDecoder.decodeShort(
                        "",
                        (char) (SeedSource.nextSeed() ^ 0xcd889c5f),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b8)
                 ) + keyCode +
                StringDecoder.decodeLong(
                        "",
                        (char) (XorShiftRandom.nextInt() ^ 0x66623176),
                        (char) (StateRandom.getSeed() ^ 0x893e6de8),
                        (char) (HashMixer.getSeed() ^ 0x41e6be21)
                );

        LogBridge.d(getLogTag(), eventDescription +
                StringDecoder.decodeShort(
                        "",
                        (char) (XorShiftRandom.nextInt() ^ 0x66623149),
                        (char) (SeedSource.nextSeed() ^ 0xcd889ca3)
                ) + event);
        // Nothing is recorded when monitoring is off or the event is null, and lastKeyCode is not
        // updated in that case.
        if (BehavioTimings.monitoringEnabled && null != event) {
            // True for virtual-keyboard events, and for any event arriving before onKeyPreIme has
            // run.
            boolean processEvent = checkVirtualDevice(event);

            // Records only when BehavioTimings uses its default input connection and the key code
            // differs from the previous down, so auto-repeat downs of one key are skipped.
            if (BehavioTimings.isUseDefaultInputConnection() && lastKeyCode != keyCode) {
                long timestamp = SystemClock.uptimeMillis();
                long eventTime = event.getEventTime();
                LogBridge.d(getLogTag(),
                        eventDescription +
                                StringDecoder.decodeShort(
                                        "",
                                        (char) (StateRandom.getSeed() ^ 0x893e6ddb),
                                        (char) (HashMixer.getSeed() ^ 0x41e6be2a)
                                ) +
                                        eventTime
                );
                if (processEvent) {
                    // For virtual or pre-IME events, the current uptime is replaced with
                    // BehavioTimings' last recorded down time.
                    timestamp = BehavioTimings.getLastDown();
                }
                KeystrokeTimings timings = this.timings;
                // Elapsed time is measured from the recorder's start time. For example, an uptime
                // of 5000 and a start of 3200 give 1800. The eventTime fallback applies only when
                // the local copy is null.
                long elapsed = timestamp - (timings != null ? timings.getStartTime() : eventTime);
                LogBridge.d(getLogTag(),
                        eventDescription +
                                StringDecoder.decodeShort(
                                        "",
                                        (char)(StateRandom.getSeed() ^ 0x893e6d6a),
                                        (char)(HashMixer.getSeed() ^ 0x41e6be24)
                                ) + this.timings
                );
                // Type 0 marks a down here and type 1 marks an up in onKeyUp. The call passes the
                // character, the elapsed time, BehavioTimings' last pressure and the key-flight
                // accelerometer and gyroscope axes.
                this.timings.addKeyEvent(
                        0,event.getUnicodeChar(),
                        elapsed,
                        -1,
                        BehavioTimings.getLastPressure(),
                        BehavioTimings.sensorCollector.keyFlightAccelerometerX,
                        BehavioTimings.sensorCollector.keyFlightAccelerometerY,
                        BehavioTimings.sensorCollector.keyFlightAccelerometerZ,
                        BehavioTimings.sensorCollector.keyFlightGyroscopeX,
                        BehavioTimings.sensorCollector.keyFlightGyroscopeY,
                        BehavioTimings.sensorCollector.keyFlightGyroscopeZ
                );
                // Resets the flight statistics so the next down carries only readings gathered
                // after this one.
                BehavioTimings.sensorCollector.resetKeyFlightStatistics();
            }
            // Updated for every processed event, including ones the check above did not record.
            lastKeyCode = keyCode;
        }
    }

    @Override
    public void onKeyPreIme(final int keyCode, final KeyEvent event) {
        String eventInfo = StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bec9), (char) (SeedSource.nextSeed() ^ 0xcd889c2b), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)) + getFieldName();
        if ((phaseA + stepOne) * phaseA % divisorTwo != phaseB) {
            phaseA = 25;
            phaseB = getPrimeFactor();
        }
        eventInfo += StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6beba), (char) (SeedSource.nextSeed() ^ 0xcd889c0a), (char) (XorShiftRandom.nextInt() ^ 0x666231b7));
        LogBridge.d(getLogTag(), eventInfo + StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c3a), (char) (SeedSource.nextSeed() ^ 0xcd889ca4)) + event);
        // Set false and never set back to true here, so from now on checkVirtualDevice depends
        // only on the device id.
        keyEventPending = false;
    }

    @Override
    public void onKeyUp(final int keyCode, final KeyEvent event) {
        String eventInfo = StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623127), (char) (SeedSource.nextSeed() ^ 0xcd889c18), (char) (StateRandom.getSeed() ^ 0x893e6dee)) + getFieldName() +
                StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623186), (char) (XorShiftRandom.nextInt() ^ 0x666231b1)) +
                keyCode
                + StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d9b), (char) (SeedSource.nextSeed() ^ 0xcd889c21), (char) (StateRandom.getSeed() ^ 0x893e6def));

        LogBridge.d(getLogTag(), eventInfo + StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be61), (char) (HashMixer.getSeed() ^ 0x41e6be26)) + event);
        if (BehavioTimings.monitoringEnabled && event != null) {
            // With the default input connection, every up is processed and checkVirtualDevice is
            // not called, so its log line is not written. Otherwise only hardware events after
            // onKeyPreIme are processed.
            boolean processEvent = BehavioTimings.isUseDefaultInputConnection() || !checkVirtualDevice(event);

            if (processEvent) {
                long timestamp = SystemClock.uptimeMillis();
                long eventTime = event.getEventTime();
                LogBridge.d(getLogTag(), eventInfo +
                        StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bed5), (char) (XorShiftRandom.nextInt() ^ 0x6662315c), (char) (SeedSource.nextSeed() ^ 0xcd889ca6)) + eventTime);

                KeystrokeTimings timings = this.timings;
                // Same elapsed computation as in onKeyDown, but always based on the current
                // uptime.
                long elapsed = timestamp - (timings != null ? timings.getStartTime() : eventTime);

                LogBridge.d(getLogTag(), eventInfo +
                        StringDecoder.decodeLong("",
                                (char) (SeedSource.nextSeed() ^ 0xcd889c23),
                                (char) (StateRandom.getSeed() ^ 0x893e6dd6),
                                (char) (XorShiftRandom.nextInt() ^ 0x666231b3)
                        ) + this.timings);
                KeystrokeTimings current = this.timings;
                if (current != null) {
                    // Records an up with a fixed pressure of -1.0 and the key-press sensor axes
                    // rather than the key-flight ones.
                    current.addKeyEvent(1, event.getUnicodeChar(), elapsed, -1, -1.0,
                            BehavioTimings.sensorCollector.keyPressAccelerometerX,
                            BehavioTimings.sensorCollector.keyPressAccelerometerY,
                            BehavioTimings.sensorCollector.keyPressAccelerometerZ,
                            BehavioTimings.sensorCollector.keyPressGyroscopeX,
                            BehavioTimings.sensorCollector.keyPressGyroscopeY,
                            BehavioTimings.sensorCollector.keyPressGyroscopeZ);
                    // Resets the press statistics so the next up starts from fresh readings.
                    BehavioTimings.sensorCollector.resetKeyPressStatistics();
                }
            }

            // -2 matches no key code, so the next down of the same key passes the lastKeyCode
            // check in onKeyDown.
            lastKeyCode = -2;
        }
    }
}
