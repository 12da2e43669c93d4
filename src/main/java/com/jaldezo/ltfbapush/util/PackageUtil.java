/*
 * Reads one manifest meta-data entry of the running application as text and falls back to a
 * default the caller gives. Lookup failures are logged at debug level and never thrown.
 */
package com.jaldezo.ltfbapush.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取应用清单中的 meta-data
 */
public class PackageUtil {

    private static final String TAG = "PackageUtil";

    /**
     * Returns the application meta-data value for key as text (numbers and booleans written in the
     * manifest come back in their text form), or defaultValue when the key is absent or the
     * package cannot be read.
     */
    public static String getMetaDataFromApplication(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // metaData is null when the application declares no meta-data at all.
            if (metaData != null && metaData.containsKey(key)) {
                // A key that is present but holds null also yields defaultValue.
                Object value = metaData.get(key);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            ULog.d(TAG, "getMetaDataFromApplication " + key + " : " + e);
        }
        return defaultValue;
    }
}
