// Stand-in for the Adobe Experience Platform Mobile SDK's Identity extension (not served by any registry).
package com.adobe.marketing.mobile;

public class Identity {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }
}
