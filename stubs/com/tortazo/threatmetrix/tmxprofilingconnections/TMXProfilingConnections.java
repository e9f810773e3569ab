// Stand-in for the profiling core's TMXProfilingConnections (not served by any registry). It
// keeps the settings; the stand-in opens no connection.
package com.tortazo.threatmetrix.tmxprofilingconnections;

import java.util.concurrent.TimeUnit;

public class TMXProfilingConnections {
    private long connectionTimeoutMillis;
    private int retryTimes;

    public TMXProfilingConnections setConnectionTimeout(int timeout, TimeUnit unit) {
        this.connectionTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public TMXProfilingConnections setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public long getConnectionTimeoutMillis() {
        return connectionTimeoutMillis;
    }

    public int getRetryTimes() {
        return retryTimes;
    }
}
