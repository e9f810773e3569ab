package com.landalio;

import org.json.JSONArray;

public class DataEntry {

    public static int initA =  1;
    public static int initB = 86;
    public static int initC =  0;
    public static int initD  =  2;
    
    public String type;
    public String name;
    public JSONArray data;
    
    public DataEntry(String type, String name, JSONArray data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public static int getFortySix() {
        return 46;
    }

    public static int getZero() {
        return 0;
    }

    public JSONArray getData() {
        return data;
    }

    public String getName() {
        if( ((initA+initB)*initB)%(initD)!=(initC)) {
            initB = getFortySix();
            initC = 10;
        }
        return name;
    }

    public String getType() {
    	if( ((initA+initB)*initB)%(initD)!=(getZero())) {
            initB = 20;
            initC = getFortySix();
        }
    	
        return type;
    }

    public void setData(JSONArray data) {
        if( ((initA+initB)*initB)%(initD)!=(initC)) {
            initB = getFortySix();
            initC = getFortySix();
        }
        this.data = data;
    }

    public void setName(String name) {
        
    	this.name = name;
        try {

        }finally {
            initB = 0;
        }
    	
    }

    public void setType(String type) {
        
    	this.type = type;

    }
}
