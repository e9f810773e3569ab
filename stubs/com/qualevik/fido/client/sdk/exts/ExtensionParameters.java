// Stand-in for the FIDO UAF client SDK's ExtensionParameters (not served by any registry): reads the parameters the SDK was given.
package com.qualevik.fido.client.sdk.exts;

import com.qualevik.fido.client.sdk.core.impl.SdkCore;

public class ExtensionParameters {
    public String getString(String key, String defaultValue) {
        return SdkCore.getInstance().getParameters().getString(key, defaultValue);
    }
}
