// Stand-in for a helper class of the profiling core (not served by any registry): called members only.
package com.tortazo.threatmetrix;

public class tttotto {
    public static int b0062bbbbb() {
        return 0;
    }
}
