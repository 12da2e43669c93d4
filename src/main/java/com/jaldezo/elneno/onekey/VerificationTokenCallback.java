/*
 * Receives the reply to the access-token request made before sending an SMS code. It reads the
 * access_token field and passes it, with the phone number captured here, to a
 * VerificationTokenRunnable on the activity's main thread; errors and unparsable replies only show
 * a toast.
 */
package com.jaldezo.elneno.onekey;

import app.callback.HttpCallback;
import app.util.LogUtils;

import com.jaldezo.elneno.glook.R;

import org.json.JSONException;
import org.json.JSONObject;

class VerificationTokenCallback implements HttpCallback {
    final MessageLoginActivity activity;
    final String phone;

    VerificationTokenCallback(MessageLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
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
            // getString throws when the field is missing, so such a reply ends in the catch below.
            String accessToken = data.getString("access_token");
            activity.runOnUiThread(new VerificationTokenRunnable(this, accessToken));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showShortToast("AccessToken parse error");
        }
    }
}
