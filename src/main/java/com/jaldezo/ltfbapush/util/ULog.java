/*
 * Wraps android.util.Log so that every message goes out under the single tag "PushSdkLog", with
 * the caller's tag folded into the message text. Nothing is logged unless LTFBAConfigure.DEBUG is
 * true and both the tag and the message are non-empty.
 */
package com.jaldezo.ltfbapush.util;

import android.text.TextUtils;
import android.util.Log;

import com.jaldezo.ltfbapush.main.LTFBAConfigure;

public class ULog {

	private static final String LOG_TAG = "PushSdkLog";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ULog() {

	}


	public static void log(String log) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(log)) {
			// Routes through i with LOG_TAG as the tag, so log("x") writes the message "PushSdkLog
			// x" at info level.
			i(LOG_TAG, log);
		}
	}

	public static void error(String log) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(log)) {
			// Goes through e, so a null or empty log is already filtered by the check above, and
			// nothing is printed.
			e(LOG_TAG, "" + log);
		}

	}

	/**
	 * Does the same as i.
	 */
	public static void log(String tag, String info) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info)) {
			Log.i(LOG_TAG, tag + "  " + info);
		}

	}

	public static void e(String tag, String info) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info)) {
			Log.e(LOG_TAG, tag + "  " + info);
		}

	}

	public static void d(String tag, String info) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info)) {
			Log.d(LOG_TAG, tag + "  " + info);
		}
	}

	public static void i(String tag, String info) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info)) {
			Log.i(LOG_TAG, tag + "  " + info);
		}
	}

	public static void v(String tag, String info) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info)) {
			Log.v(LOG_TAG, tag + "  " + info);
		}
	}

	public static void w(String tag, String info) {
		if (LTFBAConfigure.DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info)) {
			Log.w(LOG_TAG, tag + "  " + info);
		}

	}


}
