// Stand-in for a helper class of the profiling core (not served by any registry): called members only.
package com.tortazo.threatmetrix;

public class tototto {
    public static int b0062b0062bbb() {
        return 0;
    }
}
