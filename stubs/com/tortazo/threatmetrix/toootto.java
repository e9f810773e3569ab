// Stand-in for a helper class of the profiling core (not served by any registry): called members only.
package com.tortazo.threatmetrix;

public class toootto {
    public static int bbbb0062bb() {
        return 0;
    }
}
