package app.net2;

import android.os.Handler;
import android.os.Looper;

import glnk.cloud.GlnkCloudDownLoadFile;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The counter and the main-thread handler are shared by every instance.
 */
public class CloudDownloader {
    private static volatile AtomicInteger counter = new AtomicInteger(0);
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private Handler handler;
    private GlnkCloudDownLoadFile downloadFile;

    /**
     * Releases the current download and removes any pending messages 1–3. Pending messages are
     * only removed when the instance handler has been set.
     */
    public void stopDownload() {
        if (downloadFile != null) {
            downloadFile.release();
            downloadFile = null;
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
        }
    }

}
