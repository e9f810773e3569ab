/*
 * Checks known Build field patterns and two qemu system properties, and returns true if any one
 * matches. detect runs the check on a new thread each call, with no caching, and calls the
 * listener on that thread. Any hand-off to the UI thread is up to the listener.
 */
package com.landalio.mobilesdktools;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Decides from the Build fields and the readable system properties whether the app runs in an emulator.
 */
public class EmulatorDetector {

    public interface OnEmulatorDetectorListener {
        void onResult(boolean result);
    }

    private final Context context;

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public void detect(final OnEmulatorDetectorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(isEmulator());
            }
        }).start();
    }

    public boolean isEmulator() {
        // String.valueOf turns a null field into "null", so none of the checks below can throw on
        // a missing value.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        // Checks joined with || stop at the first match, so the reflective property reads at the
        // end run only when every Build check fails.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.contains("sdk") || product.contains("emulator") || product.contains("simulator")
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox")
                || "1".equals(systemProperty("ro.kernel.qemu")) || "1".equals(systemProperty("ro.boot.qemu"));
    }

    /**
     * Reads the property through reflection on android.os.SystemProperties.
     */
    private static String systemProperty(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Throwable t) {
            return null;
        }
    }
}
