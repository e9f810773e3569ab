/*
 * Minimal contract for a monitored text field: read or rename its field name, and clear its text.
 */
package com.landalio.mobilesdk;

/**
 * A text field whose keystrokes are monitored under a field name.
 */
public interface MonitoredField {
    void clearText();

    String getFieldName();

    void setFieldName(String fieldName);
}
