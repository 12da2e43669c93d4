/*
 * Wraps the Aliyun OSS client for log-file uploads and, in deprecated methods, face-image uploads
 * and object downloads. init must run first: it builds the client from temporary STS credentials
 * and picks an endpoint from the server URL in AppConfig. Until then, every transfer method
 * reports "OSS not initialized." through UploadCallback.onFailed. Transfers run asynchronously,
 * and results come back later on the SDK's callbacks. Upload failures are reported through
 * onUploaded with empty strings, not through onFailed. The client and endpoint are shared state on
 * one lazily created instance.
 */
package com.jaldezo.elneno.service;

import app.config.AppConfig;
import app.config.DeviceAbilityManager;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Aliyun OSS 上传下载服务
 *
 */
public class OssService {
    /**
     * volatile so the double-checked creation in getInstance never hands out a half-built
     * instance.
     */
    private static volatile OssService instance = null;
    private OSSClient client = null;

    /**
     * Written by init and read by the log-upload success callback to build the file URL.
     */
    private String endpoint;

    public static OssService getInstance() {
        if (instance == null) {
            synchronized (DeviceAbilityManager.class) {
                if (instance == null) {
                    instance = new OssService();
                }
            }
        }
        return instance;
    }

    /**
     * 下载文件
     */
    @Deprecated
    public void downloadFile(final String url, final String localPath, final UploadCallback callback) {
        if (this.client == null) {
            callback.onFailed("OSS not initialized.");
            return;
        }
        // The url argument is used as the object key in a fixed bucket, not as a web address.
        GetObjectRequest get = new GetObjectRequest("glink", url);
        OSSAsyncTask downloadTask = this.client.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                int statusCode = result.getStatusCode();
                if (statusCode != 200) {
                    callback.onFailed("GetObjectResult statusCode " + statusCode);
                    return;
                }
                try {
                    long length = result.getContentLength();
                    // The whole object is held in memory, sized from the reported content length
                    // cast to int.
                    byte[] buffer = new byte[(int) length];
                    int readCount = 0;
                    // read may return fewer bytes than asked, so the loop continues until length
                    // bytes are read. A read returning -1 before then ends the download as a
                    // failure.
                    while (readCount < length) {
                        int n = result.getObjectContent().read(buffer, readCount, (int) length - readCount);
                        if (n == -1) {
                            throw new EOFException("Object stream ended early");
                        }
                        readCount += n;
                    }
                    // The file is written only after every byte has arrived, so a download that
                    // ends early creates no file.
                    FileOutputStream fout = new FileOutputStream(localPath);
                    fout.write(buffer);
                    fout.close();
                    callback.onDownloaded(localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed("GetObjectResult Exception " + e.getMessage());
                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callback.onFailed("GetObjectRequest failed");
            }
        });
        // isCompleted only polls the task; the outcome arrives through the callback.
        downloadTask.isCompleted();
    }

    /**
     * Passing reinit as true replaces an existing client, for example after new STS credentials
     * are issued. Otherwise, a second call keeps the first client and ignores the new keys.
     */
    public void init(Context context, boolean reinit, String accessKey, String secretKey, String securityToken) {
        // 如果已经初始化过，那么如果不是强制重新初始化，直接返回
        if (this.client != null && !reinit) {
            return;
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, securityToken);

        // Connection and socket timeouts are both 30 000 ms.
        ClientConfiguration clientConf = new ClientConfiguration();
        clientConf.setConnectionTimeout(30 * 1000);
        clientConf.setSocketTimeout(30 * 1000);
        clientConf.setMaxConcurrentRequest(3); // 最大并发请求数
        clientConf.setMaxErrorRetry(1); // 失败后最大重试次数

        // Each of three known server URLs maps to its own OSS endpoint. Any other value, including
        // null, gets the last endpoint, because equals is called on the literal.
        String env = AppConfig.getServerUrl();
        if ("https://api-cn.example".equals(env)) {
            endpoint = "https://oss-cn.example";
        } else if ("https://api-eu.example".equals(env)) {
            endpoint = "https://oss-eu.example";
        } else if ("https://api-sg.example".equals(env)) {
            endpoint = "https://oss-ap-southeast-1.aliyuncs.com";
        } else {
            endpoint = "https://oss-us-west-1.aliyuncs.com";
        }
        // Built with the application context, so the singleton does not hold on to an activity.
        this.client = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * 上传日志文件
     */
    public void uploadLogFile(final String file, final UploadCallback callback) {
        if (this.client == null) {
            callback.onFailed("OSS not initialized.");
            return;
        }

        File f = new File(file);
        byte[] data = null;

        // Reads the file in 1024-byte chunks into memory, because PutObjectRequest is given a byte
        // array here.
        try {
            FileInputStream fi = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fi.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fi.close();
            bos.close();
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the last path segment is kept. For example, "/data/logs/app.log" becomes the object
        // key "devicelog/app.log".
        final String filename = "devicelog/" + f.getName();
        String env = AppConfig.getServerUrl();
        // One known server URL selects one bucket; every other value selects the other.
        final String bucketName;
        if ("https://api-cn.example".equals(env)) {
            bucketName = "goo-asia";
        } else {
            bucketName = "goo-usa";
        }

        PutObjectRequest put = new PutObjectRequest(bucketName, filename, data);

        OSSAsyncTask uploadTask = this.client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 生成文件url
                StringBuilder sb = new StringBuilder("http://");
                sb
                        .append(bucketName)
                        .append(".")
                        .append(getEndpoint().replaceFirst("^https?://", ""))
                        .append("/")
                        .append(filename);
                String callbackUrl = sb.toString();
                LogUtils.info("OSSService", "upload pic callbackUrl : " + callbackUrl);
                if (callback != null) {
                    callback.onUploaded(callbackUrl, bucketName, filename);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Request exception
                if (clientException != null) {
                    // Client exception
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // Service exception
                    LogUtils.error("OSSService", "HostId : " + serviceException.getHostId());
                    LogUtils.error("OSSService", "RequestId : " + serviceException.getRequestId());
                    LogUtils.error("OSSService", "ErrorCode : " + serviceException.getErrorCode());
                    LogUtils.error("OSSService", "RawMessage : " + serviceException.getRawMessage());
                }
                if (callback != null) {
                    // Failure is signalled by empty strings, so callers must check for an empty
                    // URL rather than wait for onFailed.
                    callback.onUploaded("", "", "");
                }
            }
        });
        uploadTask.isCompleted();
        // 异步调用，可以ignore结果
    }


    /**
     * @deprecated 上传人脸识别照片
     * **/
    @Deprecated
    public void uploadFaceImage(final Bitmap bitmap, String filename, final UploadCallback callback) {
        if (this.client == null) {
            callback.onFailed("OSS not initialized.");
            return;
        }
        // The current time in milliseconds is appended so repeated uploads for the same filename
        // get distinct keys.
        final String objectName = "test_0620/" + "elneno-faceid-" + filename + "-" + System.currentTimeMillis();
        PutObjectRequest put = new PutObjectRequest(
                "glink", objectName, compressToJpeg(bitmap)); // 对象,object名字含path

        // Sets the content type explicitly, because the body is a raw byte array.
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);

        OSSAsyncTask uploadTask = this.client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 生成图片url
                StringBuilder sb = new StringBuilder();
                // The returned URL uses a fixed host plus the object key and does not depend on
                // the endpoint chosen in init.
                sb.append("http://files.example/");
                sb.append(objectName);
                String callbackUrl = sb.toString();
                LogUtils.warn("OSSService", "upload pic callbackUrl : " + callbackUrl);
                if (callback != null) {
                    callback.onUploaded(callbackUrl, "glink", objectName);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Request exception
                if (clientException != null) {
                    // Client exception
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // Service exception
                    LogUtils.error("OSSService", "HostId : " + serviceException.getHostId());
                    LogUtils.error("OSSService", "RequestId : " + serviceException.getRequestId());
                    LogUtils.error("OSSService", "ErrorCode : " + serviceException.getErrorCode());
                    LogUtils.error("OSSService", "RawMessage : " + serviceException.getRawMessage());
                }
                if (callback != null) {
                    callback.onUploaded("", "", "");
                }
            }
        });
        uploadTask.isCompleted();
        // 异步调用，可以ignore结果
    }

    /**
     * Encodes at quality 100 fully in memory. The bitmap is not recycled here.
     */
    private byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Becomes true after the first init and stays true afterwards.
     */
    public boolean isInitialized() {
        return this.client != null;
    }

    /**
     * Null until init has run. It is read only from the upload success callback, which exists only
     * after init.
     */
    private String getEndpoint() {
        return endpoint;
    }

    /**
     * 实现OssService.UploadCallback接口，你可以选择只复写关心的方法，忽略不关心的方法
     */
    public interface UploadCallback {
        void onUploaded(String file, String bucket, String objectKey);

        void onFailed(String error);

        void onDownloaded(String url);
    }

    /**
     * Empty implementations, so a caller can subclass this and override just the callbacks it
     * needs.
     */
    public static class NoOpUploadCallback implements UploadCallback {
        @Override
        public void onUploaded(String file, String bucket, String objectKey) {

        }

        @Override
        public void onFailed(String error) {

        }

        @Override
        public void onDownloaded(String url) {

        }
    }

}
