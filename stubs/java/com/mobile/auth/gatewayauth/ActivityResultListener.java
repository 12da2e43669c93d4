// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served): results reaching the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
