// Stand-in for com.alibaba.sdk.android.push.CloudPushService (Aliyun CloudPush SDK, not served
// here): the push service the app registers with; it hands back a device id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void turnOnPushChannel(CommonCallback callback);
}
