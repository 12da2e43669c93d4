/*
 * Handles the reply to the upload-token request made by LogUploadTask. When the JSON body has code
 * 200, it reads three credential strings from "data" and initializes OssService on a background
 * thread through OssUploadRunnable. A parse exception or an HTTP error makes the owning task
 * request the token again while its retry count is below 2, and otherwise reports through the
 * task's callback; both branches then add one to the count.
 */
package app.net2;

import app.callback.HttpCallback;
import app.util.LogUtils;

import com.jaldezo.elneno.activity.BaseActivity;

import org.json.JSONObject;

class TokenCallback implements HttpCallback {
    final boolean retryOnFail;
    final BaseActivity activity;
    final LogUploadTask outer;

    TokenCallback(LogUploadTask logUploadTask, boolean retryOnFail, BaseActivity activity) {
        this.outer = logUploadTask;
        this.retryOnFail = retryOnFail;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, final String response) {
        LogUtils.debug("CheckLanDevice2UploadLogTask", "getOssUploadToken : " + code);

        try {
            JSONObject jsonObject = new JSONObject(response);
            int result_code = jsonObject.getInt("code");
            // Any other code is neither retried nor reported.
            if (result_code == 200) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                final String accessKeySecret = dataJsonObject.getString("AccessKeySecret");
                final String accessKeyId = dataJsonObject.getString("AccessKeyId");
                final String securityToken = dataJsonObject.getString("SecurityToken");
                new Thread(new OssUploadRunnable(this, accessKeyId, accessKeySecret, securityToken)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Retry the token request up to two times before reporting the failure
            if (outer.getRetryCount() < 2) {
                outer.retryTokenRequest(retryOnFail);
            } else {
                if (outer.getCallback() != null)
                    outer.getCallback().onError2("Get OSS_STS token error");
            }
            outer.setRetryCount(outer.getRetryCount() + 1);
        }
    }

    @Override
    public void onError(int i, final String s) {
        // Traced from 0: the first failure retries and sets the count to 1, the second retries and
        // sets it to 2, and the third reports the error and sets it to 3.
        if (outer.getRetryCount() < 2) {
            outer.retryTokenRequest(retryOnFail);
        } else {
            if (outer.getCallback() != null) outer.getCallback().onError2(s + " " + i);
        }
        outer.setRetryCount(outer.getRetryCount() + 1);
    }
}
