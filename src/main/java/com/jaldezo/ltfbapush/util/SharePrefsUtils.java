/*
 * Reads and writes small values in one private SharedPreferences file: a JSON parse-type flag, a
 * privacy-consent flag and one cached push token per platform. Every method opens the same file by
 * name, so a value written by any setter is seen by all the getters. Setters use apply, which
 * updates the in-memory copy at once and writes to disk in the background. The two privacy methods
 * take their Context from LTFBAPushApplication instead of from the caller.
 */
package com.jaldezo.ltfbapush.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldezo.ltfbapush.main.LTFBAPushApplication;

public class SharePrefsUtils {

    /**
     * Every key below lives in this single file, so changing its name makes all stored values
     * unreachable.
     */
    private static final String sharedPreName = "LTGAPushService";
    /**
     * The stored key strings differ from the field names, and renaming a string orphans the tokens
     * already saved under the old key.
     */
    private static final String fcmTokenCache = "gcm_token";
    private static final String miTokenCache = "xiaomi_token";
    private static final String hwTokenCache = "hms_token";
    private static final String vivoTokenCache = "vivo_token";
    private static final String oppoTokenCache = "oppo_token";
    private static final String aliTokenCache = "ali_token";
    private static final String AgreePrivacy = "AgreePrivacy";


    private static final String isJsonParseType = "is_json_parse_type";

    /**
     * Returns false until setJsonParseType has stored a value.
     */
    public static boolean isJsonParseType(Context context) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        return shared.getBoolean(isJsonParseType, false);
    }

    /**
     * A null Boolean here is unboxed for putBoolean and throws NullPointerException.
     */
    public static void setJsonParseType(Context context, Boolean value) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(isJsonParseType, value);
        editor.apply();
    }

    /**
     * Does nothing when the application instance is not yet set, so the choice is dropped, not
     * queued.
     */
    public static void setAgreePrivacy(boolean value) {

        if (LTFBAPushApplication.getAppInstance()!=null) {
            Context context = LTFBAPushApplication.getAppInstance();
            SharedPreferences shared = context
                    .getSharedPreferences(sharedPreName,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean(AgreePrivacy, value);
            editor.apply();
        }
    }


    /**
     * Reports false both when consent was never stored and when the application instance is null,
     * so false alone does not show that the user refused.
     */
    public static boolean isAgreePrivacy() {
        if (LTFBAPushApplication.getAppInstance()!=null) {
            Context context = LTFBAPushApplication.getAppInstance();
            SharedPreferences shared = context
                    .getSharedPreferences(sharedPreName,
                            Context.MODE_PRIVATE);
            return shared.getBoolean(AgreePrivacy, false);
        }
        return false;
    }

    /**
     * Returns null when no token has been cached, and the same holds for every token getter here.
     */
    public static String getHwTokenCache(Context context) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        return shared.getString(hwTokenCache, null);
    }

    /**
     * Passing null for token removes the key, so the matching getter returns null again.
     */
    public static void setHwTokenCache(Context context, String token) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // A read in the same process right after apply already sees the new token, even before the
        // disk write ends.
        editor.putString(hwTokenCache, token);
        editor.apply();
    }


    public static String getFcmTokenCache(Context context) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        return shared.getString(fcmTokenCache, null);
    }

    /**
     * Each token setter overwrites the earlier token for its platform, so only the latest one is
     * kept.
     */
    public static void setFcmTokenCache(Context context, String token) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(fcmTokenCache, token);
        editor.apply();
    }


    public static String getMiTokenCache(Context context) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        return shared.getString(miTokenCache, null);
    }

    public static void setMiTokenCache(Context context, String token) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(miTokenCache, token);
        editor.apply();
    }


    public static String getVivoTokenCache(Context context) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        return shared.getString(vivoTokenCache, null);
    }

    public static void setVivoTokenCache(Context context, String token) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(vivoTokenCache, token);
        editor.apply();
    }

    public static String getOppoTokenCache(Context context) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        return shared.getString(oppoTokenCache, null);
    }

    public static void setOppoTokenCache(Context context, String token) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(oppoTokenCache, token);
        editor.apply();
    }


    public static String getAliTokenCache(Context context) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        return shared.getString(aliTokenCache, null);
    }

    /**
     * Each platform has its own key, so writing one token never clears another.
     */
    public static void setAliTokenCache(Context context, String token) {
        SharedPreferences shared = context
                .getSharedPreferences(sharedPreName,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(aliTokenCache, token);
        editor.apply();
    }


}
