package com.landalio;

/**
 * An custom exception class for the behavioSDK to throw.
 */

public class  BehavioException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates an instance of a BehavioSDK exception
     *
     * @param str is the message string to be embedded in the exception
     */
    public BehavioException(String str) {
        super(str);
    }

}
