// Stand-in for the FIDO UAF client SDK's UserRetryAttemptTracker (not served by any registry).
package com.qualevik.fido.client.sdk.auth;

public interface UserRetryAttemptTracker {
    void decrementUserRetryAttempts();

    int getUserRetryAttempts();

    void setUserRetryAttempts(int retries);
}
