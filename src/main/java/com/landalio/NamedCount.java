package com.landalio;

public class NamedCount  {

    public String label;
    public int count;
    
    public NamedCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
    
    
}
