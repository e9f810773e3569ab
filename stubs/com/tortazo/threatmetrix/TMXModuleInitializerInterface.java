// Stand-in for the profiling core's module initialiser interface (not served by any registry).
package com.tortazo.threatmetrix;

import android.util.Pair;

public interface TMXModuleInitializerInterface {
    String getModuleVersion();

    String getNativeLibName();

    Pair<String, Object> initialize();
}
