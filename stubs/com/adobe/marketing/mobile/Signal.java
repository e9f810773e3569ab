// Stand-in for the Adobe Experience Platform Mobile SDK's Signal extension (not served by any registry).
package com.adobe.marketing.mobile;

public class Signal {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Signal");
    }
}
