package com.landalio.devicesdk;

import android.content.Context;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdktools.SafeCaller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DeviceSDK class. This class allows to get device information
 */
@Deprecated
public class DeviceSDK {
	private final String deviceTag = StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be61), (char) (SeedSource.nextSeed() ^ 0xcd889ca9));
	private Context context;

	/**
	 * Public constructor
	 */
	public DeviceSDK(Context context) {

		this.context = context;
	}

	/**
	 * Add device data to incoming json data
	 *
	 * @param data JSON array string; invalid input is treated as an empty array
	 * @return JSON string with the device data appended
	 */
	public String addDeviceId(String data) {

		JSONArray jdata = new JSONArray();
		try {
			jdata = new JSONArray(data);
		} catch (JSONException e) {
			return addDeviceId(jdata).toString();
		}

		return addDeviceId(jdata).toString();
	}

	/**
	 * Appends an array with device data to the given array
	 *
	 * @param jdata the json array to append to
	 * @return the same array with the device data appended
	 */
	public JSONArray addDeviceId(JSONArray jdata) {
		JSONArray deviceData = new JSONArray();
		deviceData.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x666231b7), (char) (StateRandom.getSeed() ^ 0x893e6d8d), (char) (HashMixer.getSeed() ^ 0x41e6be24)));
		deviceData.put(SafeCaller.DeviceSDK.getDevicedata(context));
		try {
			JSONObject jo = new JSONObject();
			jo.put(StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623153), (char) (StateRandom.getSeed() ^ 0x893e6d1c), (char) (HashMixer.getSeed() ^ 0x41e6be20)), StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889cfd), (char) (XorShiftRandom.nextInt() ^ 0x666231db), (char) (XorShiftRandom.nextInt() ^ 0x666231b7)));
			deviceData.put(jo);
		} catch (JSONException e) {
		}
		jdata.put(deviceData);
		return jdata;
	}
}
