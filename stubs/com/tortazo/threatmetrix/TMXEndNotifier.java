// Stand-in for the profiling core's TMXEndNotifier (not served by any registry).
package com.tortazo.threatmetrix;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
