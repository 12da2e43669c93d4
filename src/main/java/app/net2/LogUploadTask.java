/*
 * Fetches a device's log file over the local network and uploads it to object storage, reporting
 * the outcome through UploadCallback. The constructor makes sure OssService has credentials,
 * requesting an upload token when the service is uninitialized or the stored token time is over 30
 * minutes old. uploadLogForDevice records the target and starts a LAN search; on completion the
 * device with the matching gid goes to uploadDeviceLog. That method has NativeFileTransfer save
 * the log into the cache directory and then posts the OSS upload to the main thread. Each step
 * returns early if the weakly held activity is gone, finishing or destroyed.
 */
package app.net2;

import app.config.AccountStore;
import app.search.SearchDeviceInfo;
import app.util.FileUtils2;
import app.util.LogUtils;

import android.content.ContextWrapper;
import android.os.Handler;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.DeviceSearchHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.service.OssService;
import com.jaldezo.libmp3lame.NativeFileTransfer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LogUploadTask extends ContextWrapper {
    /**
     * Held weakly so a pending search, transfer or token request does not keep the activity alive.
     */
    private WeakReference<BaseActivity> activityRef;
    private UploadCallback callback;
    /**
     * Shared with TokenCallback, which adds one after each failed token attempt and stops retrying
     * once the count reaches 2.
     */
    private int retryCount = 0;
    Handler handler;
    DeviceSearchHelper configDeviceHelper;
    NativeFileTransfer fileTransfer;
    private GDBeanDeviceInfo searchTarget;

    public LogUploadTask(BaseActivity activity) {
        super(activity);

        activityRef = new WeakReference<>(activity);
        // The activity argument is still referenced here, so get() cannot return null at this
        // point.
        handler = new Handler(activityRef.get().getMainLooper());

        if (!OssService.getInstance().isInitialized()) {
            requestUploadToken(true);
        } else {
            // Request a fresh upload token when the last one is older than 30 minutes
            long tokenRequestTime = System.currentTimeMillis();
            long lastTokenTime = AccountStore.getStsTokenTime(activity);
            // The limit is 30 × 60 × 1000 = 1,800,000 ms; a token stored 1,900,000 ms ago triggers
            // a new request. The time is saved before the request is made, so it records when the
            // request was made, not when it succeeded.
            if (tokenRequestTime - lastTokenTime > 30 * 60 * 1000) {
                AccountStore.setStsTokenTime(activity, System.currentTimeMillis());
                requestUploadToken(true);
            }
        }
    }

    private void uploadDeviceLog(final SearchDeviceInfo deviceInfo) {
        final BaseActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        File cacheDir = FileUtils2.getCacheDirectory(this);
        DateFormat sdf = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.getDefault());
        // Builds the cache path from the device gid, the current time in yyyyMMdd-HH:mm:ss form,
        // and a .log suffix, so each fetch writes a distinct file.
        final String filePath = cacheDir.getPath() + "/" + deviceInfo.getGid() + "-" + sdf.format(new Date()) + ".log";

        LogUtils.debug("CheckLanDevice2UploadLogTask", "getDeviceLogFileToOSS save_file_name = " + filePath);

        // The transfer object is created once and reused, but its listener is replaced on every
        // call, so only the latest call's file is watched.
        if (fileTransfer == null) fileTransfer = new NativeFileTransfer();

        final File logFile = new File(filePath);
        fileTransfer.setOnDeviceClickListener(new NativeFileTransfer.OnDownFinishListener() {
            @Override
            public void onDownloadFinished() {
                // If the transfer reports completion but the file is absent, it returns without
                // calling the callback.
                if (!logFile.exists()) return;

                // Upload the fetched log file on the main thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OssService.getInstance().uploadLogFile(filePath, new OssService.UploadCallback() {
                            @Override
                            public void onUploaded(String file, String bucket, String objectKey) {
                                LogUtils.info("CheckLanDevice2UploadLogTask", "onOssCallbackUploadUrl:" + file);
                                // Success is reported and the local copy deleted only while the
                                // activity is alive; otherwise the file stays in the cache
                                // directory.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    if (callback != null) {
                                        callback.onResult(1, "Upload succeeded !");
                                    }
                                    logFile.delete();
                                }
                            }

                            @Override
                            public void onDownloaded(String url) {
                                LogUtils.info("CheckLanDevice2UploadLogTask", "onOssDownloadSuccess:" + url);
                            }

                            @Override
                            public void onFailed(String error) {
                                // Upload failures reach the callback regardless of the activity's
                                // state.
                                LogUtils.info("CheckLanDevice2UploadLogTask", "onOssErrorCallback:" + error);
                                if (callback != null) {
                                    callback.onError2("onOssErrorCallback:" + error);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(String msg) {
                LogUtils.error("CheckLanDevice2UploadLogTask", "NativeFileTransfer : " + msg);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (callback != null) callback.onError2("NativeFileTransfer：" + msg);
                }
            }
        });
        fileTransfer.start(deviceInfo.getIp(), filePath);
    }

    /**
     * Reads the first entry of the access-token list and the first two entries of the credentials
     * list; those lists must hold that many elements or ArrayList.get throws. The retry flag and
     * activity go to TokenCallback.
     */
    private void requestUploadToken(final boolean retryOnFail) {
        if (activityRef == null || activityRef.get() == null) return;

        final BaseActivity activity = activityRef.get();
        if (activity.isFinishing() || activity.isDestroyed()) return;

        ArrayList<String> userIds = AccountStore.getAccessToken(activity);

        ArrayList<String> tokenParams = AccountStore.getUserCredentials(activity);

        RestfulApi.getInstance().getOssUploadToken(userIds.get(0), tokenParams.get(0), tokenParams.get(1),
                new TokenCallback(this, retryOnFail, activity));
    }

    /**
     * Nulling both fields lets a later uploadLogForDevice or uploadDeviceLog build fresh
     * instances.
     */
    public void release() {
        if (configDeviceHelper != null) {
            configDeviceHelper.release2();
            configDeviceHelper = null;
        }
        if (fileTransfer != null) {
            fileTransfer.release();
            fileTransfer = null;
        }
    }

    public void uploadLogForDevice(final GDBeanDeviceInfo deviceInfo) {
        if (activityRef == null || activityRef.get() == null) return;
        final BaseActivity activity = activityRef.get();
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // The listener is attached only once. It matches against the device of the latest call.
        searchTarget = deviceInfo;
        if (configDeviceHelper == null) {
            configDeviceHelper = new DeviceSearchHelper(activity);
            configDeviceHelper.setListener(new DeviceSearchHelper.SearchResultListener() {
                @Override
                public void onDeviceFound(ArrayList<SearchDeviceInfo> devices) {
                }

                @Override
                public void onSearchComplete(ArrayList<SearchDeviceInfo> devices) {
                    // An empty search result and a result without the target both produce the same
                    // error message.
                    if (devices.size() == 0) {
                        if (callback != null) callback.onError2("Device cannot be searched.");
                        return;
                    }

                    // Does a linear scan for the first gid match, with -1 as the not-found marker.
                    // searchTarget is read when the search completes, not when it starts.
                    int deviceIndex = -1;
                    for (int i = 0; i < devices.size(); i++) {
                        SearchDeviceInfo info = devices.get(i);
                        if (info.getGid().equals(searchTarget.getGid())) {
                            deviceIndex = i;
                            break;
                        }
                    }

                    if (deviceIndex != -1) {
                        uploadDeviceLog(devices.get(deviceIndex));
                    } else {
                        if (callback != null) callback.onError2("Device cannot be searched.");
                    }
                }
            });
        }
        // Runs on every call, including when the helper and listener already exist.
        configDeviceHelper.scheduleSearchStart();
    }

    /**
     * These package-private members let TokenCallback read the callback, update the retry count
     * and request the token again.
     */
    UploadCallback getCallback() {
        return callback;
    }

    int getRetryCount() {
        return retryCount;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    void retryTokenRequest(boolean retryOnFail) {
        requestUploadToken(retryOnFail);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * onResult receives 1 and a fixed success message; onError2 receives a text describing the
     * failure.
     */
    public interface UploadCallback {
        void onResult(int logid, String file);

        void onError2(String objKey);
    }
}
