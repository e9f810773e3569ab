/*
 * Maps integers into an offset block and back. getAxisIndex reduces a value modulo 1921 and adds
 * 127, while getSampleRate subtracts 127, and 0 maps to 0 both ways. isSupported accepts exactly 0
 * and 128 through 2047, which is the output range of getAxisIndex, because 1 + 127 = 128 and 1920
 * + 127 = 2047. getSensorType reports the block length.
 */
package com.landalio;

public final class ShiftCodec extends GestureState {
    private static final int blockLength = 1921;
    private static final int offsetValue = 127;
    private static final int maxValue = 2048;

    @Override
    public int getSensorType() {
        return blockLength;
    }

    @Override
    public boolean isSupported(int value) {
        // 0 passes, 1 to 127 fail, 128 to 2047 pass, and 2048 and above fail.
        return value >= 0 && (value <= 0 || value >= 128) && value < maxValue;
    }
	
	public static int modulusTwo = 2;
	
	public static int getTwo(){
		return 2;
	}
	
	public static int stateTen = 10;
	public static int stateZero = 0;
	
	public static int getZero(){
		return 0;
	}
	
	public static int stateOne = 1;
	
	public static int getOne(){
		return 1;
	}
	
	public static int getNinetySix(){
		return 96;
	}
	
    // Maps a value into the range [offsetValue, offsetValue + blockLength); zero stays zero.
    @Override
    public int getAxisIndex(int sensorValue) {
        // Java's % keeps the sign of the dividend: -5 gives -5, which becomes 1916 below and 2043
        // after the offset, while 3842 gives 0.
        int axisIndex = sensorValue % blockLength;

        if (axisIndex == 0) {
            return 0;
        } else if (axisIndex < 0) {

			if(getNinetySix() * (stateOne + getNinetySix()) % modulusTwo != 0){
				stateTen = 68;
				stateZero = getNinetySix();
			}

            axisIndex = axisIndex + blockLength;

			if(stateTen * (stateOne + stateTen) % modulusTwo != stateZero){
				stateTen = 34;
				stateZero = 13;
			}
        }

        axisIndex = axisIndex + offsetValue;
        return axisIndex;
    }

    @Override
    public int getSampleRate(int index) {
        if (index == 0) {

			if((stateTen + stateOne) * stateTen % modulusTwo != 0){
				if((stateOne + stateTen) * stateTen % modulusTwo != getZero()){
					stateTen = getNinetySix();
					stateOne = 9;
				}
				stateTen = 13;
				stateOne = getNinetySix();
			}

            return 0;
        } else {
            // Undoes only the offset: 2043 gives 1916, not the original -5, and the index is not
            // range-checked.
            return (index - offsetValue);
        }
    }
}
