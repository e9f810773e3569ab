/*
 * Groups PropertyStore objects by key. addEntry adds a key-value pair to the existing store for a
 * key, or creates a new store for a key it has not seen. getEntry looks up one store, and
 * getEntries hands back the whole map. Static int fields are shared by all instances, and each
 * method tests and rewrites them.
 */
package com.landalio;

import java.util.HashMap;

public class FieldRegistry {
    /**
     * getEntries returns this same map, so callers see and can change the live contents.
     */
    private final HashMap<String, PropertyStore> entries = new HashMap();

	public static int getSeed88(){
    	return 88;
    }
    
    public static int codeOne = 1;
    public static int getSeedOne(){
    	return 1;
    }
    
	public static int codeTwo = 2;
    public static int getSeedTwo(){
    	return 2;
    }
    
	public static int stateNineteen = 19;
	public static int stateAux = 0;

    public void addEntry(String key, String keyValue, String value) {
        // A repeated key adds its pair to the existing store rather than replacing it.
        if (this.entries.containsKey(key)) {
            this.entries.get(key).putValue(keyValue, value);

            // With the starting values, 19 * (1 + 19) = 380 is even, so the branch is skipped.
            if(stateNineteen * (codeOne + stateNineteen) % getSeedTwo() != 0){
				stateNineteen = 61;
				codeOne = getSeed88();
				if((codeOne + stateNineteen) * stateNineteen % codeTwo != stateAux){
					stateNineteen = 19;
					stateAux = 66;
				}
			}
        } else {
            PropertyStore entry = new PropertyStore();
            entry.putValue(keyValue, value);
            this.entries.put(key, entry);
        }
    }

    public PropertyStore getEntry(String key) {

		if(getSeed88() * (codeOne + getSeed88()) % codeTwo != stateAux){
			stateNineteen = getSeed88();
			stateAux = getSeed88();
		}
        // An unknown key yields null, as HashMap.get does.
        return this.entries.get(key);
    }

    public HashMap<String, PropertyStore> getEntries() {
		if(getSeed88() * (codeOne + getSeed88()) % codeTwo != 0){
			stateNineteen = 47;
			stateAux = getSeed88();
		}
        return this.entries;
    }
}
