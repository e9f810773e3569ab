// Stand-in for the FIDO UAF client SDK's IXUAF (not served by any registry).
package com.qualevik.fido.client.ixuaf;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.sdk.authenticator.DefaultCaptureFragmentFactory;

import java.util.List;

public interface IXUAF {
    interface Discovery {
        Authenticator[] getAvailableAuthenticators();
    }

    void initWithService(Bundle parameters, DefaultCaptureFragmentFactory factory, IXUAFCommService commService, IXUAFInitialiseListener listener);

    boolean isInitialisedWithWarnings();

    List<Error> getInitialiseWarnings();

    Bundle getStatus();

    Discovery discover();
}
