/*
 * Receives the reply to the access-token request made before a login, reads its access_token field
 * and hands it to a LoginTokenRunnable on the activity's main thread, together with the phone
 * number and code captured here. A failed request or a reply that cannot be parsed only shows a
 * toast.
 */
package com.jaldezo.elneno.onekey;

import app.callback.HttpCallback;
import app.util.LogUtils;

import com.jaldezo.elneno.glook.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginAccessTokenCallback implements HttpCallback {
    final MessageLoginActivity activity;
    final String phone;
    final String code;

    LoginAccessTokenCallback(MessageLoginActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        LogUtils.debug("MessageLoginActivity", "onFailure 2 code = " + errCode + "\nerrMsg = " + errMsg);
        activity.showShortToast(R.string.net_request_error);
    }

    @Override
    public void onSuccess(int responseCode, String response) {
        try {
            JSONObject data = new JSONObject(response);
            // getString throws when the field is missing, so a reply without access_token also
            // ends in the catch below.
            String accessToken = data.getString("access_token");
            activity.runOnUiThread(new LoginTokenRunnable(this, accessToken));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showShortToast("AccessToken parse error");
        }
    }
}
