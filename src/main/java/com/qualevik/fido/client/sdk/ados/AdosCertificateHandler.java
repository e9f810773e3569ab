/*
 * Validates a DEC chain supplied in extension parameters against a root certificate taken from the
 * SDK parameters, and persists the chain and its data encryption key through AdosStorage.
 * handleDecChain drives the flow: it reads the chain, compares it with the stored copy and calls
 * validateDekCertificate. Only for a new or changed chain does it then store the chain and the key
 * extracted from it. Validation failures and key-extraction failures both surface as
 * ExtensionException. The revocation timer is created lazily and kept for the handler's lifetime.
 */
package com.qualevik.fido.client.sdk.ados;

import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorSettings;
import com.qualevik.fido.client.sdk.core.impl.SdkCore;
import com.qualevik.fido.client.sdk.exts.ExtensionException;
import com.qualevik.fido.client.sdk.exts.ExtensionHandler;
import com.qualevik.fido.client.sdk.exts.ExtensionParameters;
import com.qualevik.fido.client.sdk.exts.ExtensionParametersProvider;
import com.qualevik.sdk.crypto.cert.CertificateValidator;
import com.qualevik.sdk.crypto.cert.ICertificateValidator;
import com.qualevik.sdk.crypto.cert.IRevocationTimer;
import com.qualevik.sdk.crypto.cert.RevocationTimer;

public class AdosCertificateHandler implements ExtensionHandler {
    private ExtensionParameters config = ExtensionParametersProvider.getParameters();
    private ICertificateValidator certValidator = new CertificateValidator();
    private IRevocationTimer revocationTimer = null;

    /**
     * Returns a one-element array holding the decoded root certificate, or null when the parameter
     * is absent; Base64.decode throws IllegalArgumentException on malformed text, and that
     * exception reaches the catch in validateDekCertificate.
     */
    private byte[][] getRootCert() {
        byte[] rootCertBytes;
        String adosRootCert = SdkCore.getInstance().getParameters().getString("com.qualevik.sdk.ados.rootCert", null);
        if (adosRootCert != null && (rootCertBytes = Base64.decode(adosRootCert, Base64.DEFAULT)) != null) {
            return new byte[][] {rootCertBytes};
        }
        return null;
    }

    private IRevocationTimer getRevocationTimer() {
        // The timer is built on first use and then reused, so SdkCore must already hold a context
        // when validation first runs.
        if (this.revocationTimer == null) {
            this.revocationTimer = new RevocationTimer(SdkCore.getInstance().getContext());
        }
        return this.revocationTimer;
    }

    private void validateDekCertificate(String decChain, boolean decChainNotChanged) {
        try {
            // Validation is skipped only when both conditions hold: the chain matches the stored
            // copy and the timer reports that no revocation check is due. A changed chain is
            // always validated.
            if (decChainNotChanged && !getRevocationTimer().isRevocationRequired(SdkCore.getInstance().getParameters())) {
                com.qualevik.fido.client.sdk.log.Logger.debug("ADoS Root Certificate cached and no revocation check required. Don't validate.");
            } else {
                com.qualevik.fido.client.sdk.log.Logger.debug("Validate ADoS Root Certificate");
                byte[][] chainSplit = com.qualevik.fido.client.sdk.crypto.DecChainUtils.splitChain(decChain);
                byte[][] rootCerts = getRootCert();
                if (rootCerts != null) {
                    this.certValidator.validateCertificateChain(chainSplit, rootCerts, SdkCore.getInstance().getParameters());
                } else {
                    com.qualevik.fido.client.sdk.log.Logger.warn("No ADoS root certificate supplied.");
                    throw new java.security.cert.CertificateException("No ADoS root certificate supplied.");
                }
            }
        } catch (Exception e) {
            String error = "Failed to validate data encryption certificate. " + e.getMessage();
            com.qualevik.fido.client.sdk.log.Logger.error(error);
            throw new ExtensionException(error, e);
        }
    }

    @Override
    public Bundle handleDecChain(AuthenticatorSettings settings) {
        // The field is set at construction and never set to null, so each call replaces the
        // validator with a fresh one whose certificate id parameter is the decId key.
        if (this.certValidator != null) {
            CertificateValidator decCertValidator = new CertificateValidator();
            decCertValidator.setCertIdParamName("com.qualevik.sdk.ados.decId");
            this.certValidator = decCertValidator;
        }
        String decChain = this.config.getString("com.qualevik.sdk.ados.decChain", null);
        if (decChain != null) {
            String existingDecChain = AdosStorage.getDecChain();
            // A missing stored chain, as on first use, counts as changed, which forces full
            // validation and storage.
            boolean decChainNotChanged = existingDecChain != null && existingDecChain.equals(decChain);
            // Validation runs before anything is stored, so a chain that fails throws here and
            // replaces neither the stored chain nor the key.
            validateDekCertificate(decChain, decChainNotChanged);
            if (!decChainNotChanged) {
                AdosStorage.setDecChain(decChain);
                try {
                    // The key is extracted from the chain itself and stored in its encoded byte
                    // form.
                    AdosStorage.setDek(com.qualevik.fido.client.sdk.crypto.DecChainUtils.getDataEncryptionKey(decChain).getEncoded());
                } catch (Exception e) {
                    String error = "Failed to get DEK from DEC chain. " + e.getMessage();
                    com.qualevik.fido.client.sdk.log.Logger.error(error);
                    throw new ExtensionException(error, e);
                }
            }
            AdosStorage.setDecParameter(this.config.getString("", null));
            // Both branches return null; the results reach callers only through AdosStorage and
            // thrown exceptions.
            return null;
        }
        return null;
    }
}
