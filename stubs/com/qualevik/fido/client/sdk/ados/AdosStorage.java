// Stand-in for the FIDO UAF client SDK's AdosStorage (not served by any registry): keeps what it is
// given in SharedPreferences.
package com.qualevik.fido.client.sdk.ados;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.qualevik.fido.client.sdk.core.impl.SdkCore;

public class AdosStorage {
    private static SharedPreferences prefs() {
        return SdkCore.getInstance().getContext().getSharedPreferences("ados_storage", Context.MODE_PRIVATE);
    }

    public static String getDecChain() { return prefs().getString("decChain", null); }

    public static void setDecChain(String decChain) { prefs().edit().putString("decChain", decChain).commit(); }

    public static byte[] getDek() {
        String dek = prefs().getString("dek", null);
        return dek == null ? null : Base64.decode(dek, Base64.NO_WRAP);
    }

    public static void setDek(byte[] dek) { prefs().edit().putString("dek", Base64.encodeToString(dek, Base64.NO_WRAP)).commit(); }

    public static void setDecParameter(String decParameter) { prefs().edit().putString("decParameter", decParameter).commit(); }
}
