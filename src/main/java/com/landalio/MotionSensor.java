/*
 * Sets up a SensorRecorder for linear acceleration, passing it the SensorManager, a name from
 * StringDecoder.decodeShort and the sensor type.
 */
package com.landalio;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class MotionSensor extends SensorRecorder {

    public MotionSensor(SensorManager sensorManager) {
        super(sensorManager, StringDecoder.decodeShort("",
                (char)(HashMixer.getSeed() ^ 0x41E6BEBE),
                (char)(XorShiftRandom.nextInt() ^ 0x666231B2)), Sensor.TYPE_LINEAR_ACCELERATION);
    }
}
