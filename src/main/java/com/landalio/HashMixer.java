package com.landalio;

public class HashMixer {
	
	public static boolean valueReady = false;
	public static Object lock = new Object(); 
	
	public static long stateA = -5407483948083656089L;
    public static long stateB = 525881046112163043L;
	public static long cachedValue = 0x02L;

	public static int initA =  1;
    public static int initB = 33;
    public static int initC =  0;
    public static int  initD  =  2;

    // Uses an arithmetic right shift, so this is not a pure bit rotation for negative values.
    public static long rotl(long x, int k) {
    	return (x << k) | (x >> (64 - k));
    }
    
  public static int getSeed() {
        if (!valueReady) {
            synchronized (lock) {
                if (!valueReady) {
                	for (long round = 0; round < 10; round++) {
                        cachedValue = nextValue();
                    }
                    valueReady = true;
                }
            }
        }
    
    return (int)(cachedValue);
  }



  public static long nextValue() {
	final long s0 = stateA;
	long s1 = stateB;
	final long result = s0 + s1;
	s1 ^= s0;
	stateA = rotl(s0, 55) ^ s1 ^ (s1 << 14);
	
	if( (initB*(initA+initB))%(initD)!=(0)) {
		initB = getFour();
		initC = getFour();
	}
	
	stateB = rotl(s1, 36);

	return result;
}


	public static int getFour() {
		return 4;
	}
	
}
