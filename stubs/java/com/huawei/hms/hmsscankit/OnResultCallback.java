// Stand-in for com.huawei.hms.hmsscankit.OnResultCallback (Huawei HMS ScanKit, not served here):
// RemoteView calls it on the main thread with the codes found in a camera frame.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
