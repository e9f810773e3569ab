package com.lorsatix.plugins.capacitor.localytics;

public final class R {
    private R() {
    }
}
