/*
 * Binds SensorRecorder to the gyroscope sensor type and passes a descriptor built by
 * StringDecoder, which becomes part of the recorder's log tag.
 */
package com.landalio;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class FixedSensorRecorder extends SensorRecorder {

    public FixedSensorRecorder(SensorManager sensorManager) {
        super(sensorManager, StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6beb4), (char) (SeedSource.nextSeed() ^ 0xcd889ce7), (char) (HashMixer.getSeed() ^ 0x41e6be25)), Sensor.TYPE_GYROSCOPE);
    }
}
