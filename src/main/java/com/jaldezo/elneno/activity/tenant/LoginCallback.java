/*
 * Handles a login HTTP reply: on success it reads access_token from the JSON body and passes it to
 * a LoginTokenRunnable on the UI thread, and on error it shows a long network-error toast.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;

import com.jaldezo.elneno.glook.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.HttpCallback;

/**
 * 登录回调.
 */
class LoginCallback implements HttpCallback {
    final MainActivity2 activity;
    final View view;

    @Override
    public void onSuccess(int code, String str) {
        try {
            // A body that is not JSON or has no access_token throws JSONException, which is only
            // printed, so nothing is saved.
            JSONObject jsonObject = new JSONObject(str);
            String accessToken = jsonObject.getString("access_token");
            activity.runOnUiThread(new LoginTokenRunnable(this, accessToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    LoginCallback(MainActivity2 mainActivity2, View view) {
        this.activity = mainActivity2;
        this.view = view;
    }

    @Override
    public void onError(int code, String errMsg) {
        activity.showLongToast(R.string.net_request_error);
    }
}
