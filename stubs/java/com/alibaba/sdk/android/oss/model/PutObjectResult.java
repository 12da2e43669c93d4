// Stand-in for com.alibaba.sdk.android.oss.model.PutObjectResult (Aliyun OSS SDK, not served
// here).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final int statusCode;

    public PutObjectResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
