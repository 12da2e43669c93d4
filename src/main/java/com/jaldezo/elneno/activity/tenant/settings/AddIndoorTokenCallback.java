/*
 * Handles the reply to the access-token request made before binding an indoor monitor. On success
 * it reads "access_token" from the JSON reply and posts an AddIndoorTokenTask to the activity's UI
 * thread, carrying the pending account and uid so the bind can run again. A network error only
 * shows a toast.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.callback.HttpCallback;

import com.jaldezo.elneno.glook.R;

import org.json.JSONException;
import org.json.JSONObject;

class AddIndoorTokenCallback implements HttpCallback {
    final ShareDeviceAdapter.SharedAccount shareDevice;
    final String uid;
    final BindIndoorActivity activity;
    AddIndoorTokenCallback(BindIndoorActivity activity, ShareDeviceAdapter.SharedAccount shareDevice, String uid) {
        this.activity = activity;
        this.shareDevice = shareDevice;
        this.uid = uid;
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

            activity.runOnUiThread(new AddIndoorTokenTask(this, token));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
