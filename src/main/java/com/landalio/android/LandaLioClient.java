package com.landalio.android;

import android.app.Activity;
import android.app.Application;

import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdk.BehavioAndroidSDKImpl;
import com.landalio.mobilesdk.BehavioAndroidSDKImplConfig;
import com.landalio.mobilesdk.LogBridge;

/**
 * LandaLio client class. This class enables behavioral biometrics in the application
 * and gives access to the collected sensor data.
 */
public class LandaLioClient {
	private final static String tag = StringDecoder.decodeShort("", (char) (XorShiftRandom.nextInt() ^ 0x66623131), (char) (StateRandom.getSeed() ^ 0x893e6deb));
	private static BehavioAndroidSDKImpl sdk = null;
	private static Application application;
	private static boolean running = false;

	/**
	 * Private constructor
	 */

	private LandaLioClient() {

	}

	/**
	 * Returns the collected data for the given activity
	 *
	 * @param activity - listenable activity. Method always get data for one activity
	 * @return collected data, or an empty string if collection is not running
	 */
	public static String getData(Activity activity) {

		if (LandaLioClient.sdk == null) {
			LandaLioClient.sdk = BehavioAndroidSDKImpl.getInstance();
		}

		String data = "";

		if (LandaLioClient.running)
			data = LandaLioClient.sdk.getData(activity);

		return data;
	}

	/**
	 * Reset sensors data for selected activity
	 *
	 * @param activity - listenable activity. Method always get data for one activity
	 */
	public static void resetData(Activity activity) {

		if (LandaLioClient.sdk == null) {
			LandaLioClient.sdk = BehavioAndroidSDKImpl.getInstance();
		}
		if (LandaLioClient.running) {
			LandaLioClient.sdk.resetData(activity);
		}
	}

	/**
	 * Sends all collected data for selected activity
	 *
	 * @param activity - listenable activity. Method always get data for one activity
	 */
	public static void sendData(Activity activity) {
		if (LandaLioClient.sdk == null) {
			LandaLioClient.sdk = BehavioAndroidSDKImpl.getInstance();
		}

		if (LandaLioClient.running) {
			LandaLioClient.sdk.sendData(activity);
		}
	}

	/**
	 * Set new journey id for new page collection
	 *
	 * @param jid - new journey id
	 */
	public static void setNewJourneyId(String jid) {

		if (LandaLioClient.sdk == null) {
			LandaLioClient.sdk = BehavioAndroidSDKImpl.getInstance();
		}
		if (LandaLioClient.running) {
			LandaLioClient.sdk.setJourneyId(jid);
		}

	}

	/**
	 * Start data collection. Method registers lifecycle listeners
	 *
	 * @param collector - collector configuration
	 * @param app       - Application object
	 */
	public static void startCollection(LandaLioCollector collector, Application app) {
		if (LandaLioClient.sdk == null) {
			LandaLioClient.sdk = BehavioAndroidSDKImpl.getInstance();
		}
		if (!LandaLioClient.running) {
			BehavioAndroidSDKImplConfig conf = collector.getConfiguration();
			ILandaLioConnector con = collector.getConnector();
			LogBridge.init(app, conf.getLogLevel());
			LogBridge.i(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6befd), (char) (HashMixer.getSeed() ^ 0x41e6be21)), StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x66623185), (char) (HashMixer.getSeed() ^ 0x41e6be24), (char) (HashMixer.getSeed() ^ 0x41e6be20)));
			LandaLioClient.sdk.setConfig(conf);
			LandaLioClient.sdk.setConnector(con);
			LandaLioClient.sdk.setChunkConnector(collector.getChunkConnector());
			LandaLioClient.sdk.resetCounters();
			LandaLioClient.application = app;
			app.registerActivityLifecycleCallbacks(LandaLioClient.sdk);
			LandaLioClient.running = true;
		}
	}

	public static void startCollection(LandaLioCollector collector, Application app, Activity activity) {
		LandaLioClient.startCollection(collector, app);

		LandaLioClient.sdk.init(activity);
	}

	/**
	 * Stops data collection and unregisters lifecycle listeners
	 */
	public static void stopCollection() {
		if (LandaLioClient.sdk == null) {
			LandaLioClient.sdk = BehavioAndroidSDKImpl.getInstance();
		}
		if (LandaLioClient.running) {
			LogBridge.i(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d68), (char) (StateRandom.getSeed() ^ 0x893e6de9)), StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bebb), (char) (XorShiftRandom.nextInt() ^ 0x666231a5), (char) (XorShiftRandom.nextInt() ^ 0x666231b7)));
			LandaLioClient.application.unregisterActivityLifecycleCallbacks(LandaLioClient.sdk);
			LandaLioClient.sdk.stopCollection();
			LandaLioClient.running = false;
		}
	}

}
