/*
 * Runs on the UI thread after a token arrives: it saves the token with the current time in
 * milliseconds, then retries requestReset with the pin held by the callback.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.config.AccountStore;

class TokenSaveTask implements Runnable {
    final AccessTokenCallback callback;
    final String token;

    @Override
    public void run() {
        AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), callback.activity);
        AccessTokenCallback callbackRef = callback;
        callbackRef.activity.requestReset(callbackRef.pin);
    }

    TokenSaveTask(AccessTokenCallback accessTokenCallback, String accessToken) {
        callback = accessTokenCallback;
        token = accessToken;
    }
}
