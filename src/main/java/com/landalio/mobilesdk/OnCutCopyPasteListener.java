/*
 * Three no-argument callbacks, one per clipboard action, which carry no text.
 */
package com.landalio.mobilesdk;

/**
 * Told when the user cuts, copies or pastes in a monitored text field.
 */
public interface OnCutCopyPasteListener {
    void onCut();

    void onCopy();

    void onPaste();
}
