package com.landalio;

/**
 * A simple class for NameValuePairs
 */
public class NameValuePair {

    public String name, value;

    /**
     * Initializes an instance of a Name/Value pair.
     *
     * @param name is the field name
     * @param value is the fields value
     */
    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
