/*
 * Writes channel-related log lines to logcat under the fixed tag ChannelLog, each as the caller's
 * tag, two spaces, then the message. debug uses Log.d and log uses Log.i.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 通道相关的Log输出 (channel settings and SD playback). Same shape as app.util.LogUtils, under its
 * own tag.
 */
public class ChannelLog {

    // 日志开关
    private static boolean enabled = true;
    private static final String TAG = "ChannelLog";

    public static void debug(String tag, String msg) {
        // Nothing is written when logging is off or when the tag or message is null or empty.
        if (!enabled || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d(TAG, tag + "  " + msg);
    }

    public static void log(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        Log.i(TAG, tag + "  " + msg);
    }
}
