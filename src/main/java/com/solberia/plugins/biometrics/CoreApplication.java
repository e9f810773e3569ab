/*
 * Holds the SDK objects and initialisation state in static fields, so every plugin method sees the
 * same instances for the life of the process. setContext must run before setFido, setFidoSdk and
 * getBiometricsAvailable, because each of them reads the stored context. Fields start as null or
 * false until their setters run, and the comm service and authenticator list are filled only
 * through setCommService and setAvailableAuthenticators.
 */
package com.solberia.plugins.biometrics;

import android.content.Context;

import androidx.biometric.BiometricManager;

import com.qualevik.fido.client.ixuaf.Fido;
import com.qualevik.fido.client.ixuaf.IXUAF;
import com.qualevik.fido.client.ixuaf.IXUAFCommService;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.FidoSdkFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.model.Authenticator;

import java.util.List;

public class CoreApplication {

    public static final String TAG="CAPACITOR IXUAF";
    private static IXUAF fido;
    private static List<String> availableAuthenticators;
    private static IFidoSdk fidoSdk;
    private static Context context;
    /**
     * Written by both init listener paths: true after a successful init and false after a failed
     * one.
     */
    private static boolean uafInitialised;
    private static List<Error> initialiseWarnings;
    private static String initialiseError;
    /**
     * Passed to initWithService on each init, so it has to be set before init runs for the SDK to
     * receive it.
     */
    private static IXUAFCommService commService;

    public static IXUAF getFido() {
        return fido;
    }

    public static void setFido() {
        fido = Fido.getInstance(context);
    }

    public static List<String> getAvailableAuthenticators() {
        return availableAuthenticators;
    }

    public static void setFidoSdk() {
        fidoSdk = FidoSdkFactory.getFidoSdk(context);
    }

    public static IFidoSdk getFidoSdk() {
        return fidoSdk;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        CoreApplication.context = context;
    }

    public static void setAvailableAuthenticators(List<String> availableAuthenticators) {
        CoreApplication.availableAuthenticators = availableAuthenticators;
    }

    public static boolean isUafInitialised() {
        return uafInitialised;
    }

    public static void setUafInitialised(boolean uafInitialised) {
        CoreApplication.uafInitialised = uafInitialised;
    }

    public static void setInitialiseWarnings(List<Error> initialiseWarnings) {
        CoreApplication.initialiseWarnings = initialiseWarnings;
    }

    public static void setInitialiseError(String initialiseError) {
        CoreApplication.initialiseError = initialiseError;
    }

    public static String getInitialiseError() {
        return initialiseError;
    }

    public static List<Error> getInitialiseWarnings() {
        return CoreApplication.initialiseWarnings;
    }

    public static IXUAFCommService getCommService() {
        return commService;
    }

    public static void setCommService(IXUAFCommService commService) {
        CoreApplication.commService = commService;
    }

    /**
     * Asks only about strong biometrics. Every other status, such as no hardware or nothing
     * enrolled, maps to false.
     */
    public static boolean getBiometricsAvailable() {

        BiometricManager biometricManager = BiometricManager.from(context);
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {

            case BiometricManager.BIOMETRIC_SUCCESS:
                return true;
            default:
                return false;

        }

    }

    /**
     * Reads deviceId from the IXUAF status bundle, so setFido must have run first.
     */
    public static String getDeviceId() {

        return fido.getStatus().getString("deviceId");

    }

    /**
     * Runs a fresh discover on each call. The list stored by setAvailableAuthenticators is not
     * used here.
     */
    public static Authenticator[] getAuthenticators() {

        return fido.discover().getAvailableAuthenticators();

    }

}
