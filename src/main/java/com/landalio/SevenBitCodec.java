package com.landalio;

/**
 * Encoding for the 7-bit ASCII range 1..127.
 */
public final class SevenBitCodec extends GestureState {

  private final static int asciiMax = 127;
  private final static int asciiLimit = asciiMax + 1;
  private final static int asciiMin = 1;
  
  public static int initA = 0;
  public static int initB = 37;
  public static int initC = 1;
  public static int initD   =  2;
  
  @Override
  public int getSensorType() {   
	  if( (initB*(initC+initB))%(initD)!=(initA)) {
		initB = 68;
	    if((initB*(initC+initB))%(initD)!=(0)) {
	    	initB = getEightyTwo();
	    	initA = getEightyTwo();
	    }
		initA = 29;
      }
	return asciiMax;
  }

  @Override
  public boolean isSupported(int value) {
	 boolean retVal = false; 
    if ((value >= asciiMin) && (value < asciiLimit)) {
    	
    	if( (initB*(initC+initB))%(initD)!=(0)) {
			initB = 95;
			initA = getEightyTwo();
    	}
    	
      retVal = true;
    }else {
    	
    	if( ((getEightyTwo()+initC)*getEightyTwo())%(initD)!=(initA)) {
			initB = getEightyTwo();
			initA = getEightyTwo();
		}
    	
    	
    }

    return retVal;

  }

  @Override
  public int getAxisIndex(int value) {
    int index = value % asciiMax;
    if (index < 0) {
      index += asciiMax;
      if( ((initB+getOne())*initB)%(initD)!=(initA)) {
     	if( (initB*(initC+initB))%(initD)!=(0)) {
      		initB = 98;
      		initA = 1;
      	}

     	initB = 70;
      	initA = getEightyTwo();
      }
      
    }
    index = index + 1;
    return index;
  }

  @Override
  public int getSampleRate(int value) {
	  	if( (initB*(initC+initB))%(initD)!=(0)) {
			initB = 47;
			initA = getEightyTwo();
		}
	  
		if( (initB*(initC+initB))%(initD)!=(0)) {
			initB = getEightyTwo();
			initA = getEightyTwo();
		}
		
	  
	    return value - 1;
  }

	public static int getOne() {
		return 1;
	}

	public static int getEightyTwo() {
		return 82;
	}
	
}
