package com.lorsatix.plugins.capacitor.plaid;

public final class R {
    private R() {
    }
}
