package com.landalio;

public class StateRandom {

	public static long cachedSeed = 0x10;
	public static volatile boolean seedReady = false;
	public static Object lock = new Object(); 

	public static int initA = 59;
	public static int initB =  1;
	public static int initModulus = 2;
	
	public static long slot0 = -1949055174452033340L;
	public static long slot1 =  1309077730532020810L;
	public static long slot2 =  5088537216738434382L;
	public static long slot3 = -5819938001099745260L;
	public static long slot4 =  4137939717294120645L;
	public static long slot5 = -756822642032360535L;
	public static long slot6 =  655687414847473937L;
	public static long slot7 =  4094708883851459893L;
	public static long slot8 =  3265176058673206672L;
	public static long slot9 =  509088506401879678L;
	public static long slot10 = -4525937093105035990L;
	public static long slot11 = -5671953906849340143L;
	public static long slot12 = -851999997970720862L;
	public static long slot13 = -5392653619730781249L;
	public static long slot14 =  7721511092122055727L;
	public static long slot15 =  7868963367079716679L;

    public static int stateIndex = 0;

	static {
		if ((initA * (initB + initA)) % (initModulus) != (0)) {
			initA = 19;
			initB = 19;
		}
	}

	public static int getSeed() {
        if (!seedReady) {
            synchronized (lock) {
                if (!seedReady) {
                    for (long round = 0; round < 10; round++) {
                        cachedSeed = nextSeed();
                    }
                    seedReady = true;
                }
            }
        }
        return (int)(cachedSeed);
    }

    public static void setSlot(int index, long value) {
        switch (index) {
            case 0: slot0 = value; break;
            case 1: slot1 = value; break;
            case 2: slot2 = value; break;
            case 3: slot3 = value; break;
            case 4: slot4 = value; break;
            case 5: slot5 = value; break;
            case 6: slot6 = value; break;
            case 7: slot7 = value; break;
            case 8: slot8 = value; break;
            case 9: slot9 = value; break;
            case 10: slot10 = value; break;
            case 11: slot11 = value; break;
            case 12: slot12 = value; break;
            case 13: slot13 = value; break;
            case 14: slot14 = value; break;
            case 15: slot15 = value; break;
        }
    }

    public static long getSlot(int index) {
        switch (index) {
            case 0: return slot0;
            case 1: return slot1;
            case 2: return slot2;
            case 3: return slot3;
            case 4: return slot4;
            case 5: return slot5;
            case 6: return slot6;
            case 7: return slot7;
            case 8: return slot8;
            case 9: return slot9;
            case 10: return slot10;
            case 11: return slot11;
            case 12: return slot12;
            case 13: return slot13;
            case 14: return slot14;
            case 15: return slot15;
            default: return 0;
        }
    }

    public static long nextSeed() {
        long state = getSlot(stateIndex);
        stateIndex = (stateIndex + 1) & 0xf;
        long newState = getSlot(stateIndex);

        newState ^= newState << 31;
        newState ^= newState >> 11;
        newState ^= state;
        newState ^= state >> 30;

        setSlot(stateIndex, newState);
        return getSlot(stateIndex) * 1181783497276652981L;
    }
	  
}
