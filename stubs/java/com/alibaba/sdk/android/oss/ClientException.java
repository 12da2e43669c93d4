// Stand-in for com.alibaba.sdk.android.oss.ClientException (Aliyun OSS SDK, not served here): a
// failure on the phone's side of a request.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
