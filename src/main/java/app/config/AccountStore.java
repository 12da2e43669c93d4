/*
 * Reads and writes the app's account, login and playback settings through two SharedPreferences
 * files whose names are the app_name string plus "_settings" or "_user". Each method opens the
 * right file on every call and reads or writes one key group, so a getter and its setter must use
 * the same file and key to see each other's values. Writes go through apply(), which updates the
 * in-memory map at once and writes to disk later. Methods with no Context parameter take
 * GlnkApplication.getInstance(); when that is null, getters return their defaults and setters do
 * nothing. getRingtoneUri is the only method that touches no preferences and maps a stored id to a
 * raw-resource URI.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldezo.elneno.single.GlnkApplication;
import com.mobile.auth.R;

import java.util.ArrayList;

/**
 * User data storage to SharedPreferences
 */
public class AccountStore {


    /**
     * Stores the flag under "canDrawOverlays_23" in the settings file and returns the argument
     * unchanged, so a caller can store and use the value in one expression; canDrawOverlays reads
     * the same key.
     */
    public static boolean setCanDrawOverlays(Context context, boolean canDrawOverlays) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        settings.edit().putBoolean("canDrawOverlays_23", canDrawOverlays).apply();
        return canDrawOverlays;
    }

    /**
     * Writes the key that isVideoFull reads; returns the value passed in, not a value read back
     * from storage.
     */
    public static boolean setVideoFull(Context context, boolean isFull) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        settings.edit().putBoolean("VideoIsFull", isFull).apply();
        return isFull;
    }

    /**
     * Pairs with isDuplexFull through the "DuplexIsFull" key in the settings file; returns the
     * argument as given.
     */
    public static boolean setDuplexFull(Context context, boolean isFull) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        settings.edit().putBoolean("DuplexIsFull", isFull).apply();
        return isFull;
    }

    public static String getRingtoneUri(Context context, String ringtoneIdKey, String oldId) {
        if (oldId.equalsIgnoreCase("call_ringtone_1")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_10;
        } else if (oldId.equalsIgnoreCase("call_ringtone_2")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_18;
        } else if (oldId.equalsIgnoreCase("call_ringtone_3")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_19;
        } else if (oldId.equalsIgnoreCase("call_ringtone_4")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_11;
        } else if (oldId.equalsIgnoreCase("call_ringtone_5")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_20;
        } else if (oldId.equalsIgnoreCase("call_ringtone_6")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_21;
        } else if (oldId.equalsIgnoreCase("call_ringtone_7")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_22;
        } else if (oldId.equalsIgnoreCase("call_ringtone_8")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_23;
        } else if (oldId.equalsIgnoreCase("call_ringtone_9")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_24;
        } else if (oldId.equalsIgnoreCase("call_ringtone_10")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_1;
        } else if (oldId.equalsIgnoreCase("call_ringtone_11")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_2;
        } else if (oldId.equalsIgnoreCase("call_ringtone_12")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_3;
        } else if (oldId.equalsIgnoreCase("call_ringtone_13")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_4;
        } else if (oldId.equalsIgnoreCase("call_ringtone_14")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_5;
        } else if (oldId.equalsIgnoreCase("call_ringtone_15")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_6;
        } else if (oldId.equalsIgnoreCase("call_ringtone_16")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_7;
        } else if (oldId.equalsIgnoreCase("ringtone_1")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_1;
        } else if (oldId.equalsIgnoreCase("ringtone_2")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_2;
        } else if (oldId.equalsIgnoreCase("ringtone_3")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_3;
        } else if (oldId.equalsIgnoreCase("ringtone_4")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_4;
        } else if (oldId.equalsIgnoreCase("ringtone_5")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_5;
        } else if (oldId.equalsIgnoreCase("ringtone_6")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_6;
        } else if (oldId.equalsIgnoreCase("ringtone_7")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_7;
        } else if (oldId.equalsIgnoreCase("ringtone_8")) {
            return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_8;
        }
         else {
                     // Any id not listed above gets a default chosen by ringtoneIdKey: "CALL", in
                     // any case, gives call_ringtone_9, and every other key, including an empty
                     // one, gives ringtone_9.
                     if (ringtoneIdKey.equalsIgnoreCase("CALL")) {
                       return "android.resource://" + context.getPackageName() + "/" + R.raw.call_ringtone_9;
                    } else {
                       return "android.resource://" + context.getPackageName() + "/" + R.raw.ringtone_9;
                    }
        }
    }


    /**
     * Returns a new two-element list each call, index 0 the token and index 1 the timestamp
     * string, both as saved by saveAccessToken in the settings file.
     */
    public static ArrayList<String> getAccessToken(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        String accessToken = settings.getString("access_token", "");
        // An unsaved timestamp defaults to "0" and an unsaved token to "", so callers get two
        // entries even before any save.
        String timeStamp = settings.getString("time_stamp", "0");
        arrayList.add(accessToken);
        arrayList.add(timeStamp);
        return arrayList;
    }

    /**
     * Read from the "_user" file, not "_settings"; 0 means setStsTokenTime has never run.
     */
    public static long getStsTokenTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        return settings.getLong("sts_token_time", 0);
    }

    /**
     * Defaults to false until setRepeatLogin writes the "repeat_login" key in the "_user" file.
     */
    public static boolean isRepeatLogin(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        boolean isRepeatLogin = false;
        isRepeatLogin = settings.getBoolean("repeat_login", isRepeatLogin);
        return isRepeatLogin;
    }

    /**
     * The default here is true, so full video is on until setVideoFull(false) has been stored.
     */
    public static boolean isVideoFull(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        boolean isFull = true;
        isFull = settings.getBoolean("VideoIsFull", isFull);
        return isFull;
    }

    /**
     * Unlike isVideoFull, the default is false, so duplex is off until setDuplexFull(true) is
     * stored.
     */
    public static boolean isDuplexFull(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        boolean isFull = false;
        isFull = settings.getBoolean("DuplexIsFull", isFull);
        return isFull;
    }

    /**
     * Returns true while "spIsFirstOpen" has never been written, so callers must call
     * setFirstOpen(false) to end the first-open state.
     */
    public static boolean isFirstOpen() {
        Context context = GlnkApplication.getInstance();
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(
                    context.getString(R.string.app_name) + "_settings",
                    Context.MODE_PRIVATE);
            return settings.getBoolean("spIsFirstOpen", true);
        }
        // With no application instance this returns false, not the stored default of true.
        return false;
    }


    /**
     * Whether crash reports stay on the phone instead of going to Bugly; false when unset or when
     * no application instance exists.
     */
    public static boolean isCrashReportSkipped() {
        // Reads "skipCrashReport" from the settings file; this class has no method that writes
        // that key.
        Context context = GlnkApplication.getInstance();
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(
                    context.getString(R.string.app_name) + "_settings",
                    Context.MODE_PRIVATE);
            return settings.getBoolean("skipCrashReport", false);
        }
        return false;
    }

    /**
     * Defaults to true when setCanDrawOverlays has not stored a value.
     */
    public static boolean canDrawOverlays(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        return settings.getBoolean("canDrawOverlays_23", true);
    }

    /**
     * Both strings go into a single editor and one apply(), so getAccessToken never sees a new
     * token paired with an old timestamp.
     */
    public static void saveAccessToken(String accessToken, String timeStamp, Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString("access_token", accessToken);
        ed.putString("time_stamp", timeStamp);
        ed.apply();
    }

    /**
     * Same two-element [username, password] list as getUserCredentials, but it takes the context
     * from GlnkApplication.
     */
    public static ArrayList<String> getUserCredentialsOrEmpty() {
        Context mContext = GlnkApplication.getInstance();
        ArrayList<String> arrayList = new ArrayList<>();
        // Without an application instance the list still has two empty strings, so callers can
        // always read index 0 and 1.
        if (null != mContext) {
            SharedPreferences settings = mContext.getSharedPreferences(mContext.getString(R.string.app_name) + "_user",
                    Context.MODE_PRIVATE);
            String username = settings.getString("username", "");
            String userPwd = settings.getString("password", "");
            arrayList.add(username);
            arrayList.add(userPwd);
        } else {
            arrayList.add("");
            arrayList.add("");
        }
        return arrayList;
    }

    /**
     * Index 0 is the username and index 1 the password from the "_user" file; each defaults to ""
     * when unsaved.
     */
    public static ArrayList<String> getUserCredentials(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        String username = settings.getString("username", "");
        String userPwd = settings.getString("password", "");
        arrayList.add(username);
        arrayList.add(userPwd);
        return arrayList;
    }


    /**
     * The play mode is kept per device: the key is "spKeyLastPlayMode" followed by the gid, so gid
     * "A1" reads "spKeyLastPlayModeA1".
     */
    public static String getLastPlayMode(String gid) {
        Context context = GlnkApplication.getInstance();
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_settings",
                    Context.MODE_PRIVATE);
            // "1" is returned both for a gid with no saved mode and when there is no application
            // instance.
            return settings.getString("spKeyLastPlayMode" + gid, "1");
        }
        return "1";

    }

    /**
     * Returns the saved region index, or "-1" if none is stored.
     *
     * @param context
     * @return
     */
    public static String getRegionIndex(Context context) {
        // Uses the "_user" file, which saveRegionIndex writes to.
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        String regionIndex;
        regionIndex = settings.getString("region_index", "-1");
        return regionIndex;
    }

    /**
     * Writes both credentials in one editor commit to the "_user" file, where both
     * getUserCredentials variants read them.
     */
    public static void saveUserCredentials(String username, String userPwd, Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString("username", username);
        ed.putString("password", userPwd);
        ed.apply();
    }

    /**
     * The index is stored as a String, and getRegionIndex treats "-1" as none stored.
     */
    public static void saveRegionIndex(Context context, String regionIndex) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString("region_index", regionIndex);
        ed.apply();
    }

    /**
     * Does nothing, without error, when GlnkApplication has no instance, so the flag stays as it
     * was.
     */
    public static void setFirstOpen(boolean isFirst) {
        Context context = GlnkApplication.getInstance();
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(
                    context.getString(R.string.app_name) + "_settings",
                    Context.MODE_PRIVATE);
            settings.edit().putBoolean("spIsFirstOpen", isFirst).apply();
        }
    }

    /**
     * Builds the key the same way as getLastPlayMode; a null gid is joined as the text "null", so
     * reads and writes with null still match each other.
     */
    public static void saveLastPlayMode(String mode, String gid) {
        Context context = GlnkApplication.getInstance();
        if (null != context) {
            SharedPreferences settings = context.getSharedPreferences(
                    (context.getString(R.string.app_name) + "_settings"),
                    Context.MODE_PRIVATE);
            settings.edit().putString("spKeyLastPlayMode" + gid, mode).apply();
        }
    }


    /**
     * Opens the file through the application context; the settings file and the "login_state" key
     * are the same as those used by setLoggedIn. Defaults to false.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        return settings.getBoolean("login_state", false);
    }

    /**
     * Stores the login flag and returns the argument so the call can be used directly as a
     * condition.
     */
    public static boolean setLoggedIn(Context context, boolean isLoggedIn) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(
                context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        settings.edit().putBoolean("login_state", isLoggedIn).apply();
        return isLoggedIn;
    }

    /**
     * Returns [gid, virtual number, channel] in that order; defaults are "", "" and "0", matching
     * the order savePlayingInfo writes.
     */
    public static ArrayList<String> getPlayingInfo(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        String playingGid = settings.getString("playing_gid", "");
        String playingDeviceVirNo = settings.getString("playing_vir_no", "");
        String playingChannel = settings.getString("playing_channel_no", "0");
        arrayList.add(playingGid);
        arrayList.add(playingDeviceVirNo);
        arrayList.add(playingChannel);
        return arrayList;
    }

    /**
     * All three values share one apply(), so a reader never sees a gid from one save with a
     * channel from another.
     */
    public static void savePlayingInfo(Context context, String gid, String devVirNo, String channelNo) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString("playing_gid", gid);
        ed.putString("playing_vir_no", devVirNo);
        ed.putString("playing_channel_no", channelNo);
        ed.apply();
    }

    /**
     * Pairs with isRepeatLogin through "repeat_login" in the "_user" file.
     */
    public static void setRepeatLogin(Context context, boolean isRepeatLogin) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putBoolean("repeat_login", isRepeatLogin);
        ed.apply();
    }

    /**
     * Save the STS token time
     *
     * @param stsTokenTime
     */
    public static void setStsTokenTime(Context context, long stsTokenTime) {
        // Stored as a long under "sts_token_time"; getStsTokenTime returns 0 until this runs.
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putLong("sts_token_time", stsTokenTime);
        ed.apply();
    }

    /**
     * Defaults to 0; the value must be written with setSceneMode as an int, since getInt on a key
     * of another type throws ClassCastException.
     */
    public static int getSceneMode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        return settings.getInt("scene_mode", 0);
    }

    /**
     * Writes "scene_mode" to the "_user" file, where getSceneMode reads it.
     */
    public static void setSceneMode(Context context, int sceneMode) {
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.app_name) + "_user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putInt("scene_mode", sceneMode);
        ed.apply();
    }
}
