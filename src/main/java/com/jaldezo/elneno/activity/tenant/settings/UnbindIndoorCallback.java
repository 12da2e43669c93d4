/*
 * Handles the reply to the access-token request made before unbinding an indoor monitor. On
 * success it reads "access_token" and posts an UnbindIndoorTokenTask to the UI thread, carrying
 * the entry to remove. A network error only shows a toast.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.callback.HttpCallback;

import com.jaldezo.elneno.glook.R;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindIndoorCallback implements HttpCallback {
    final ShareDeviceAdapter.SharedAccount shareDevice;
    final BindIndoorActivity activity;

    UnbindIndoorCallback(BindIndoorActivity activity, ShareDeviceAdapter.SharedAccount shareDevice) {
        this.activity = activity;
        this.shareDevice = shareDevice;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        activity.showLongToast(R.string.net_request_error);
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            JSONObject objResult = new JSONObject(result);
            String token = objResult.getString("access_token");

            activity.runOnUiThread(new UnbindIndoorTokenTask(this, token));

        } catch (JSONException e) {
            // A malformed reply or missing token is only logged, and the unbind is dropped.
            e.printStackTrace();
        }
    }
}
