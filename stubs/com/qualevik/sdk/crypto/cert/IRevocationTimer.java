// Stand-in for the FIDO UAF client SDK's IRevocationTimer (not served by any registry).
package com.qualevik.sdk.crypto.cert;

import android.os.Bundle;

public interface IRevocationTimer {
    boolean isRevocationRequired(Bundle parameters);
}
