// Stand-in for the profiling core's TMXStatusCode (not served by any registry).
package com.tortazo.threatmetrix;

public enum TMXStatusCode {
    TMX_OK("Okay"),
    TMX_NotYet("Not yet profiled"),
    TMX_Internal_Error("Internal error"),
    TMX_Invalid_Context("Invalid context"),
    TMX_Invalid_Org_ID("Invalid org id");

    private final String desc;

    TMXStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
