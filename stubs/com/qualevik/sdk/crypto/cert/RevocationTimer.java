// Stand-in for the FIDO UAF client SDK's RevocationTimer (not served by any registry): a check is
// due when the parameter com.qualevik.sdk.revocation.check is "true".
package com.qualevik.sdk.crypto.cert;

import android.content.Context;
import android.os.Bundle;

public class RevocationTimer implements IRevocationTimer {
    public RevocationTimer(Context context) {
    }

    @Override
    public boolean isRevocationRequired(Bundle parameters) {
        return "true".equals(parameters.getString("com.qualevik.sdk.revocation.check"));
    }
}
