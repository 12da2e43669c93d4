// Stand-in for com.alibaba.sdk.android.oss.internal.OSSAsyncTask (Aliyun OSS SDK, not served
// here): the handle of a request; the stand-in's requests are finished when it is handed out.
package com.alibaba.sdk.android.oss.internal;

/**
 * Unlike the SDK's task, this one has no cancel or waitUntilFinished.
 */
public class OSSAsyncTask<T> {
    private final boolean completed;

    public OSSAsyncTask(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }
}
