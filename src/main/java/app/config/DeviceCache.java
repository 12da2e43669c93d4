/*
 * Starts a firmware version check once per device gid and holds the shared maps that screens use
 * for version results. A lazily created singleton, built with double-checked locking on a volatile
 * field, creates the checkedGids map in its constructor. put and clear therefore need getInstance
 * to have run first. The alias fields are set once, when the class initialises, to the same map
 * objects; replacing one field later would not change the others.
 */
package app.config;

import app.device.FirmwareCheckConnect;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import glnk.service.GlnkService;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceCache {

    /**
     * Volatile so that a thread seeing a non-null instance also sees the constructor's writes.
     */
    private static volatile DeviceCache instance;
    /**
     * Null until the first getInstance; records gids that put has already sent for checking.
     */
    public static ConcurrentHashMap<String, Boolean> checkedGids;
    public static ConcurrentHashMap<String, Boolean> newVersionMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, FirmwareVersionBean> firmwareUpdates = new ConcurrentHashMap<>();
    // Other names the screens use for the same two maps.
    public static ConcurrentHashMap<String, Boolean> deviceStateCache = newVersionMap;
    public static ConcurrentHashMap<String, FirmwareVersionBean> deviceInfoCache = firmwareUpdates;
    public static ConcurrentHashMap<String, FirmwareVersionBean> versionMap = firmwareUpdates;
    public static ConcurrentHashMap<String, FirmwareVersionBean> newVersions = firmwareUpdates;

    private DeviceCache() {
        if (checkedGids == null) {
            checkedGids = new ConcurrentHashMap<>();
        }
    }

    public static DeviceCache getInstance() {
        if (instance == null) {
            synchronized (DeviceCache.class) {
                if (instance == null) {
                    instance = new DeviceCache();
                }
            }

        }
        return instance;
    }

    /**
     * Skips devices whose flag is "0" or whose gid has channel type 1, then skips gids already
     * marked in checkedGids. A new gid is registered with GlnkService, a FirmwareCheckConnect
     * check is started with the gid and its password, and only then is the gid marked as checked.
     */
    public void put(GDBeanDeviceInfo deviceInfo) {
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        int deviceChannelType = DeviceTypeUtil.channelTypeOf(deviceInfo.getGid());
        if ("0".equals(main_or_sub_flag) || 1 == deviceChannelType) {
            return;
        }

        // Each gid is checked at most once until clear empties the map.
        Boolean checked = checkedGids.get(deviceInfo.getGid());
        if (checked != null && checked) {
            return;
        }

        LogUtils.debug("CheckFirmwareVersionManager", "add deviceInfo.getGid() = " + deviceInfo.getGid());
        GlnkService.getInstance().addGid(deviceInfo.getGid());

        FirmwareCheckConnect mFirmwareCheckConnect = new FirmwareCheckConnect();
        mFirmwareCheckConnect.checkFirmware(deviceInfo.getGid(), deviceInfo.getGid_passwd(),
                !deviceInfo.getMain_or_sub_flag().equals("0"));
        checkedGids.put(deviceInfo.getGid(), true);
    }

    /**
     * Removes only from newVersionMap, which deviceStateCache shares; firmwareUpdates and its
     * aliases keep the gid's entry.
     */
    public void removeVersion(String gid) {
        if (newVersionMap != null) {
            newVersionMap.remove(gid);
        }
    }

    /**
     * Only checkedGids is emptied, so later put calls check every gid again, while the version
     * maps keep their contents.
     */
    public void clear() {
        checkedGids.clear();
    }
}
