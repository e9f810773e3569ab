// Stand-in for the FIDO UAF client SDK's Logger (not served by any registry).
package com.qualevik.fido.client.sdk.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "FidoSdk";

    public static void error(String message) { Log.e(TAG, message); }

    public static void warn(String message) { Log.w(TAG, message); }

    public static void debug(String message) { Log.d(TAG, message); }

    public static String formatThrowable(Throwable t) { return Log.getStackTraceString(t); }
}
