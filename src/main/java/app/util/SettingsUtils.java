/*
 * Typed read, write and remove helpers over one SharedPreferences file, named after the app_name
 * string plus "_settings" and opened in private mode on every call. All of them go through
 * getAppContext, which uses the context given to init. If init was never called, it uses the one
 * from GlnkApplication.getInstance(), cached in a static field. Writes use apply. Per-device
 * channel switches are stored as strings under gid-prefixed keys and read back as zero-based
 * channel indexes.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaldezo.elneno.single.GlnkApplication;
import com.mobile.auth.R;

import java.util.ArrayList;

public class SettingsUtils {

    /**
     * Kept for the life of the process; init stores only the application context here.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void clearChannelEnable(String gid) {
        LogUtils.debug("SPUtils", "clearChannelEnable gid = " + gid);
        // getAppContext() runs before appContext is read, because the receiver is evaluated before
        // the arguments, so the field is already set.
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(appContext.getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes the four per-channel keys for this gid, e.g. gid "abc" clears
        // "abc_channel1_enable" through "abc_channel4_enable"; other keys are untouched.
        editor.remove(gid + "_" + "channel1_enable");
        editor.remove(gid + "_" + "channel2_enable");
        editor.remove(gid + "_" + "channel3_enable");
        editor.remove(gid + "_" + "channel4_enable");
        editor.apply();
    }

    public static boolean getBooleanSetting(final String prefKey) {
        final SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        // Missing keys read as false. As with the other getters, a key stored with another type
        // makes SharedPreferences throw ClassCastException.
        return sharedPreferences.getBoolean(prefKey, false);
    }

    public static boolean getBooleanSettingOr(final String prefKey, boolean def) {
        final SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(prefKey, def);
    }

    public static ArrayList<String> getEnabledChannels(String gid){
        ArrayList<String> enabledChannels = new ArrayList<>();
        final SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        // Missing keys read as "", which counts as disabled.
        String channel1Enable = sharedPreferences.getString(gid + "_" + "channel1_enable", "");
        String channel2Enable = sharedPreferences.getString(gid + "_" + "channel2_enable", "");
        String channel3Enable = sharedPreferences.getString(gid + "_" + "channel3_enable", "");
        String channel4Enable = sharedPreferences.getString(gid + "_" + "channel4_enable", "");
        LogUtils.debug("SPUtils", "getChannelEnable channel1Enable = " + channel1Enable
                + "\nchannel2Enable = " + channel2Enable
                + "\nchannel3Enable = " + channel3Enable
                + "\nchannel4Enable = " + channel4Enable);
        // Only the exact string "1" enables a channel, and channel N is reported as index N-1;
        // e.g. channels 2 and 4 enabled give ["1", "3"].
        if("1".equals(channel1Enable)){
            enabledChannels.add("0");
        }
        if("1".equals(channel2Enable)){
            enabledChannels.add("1");
        }
        if("1".equals(channel3Enable)){
            enabledChannels.add("2");
        }
        if("1".equals(channel4Enable)){
            enabledChannels.add("3");
        }
        return enabledChannels;
    }

    public static Context getAppContext(){
        // Lazy fallback for when init was not called first.
        if(appContext == null){
            appContext = GlnkApplication.getInstance();
        }
        return appContext;
    }

    public static int getIntSetting(final String prefKey){
        final SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0; getIntSettingOr takes a distinct
        // default.
        return sharedPreferences.getInt(prefKey, 0);
    }

    public static int getIntSettingOr(final String prefKey, int def) {
        final SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(prefKey, def);
    }

    public static void removeSetting(final String prefKey){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Checking first means nothing is queued for an absent key, but apply still runs with an
        // empty edit.
        boolean exist = sharedPreferences.contains(prefKey);
        if (exist) {
            editor.remove(prefKey);
        }

        editor.apply();
    }

    public static String getStringSetting(final String prefKey){
        final SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        return sharedPreferences.getString(prefKey, "");
    }

    public static String getStringSettingOr(final String prefKey, String def) {
        final SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        return sharedPreferences.getString(prefKey, def);
    }

    public static void init(Context context) {
        // Stores the application context rather than the given one, so an activity passed here is
        // not kept.
        appContext = context.getApplicationContext();
    }

    public static void putBooleanSetting(final String prefKey, boolean value){
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(getAppContext().getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply updates the in-memory values at once and writes to disk asynchronously, reporting
        // no failure.
        editor.putBoolean(prefKey, value);
        editor.apply();
    }

    public static void putIntSetting(final String key, int value) {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(appContext.getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putStringSetting(final String key, String value) {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(appContext.getString(R.string.app_name) + "_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
