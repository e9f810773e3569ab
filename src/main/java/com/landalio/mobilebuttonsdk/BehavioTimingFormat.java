/*
 * Collects keystroke events for each registered target, with their timing values and their row,
 * column, accelerometer and gyroscope statistics, and turns them into one nested JSON array.
 * Callers register each target with registerTarget, feed events through registerEvent, adjust
 * character counts through registerCharacterDeleteEvent, and finally call getJSONTiming; the clear
 * methods reset state between sessions. For two of the accepted target types, registerEvent
 * replaces raw key codes with values memorized per key in the group's pendingValues map, so a
 * press and its release carry the same value. getJSONTiming walks each group's stored events and
 * hands each feature family to a private append method, which either writes a tagged array or
 * bumps a FilteredValues counter. The counter summary is then attached to the header's global
 * flags object.
 */
package com.landalio.mobilebuttonsdk;

import android.util.SparseArray;

import com.landalio.HashMixer;
import com.landalio.NamedCount;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.XorShiftRandom;
import com.landalio.mobilesdk.LogBridge;
import com.landalio.mobilesdk.format.FilteredValues;
import com.landalio.mobilesdk.tools.Statistics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects key timing and sensor statistics per registered target and formats them as JSON.
 */
@Deprecated
public class BehavioTimingFormat {

