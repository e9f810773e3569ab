// Stand-in for the FIDO UAF client SDK's ICertificateValidator (not served by any registry).
package com.qualevik.sdk.crypto.cert;

import android.os.Bundle;

public interface ICertificateValidator {
    void validateCertificateChain(byte[][] chain, byte[][] rootCerts, Bundle parameters) throws Exception;
}
