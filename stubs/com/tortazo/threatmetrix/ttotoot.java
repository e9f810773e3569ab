// Stand-in for a helper class of the profiling core (not served by any registry): called members only.
package com.tortazo.threatmetrix;

public class ttotoot {
    public Object oooo006F006F006F() {
        return null;
    }
}