	/**
	 * Computed once at class initialization by StringDecoder and used by nothing else in this
	 * class.
	 */
	public static final String TAG = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bee7),
			(char) (StateRandom.getSeed() ^ 0x893e6dee));

	/**
	 * Public target type constants, computed at class initialization. registerTarget and
	 * registerEvent compare target types against their own StringDecoder calls rather than reading
	 * these fields.
	 */
	public static final String TARGET_TYPE_NORMAL = StringDecoder.decodeShort("",
			(char) (XorShiftRandom.nextInt() ^ 0x66623164), (char) (SeedSource.nextSeed() ^ 0xcd889ca7));
	public static final String TARGET_TYPE_ANONYMOUS = StringDecoder.decodeLong("",
			(char) (HashMixer.getSeed() ^ 0x41e6be5a), (char) (SeedSource.nextSeed() ^ 0xcd889c98),
			(char) (SeedSource.nextSeed() ^ 0xcd889ca1));
	public static final String TARGET_TYPE_MASKED = StringDecoder.decodeLong("",
			(char) (XorShiftRandom.nextInt() ^ 0x666231a1), (char) (SeedSource.nextSeed() ^ 0xcd889c8f),
			(char) (0xcd889ca7 ^ SeedSource.nextSeed()));
	public static final String VERSION = StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d3e),
			(char) (HashMixer.getSeed() ^ 0x41e6be26));
	/**
	 * Event type codes expected by registerEvent; only TYPE_KEY_UP and TYPE_KEY_DOWN are compared
	 * directly. Stored rows can also carry -1 and -2, which registerEvent writes for delete keys
	 * of one target type.
	 */
	public static final int TYPE_KEY_DOWN = 0;
	public static final int TYPE_KEY_UP = 1;
	/**
	 * Public and mutable. Every header built by buildTimingHeader holds this same object, so
	 * entries a caller adds appear in each later output until clearCustomHeaderVariables swaps in
	 * a fresh object holding only the default entry.
	 */
	public JSONObject customHeaderVariables = buildHeaderObject();
	/**
	 * Read at formatting time. When true, feature arrays are tagged with numbers 0 to 20 and the
	 * sensor flags with 4 and 8 instead of StringDecoder labels, so toggling it only affects later
	 * getJSONTiming calls.
	 */
	private boolean compactSensorFormat = false;

	/**
	 * When true, getJSONTiming adds a missing-accelerometer flag to the header and skips types 4
	 * to 7 for every event, so their counters stay untouched; noGyroSensor does the same for the
	 * gyroscope and types 8 to 11.
	 */
	public boolean noAccSensor = false;
	public boolean noGyroSensor = false;

	/**
	 * Keyed by targetID. SparseArray keeps its keys sorted, so valueAt iterates, and groups are
	 * emitted, in ascending ID order rather than in registration order.
	 */
	private SparseArray<KeyTimingGroup> timingGroups = new SparseArray<>();
	/**
	 * Labels seen by registerTarget, used only to reject a repeated label.
	 */
	private Set<String> registeredTargets = new HashSet<>();
	/**
	 * Each feature check looks up a StringDecoder name here. A present name suppresses both the
	 * feature's output array and its zero or no-value counting. Callers fill this set directly.
	 */
	public HashSet<String> ignoreFeatureSet = new HashSet<>();

	/**
	 * Per-target character count, kept beside timingGroups under the same IDs. It rises on key-up
	 * of non-delete keys, falls through registerCharacterDeleteEvent but not below zero, and is
	 * reset by either clearDataIntegrity.
	 */
	private HashMap<Integer, NamedCount> fieldStates = new HashMap<>();

	public BehavioTimingFormat() {
	}

	/**
	 * The flag is only read inside getJSONTiming and the append methods, so it may be set before
	 * or after events are recorded.
	 */
	public void useCompactSensorFormat(boolean compactSensorFormat) {
		this.compactSensorFormat = compactSensorFormat;
	}

	/**
	 * Registration has three checks, applied in order: the label must be new, the type must be one
	 * of three accepted strings, and the ID must be unused. A call that fails any check is logged
	 * and changes nothing further.
	 */
	public void registerTarget(String label, String targetType, int targetID) {

		// The label is added here before the type and ID checks. A call that is later rejected
		// still leaves its label in the set, and a retry with the same label is refused at this
		// step.
		if(!registeredTargets.add(label)){
			LogBridge.w(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6da7),
					(char) (StateRandom.getSeed() ^ 0x893e6d91), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)),
					StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623173),
					(char) (StateRandom.getSeed() ^ 0x893e6d17), (char) (HashMixer.getSeed() ^ 0x41e6be20)) + label);
			return;
		}
		
		// targetType is compared with three StringDecoder strings and must equal one of them.
		// Calling equals on targetType means a null type throws NullPointerException instead of
		// being logged.
		if(!targetType.equals(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c9b),
				(char) (HashMixer.getSeed() ^ 0x41e6bed4), (char) (HashMixer.getSeed() ^ 0x41e6be27)))
				&& !targetType.equals(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cee),
				(char) (SeedSource.nextSeed() ^ 0xcd889c2f), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)))
				&& !targetType.equals(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231ca),
				(char) (SeedSource.nextSeed() ^ 0xcd889ca0)))){
			LogBridge.w(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623148),
					(char) (HashMixer.getSeed() ^ 0x41e6be22)),
					StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231b4),
					(char) (SeedSource.nextSeed() ^ 0xcd889ca3)) + targetType);
			return;
		}
		
		// The first registration of an ID wins. A second label for the same ID is refused, but its
		// label has already been recorded at the step above.
		if(timingGroups.get(targetID) != null)
		{
			LogBridge.w(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231cd),
					(char) (SeedSource.nextSeed() ^ 0xcd889c95), (char) (HashMixer.getSeed() ^ 0x41e6be24)),
					StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cbc),
					(char) (XorShiftRandom.nextInt() ^ 0x666231b8)) + targetID);
			
			return;
		}
		
		// The group and its count entry are created together under the same ID. Later lookups
		// assume that when one exists, the other does too.
		timingGroups.append(targetID, new KeyTimingGroup(label, targetType));
		fieldStates.put(targetID, new NamedCount(label, 0));
	}

	/**
	 * Records one key event for a target. Depending on the target type, the key code may be
	 * swapped for a memorized value and delete events may be retagged. The event is then stored as
	 * a BasicTimingData row in call order. inputSize of -1 tells the method to use the group's own
	 * eventCount.
	 */
	public void registerEvent(int targetID, int eventType, int keyCode,
							  long eventTime, double consecutiveDelay,
							  double held, double cooldown, double variation,
							  Statistics rowAbsolute, Statistics columnAbsolute,
							  Statistics acceleroMeterX, Statistics gyroscopeX,
							  Statistics acceleroMeterY, Statistics gyroscopeY,
							  Statistics acceleroMeterZ, Statistics gyroscopeZ,
							  Statistics normAccelXZ, Statistics normAccelXY,
							  int inputSize) {
		
		// key code 127 removes the last character, -5 clears the whole input
		if( eventType == TYPE_KEY_UP && keyCode != 127 && keyCode != -5){
			
			// Only key-up events of keys other than 127 and -5 are counted here, so each press and
			// release adds one character. Removal is handled separately by
			// registerCharacterDeleteEvent, which callers must invoke for deletes.
			NamedCount discreteState = fieldStates.get(targetID);
			
			if(discreteState != null){
				discreteState.count += 1;
			}
		}
		
		KeyTimingGroup keyTimingGroup = timingGroups.get(targetID);
		
		// An unknown targetID is dropped after a warning. The message differs depending on whether
		// any target is registered at all, and it is appended to the first of two messages
		// together with the ID. The count step above has already run by then, but fieldStates only
		// holds registered IDs.
		if(keyTimingGroup == null){
			String msg;
			if (timingGroups.size() > 0) {
				msg = StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c83),
						(char) (SeedSource.nextSeed() ^ 0xcd889ca8)) + targetID;
			} else {
				msg = StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c44),
						(char) (XorShiftRandom.nextInt() ^ 0x666231b6));
			}
			LogBridge.w(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d92),
					(char) (SeedSource.nextSeed() ^ 0xcd889c5d), (char) (XorShiftRandom.nextInt() ^ 0x666231b4)), msg);
			return;
		}

		// Only groups whose type equals one of these two strings get key code substitution. Every
		// other accepted type stores the raw keyCode unchanged.
		if(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623198), (char) (StateRandom.getSeed() ^ 0x893e6d27),
				(char) (HashMixer.getSeed() ^ 0x41e6be25)).equals(KeyTimingGroup.getTargetType(keyTimingGroup))
				|| StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c79),
				(char) (HashMixer.getSeed() ^ 0x41e6be2a)).equals(KeyTimingGroup.getTargetType(keyTimingGroup))){
			
			int memorizedValue = 0;
			try{
				// pendingValues.get returns an Integer, and unboxing a missing entry throws
				// NullPointerException. The catch block uses that as the "first event seen for
				// this key" branch. A key-down with a stored value reuses it; a key-up uses it and
				// removes it, so the next press of the same key computes a new value.
				memorizedValue = keyTimingGroup.pendingValues.get(keyCode);
				if( eventType == TYPE_KEY_UP){
					keyTimingGroup.pendingValues.remove(keyCode);
				}
			} catch (NullPointerException ex){
				// no pending value for this key yet

				if(inputSize == -1){
					// -1 means the caller did not supply an input size, so the group's running
					// eventCount stands in for it. Example: after three letters eventCount is 3,
					// so memorizedValue starts at 3.
					inputSize = keyTimingGroup.eventCount;
				}
				memorizedValue = inputSize;

				// For one of the two substituting types, the value encodes what kind of key it
				// was: 127 for either delete key, the raw code for control codes below 32, and
				// otherwise the negated one-based position. Example: inputSize 3 and keyCode 65
				// give 4 and then -4. For the other type, the value stays the plain input size.
				if (StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d88),
						(char) (XorShiftRandom.nextInt() ^ 0x666231b0)).equals(KeyTimingGroup.getTargetType(keyTimingGroup))) {
					if (keyCode == 127 || keyCode == -5) {
						memorizedValue = 127;
					} else if (keyCode < 32) {
						memorizedValue = keyCode;
					} else {

						inputSize = inputSize + 1;
						inputSize = -1 * inputSize;
						memorizedValue = inputSize;
					}
				}
				
				// remember the value for the matching key up event
				keyTimingGroup.pendingValues.put(keyCode, memorizedValue);			
				// eventCount changes only in this first-event branch, so it moves once per press
				// and not again on release. 127 subtracts one, -5 resets to zero, and any other
				// key adds one. Example: three letters give 3, then a 127 press gives 2.
				if(keyCode == 127 ){
					keyTimingGroup.eventCount--;
				} else if(keyCode == -5){
					keyTimingGroup.eventCount = 0;
				} else{
					keyTimingGroup.eventCount++;
				}
				
			}
			
			// For groups of this type, delete keys keep their memorized value as key code but have
			// their event type rewritten, so consumers can tell them apart. Every other key, and
			// both other branches, simply take memorizedValue.
			if( StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6de8),
					(char) (StateRandom.getSeed() ^ 0x893e6de5)).equals(KeyTimingGroup.getTargetType(keyTimingGroup)) ) {
				if (keyCode == 127 || keyCode == -5){
					if( eventType == TYPE_KEY_DOWN ) {
						eventType = -1; //eventType for FAKE KeyDown event
					} else {
						eventType = -2; //eventType for FAKE KeyUP event
					}
				
					keyCode = memorizedValue;
				} else {

					keyCode = memorizedValue;
				}
			} else {

				keyCode = memorizedValue;			
				
			}
		
		}
		
		// Takes a snapshot of the event. The Statistics objects are kept as the references passed
		// in, and the four delay values land in fields whose getters use other names (see
		// getShortDelay and the getters after it).
		KeyTimingGroup.BasicTimingData newData = new KeyTimingGroup.BasicTimingData(
				eventType, keyCode, eventTime, consecutiveDelay, held,
				cooldown, variation, rowAbsolute, columnAbsolute,
				acceleroMeterX, gyroscopeX, acceleroMeterY, gyroscopeY,
				acceleroMeterZ, gyroscopeZ, normAccelXZ, normAccelXY);
		// Rows are appended in call order, and getJSONTiming emits them in that same order.
		keyTimingGroup.timingData.add(newData);
	}
	
	/**
	 * Lowers the target's character count by one, never below zero. Unknown IDs are ignored
	 * silently, unlike registerEvent, which logs them.
	 */
	public void registerCharacterDeleteEvent(int targetID){


		NamedCount discreteState = fieldStates.get(targetID);
		
		if(	discreteState != null && discreteState.count > 0 ){
			discreteState.count--;
		}
	}
	
	/**
	 * Keeps registrations and character counts, but empties each group's events and resets the
	 * state that key code substitution depends on. After this, the next press of any key takes the
	 * first-event branch again, and positions restart from zero.
	 */
	public void clearTimingData(){
		for(int i = 0; i < timingGroups.size(); i++){
			KeyTimingGroup curKeyTimingGroup = timingGroups.valueAt(i);
			// A new list is assigned instead of clearing the old one, so any caller still holding
			// the previous list keeps its rows.
			curKeyTimingGroup.timingData = new ArrayList<>();
			curKeyTimingGroup.eventCount = 0;
			curKeyTimingGroup.pendingValues.clear();
		}
	}
	
	/**
	 * Resets one target's character count to zero. An unknown ID is ignored.
	 */
	public void clearDataIntegrity(int fieldID){
		
		
	       NamedCount discreteState = fieldStates.get(fieldID);
	        
	        if(discreteState != null){
	        	discreteState.count = 0;	
	        }
	        
	       
	}
	
	/**
	 * Returns the label given at registration, or null for an ID that was never registered or was
	 * dropped by clearData.
	 */
	public String getFieldName(int targetID){
		if(fieldStates.containsKey(targetID)){
			return fieldStates.get(targetID).label;
		}

		return null;
	}
	
	
	/**
	 * Zeroes every count but keeps the entries, so the labels are still available to getFieldName.
	 */
	public void clearDataIntegrity(){
		for (NamedCount curDiscreteState : fieldStates.values()) {
			curDiscreteState.count = 0;
		}
	}
	
	/**
	 * Builds the output array in this order: the header, one array for each group that has events,
	 * dataIntegrityData, and then keyboardEventState and inputParameterFormat if they are
	 * non-null. Stored data is only read, never cleared, so repeated calls produce the same
	 * groups.
	 */
	public JSONArray getJSONTiming(JSONArray dataIntegrityData,
										 JSONArray keyboardEventState, JSONArray inputParameterFormat) {
		JSONArray jsonTiming = new JSONArray();
		// A fresh header holds two StringDecoder strings and the shared customHeaderVariables
		// object; globalFlags is appended as its fourth element below.
		JSONArray header = buildTimingHeader();
		JSONObject globalFlags = new JSONObject();
		JSONArray allEvents = new JSONArray();
		JSONArray sensorFlags = new JSONArray();
		
		// Each missing sensor adds one flag: 4 or 8 in compact mode, otherwise a StringDecoder
		// label. Both flags may be present together.
		if(noAccSensor){
			if(compactSensorFormat){
				sensorFlags.put(4);
			} else {
			sensorFlags.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231a5),
					(char) (XorShiftRandom.nextInt() ^ 0x666231b2)));
			}
		}
		
		if(noGyroSensor){
			if(compactSensorFormat){
				sensorFlags.put(8);
			} else {
			sensorFlags.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c67),
					(char) (XorShiftRandom.nextInt() ^ 0x666231b2)));
			}
		}
		
		// The sensor key is written only when at least one flag exists, so with both sensors
		// present globalFlags may stay empty.
		if(sensorFlags.length() > 0){
			try {
				globalFlags.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c96),
						(char) (0x666231b2 ^ XorShiftRandom.nextInt())), sensorFlags);
			} catch (JSONException e) {
				LogBridge.e(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6beea),
						(char) (XorShiftRandom.nextInt() ^ 0x666231b6)), e.getMessage(), e);
			}
		}
	
		// globalFlags goes into the header now but may still get the filtered-values entry inside
		// the loop. The header holds the same object, so that later entry still shows in the
		// output.
		header.put(globalFlags);
		jsonTiming.put(header);

		int targetCount = timingGroups.size();
		for (int i = 0; i < targetCount; i++) {
			KeyTimingGroup curKeyTimingGroup = timingGroups.valueAt(i);

			// Groups with no events are left out entirely, both from the group arrays and from the
			// filtered-values summary.
			if (curKeyTimingGroup.timingData.size() > 0) {

				// Each group array has the form [targetType, identifier, rows]; the rows array is
				// attached first and filled in place.
				JSONArray curKeyTiming = new JSONArray();
				jsonTiming.put(curKeyTiming);
				curKeyTiming.put(KeyTimingGroup.getTargetType(curKeyTimingGroup));

				curKeyTiming.put(KeyTimingGroup.getIdentifier(curKeyTimingGroup));

				JSONArray dataArray = new JSONArray();
				curKeyTiming.put(dataArray);

				// Starts with the same type and identifier as the group array. The filtered-types
				// summary is appended to it only when it is non-empty.
				JSONArray filteredValuesArray = new JSONArray();
				filteredValuesArray.put(KeyTimingGroup.getTargetType(curKeyTimingGroup));
				filteredValuesArray.put(KeyTimingGroup.getIdentifier(curKeyTimingGroup));

				// A new counter holder for each group, so zero and no-value counts never mix
				// between targets.
				FilteredValues filteredValues = new FilteredValues();

				for (KeyTimingGroup.BasicTimingData curTimingData : curKeyTimingGroup.timingData) {

					// Each row holds eventType, keyCode and eventTime, then feature arrays in the
					// fixed order 12, 0 to 3, 13 to 16, 17 to 20, 4 to 7 and 8 to 11. Arrays are
					// only written when they have data, so rows vary in length and readers must
					// rely on the tag at the start of each feature array.
					JSONArray curDataArray = new JSONArray();
					dataArray.put(curDataArray);

					curDataArray.put(KeyTimingGroup.BasicTimingData.getEventType(curTimingData));
					curDataArray.put(KeyTimingGroup.BasicTimingData.getKeyCode(curTimingData));
					curDataArray.put(KeyTimingGroup.BasicTimingData.getEventTime(curTimingData));

					appendTypes12X(curTimingData, curDataArray, filteredValues);

					appendTypes0To3(curTimingData, curDataArray, filteredValues);

					appendTypes13To16(curTimingData, curDataArray, filteredValues);

					appendTypes17To20(curTimingData, curDataArray, filteredValues);

					// With a sensor missing, its whole section is skipped for every row. Its
					// counters therefore stay at zero and the header flag carries the information
					// instead.
					if(!noAccSensor)
					{ appendTypes4To7(curTimingData, curDataArray, filteredValues);}

					if(!noGyroSensor)
					{ appendTypes8To11(curTimingData, curDataArray, filteredValues);}

				}

				// The event count is passed with the format flag so getFilteredValuesArray can
				// relate the counters to the number of rows.
				int count = curKeyTimingGroup.timingData.size();

				if (count > 0) {
					JSONArray filteredTypes = filteredValues.getFilteredValuesArray(count, compactSensorFormat);
					
					try {
						// The summary is attached only when its first or second sub-array is
						// non-empty. allEvents is stored under the same key on each such group,
						// which replaces the value with the same, now longer, array.
						if(filteredTypes.getJSONArray(0).length() > 0 || filteredTypes.getJSONArray(1).length() > 0){					
					
							filteredValuesArray.put(filteredTypes);
							allEvents.put(filteredValuesArray);
							globalFlags.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889ce2),
									(char) (StateRandom.getSeed() ^ 0x893e6dec)), allEvents);
						}
						
					} catch (JSONException e) {
						LogBridge.e(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x6662313d),
								(char) (XorShiftRandom.nextInt() ^ 0x6662316a), (char) (HashMixer.getSeed() ^ 0x41e6be21)),
								e.getMessage(), e);
					}

				}

			}
		}

		// dataIntegrityData is always appended after the groups, but the two optional arrays shift
		// position depending on which of them are null.
		jsonTiming.put(dataIntegrityData);

		if (keyboardEventState != null) {

			jsonTiming.put(keyboardEventState);
		}

		if (inputParameterFormat != null) {

			jsonTiming.put(inputParameterFormat);
		}

		return jsonTiming;
	}

	/**
	 * Builds a new array on each call, but element two is always the current customHeaderVariables
	 * object, not a copy.
	 */
	private final JSONArray buildTimingHeader(){
		JSONArray result = new JSONArray();
		
		result.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d2d),
				(char) (SeedSource.nextSeed() ^ 0xcd889ca0)));
		result.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dc8),
				(char) (HashMixer.getSeed() ^ 0x41e6be22)));
		result.put(customHeaderVariables);
		
		return result;
	}
	
	/**
	 * Returns a new object with one default key/value pair. If put throws, the error is logged and
	 * the object is returned without that entry. The field initializer calls this during
	 * construction, which works because it reads no instance state.
	 */
	private final JSONObject buildHeaderObject() {
		
		JSONObject result = new JSONObject();
		try {
			result.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be8e),
					(char) (StateRandom.getSeed() ^ 0x893e6dea)),
					StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231ca),
					(char) (HashMixer.getSeed() ^ 0x41e6be48), (char) (StateRandom.getSeed() ^ 0x893e6ded)));
		} catch (JSONException e) {
			LogBridge.e(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d11),
					(char) (HashMixer.getSeed() ^ 0x41e6be25)), e.getMessage(), e);
		}

		return result;
	}
	

	
	/**
	 * Replaces the reference. Arrays already returned by getJSONTiming keep the old object with
	 * whatever entries it had.
	 */
	public void clearCustomHeaderVariables(){
		customHeaderVariables = buildHeaderObject();
	}
	
	/**
	 * Drops all registrations, events and counts. The format flag, the sensor flags,
	 * ignoreFeatureSet and customHeaderVariables are kept. Until targets are registered again,
	 * registerEvent logs and drops every event, and getFieldName and getTargetType return null.
	 */
	public void clearData(){
		//Just recreate it all
		timingGroups = new SparseArray<>();
		registeredTargets = new HashSet<>();
		fieldStates = new HashMap<>();
	}

	/**
	 * Type 12: the four delay values of the event.
	 */
	 private void appendTypes12X(KeyTimingGroup.BasicTimingData eventData, JSONArray curDataArray,
	                                 FilteredValues filteredValues) {

	        // Writes the array when either the short or the long delay is positive; the flight and
	        // variation delays are included even if they are zero. Example: short 0 and long 85.5
	        // write [12, 0.0, 85.5, flight, variation].
	        if (KeyTimingGroup.BasicTimingData.getShortDelay(eventData) > 0 ||
	                KeyTimingGroup.BasicTimingData.getLongDelay(eventData) > 0) {
	            if(!ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623142),
	                    (char) (XorShiftRandom.nextInt() ^ 0x66623169), (char) (XorShiftRandom.nextInt() ^ 0x666231b7)))){
	                JSONArray type12X = new JSONArray();
	                curDataArray.put(type12X);

	                if(compactSensorFormat){
	                    type12X.put(12);
	                } else {
	                type12X.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623150),
	                        (char) (StateRandom.getSeed() ^ 0x893e6df4), (char) (XorShiftRandom.nextInt() ^ 0x666231b2)));
	                }

	                try {
	                    // Each value is rounded to four decimals. The try exists only because
	                    // JSONArray.put(double) declares JSONException for NaN or infinite values,
	                    // which round has already turned into 0.
	                    type12X.put(round(KeyTimingGroup.BasicTimingData.getShortDelay(eventData)));
	                    type12X.put(round(KeyTimingGroup.BasicTimingData.getLongDelay(eventData)));
	                    type12X.put(round(KeyTimingGroup.BasicTimingData.getFlightDelay(eventData)));
	                    type12X.put(round(KeyTimingGroup.BasicTimingData.getVariationDelay(eventData)));
	                } catch (JSONException e) {
	                    // rounded values are always finite
	                }
	            }
	        } else if (!ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bede),
	                (char) (StateRandom.getSeed() ^ 0x893e6d6d), (char) (StateRandom.getSeed() ^ 0x893e6de9)))) {
	            // Counted as a zero value only when both delays are exactly zero. A pair such as
	            // short -3 and long 0 matches neither branch and leaves no trace. This branch
	            // checks a different ignore name from the output branch.
	            if (KeyTimingGroup.BasicTimingData.getShortDelay(eventData) == 0 &&
	                    KeyTimingGroup.BasicTimingData.getLongDelay(eventData) == 0){
	                filteredValues.getFilteredValuesZeroValue()[12]++;
	            }
	        }

	    }


	/**
	 * Types 0 to 3, taken from the column statistics when only the column varies, otherwise from the row statistics.
	 */
	  private void appendTypes0To3(KeyTimingGroup.BasicTimingData eventData, JSONArray curDataArray, 
	      FilteredValues filteredValues) {
		  // Uses the column statistics only when the column has samples, its variance is non-zero
		  // and the row variance is exactly zero. Example: row variance 0 with column amount 3 and
		  // column variance 2.5 takes the Alt path. If this feature name is ignored, the check
		  // falls through to the row branch rather than being skipped.
		  if (KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getAmount() > 0
				  && KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getVariance() != 0d
				  && KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getVariance() == 0d
				  && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be34),
				  (char) (StateRandom.getSeed() ^ 0x893e6dea)))){
		
			appendTypes0To3Alt(eventData, curDataArray, filteredValues);
			
		}else if (KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getAmount() > 0
				&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d80),
				(char) (SeedSource.nextSeed() ^ 0xcd889ca2)))){

	    	  // Any row samples lead here, whatever the column holds, unless the Alt branch above
	    	  // was taken.
	    	  appendTypes0To3Plain(eventData, curDataArray, filteredValues);
	    	  
	      }        
	      else if (KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getAmount() == 0
	              && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d9f),
	              (char) (HashMixer.getSeed() ^ 0x41e6be29), (char) (StateRandom.getSeed() ^ 0x893e6de8)))) {
	          // With no row samples, all four types count as missing for this event, even if the
	          // column had data that failed the variance test above.
	          filteredValues.getFilteredValuesNoValue()[0]++;
	          filteredValues.getFilteredValuesNoValue()[1]++;
	          filteredValues.getFilteredValuesNoValue()[2]++;
	          filteredValues.getFilteredValuesNoValue()[3]++;
	        }

	    }



