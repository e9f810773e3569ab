// Stand-in for the FIDO UAF client SDK's CertificateValidator (not served by any registry): a chain
// is valid when its last certificate is one of the root certificates.
package com.qualevik.sdk.crypto.cert;

import android.os.Bundle;

import java.security.cert.CertificateException;
import java.util.Arrays;

public class CertificateValidator implements ICertificateValidator {
    private String certIdParamName;

    public void setCertIdParamName(String certIdParamName) { this.certIdParamName = certIdParamName; }

    @Override
    public void validateCertificateChain(byte[][] chain, byte[][] rootCerts, Bundle parameters) throws Exception {
        for (byte[] root : rootCerts) {
            if (Arrays.equals(root, chain[chain.length - 1])) {
                return;
            }
        }
        throw new CertificateException("Chain does not end in a root certificate (" + certIdParamName + ")");
    }
}
