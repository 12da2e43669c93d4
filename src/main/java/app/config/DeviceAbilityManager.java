/*
 * Answers questions about devices keyed by a device id: cached online state, address and type, and
 * capability values read from a Base64-encoded JSON ability blob. A single static
 * ConcurrentHashMap of CacheEntry records is shared by every caller, and entries are filled
 * through the CacheEntry setters. Ability lookups combine that cache with the GreenDAO
 * device-ability table, queried by Gid. Ten lookups read the first database row and fall back to
 * the cache, while getChannels, hasFourChannels and hasAbility try the cache first. Each lookup
 * decodes Base64, parses JSON, reads one key and falls back to a fixed default when data is
 * missing or the JSON is unreadable.
 */
package app.config;

import app.util.Base64Util;
import app.util.LogUtils;

import android.text.TextUtils;

import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAbilityManager {
    /**
     * Keyed by device id and shared across the whole process, since it is static and the singleton
     * holds no data of its own. ConcurrentHashMap rejects null keys, so the getters below check
     * for an empty id before calling get; TextUtils.isEmpty is true for null.
     */
    public static ConcurrentHashMap<String, DeviceAbilityManager.CacheEntry> abilityCache = new ConcurrentHashMap<>();
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check in getInstance also
     * sees a fully constructed object.
     */
    private static volatile DeviceAbilityManager instance;

    /**
     * Offline means either no cache entry (state -100) or an entry whose state was never set
     * (default -1). Only states 1, 2 and 3 count as online. For example, an entry with state 2
     * gives true, and an unknown id gives false.
     */
    public static boolean isOnline(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return false;
        }
        int state = getInstance().getCachedState(gid);
        switch (state) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static DeviceAbilityManager getInstance() {
        if (instance == null) {
            synchronized (DeviceAbilityManager.class) {
                if (instance == null) {
                    instance = new DeviceAbilityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the blob still Base64-encoded; the callers below decode it. The result is null for
     * an empty id, a missing entry, or an entry whose ability was never set.
     */
    public String getCachedAbility(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        } else {
            CacheEntry currentValue = abilityCache.get(deviceId);
            return currentValue != null ? currentValue.getAbilityJson() : null;
        }
    }

    /**
     * Returns a two-element array {ip, port}. The port is turned into text, so an entry whose port
     * was never set gives "0", and an unset ip stays null.
     */
    public String[] getCachedIpPort(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        } else if (abilityCache == null) {
            return null;
        } else {
            CacheEntry currentValue = abilityCache.get(deviceId);
            return currentValue != null ? new String[]{currentValue.getIp(), String.valueOf(currentValue.getPort())} : null;
        }
    }

    /**
     * The sentinel -100 sets "no entry or empty id" apart from an entry that exists but has the
     * default state of -1.
     */
    public int getCachedState(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return -100;
        }
        CacheEntry currentValue = abilityCache.get(deviceId);
        return currentValue != null ? currentValue.getState() : -100;
    }

    /**
     * The return values can be told apart: -2 for an empty id, -1 for no entry, and 0 for an entry
     * whose type was never set.
     */
    public int getCachedType(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return -2;
        } else {
            CacheEntry currentValue = abilityCache.get(deviceId);
            return currentValue != null ? currentValue.getType() : -1;
        }
    }

    /**
     * Once cleared, state reads return -100, isOnline is false, and ability lookups can only
     * succeed from the database.
     */
    public void clearCache() {
        if (abilityCache != null) {
            abilityCache.clear();
        }
    }

    /**
     * Database first, then cache, with a default of 8000 when no value can be read.
     */
    public int getARateAbility(String deviceId) {
        int aRate;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        // When several rows share a Gid, only the first row returned is used.
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        // An empty ability string in the database also leads to the cache, not only a missing row.
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        aRate = 8000;
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                // new String(byte[]) decodes the bytes with the platform default charset.
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "getARateAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                // getInt also accepts a numeric string: "ARate":"16000" gives 16000. A non-numeric
                // value throws JSONException, and aRate keeps 8000.
                if (jsonObject.has("ARate")) {
                    aRate = jsonObject.getInt("ARate");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getARateAbility streams = " + aRate);
        return aRate;
    }

    /**
     * Cache first, then database. Returns -1 when there is no row or the stored string is
     * unusable. optInt gives 0 for a value it cannot convert, so "Channels":"x" returns 0, not -1.
     */
    public int getChannels(String deviceId) {
        int channel = -1;
        String abilityJson = getCachedAbility(deviceId);
        if (TextUtils.isEmpty(abilityJson)) {
            List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
            if (deviceAbilities.size() == 0) {
                return -1;
            }

            try {
                // A stored string shorter than 3 characters is treated as no data and returns -1
                // before any decoding. The cache path below has no such check.
                if (TextUtils.isEmpty(deviceAbilities.get(0).getAbility_json_base64_str()) || deviceAbilities.get(0).getAbility_json_base64_str().length() < 3) {
                    return -1;
                }
                JSONObject mJSONObject = new JSONObject(new String(Base64Util.decode(deviceAbilities.get(0).getAbility_json_base64_str())));
                if (mJSONObject.has("Channels")) {
                    channel = mJSONObject.optInt("Channels");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                channel = -1;
            }
        } else {
            try {
                JSONObject mJSONObject = new JSONObject(new String(Base64Util.decode(abilityJson)));
                if (mJSONObject.has("Channels")) {
                    channel = mJSONObject.optInt("Channels");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                channel = -1;
            }
        }
        return channel;
    }

    /**
     * Same source order as getChannels. The result is true only when Channels converts to exactly
     * 4, so both 4 and "4" pass, while 8 or a missing key give false.
     */
    public boolean hasFourChannels(String deviceId) {
        String abilityJson = getCachedAbility(deviceId);
        if (TextUtils.isEmpty(abilityJson)) {
            List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
            if (deviceAbilities.size() == 0) {
                return false;
            }
            try {
                if (TextUtils.isEmpty(deviceAbilities.get(0).getAbility_json_base64_str()) || deviceAbilities.get(0).getAbility_json_base64_str().length() < 3) {
                    return false;
                }
                JSONObject mJSONObject = new JSONObject(new String(Base64Util.decode(deviceAbilities.get(0).getAbility_json_base64_str())));
                if (mJSONObject.has("Channels")) {
                    return 4 == mJSONObject.optInt("Channels");
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        try {
            JSONObject mJSONObject = new JSONObject(new String(Base64Util.decode(abilityJson)));
            if (mJSONObject.has("Channels")) {
                return 4 == mJSONObject.optInt("Channels");
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    // An ability counts as supported when its key is present and not "0".
    public boolean hasAbility(String deviceId, String abilityKey) {
        // Cache first, then only the first database row. Unlike getChannels there is no
        // minimum-length check, so an empty stored string fails JSON parsing and returns false.
        String abilityJson = getCachedAbility(deviceId);
        if (TextUtils.isEmpty(abilityJson)) {
            List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
            if (deviceAbilities.size() == 0) {
                return false;
            }
            try {
                JSONObject mJSONObject = new JSONObject(new String(Base64Util.decode(deviceAbilities.get(0).getAbility_json_base64_str())));
                // optString returns "" for a missing key. So a missing key gives false, 0 or "0"
                // gives false, and any other value, such as "2" or true, gives true.
                String value = mJSONObject.optString(abilityKey);
                return !TextUtils.isEmpty(value) && !value.equals("0");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        try {
            JSONObject mJSONObject = new JSONObject(new String(Base64Util.decode(abilityJson)));
            String value = mJSONObject.optString(abilityKey);
            return !TextUtils.isEmpty(value) && !value.equals("0");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Database first, then cache. Returns -1 when the DLock key is missing, not numeric or
     * unparseable.
     */
    public int getDLockAbility(String deviceId) {
        int dLock;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        dLock = -1;
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "getDLockAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                if (jsonObject.has("DLock")) {
                    dLock = jsonObject.getInt("DLock");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getDLockAbility dLock = " + dLock);
        return dLock;
    }

    /**
     * The result is true unless the ability blob explicitly disables echo cancel. A missing blob,
     * a missing key, or a JSON error all leave it true.
     */
    public boolean getEchoCancelAbility(String deviceId) {
        boolean echoCancel = true;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        if (TextUtils.isEmpty(abilityJson)) {
            LogUtils.debug("DeviceStatusManager", "getEchoCancelAbility echoCancel = " + echoCancel);
            return echoCancel;
        }
        try {
            String ability_str = new String(Base64Util.decode(abilityJson));
            LogUtils.debug("DeviceStatusManager", "getStreamsAbility ability_str = " + ability_str);
            JSONObject jsonObject = new JSONObject(ability_str);
            // getString turns numbers into text, so both "EchoCancel":0 and "EchoCancel":"0"
            // return false. "EchoCancel":1 falls through and returns true.
            if (jsonObject.has("EchoCancel") && "0".equals(jsonObject.getString("EchoCancel"))) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.debug("DeviceStatusManager", "getEchoCancelAbility echoCancel = " + echoCancel);
        return echoCancel;
    }

    // Other names the screens use for getCachedState and hasAbility.
    public int getStatus(String deviceId) {
        return getCachedState(deviceId);
    }

    public int getDeviceStatus(String deviceId) {
        return getCachedState(deviceId);
    }

    public int getOnlineState(String deviceId) {
        return getCachedState(deviceId);
    }

    public int getDeviceState(String deviceId) {
        return getCachedState(deviceId);
    }

    public boolean isAbilityEnabled(String deviceId, String abilityKey) {
        return hasAbility(deviceId, abilityKey);
    }

    /**
     * These four wrappers give getIntAbility a fixed key each. The result is the key's integer
     * value, or -1 when the key is absent or not numeric.
     */
    public int getSimpleAlarmAbility(String deviceId) {
        return getIntAbility(deviceId, "SimpleAlarm");
    }

    public int getAdvancedAlarmAbility(String deviceId) {
        return getIntAbility(deviceId, "AdvancedAlarm");
    }

    public int getRtl7PlusAlarmAbility(String deviceId) {
        return getIntAbility(deviceId, "Rtl7PlusAlarm");
    }

    public int getNotifyAbility(String deviceId) {
        return getIntAbility(deviceId, "Notify");
    }

    /**
     * Database first, then cache, like getIOAbility. Returns -1 when the key is absent or
     * unreadable.
     */
    private int getIntAbility(String deviceId, String abilityKey) {
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        int value = -1;
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                JSONObject jsonObject = new JSONObject(new String(Base64Util.decode(abilityJson)));
                // getInt throws JSONException for a non-numeric value, and the catch leaves value
                // at -1. So "Notify":"3" gives 3, while "Notify":"on" gives -1.
                if (jsonObject.has(abilityKey)) {
                    value = jsonObject.getInt(abilityKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getIntAbility " + abilityKey + " = " + value);
        return value;
    }

    /**
     * Same database-then-cache lookup as getIntAbility, for the key "IO", with a default of -1.
     */
    public int getIOAbility(String deviceId) {
        int io;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        io = -1;
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "getIOAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                if (jsonObject.has("IO")) {
                    io = jsonObject.getInt("IO");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getIOAbility io = " + io);
        return io;
    }

    /**
     * Reads "Onvif" by the same database-then-cache steps, with a default of -1.
     */
    public int getOnvifAbility(String deviceId) {
        int onvif;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        onvif = -1;
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "getOnvifAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                if (jsonObject.has("Onvif")) {
                    onvif = jsonObject.getInt("Onvif");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getOnvifAbility onvif = " + onvif);
        return onvif;
    }

    /**
     * The key is "SDCard", and matching is case-sensitive, so "SdCard" in the blob would leave the
     * result at -1.
     */
    public int getSdCardAbility(String deviceId) {
        int sdCard;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        sdCard = -1;
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "getSdCardAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                if (jsonObject.has("SDCard")) {
                    sdCard = jsonObject.getInt("SDCard");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getSdCardAbility sdCard = " + sdCard);
        return sdCard;
    }

    /**
     * Returns text rather than a number, with a default of "0". getString converts a numeric
     * value, so "Streams":2 gives "2". A missing key or a JSON error keeps "0".
     */
    public String getStreamsAbility(String deviceId) {
        String streams = "0";
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "getStreamsAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                if (jsonObject.has("Streams")) {
                    streams = jsonObject.getString("Streams");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getStreamsAbility streams = " + streams);
        return streams;
    }

    /**
     * Database first, then cache. Returns the numeric VCall value, or -1 when the key is absent,
     * not numeric or the JSON is unreadable.
     */
    public int getVCallAbility(String deviceId) {
        int vCall;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        vCall = -1;
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "getVCallAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                if (jsonObject.has("VCall")) {
                    vCall = jsonObject.getInt("VCall");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "getVCallAbility vCall = " + vCall);
        return vCall;
    }

    /**
     * True whenever the VCall key is present, whatever its value. For example, with "VCall":0 this
     * returns true, getVCallAbility returns 0, and hasAbility(id, "VCall") returns false. The
     * local flag is never changed, so every other path returns false.
     */
    public boolean haveVCallAbility(String deviceId) {
        boolean vcall = false;
        List<GDDeviceAbility> deviceAbilities = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceId)).list();
        String abilityJson = null;
        if (!deviceAbilities.isEmpty()) {
            abilityJson = deviceAbilities.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJson)) {
            abilityJson = getInstance().getCachedAbility(deviceId);
        }
        if (!TextUtils.isEmpty(abilityJson)) {
            try {
                String ability_str = new String(Base64Util.decode(abilityJson));
                LogUtils.debug("DeviceStatusManager", "haveVCallAbility ability_str = " + ability_str);
                JSONObject jsonObject = new JSONObject(ability_str);
                // The key's presence alone decides the result, so the value is never read or
                // parsed.
                if (jsonObject.has("VCall")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.debug("DeviceStatusManager", "haveVCallAbility vcall = " + vcall);
        return vcall;
    }

    /**
     * A mutable record for one device in abilityCache. Its fields have no synchronization of their
     * own, so the concurrent map protects only insertion and lookup of entries, not updates made
     * through the setters.
     */
    public static class CacheEntry {
        String abilityJson;
        String ip;
        int level;
        int port;
        /**
         * Starts at -1, so an entry created before any state is set reads as offline in isOnline.
         * This also sets it apart from the -100 that getCachedState returns for a missing entry.
         */
        int state = -1;
        String token;
        int type;

        public String getAbilityJson() {
            return this.abilityJson;
        }

        public String getIp() {
            return this.ip;
        }

        public int getPort() {
            return this.port;
        }

        public int getType() {
            return this.type;
        }

        public int getState() {
            return this.state;
        }

        public void setAbilityJson(String abilityJson) {
            this.abilityJson = abilityJson;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
