// Stand-in for the FIDO UAF client SDK's IDisplayTransactionCallback (not served by any registry).
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Transaction;

public interface IDisplayTransactionCallback {
    void onDisplayTransactionComplete(Transaction transaction);
}
