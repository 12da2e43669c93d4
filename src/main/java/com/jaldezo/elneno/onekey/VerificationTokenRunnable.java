/*
 * Runs on the main thread once a token arrives. It stores the token with the current time in
 * milliseconds, then sends the SMS code request for the saved phone number, passing the same token
 * directly.
 */
package com.jaldezo.elneno.onekey;

import app.config.AccountStore;

class VerificationTokenRunnable implements Runnable {
    final VerificationTokenCallback callback;
    final String accessToken;

    VerificationTokenRunnable(VerificationTokenCallback callback, String accessToken) {
        this.callback = callback;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), callback.activity);
        MessageLoginActivity.requestVerificationCodeFor(callback.activity, callback.phone, accessToken);
    }
}
