// Stand-in for com.alibaba.sdk.android.oss.OSSClient (Aliyun OSS SDK, not served here). A plain
// object store kept in this process: a put keeps the bytes under bucket/objectKey and a get hands
// them back (404 NoSuchKey when absent). Each request finishes before the call returns.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OSSClient {
    private static final Map<String, byte[]> STORE = new ConcurrentHashMap<>();

    private final String endpoint;

    /**
     * The context and credential provider are ignored, so requests here never fail on signing or
     * on expired STS tokens, as requests through the SDK's client can.
     */
    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        if (request.getUploadData() == null) {
            callback.onFailure(request, new ClientException("upload data is null"), null);
        } else {
            // Any bucket name is accepted, whereas the service answers NoSuchBucket when the
            // bucket does not exist.
            STORE.put(request.getBucketName() + "/" + request.getObjectKey(), request.getUploadData().clone());
            callback.onSuccess(request, new PutObjectResult(200));
        }
        return new OSSAsyncTask<>(true);
    }

    public OSSAsyncTask<GetObjectResult> asyncGetObject(GetObjectRequest request,
                                                        OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        byte[] data = STORE.get(request.getBucketName() + "/" + request.getObjectKey());
        if (data == null) {
            callback.onFailure(request, null, new ServiceException(404, "The specified key does not exist.",
                    "NoSuchKey", "", endpoint, "NoSuchKey"));
        } else {
            callback.onSuccess(request, new GetObjectResult(200, data));
        }
        return new OSSAsyncTask<>(true);
    }
}
