/*
 * Single callback hook through which an activity runs its own setup.
 */
package com.landalio.mobilesdk;

/**
 * Implemented by an activity that wants its own initialisation run when monitoring starts.
 */
public interface IBehavioActivityExtension {
    void initActivity();
}
