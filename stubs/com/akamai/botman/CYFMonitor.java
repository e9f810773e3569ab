// Stand-in for Akamai Bot Manager's CYFMonitor (com.akamai.botman is not served by any registry).
// It sends nothing: its sensor data is computed from what it collected since initialize.
package com.akamai.botman;

import android.app.Application;
import android.os.SystemClock;

public class CYFMonitor {
    private static int logLevel;
    private static Application application;
    private static long startTime;
    private static long startUptime;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void initialize(Application app) {
        application = app;
        startTime = System.currentTimeMillis();
        startUptime = SystemClock.uptimeMillis();
    }

    public static String getSensorData() {
        if (application == null) {
            return "";
        }
        return application.getPackageName() + ";" + startTime + ";" + (SystemClock.uptimeMillis() - startUptime) + ";" + logLevel;
    }
}
