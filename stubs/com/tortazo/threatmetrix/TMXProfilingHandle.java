// Stand-in for the profiling core's TMXProfilingHandle (not served by any registry).
package com.tortazo.threatmetrix;

public class TMXProfilingHandle {
    private final String sessionId;

    TMXProfilingHandle(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionID() {
        return sessionId;
    }

    public static class Result {
        private final TMXStatusCode status;
        private final String sessionId;

        Result(TMXStatusCode status, String sessionId) {
            this.status = status;
            this.sessionId = sessionId;
        }

        public TMXStatusCode getStatus() {
            return status;
        }

        public String getSessionID() {
            return sessionId;
        }
    }
}
