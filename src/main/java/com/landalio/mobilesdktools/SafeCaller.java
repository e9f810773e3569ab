/*
 * Wraps two device queries so that neither can throw to its caller: a rooted check that answers
 * false on any failure, and a JSON snapshot of the scalar public static fields of Build and
 * Build.VERSION. Both are static and keep no state between calls.
 */
package com.landalio.mobilesdktools;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Calls that must never throw into the SDK: failures give the neutral answer.
 */
public class SafeCaller {

    public static class RootBeer {
        public static boolean isRooted(Context context) {
            // Any Throwable from the RootBeer library, including an error from a class that cannot
            // be loaded, becomes false, the not-rooted answer.
            try {
                return new com.scottyab.rootbeer.RootBeer(context).isRooted();
            } catch (Throwable t) {
                return false;
            }
        }
    }

    public static class DeviceSDK {
        /** The public static fields Android reports in Build and Build.VERSION, by field name. */
        public static JSONObject getDevicedata(Context context) {
            JSONObject data = new JSONObject();
            addStaticFields(data, Build.class);
            // Put after Build, so a name present in both classes would keep the VERSION value.
            addStaticFields(data, Build.VERSION.class);
            return data;
        }

        private static void addStaticFields(JSONObject data, Class<?> type) {
            for (Field field : type.getFields()) {
                // getFields also lists inherited public fields; instance fields are skipped
                // because they cannot be read with a null receiver.
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // A field that fails to read is skipped and the remaining fields still go in.
                try {
                    Object value = field.get(null);
                    // Only strings, numbers and booleans are kept, so array fields and null values
                    // never reach the JSON.
                    if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                        data.put(field.getName(), value);
                    }
                } catch (Throwable t) {
                }
            }
        }
    }
}
