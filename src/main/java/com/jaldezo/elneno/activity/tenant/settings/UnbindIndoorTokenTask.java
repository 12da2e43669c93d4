/*
 * Runs on the UI thread after an unbind's token fetch. It stores the token with the current epoch
 * milliseconds as its save time, then runs the unbind again for the same entry.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.config.AccountStore;

class UnbindIndoorTokenTask implements Runnable {
    final UnbindIndoorCallback callback;
    final String token;

    UnbindIndoorTokenTask(UnbindIndoorCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), callback.activity);
        BindIndoorActivity.callRemoveIndoorItem(callback.activity, callback.shareDevice);
    }
}
