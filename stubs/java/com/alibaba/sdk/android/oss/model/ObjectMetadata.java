// Stand-in for com.alibaba.sdk.android.oss.model.ObjectMetadata (Aliyun OSS SDK, not served
// here): the content type stored with an object.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
