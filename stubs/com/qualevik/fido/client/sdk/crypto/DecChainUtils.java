// Stand-in for the FIDO UAF client SDK's DecChainUtils (not served by any registry): a chain is
// base64 certificates joined by commas; the key is the SHA-256 of the first one.
package com.qualevik.fido.client.sdk.crypto;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

public class DecChainUtils {
    public static byte[][] splitChain(String decChain) {
        String[] parts = decChain.split(",");
        byte[][] certs = new byte[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            certs[i] = Base64.decode(parts[i], Base64.DEFAULT);
        }
        return certs;
    }

    public static Key getDataEncryptionKey(String decChain) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(splitChain(decChain)[0]), "AES");
    }
}
