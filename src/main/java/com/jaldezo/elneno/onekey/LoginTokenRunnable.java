/*
 * Runs on the main thread once a login token arrives. It stores the token with the current time in
 * milliseconds and then starts the phone-and-code login, which reads that stored token back, so
 * the save has to come first.
 */
package com.jaldezo.elneno.onekey;

import app.config.AccountStore;

class LoginTokenRunnable implements Runnable {
    final LoginAccessTokenCallback callback;
    final String accessToken;

    LoginTokenRunnable(LoginAccessTokenCallback callback, String accessToken) {
        this.callback = callback;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), callback.activity);
        MessageLoginActivity.loginWithPhoneFor(callback.activity, callback.phone, callback.code);
    }
}
