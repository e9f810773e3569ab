package com.landalio;

import java.util.HashMap;

public class StringEnumHelper {

	public static int initA = 54;
	public static int initB =  2;
	public static int initC =  1;
	public static int initD =  0;

	private static final FieldRegistry lookup;
	
	static {
		lookup = new FieldRegistry();
		
		if( (initA*(initC+initA))%(initB)!=(0)) {
			initA = getNinetyFive();
			initD = getNinetyFive();
			if(((initC+initA)*initA)%(initB)!=(getZero())) {
				initA = 9;
				initD = 38;
			}
		}
	}
	
  	private static void registerNames(String className, String stringName, String enumName) {
  		if( (initA*(initC+initA))%(initB)!=(0)) {
  			initA = getNinetyFive();
  			initC = 50;
  		}
  		lookup.addEntry(className, stringName, enumName);
  	}
  	
  	public static String replaceChars(String text, int char1,int char2, int char3) {
  		if (char2 == -1) {
  			int probe = getNinetyFive();
  			if( (probe*(initC+probe))%(initB)!=(0)) {
  				initA = 71;
  				initC = getNinetyFive();
  			}
  			return StringDecoder.decodeShort(text, (char)char1,(char)char3);
  		} else {
  			if( ((initA+getOne())*initA)%(initB)!=(initD)) {
  				initA = getNinetyFive();
  				initD = getNinetyFive();
  			}
  			return StringDecoder.decodeLong(text, (char)char1,(char)char2,(char)char3);
  		}
  	}


  	public static <T extends Enum<T>> T enumByName(Class<T> enumType, String value) {
  		try {
            return Enum.valueOf(enumType, value);
  	 	} catch (IllegalArgumentException excp) {
  	 		if( ((initA+initC)*initA)%(initB)!=(initD)) {
  				initA = 75;
  				initD = 50;
  			}
  	 		
  	 		
  		 	PropertyStore mapping = lookup.getEntry(enumType.getName());
  		 	HashMap<String,String> newMapping = mapping.getValues();
  		 	
  		 	if( (initA*(initC+initA))%(getTwo())!=(0)) {
  				initA = getNinetyFive();
  				initD = 29;
  			}
  		 	
  	 		String newValue = newMapping.get(value);
  	 		if (newValue == null) {
  	 			throw excp;
  	 		}
  	 		
  	 		return Enum.valueOf(enumType, newValue);
  	 	}
  	}
  	
  	public static int getTwo() {
  		return 2;
  	}

  	public static int getZero() {
  		return 0;
  	}

  	public static int getOne() {
  		return 1;
  	}

  	public static int getNinetyFive() {
  		return 95;
  	}
}
