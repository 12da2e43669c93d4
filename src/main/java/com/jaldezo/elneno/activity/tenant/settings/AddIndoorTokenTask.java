/*
 * Runs on the UI thread after a bind's token fetch. It stores the token with the current epoch
 * milliseconds as its save time, then runs the bind again for the same account and uid.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.config.AccountStore;

class AddIndoorTokenTask implements Runnable {
    final AddIndoorTokenCallback callback;
    final String token;

    AddIndoorTokenTask(AddIndoorTokenCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), callback.activity);
        BindIndoorActivity.callAddIndoorItem(callback.activity, callback.shareDevice, callback.uid);
    }
}
