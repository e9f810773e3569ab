// Stand-in for Adobe Experience Platform Mobile SDK's LoggingMode (not served by any registry).
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR, WARNING, DEBUG, VERBOSE
}
