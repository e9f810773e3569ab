// Stand-in for the FIDO UAF client SDK's Fido (not served by any registry). It holds no licence
// keys, so initWithService refuses any licence it is given.
package com.qualevik.fido.client.ixuaf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.impl.SdkCore;
import com.qualevik.sdk.authenticator.DefaultCaptureFragmentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Fido implements IXUAF {
    public static final int LICENSE_REFUSED = 1002;
    private final Context context;
    private final List<Error> warnings = new ArrayList<>();

    private Fido(Context context) { this.context = context; }

    public static IXUAF getInstance(Context context) {
        SdkCore.getInstance().setContext(context);
        return new Fido(context);
    }

    @Override
    public void initWithService(Bundle parameters, DefaultCaptureFragmentFactory factory, IXUAFCommService commService, IXUAFInitialiseListener listener) {
        SdkCore.getInstance().setParameters(parameters);
        String license = parameters.getString("com.qualevik.sdk.license");
        listener.onInitialiseFailed(LICENSE_REFUSED, license == null || license.isEmpty()
                ? "License refused: no license given" : "License refused: the license given is not a valid license");
    }

    @Override
    public boolean isInitialisedWithWarnings() { return !warnings.isEmpty(); }

    @Override
    public List<Error> getInitialiseWarnings() { return warnings; }

    @Override
    public Bundle getStatus() {
        SharedPreferences prefs = context.getSharedPreferences("fido_status", Context.MODE_PRIVATE);
        if (!prefs.contains("deviceId")) {
            prefs.edit().putString("deviceId", UUID.randomUUID().toString()).commit();
        }
        Bundle status = new Bundle();
        status.putString("deviceId", prefs.getString("deviceId", null));
        return status;
    }

    @Override
    public Discovery discover() {
        return () -> SdkCore.getInstance().getRegisteredAuthenticators();
    }
}
