// Stand-in for com.alibaba.sdk.android.oss.model.GetObjectResult (Aliyun OSS SDK, not served
// here): the stored bytes of one object.
package com.alibaba.sdk.android.oss.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GetObjectResult {
    private final int statusCode;
    private final byte[] content;

    public GetObjectResult(int statusCode, byte[] content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getContentLength() {
        return content.length;
    }

    public InputStream getObjectContent() {
        return new ByteArrayInputStream(content);
    }
}
