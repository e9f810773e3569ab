// Stand-in for the Adobe Experience Platform Mobile SDK's Analytics extension (not served by any registry).
package com.adobe.marketing.mobile;

public class Analytics {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Analytics");
    }
}
