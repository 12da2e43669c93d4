/*
 * Handles the reply to ResetUnlockActivity's access-token request by reading "access_token" from
 * the JSON body and passing it, with the pending pin, to a TokenSaveTask on the UI thread; a
 * network error only shows a toast.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.callback.HttpCallback;

import com.jaldezo.elneno.glook.R;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenCallback implements HttpCallback {
    final ResetUnlockActivity activity;
    final String pin;

    @Override
    public void onSuccess(int code, String body) {
        try {
            // If the body has no access_token field, the JSONException is only printed and the
            // reset is dropped.
            activity.runOnUiThread(new TokenSaveTask(this, new JSONObject(body).getString("access_token")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    AccessTokenCallback(ResetUnlockActivity resetUnlockActivity, String pin) {
        activity = resetUnlockActivity;
        this.pin = pin;
    }

    @Override
    public void onError(int code, String msg) {
        activity.showLongToast(R.string.net_request_error);
    }
}