/**
 * Once reached, type 0 (the row average) is always written, because no ignore check applies to it
 * here. Types 1, 2 and 3 are each decided independently, so a row may carry any subset of them
 * after type 0.
 */
private void appendTypes0To3Plain(KeyTimingGroup.BasicTimingData eventData,
		JSONArray curDataArray, FilteredValues filteredValues) {

	JSONArray type0 = new JSONArray();
	curDataArray.put(type0);

	if (compactSensorFormat) {
		type0.put(0);
	} else {
		type0.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dc3),
				(char) (StateRandom.getSeed() ^ 0x893e6deb)));
	}

	try {
		type0.put(round(KeyTimingGroup.BasicTimingData
				.getRowAbsoluteStats(eventData).getAverage()));
	} catch (JSONException e) {
		// rounded values are always finite
	}

	// The variance is rounded before the comparisons, so tiny values decide the branch after
	// rounding. Example: 0.00004 becomes 0.0 and is counted as zero, while 0.00005 becomes 0.0001
	// and is written.
	double variance = round(KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(
	        eventData).getVariance());
	
	if (variance > 0
            && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be77),
            (char) (HashMixer.getSeed() ^ 0x41e6be23)))) {
		
		JSONArray type1 = new JSONArray();
		curDataArray.put(type1);

		if (compactSensorFormat) {

			type1.put(1);
		} else {

			type1.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x6662311e),
					(char) (XorShiftRandom.nextInt() ^ 0x666231c7), (char) (XorShiftRandom.nextInt() ^ 0x666231b1)));
		}
		try {
			type1.put(variance);
		} catch (JSONException e) {
			// rounded values are always finite
		}

	} else if (variance == 0
            && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231d4),
            (char) (SeedSource.nextSeed() ^ 0xcd889c83), (char) (XorShiftRandom.nextInt() ^ 0x666231b7)))) {

		// A negative rounded variance matches neither branch, so it is neither written nor
		// counted.
		filteredValues.getFilteredValuesZeroValue()[1]++;
	}
	
	// The maximum is written only when the statistics report at least one maximum sample; a count
	// of exactly zero is recorded as a missing value in slot 2.
	if(KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getMaxAmount() > 0
			&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662316d),
			(char) (SeedSource.nextSeed() ^ 0xcd889ca4))))
	{
        JSONArray type2 = new JSONArray();
        curDataArray.put(type2);
        if(compactSensorFormat){
        
            type2.put(2);
        } else {
        type2.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231ff),
                (char) (SeedSource.nextSeed() ^ 0xcd889c88), (char) (StateRandom.getSeed() ^ 0x893e6dea)));
        }
        try {
            type2.put(round(KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getMax()));
        } catch (JSONException e) {
            // rounded values are always finite
        }
	
	} else if( KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getMaxAmount() == 0 &&
            !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c95),
            (char) (XorShiftRandom.nextInt() ^ 0x666231fc), (char) (0x893e6deb ^ StateRandom.getSeed())))) {
		 filteredValues.getFilteredValuesNoValue()[2]++;
    }
	
	

    // Same rule for the minimum: written when getMinAmount is positive, otherwise counted as
    // missing in slot 3.
    if(KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getMinAmount() > 0  &&
            !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dc7),
            (char) (0xcd889ca4 ^ SeedSource.nextSeed()))))
    {
        JSONArray type3 = new JSONArray();
        curDataArray.put(type3);
        if(compactSensorFormat){
            
            type3.put(3);
        } else {
        type3.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c46),
                (char) (HashMixer.getSeed() ^ 0x41e6be7e), (char) (XorShiftRandom.nextInt() ^ 0x666231b3)));
        }
        try {
            type3.put(round(KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getMin()));
        } catch (JSONException e) {
            // rounded values are always finite
        }
    

    } else if(KeyTimingGroup.BasicTimingData.getRowAbsoluteStats(eventData).getMinAmount() == 0 &&
            !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623158),
            (char) (SeedSource.nextSeed() ^ 0xcd889c07), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)))) { 
        filteredValues.getFilteredValuesNoValue()[3]++;
    }
	
	

}

