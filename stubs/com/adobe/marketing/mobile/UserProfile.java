// Stand-in for the Adobe Experience Platform Mobile SDK's UserProfile extension (not served by any registry).
package com.adobe.marketing.mobile;

public class UserProfile {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("UserProfile");
    }
}
