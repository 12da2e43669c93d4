// Stand-in for com.alibaba.sdk.android.push.CommonCallback (Aliyun CloudPush SDK, not served here):
// the result callback of register / turnOnPushChannel.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