/**
 * Same layout and counter slots as the row version, but reads the column statistics and checks its
 * own ignore names and labels. Ignoring a row feature therefore does not ignore its column
 * counterpart.
 */
private void appendTypes0To3Alt(KeyTimingGroup.BasicTimingData eventData,
		JSONArray curDataArray, FilteredValues filteredValues) {

	JSONArray type0 = new JSONArray();
	curDataArray.put(type0);

	if (compactSensorFormat) {
		type0.put(0);
	} else {
		type0.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c7b),
				(char) (StateRandom.getSeed() ^ 0x893e6def)));
	}

	try {
		type0.put(round(KeyTimingGroup.BasicTimingData
				.getColumnAbsoluteStats(eventData).getAverage()));
	} catch (JSONException e) {
		// rounded values are always finite
	}

	// Rounded before comparison, exactly as in the row version, so sub-0.00005 variances count as
	// zero.
	double variance = round(KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(
	        eventData).getVariance());

	if (variance > 0
            && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c25),
            (char) (SeedSource.nextSeed() ^ 0xcd889c4f), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)))) {

		JSONArray type1 = new JSONArray();
		curDataArray.put(type1);

		if (compactSensorFormat) {

			type1.put(1);
		} else {

			type1.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cbf),
					(char) (HashMixer.getSeed() ^ 0x41e6be26)));
		}
		try {
			type1.put(variance);
		} catch (JSONException e) {
			// rounded values are always finite
		}

	} else if (variance == 0
            && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6beb4),
            (char) (StateRandom.getSeed() ^ 0x893e6dea)))) {

		filteredValues.getFilteredValuesZeroValue()[1]++;
	}

	if(KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getMaxAmount() > 0
			&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bee9),
			(char) (StateRandom.getSeed() ^ 0x893e6dea))))
	{
        JSONArray type2 = new JSONArray();
        curDataArray.put(type2);
        if(compactSensorFormat){

            type2.put(2);
        } else {
        type2.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dbd),
                (char) (XorShiftRandom.nextInt() ^ 0x6662313a), (char) (HashMixer.getSeed() ^ 0x41e6be21)));
        }
        try {
            type2.put(round(KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getMax()));
        } catch (JSONException e) {
            // rounded values are always finite
        }

	} else if( KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getMaxAmount() == 0 &&
            !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dc6),
            (char) (StateRandom.getSeed() ^ 0x893e6d20), (char) (StateRandom.getSeed() ^ 0x893e6ded)))) {
		 filteredValues.getFilteredValuesNoValue()[2]++;
    }

    if(KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getMinAmount() > 0  &&
            !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x6662319d),
            (char) (XorShiftRandom.nextInt() ^ 0x66623166), (char) (HashMixer.getSeed() ^ 0x41e6be20))))
    {
        JSONArray type3 = new JSONArray();
        curDataArray.put(type3);
        if(compactSensorFormat){

            type3.put(3);
        } else {
        type3.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231a4),
                (char) (StateRandom.getSeed() ^ 0x893e6de9)));
        }
        try {
            type3.put(round(KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getMin()));
        } catch (JSONException e) {
            // rounded values are always finite
        }

    } else if(KeyTimingGroup.BasicTimingData.getColumnAbsoluteStats(eventData).getMinAmount() == 0 &&
            !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6beac),
            (char) (SeedSource.nextSeed() ^ 0xcd889c78), (char) (SeedSource.nextSeed() ^ 0xcd889ca0)))) {
        filteredValues.getFilteredValuesNoValue()[3]++;
    }
}

	/**
	 * Types 13 to 16, taken from the XZ acceleration norm statistics.
	 */
	private void appendTypes13To16(KeyTimingGroup.BasicTimingData eventData,
			JSONArray curDataArray, FilteredValues filteredValues){
		// The average, variance, maximum and minimum are handled as in the row version, with slots
		// 13 to 16. Without the average branch none of the other three are checked, and all four
		// count as missing only when there are no samples.
		if (KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getAmount() > 0
				&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be20),
				(char) (HashMixer.getSeed() ^ 0x41e6be2b), (char) (SeedSource.nextSeed() ^ 0xcd889ca6))) ){
			
			JSONArray averageArray = new JSONArray();
			curDataArray.put(averageArray);
			
			if(compactSensorFormat){
				averageArray.put(13);
				} else {
			averageArray.put(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c19),
					(char) (SeedSource.nextSeed() ^ 0xcd889ca3)));
				}
			
			try {	
				averageArray.put(round(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getAverage()));
			} catch (JSONException e) {
				// rounded values are always finite
			}
			
		    // Rounded first, so a variance below 0.00005 counts as zero in slot 14 instead of
		    // being written.
		    double variance = round(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(
		        eventData).getVariance());
			
			if(variance > 0 && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6df0),
					(char) (SeedSource.nextSeed() ^ 0xcd889ca2))) ){
				
				JSONArray varianceArray = new JSONArray();
				curDataArray.put(varianceArray);
				
				if(compactSensorFormat){
					varianceArray.put(14);
					} else {
				varianceArray.put(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bee5),
						(char) (XorShiftRandom.nextInt() ^ 0x666231b2)));
					}
				
				try {
					varianceArray.put( (variance));
				} catch (JSONException e) {
					// rounded values are always finite
				}
				
			} else if(variance == 0 && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6befb),
					(char) (StateRandom.getSeed() ^ 0x893e6dea)))){
				filteredValues.getFilteredValuesZeroValue()[14]++;
			}
			
			if(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getMaxAmount() > 0  
		            && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623138),
		            (char) (SeedSource.nextSeed() ^ 0xcd889ca5))))
		    {
		        JSONArray maximumArray = new JSONArray();
		        curDataArray.put(maximumArray);
		        if(compactSensorFormat){
		            maximumArray.put(15);
		        } else {
		            maximumArray.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231cc),
		                    (char) (SeedSource.nextSeed() ^ 0xcd889cf4), (char) (HashMixer.getSeed() ^ 0x41e6be21)));
		        }
		        try {
		            maximumArray.put(round(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getMax()));
		        } catch (JSONException e) {
		            // rounded values are always finite
		        }
		    } else if(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getMaxAmount() == 0
		            && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dbd),
		            (char) (StateRandom.getSeed() ^ 0x893e6d02), (char) (SeedSource.nextSeed() ^ 0xcd889ca1)))) {
		        filteredValues.getFilteredValuesNoValue()[15]++;
		    }
		    
		    // The minimum needs its own positive sample count and is independent of whether the
		    // maximum was written.
		    if(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getMinAmount() > 0 
		    		&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c20),
		    		(char) (HashMixer.getSeed() ^ 0x41e6be5f), (char) (XorShiftRandom.nextInt() ^ 0x666231b5)))){
		    	
		        JSONArray minimumArray = new JSONArray();
		        curDataArray.put(minimumArray);
		        if(compactSensorFormat){
		            minimumArray.put(16);} else {
		        minimumArray.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c1f),
		                (char) (XorShiftRandom.nextInt() ^ 0x666231ad), (char) (0x41e6be21 ^ HashMixer.getSeed())));}
		        try {
		            minimumArray.put(round(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getMin()));
		        } catch (JSONException e) {
		            // rounded values are always finite
		        }
		    
				
			} else if(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getMinAmount() == 0
					&& ! (ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c62),
					(char) (0x41e6be21 ^ HashMixer.getSeed()))))) { 
				
		        filteredValues.getFilteredValuesNoValue()[16]++;
			}
			
		} else if(KeyTimingGroup.BasicTimingData.getNormAccelXZStats(eventData).getAmount() == 0 
				  && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6da4),
				  (char) (SeedSource.nextSeed() ^ 0xcd889c8d), (char) (SeedSource.nextSeed() ^ 0xcd889ca7)))){
		       // With no XZ norm samples, all four types are counted as missing for this event.
		       filteredValues.getFilteredValuesNoValue()[13]++;
		       filteredValues.getFilteredValuesNoValue()[14]++;
		       filteredValues.getFilteredValuesNoValue()[15]++;
		       filteredValues.getFilteredValuesNoValue()[16]++;
			
		}
	}
	
	/**
	 * Types 17 to 20, taken from the XY acceleration norm statistics.
	 */
	private void appendTypes17To20(KeyTimingGroup.BasicTimingData eventData,
			JSONArray curDataArray, FilteredValues filteredValues){
		// Mirrors the XZ method for the XY norm, with tags and counter slots 17 to 20 and its own
		// ignore names.
		if (KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getAmount() > 0
				&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231f6),
				(char) (StateRandom.getSeed() ^ 0x893e6dea))) ){
			
			JSONArray averageArray = new JSONArray();
			curDataArray.put(averageArray);
			
			if(compactSensorFormat){
				averageArray.put(17);
				} else {
			averageArray.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623158),
					(char) (HashMixer.getSeed() ^ 0x41e6be26)));
				}
			
			try {	
				averageArray.put(round(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getAverage()));
			} catch (JSONException e) {
				// rounded values are always finite
			}
			
		    // Rounded first, so a variance below 0.00005 counts as zero in slot 18.
		    double variance = round(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(
		        eventData).getVariance());
			
			if(variance > 0 && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c4f),
					(char) (StateRandom.getSeed() ^ 0x893e6d1f), (char) (XorShiftRandom.nextInt() ^ 0x666231b1))) ){
				
				JSONArray varianceArray = new JSONArray();
				curDataArray.put(varianceArray);
				
				if(compactSensorFormat){
					varianceArray.put(18);
					} else {
				varianceArray.put(StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889ca4),
						(char) (SeedSource.nextSeed() ^ 0xcd889c7a), (char) (HashMixer.getSeed() ^ 0x41e6be23)));
					}
				
				try {
					varianceArray.put( (variance));
				} catch (JSONException e) {
					// rounded values are always finite
				}
				
			} else if(variance == 0 && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cb9),
					(char) (StateRandom.getSeed() ^ 0x893e6deb)))){
				filteredValues.getFilteredValuesZeroValue()[18]++;
			}
			
			if(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getMaxAmount() > 0  
		            && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be7f),
		            (char) (HashMixer.getSeed() ^ 0x41e6be26))))
		    {
		        JSONArray maximumArray = new JSONArray();
		        curDataArray.put(maximumArray);
		        if(compactSensorFormat){
		            maximumArray.put(19);
		        } else {
		            maximumArray.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623145),
		                    (char) (XorShiftRandom.nextInt() ^ 0x666231b2)));
		        }
		        try {
		            maximumArray.put(round(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getMax()));
		        } catch (JSONException e) {
		            // rounded values are always finite
		        }
		    } else if(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getMaxAmount() == 0
		            && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be3a),
		            (char) (SeedSource.nextSeed() ^ 0xcd889ca3)))) {
		        filteredValues.getFilteredValuesNoValue()[19]++;
		    }
		    
		    if(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getMinAmount() > 0 
		    		&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cad),
		    		(char) (SeedSource.nextSeed() ^ 0xcd889ca0)))){
		    	
		        JSONArray minimumArray = new JSONArray();
		        curDataArray.put(minimumArray);
		        if(compactSensorFormat){
		            minimumArray.put(20);} else {
		        minimumArray.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be33),
		                (char) (HashMixer.getSeed() ^ 0x41e6beb1), (char) (SeedSource.nextSeed() ^ 0xcd889ca2)));}
		        try {
		            minimumArray.put(round(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getMin()));
		        } catch (JSONException e) {
		            // rounded values are always finite
		        }
		    
				
			} else if(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getMinAmount() == 0
					&& ! (ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6dbc),
					(char) (XorShiftRandom.nextInt() ^ 0x666231b0))))) { 
				
		        filteredValues.getFilteredValuesNoValue()[20]++;
			}
			
		} else if(KeyTimingGroup.BasicTimingData.getNormAccelXYStats(eventData).getAmount() == 0 
				  && !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889cce),
				  (char) (SeedSource.nextSeed() ^ 0xcd889ca9)))){
		       // With no XY norm samples, all four types are counted as missing for this event.
		       filteredValues.getFilteredValuesNoValue()[17]++;
		       filteredValues.getFilteredValuesNoValue()[18]++;
		       filteredValues.getFilteredValuesNoValue()[19]++;
		       filteredValues.getFilteredValuesNoValue()[20]++;
			
		}
	}

	/**
	 * Types 8 to 11, taken from the gyroscope statistics.
	 */
