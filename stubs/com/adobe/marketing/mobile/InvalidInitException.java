// Stand-in for Adobe Experience Platform Mobile SDK's InvalidInitException (not served by any registry).
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
    public InvalidInitException(String message) {
        super(message);
    }
}
