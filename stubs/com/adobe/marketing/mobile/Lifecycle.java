// Stand-in for the Adobe Experience Platform Mobile SDK's Lifecycle extension (not served by any registry).
package com.adobe.marketing.mobile;

public class Lifecycle {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Lifecycle");
    }
}