private void appendTypes8To11(KeyTimingGroup.BasicTimingData eventData,
		JSONArray curDataArray, FilteredValues filteredValues) {
	// All three axes must have samples before anything is written, and each written array then
	// holds X, Y and Z values. If any one axis is empty, all four types count as missing, provided
	// the ignore name is absent.
	if(KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getAmount() > 0 
			&& KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getAmount() > 0
			&& KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getAmount() > 0
			&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bedd),
			(char) (StateRandom.getSeed() ^ 0x893e6dd4), (char) (HashMixer.getSeed() ^ 0x41e6be26)))) {
		
		JSONArray averageArray = new JSONArray();
		curDataArray.put(averageArray);
		
		if(compactSensorFormat){
			averageArray.put(8);
			} else {
		averageArray.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d6e),
				(char) (StateRandom.getSeed() ^ 0x893e6ded)));
			}
		
		try {	
			averageArray.put(round(KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getAverage()));
			averageArray.put(round(KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getAverage()));
			averageArray.put(round(KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getAverage()));
		}  catch (JSONException e) {
			// rounded values are always finite
		}
		
	    // Each axis variance is rounded on its own before the all-positive and any-zero tests
	    // below.
	    double varianceX = round(KeyTimingGroup.BasicTimingData.getGyroXStats(eventData)
              .getVariance());
	    double varianceY = round(KeyTimingGroup.BasicTimingData.getGyroYStats(eventData)
              .getVariance());
	    double varianceZ = round(KeyTimingGroup.BasicTimingData.getGyroZStats(eventData)
              .getVariance());
		
		// The variance triple is written only when all three axes are positive. If any axis is
		// exactly zero, one zero event is counted in slot 9. Example: 0.12, 0.0 and 0.3 give one
		// zero count. A negative axis with no zero axis matches neither branch.
		if(!ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623173),
				(char) (SeedSource.nextSeed() ^ 0xcd889ca9))) 
				&& varianceX > 0 && varianceY > 0 && varianceZ > 0){
			
			JSONArray varianceArray = new JSONArray();
			curDataArray.put(varianceArray);
			
			if(compactSensorFormat){
				varianceArray.put(9);
				} else {
			varianceArray.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d95),
					(char) (HashMixer.getSeed() ^ 0x41e6be22)));
			}
			
			try {
				varianceArray.put( (varianceX));
				varianceArray.put( (varianceY));
				varianceArray.put( (varianceZ));
			} catch (JSONException e) {
				// rounded values are always finite
			}
			
		} else if(!ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (SeedSource.nextSeed() ^ 0xcd889c25),
				(char) (StateRandom.getSeed() ^ 0x893e6de4))) && (varianceX == 0 || varianceY == 0 || varianceZ == 0)){
			filteredValues.getFilteredValuesZeroValue()[9]++;
		}
		
		// The maximum triple needs a positive maximum count on every axis; one axis at zero counts
		// a single missing value in slot 10.
		if(KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getMaxAmount() > 0  
				&& KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getMaxAmount() > 0
				&& KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getMaxAmount() > 0
				&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6db6),
				(char) (HashMixer.getSeed() ^ 0x41e6be0e), (char) (HashMixer.getSeed() ^ 0x41e6be24))))
	    {
	        JSONArray maximumArray = new JSONArray();
	        curDataArray.put(maximumArray);
	        if(compactSensorFormat){
	            maximumArray.put(10);} else {
	        maximumArray.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623162),
	                (char) (SeedSource.nextSeed() ^ 0xcd889ca0)));}
	        try {
	            maximumArray.put(round(KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getMax()));
	            maximumArray.put(round(KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getMax()));
	            maximumArray.put(round(KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getMax()));
	        } catch (JSONException e) {
	            // rounded values are always finite
	        }
	    } else if((KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getMaxAmount() == 0
	    		|| KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getMaxAmount() == 0
	    		|| KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getMaxAmount() == 0 )
	    		&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623187),
	    		(char) (SeedSource.nextSeed() ^ 0xcd889cca), (char) (XorShiftRandom.nextInt() ^ 0x666231b3)))) {
	        filteredValues.getFilteredValuesNoValue()[10]++;
	    }
	    
	    // The minimum triple follows the same all-axes rule, and a missing value is counted in
	    // slot 11.
	    if(KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getMinAmount() > 0
	    		&& KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getMinAmount() > 0
	    		&& KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getMinAmount() > 0
	    		&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be2a),
	    		(char) (XorShiftRandom.nextInt() ^ 0x666231b4))))
	    {
	        JSONArray minimumArray = new JSONArray();
	        curDataArray.put(minimumArray);
	        if(compactSensorFormat){
	            minimumArray.put(11);
	        } else {
	        minimumArray.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bed4),
	                (char) (XorShiftRandom.nextInt() ^ 0x666231a3), (char) (SeedSource.nextSeed() ^ 0xcd889ca6)));}
	        try {
	            minimumArray.put(round(KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getMin()));
	            minimumArray.put(round(KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getMin()));
	            minimumArray.put(round(KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getMin()));
	        } catch (JSONException e) {
	            // rounded values are always finite
	        }
	    
	    
	    } else if((KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getMinAmount() == 0
	    		|| KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getMinAmount() == 0
	    		|| KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getMinAmount() == 0)
	            && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231ec),
	            (char) (HashMixer.getSeed() ^ 0x41e6be4d), (char) (XorShiftRandom.nextInt() ^ 0x666231b2)))) { 
	        filteredValues.getFilteredValuesNoValue()[11]++;
	    }
			
		
	} else if((KeyTimingGroup.BasicTimingData.getGyroXStats(eventData).getAmount() == 0
			  || KeyTimingGroup.BasicTimingData.getGyroYStats(eventData).getAmount() == 0 
			  || KeyTimingGroup.BasicTimingData.getGyroZStats(eventData).getAmount() == 0)
			  && !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dc2),
			  (char) (StateRandom.getSeed() ^ 0x893e6d85), (char) (HashMixer.getSeed() ^ 0x41e6be25)))){
		
		// Reached only when at least one axis has no samples and the ignore name is absent. Events
		// that fail only the ignore check of the outer branch end up neither written nor counted.
		filteredValues.getFilteredValuesNoValue()[8]++;
		filteredValues.getFilteredValuesNoValue()[9]++;
		filteredValues.getFilteredValuesNoValue()[10]++;
		filteredValues.getFilteredValuesNoValue()[11]++;
	}
}

	/**
	 * Types 4 to 7, taken from the accelerometer statistics.
	 */
	private  void appendTypes4To7(KeyTimingGroup.BasicTimingData eventData,
			JSONArray curDataArray, FilteredValues filteredValues) {

		// Same structure as the gyroscope method, with tags and slots 4 to 7. The average triple
		// needs samples on all three axes, otherwise all four types count as missing.
		if (KeyTimingGroup.BasicTimingData.getAccelXStats(eventData)
				.getAmount() > 0
				&& KeyTimingGroup.BasicTimingData.getAccelYStats(eventData).getAmount() > 0
				&& KeyTimingGroup.BasicTimingData.getAccelZStats(eventData).getAmount() > 0
				&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bef0),
				(char) (SeedSource.nextSeed() ^ 0xcd889ca7)))) {

			JSONArray averageArray = new JSONArray();
			curDataArray.put(averageArray);

			if (compactSensorFormat) {

				averageArray.put(4);
			} else {
				averageArray.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623148),
						(char) (StateRandom.getSeed() ^ 0x893e6d1c), (char) (XorShiftRandom.nextInt() ^ 0x666231b6)));
			}

			try {
				averageArray.put(round(KeyTimingGroup.BasicTimingData
						.getAccelXStats(eventData).getAverage()));
				averageArray.put(round(KeyTimingGroup.BasicTimingData
						.getAccelYStats(eventData).getAverage()));
				averageArray.put((round(KeyTimingGroup.BasicTimingData
						.getAccelZStats(eventData).getAverage())));

			} catch (JSONException e) {
				// rounded values are always finite
			}

			// The variances are rounded before the tests, so an axis below 0.00005 counts as zero
			// and blocks the whole triple.
			double varianceX = round(KeyTimingGroup.BasicTimingData.getAccelXStats(
		        eventData).getVariance());
		    double varianceY = round(KeyTimingGroup.BasicTimingData.getAccelYStats(
		        eventData).getVariance());
		    double varianceZ = round(KeyTimingGroup.BasicTimingData.getAccelZStats(
		        eventData).getVariance());


			// Written only when all three variances are positive. If any is exactly zero, one zero
			// count goes to slot 5.
			if (!ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be1e),
					(char) (StateRandom.getSeed() ^ 0x893e6dae), (char) (HashMixer.getSeed() ^ 0x41e6be25)))
					&& varianceX > 0 && varianceY > 0 && varianceZ > 0) {

				JSONArray varianceArray = new JSONArray();
				curDataArray.put(varianceArray);

				if (compactSensorFormat) {

					varianceArray.put(5);
				} else {
					varianceArray.put(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x666231c2),
							(char) (StateRandom.getSeed() ^ 0x893e6dec)));
				}

				try {
					varianceArray.put((varianceX));
					varianceArray.put((varianceY));
					varianceArray.put((varianceZ));

				} catch (JSONException e) {
					// rounded values are always finite
				}

			} else if (!ignoreFeatureSet
					.contains(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bed7),
					(char) (SeedSource.nextSeed() ^ 0xcd889ce8), (char) (SeedSource.nextSeed() ^ 0xcd889ca7)))
					&& (varianceX == 0 || varianceY == 0 || varianceZ == 0)) {
				filteredValues.getFilteredValuesZeroValue()[5]++;
			}

			// Maximum and minimum triples each need positive counts on every axis, and a zero on
			// any axis counts one missing value in slot 6 or slot 7.
			if (KeyTimingGroup.BasicTimingData.getAccelXStats(eventData).getMaxAmount() > 0
					&& KeyTimingGroup.BasicTimingData.getAccelYStats(eventData).getMaxAmount() > 0
					&& KeyTimingGroup.BasicTimingData.getAccelZStats(eventData).getMaxAmount() > 0
					&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d28),
					(char) (StateRandom.getSeed() ^ 0x893e6dec))))
            {
                JSONArray maximumArray = new JSONArray();
                curDataArray.put(maximumArray);
                if(compactSensorFormat){
                    maximumArray.put(6);} else {
                maximumArray.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d1e),
                        (char) (XorShiftRandom.nextInt() ^ 0x666231b4)));}
                try {
                    maximumArray.put(round(KeyTimingGroup.BasicTimingData
        					.getAccelXStats(eventData).getMax()));
                    maximumArray.put(round(KeyTimingGroup.BasicTimingData
        					.getAccelYStats(eventData).getMax()));
                    maximumArray.put(round(KeyTimingGroup.BasicTimingData
        					.getAccelZStats(eventData).getMax()));
                } catch (JSONException e) {
                    // rounded values are always finite
                }
            } else if((KeyTimingGroup.BasicTimingData.getAccelXStats(eventData).getMaxAmount() == 0
            		|| KeyTimingGroup.BasicTimingData.getAccelYStats(eventData).getMaxAmount() == 0
            		|| KeyTimingGroup.BasicTimingData.getAccelZStats(eventData).getMaxAmount() == 0 )
            		&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623115),
            		(char) (HashMixer.getSeed() ^ 0x41e6be2a), (char) (StateRandom.getSeed() ^ 0x893e6dea)))) {
                filteredValues.getFilteredValuesNoValue()[6]++;
            }
            
            if(KeyTimingGroup.BasicTimingData.getAccelXStats(eventData).getMinAmount() > 0
            		&& KeyTimingGroup.BasicTimingData.getAccelYStats(eventData).getMinAmount() > 0
            		&& KeyTimingGroup.BasicTimingData.getAccelZStats(eventData).getMinAmount() > 0
            		&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d6d),
            		(char) (StateRandom.getSeed() ^ 0x893e6d34), (char) (StateRandom.getSeed() ^ 0x893e6dee))))
            {
                JSONArray minimumArray = new JSONArray();
                curDataArray.put(minimumArray);
                if(compactSensorFormat){
                    minimumArray.put(7);} else {
                minimumArray.put(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dfc),
                        (char) (SeedSource.nextSeed() ^ 0xcd889c35), (char) (HashMixer.getSeed() ^ 0x41e6be22)));}
                try {
                    minimumArray.put(round(KeyTimingGroup.BasicTimingData.getAccelXStats(eventData).getMin()));
                    minimumArray.put(round(KeyTimingGroup.BasicTimingData.getAccelYStats(eventData).getMin()));
                    minimumArray.put(round(KeyTimingGroup.BasicTimingData.getAccelZStats(eventData).getMin()));
                } catch (JSONException e) {
                    // rounded values are always finite
                }
            
            
            } else if((KeyTimingGroup.BasicTimingData.getAccelXStats(eventData).getMinAmount() == 0
            		|| KeyTimingGroup.BasicTimingData.getAccelYStats(eventData).getMinAmount() == 0
            		|| KeyTimingGroup.BasicTimingData.getAccelZStats(eventData).getMinAmount() == 0)
            		&& !ignoreFeatureSet.contains(StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d63),
            		(char) (SeedSource.nextSeed() ^ 0xcd889c5c), (char) (StateRandom.getSeed() ^ 0x893e6dec)))) { 
                filteredValues.getFilteredValuesNoValue()[7]++;
            }

		} else if ((KeyTimingGroup.BasicTimingData.getAccelXStats(eventData).getAmount() == 0
				|| KeyTimingGroup.BasicTimingData.getAccelYStats(eventData).getAmount() == 0 
				|| KeyTimingGroup.BasicTimingData.getAccelZStats(eventData).getAmount() == 0)
				&& !ignoreFeatureSet.contains(StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x6662316a),
				(char) (StateRandom.getSeed() ^ 0x893e6de8)))) {

			// Reached when any axis has no samples and the ignore name is absent. All four
			// accelerometer types are then counted as missing for this event.
			filteredValues.getFilteredValuesNoValue()[4]++;
			filteredValues.getFilteredValuesNoValue()[5]++;
			filteredValues.getFilteredValuesNoValue()[6]++;
			filteredValues.getFilteredValuesNoValue()[7]++;
		}
	}
	
	
	/**
	 * Returns the type string that was accepted at registration, or null for an unknown ID.
	 */
	public String getTargetType(int targetID){
		if(timingGroups.get(targetID) != null){
			return KeyTimingGroup.getTargetType(timingGroups.get(targetID));
		} else {
			return null;
		}
	}

	/**
	 * Rounds to four decimals; NaN and infinite values become 0.
	 */
	private double round(double value) {

		if (!Double.isNaN(value) && !Double.isInfinite(value)) {

			// BigDecimal.valueOf works from the double's shortest decimal string, so ties round as
			// written. Example: 1.23455 becomes 1.2346, and -1.23455 becomes -1.2346, since
			// HALF_UP rounds away from zero.
			BigDecimal big = BigDecimal.valueOf(value);
			return big.setScale(4, RoundingMode.HALF_UP).doubleValue();

		} else {
			return 0.0;
		}
	}

    /**
     * Per-target holder for a label, a type, stored events and the state that key code
     * substitution needs. Equality and hashing use the identifier only, so two groups with the
     * same label are equal whatever their type or data.
     */
    public static class KeyTimingGroup {
        private final String identifier;
        private final String targetType;
        /**
         * Public and replaced with a new list by clearTimingData, so code holding the old list
         * does not see later rows.
         */
        public List<BasicTimingData> timingData;
        /**
         * Running estimate of the input length, used by registerEvent when inputSize is -1. It
         * changes only on the first event of each press and only for the two substituting target
         * types.
         */
        public int eventCount = 0;
        /**
         * Maps a key code to the value memorized on its first event. registerEvent removes the
         * entry on key-up, and clearTimingData clears the whole map.
         */
        public HashMap<Integer, Integer> pendingValues = new HashMap<>();

        public KeyTimingGroup(String label, String targetType) {
            identifier = label;
            this.targetType = targetType;
            timingData = new ArrayList<>();
        }

        public static String getIdentifier(KeyTimingGroup keyTimingGroup) {
            return keyTimingGroup.identifier;
        }

        public static String getTargetType(KeyTimingGroup keyTimingGroup) {
            return keyTimingGroup.targetType;
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            }
            if (!(other instanceof KeyTimingGroup)) {
                return false;
            }
            KeyTimingGroup otherKey = (KeyTimingGroup) other;
            // Compares identifiers with equals, so a group built with a null label throws
            // NullPointerException here and in hashCode.
            return identifier.equals(otherKey.identifier);
        }

        @Override
        public int hashCode() {
            return identifier.hashCode();
        }


        /**
         * One stored event. The fields are assigned only in the constructor and are read through
         * static getters that take the instance as an argument.
         */
        public static class BasicTimingData {
            private int eventType;
            private int keyCode;
            private long eventTime;
            private double consecutiveDelay;
            private double held;
            private double cooldown;
            private double variation;

            private Statistics rowAbsolute;
            private Statistics columnAbsolute;

            private Statistics acceleroMeterX;
            private Statistics gyroscopeX;
            private Statistics acceleroMeterY;
            private Statistics gyroscopeY;
            private Statistics acceleroMeterZ;
            private Statistics gyroscopeZ;
            private Statistics normAccelXZ;
            private Statistics normAccelXY;



            /**
             * The parameter order interleaves accelerometer and gyroscope axes (accel X, gyro X,
             * accel Y, and so on), matching registerEvent's signature. Swapping two arguments
             * compiles silently, because they share the Statistics type.
             */
            public BasicTimingData(int eventType, int keyCode,
                                   long eventTime,  double consecutiveDelay,
                                   double held, double cooldown, double variation,
                                   Statistics rowAbsolute, Statistics columnAbsolute,
                                   Statistics acceleroMeterX, Statistics gyroscopeX,
                                   Statistics acceleroMeterY, Statistics gyroscopeY,
                                   Statistics acceleroMeterZ, Statistics gyroscopeZ,
                                   Statistics normAccelXZ, Statistics normAccelXY) {

                this.eventType = eventType;
                this.keyCode = keyCode;
                this.eventTime = eventTime;
                this.consecutiveDelay = consecutiveDelay;
                this.held = held;
                this.cooldown = cooldown;
                this.variation = variation;

                this.rowAbsolute = rowAbsolute;
                this.columnAbsolute = columnAbsolute;

                this.acceleroMeterX = acceleroMeterX;
                this.gyroscopeX = gyroscopeX;
                this.acceleroMeterY = acceleroMeterY;
                this.gyroscopeY = gyroscopeY;
                this.acceleroMeterZ = acceleroMeterZ;
                this.gyroscopeZ = gyroscopeZ;
                this.normAccelXZ = normAccelXZ;
                this.normAccelXY = normAccelXY;

            }

            public static int getEventType(BasicTimingData basicTimingData) {
                return basicTimingData.eventType;
            }

            public static int getKeyCode(BasicTimingData basicTimingData) {
                return basicTimingData.keyCode;
            }

            public static long getEventTime(BasicTimingData basicTimingData) {
                return basicTimingData.eventTime;
            }

            public static Statistics getRowAbsoluteStats(BasicTimingData basicTimingData){
                return basicTimingData.rowAbsolute;
            }

            public static Statistics getColumnAbsoluteStats(BasicTimingData basicTimingData) {
                return basicTimingData.columnAbsolute;
            }

            /**
             * The delay getters use different names from their fields: short returns
             * consecutiveDelay, long returns held, flight returns cooldown and variation returns
             * variation. Type 12 writes them in that order.
             */
            public static double getShortDelay(BasicTimingData basicTimingData) {
                return basicTimingData.consecutiveDelay;
            }

            public static double getLongDelay(BasicTimingData basicTimingData) {
                return basicTimingData.held;
            }

            public static double getFlightDelay(BasicTimingData basicTimingData) {
                return basicTimingData.cooldown;
            }

            public static double getVariationDelay(BasicTimingData basicTimingData) {
                return basicTimingData.variation;
            }

            public static Statistics getAccelXStats(BasicTimingData basicTimingData) {
                return basicTimingData.acceleroMeterX;
            }

            public static Statistics getAccelYStats(BasicTimingData basicTimingData) {
                return basicTimingData.acceleroMeterY;
            }

            public static Statistics getAccelZStats(BasicTimingData basicTimingData) {
                return basicTimingData.acceleroMeterZ;
            }

            public static Statistics getGyroXStats(BasicTimingData basicTimingData) {
                return basicTimingData.gyroscopeX;
            }

            public static Statistics getGyroYStats(BasicTimingData basicTimingData) {
                return basicTimingData.gyroscopeY;
            }

            public static Statistics getGyroZStats(BasicTimingData basicTimingData) {
                return basicTimingData.gyroscopeZ;
            }

            public static Statistics getNormAccelXZStats(BasicTimingData basicTimingData) {
                return basicTimingData.normAccelXZ;
            }

            public static Statistics getNormAccelXYStats(BasicTimingData basicTimingData) {
                return basicTimingData.normAccelXY;
            }


        }
    }

	

}
