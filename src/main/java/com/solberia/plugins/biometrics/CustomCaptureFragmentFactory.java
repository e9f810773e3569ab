/*
 * Tells the SDK which capture screen to show. Fingerprint registration and fingerprint
 * authentication both use the plugin's own FingerprintFragment, and every other factor falls back
 * to the default factory's choice. Biometrics passes a new instance of this factory to
 * initWithService on each init.
 */
package com.solberia.plugins.biometrics;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.DefaultCaptureFragmentFactory;
import com.solberia.plugins.biometrics.fragments.finger.FingerprintFragment;

public class CustomCaptureFragmentFactory extends DefaultCaptureFragmentFactory {

    @Override
    public Class<?> getRegistrationFragment(Authenticator.Factor factor, Authenticator.Type type) {

        if(factor == Authenticator.Factor.FINGERPRINT) {
            return FingerprintFragment.class;
        } else {
            return super.getRegistrationFragment(factor, type);
        }

    }

    @Override
    public Class<?> getAuthenticationFragment(Authenticator.Factor factor, Authenticator.Type type) {

        if(factor == Authenticator.Factor.FINGERPRINT) {
            return FingerprintFragment.class;
        } else {
            return super.getAuthenticationFragment(factor, type);
        }

    }

}
