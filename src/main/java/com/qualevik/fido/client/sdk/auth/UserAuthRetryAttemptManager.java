/*
 * Tracks how many user-authentication retries remain, loading the starting count lazily from the
 * extension parameter com.qualevik.user.retriesRemaining on the first getUserRetryAttempts call.
 * The value -2 marks a count that has not been loaded, and -1 means no count is available.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.log.Logger;

public class UserAuthRetryAttemptManager implements UserRetryAttemptTracker {
    public static int USER_RETRIES_REMAINING_NONE = -1;
    private static int UNINITIALIZED_RETRIES = -2;
    private int retriesRemaining = UNINITIALIZED_RETRIES;

    @Override
    public void decrementUserRetryAttempts() {
        this.retriesRemaining--;
    }

    @Override
    public int getUserRetryAttempts() {
        // The first read triggers the load, so the configured value is read once rather than at
        // construction.
        if (this.retriesRemaining == UNINITIALIZED_RETRIES) {
            setUserRetriesRemaining();
        }
        return this.retriesRemaining;
    }

    /**
     * For example, "3" gives 3, while a missing parameter or a value such as "abc" gives -1, the
     * latter with a warning.
     */
    protected void setUserRetriesRemaining() {
        String retriesAllowed = com.qualevik.fido.client.sdk.exts.ExtensionParametersProvider.getParameters().getString("com.qualevik.user.retriesRemaining", null);
        if (retriesAllowed == null) {
            this.retriesRemaining = USER_RETRIES_REMAINING_NONE;
            return;
        }
        try {
            this.retriesRemaining = Integer.parseInt(retriesAllowed);
        } catch (Exception ex) {
            Logger.warn("User retries remaining is not an integer. Value: " + retriesAllowed);
            this.retriesRemaining = USER_RETRIES_REMAINING_NONE;
        }
    }

    @Override
    public void setUserRetryAttempts(int retries) {
        Logger.debug("UserAuthRetryAttemptManager setUserRetryAttempts :" + retries);
        // Updates are ignored until the count has been loaded, so a set before the first get is
        // dropped and that get then loads the configured value.
        if (this.retriesRemaining != UNINITIALIZED_RETRIES) {
            Logger.debug("UserAuthRetryAttemptManager setUserRetryAttempts");
            this.retriesRemaining = retries;
        }
    }
}
