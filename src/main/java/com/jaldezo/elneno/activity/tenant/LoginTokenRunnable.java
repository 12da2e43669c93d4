/*
 * Saves the access token with the current time in milliseconds as a string, then calls the
 * activity's logout click handler with the view kept by the login callback.
 */
package com.jaldezo.elneno.activity.tenant;

import app.config.AccountStore;

class LoginTokenRunnable implements Runnable {
    final LoginCallback callback;
    final String token;

    @Override
    public void run() {
        AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), callback.activity);
        callback.activity.OnClickBtnLogout(callback.view);
    }

    LoginTokenRunnable(LoginCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }
}
