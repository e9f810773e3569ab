// Stand-in for the profiling core's TMXProfilingOptions (not served by any registry).
package com.tortazo.threatmetrix;

public class TMXProfilingOptions {
}
