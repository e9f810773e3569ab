// Stand-in for a helper class of the profiling core (not served by any registry): called members only.
package com.tortazo.threatmetrix;

public class ttootto {
    public static int b006200620062bbb() {
        return 0;
    }
}
