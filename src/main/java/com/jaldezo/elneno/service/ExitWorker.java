/*
 * A WorkManager job that logs, then clears the activity stack kept by BaseActivity. It returns
 * success, so WorkManager records it as done and does not retry it.
 */
package com.jaldezo.elneno.service;

import app.util.LogUtils;

import com.jaldezo.elneno.activity.BaseActivity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ExitWorker extends Worker {
    public ExitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.debug("ExitWorker", "doWork 退出应用 = ");
        BaseActivity.clearActivityStack();
        return Result.success();
    }
}
