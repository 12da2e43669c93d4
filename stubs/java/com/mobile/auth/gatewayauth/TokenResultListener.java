// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served): token result callback.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
