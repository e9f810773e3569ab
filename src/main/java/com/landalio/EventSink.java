package com.landalio;

/**
 * Receives the field events the focus listeners of an activity report.
 */
public interface EventSink {
    /**
     * @param fieldName name of the field
     * @param hasFocus  whether the field gained (true) or lost (false) the focus
     */
    void onFocusChange(String fieldName, boolean hasFocus);
}
