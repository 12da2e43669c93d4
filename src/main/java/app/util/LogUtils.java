/*
 * Sends app log lines to android.util.Log under one fixed tag, with the caller's tag folded into
 * the message text. Each level method drops the call when logging is switched off or when the tag
 * or message is empty. logLong skips those checks and splits long text into several debug lines.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 与业务相关的Log输出
 */
public class LogUtils {

    // 日志开关,修改此值可用来开启或关闭日志
    private static boolean enabled = true;
    /**
     * Every line is written under this single Log tag, and the caller's tag is prefixed to the
     * message with two spaces between them.
     */
    private static final String TAG = "SampleAppLog";

    public static void debug(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) ||TextUtils.isEmpty(msg)) {
            return;
        }
        Log.d(TAG, tag+"  " + msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) ||TextUtils.isEmpty(msg)) {
            return;
        }
        Log.e(TAG, tag+"  " + msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) ||TextUtils.isEmpty(msg)) {
            return;
        }
        Log.i(TAG, tag+"  " + msg);
    }

    public static void verbose(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) ||TextUtils.isEmpty(msg)) {
            return;
        }
        Log.v(TAG, tag+"  " + msg);
    }

    public static void warn(String tag, String msg) {
        if (!enabled || TextUtils.isEmpty(tag) ||TextUtils.isEmpty(msg)) {
            return;
        }
        Log.w(TAG, tag+"  " + msg);
    }

    public static void logLong(String tag,String message) {
        // Writes 4000-character chunks from the front until at most 4000 remain, then writes the
        // rest. For example, a 9000-character message gives lines of 4000, 4000 and 1000.
        while (message.length() > 4000) {
            String logContent = message.substring(0,4000);
            Log.d(TAG, tag+"  " + logContent);

            message = message.substring(4000);
        }

        Log.d(TAG, tag+"  " + message);
    }
}
