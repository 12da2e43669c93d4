// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (Aliyun CloudPush SDK, not
// served here). register() succeeds at once and hands out a device id made on this phone and kept
// in its preferences, so the id stays the same across starts.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static Context appContext;
    private static CloudPushService service;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new StandInCloudPushService();
        }
        return service;
    }

    private static class StandInCloudPushService implements CloudPushService {
        private String deviceId;

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            SharedPreferences prefs = (appContext != null ? appContext : context.getApplicationContext())
                    .getSharedPreferences("cloudpush_standin", Context.MODE_PRIVATE);
            // the phone's id stays what it was registered as, also across app starts
            if (deviceId == null) {
                deviceId = prefs.getString("device_id", null);
            }
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", deviceId).apply();
            }
            if (callback != null) {
                callback.onSuccess("success");
            }
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }

        @Override
        public void turnOnPushChannel(CommonCallback callback) {
            if (callback != null) {
                callback.onSuccess("success");
            }
        }
    }
}
