// Stand-in for the FIDO UAF client SDK's FidoSdkFactory (not served by any registry).
package com.qualevik.fido.client.sdk.core;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.impl.SdkCore;

public class FidoSdkFactory {
    public static IFidoSdk getFidoSdk(Context context) {
        SdkCore.getInstance().setContext(context);
        return SdkCore.getInstance();
    }
}
