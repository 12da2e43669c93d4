// Stand-in for com.alibaba.sdk.android.oss.model.PutObjectRequest (Aliyun OSS SDK, not served
// here): bytes to store under bucket/objectKey.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final byte[] uploadData;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadData = uploadData;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    /**
     * Only stored; this stub has no getter, unlike the OSS SDK's getMetadata.
     */
    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }
}
