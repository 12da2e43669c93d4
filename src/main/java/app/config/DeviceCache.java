package app.config;

import app.device.FirmwareCheckConnect;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import glnk.service.GlnkService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The maps are static and shared by every caller. checkedGids stays null until getInstance first
 * runs the constructor.
 */
public class DeviceCache {

    private static volatile DeviceCache instance;
    public static ConcurrentHashMap<String, Boolean> checkedGids;
    public static ConcurrentHashMap<String, Boolean> pendingGids = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, FirmwareVersionBean> firmwareVersions = new ConcurrentHashMap<>();

    private DeviceCache() {
        if (checkedGids == null) {
            checkedGids = new ConcurrentHashMap<>();
        }
    }

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully built
     * instance.
     */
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

    public void checkDeviceFirmware(GDBeanDeviceInfo deviceInfo) {
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        int deviceChannelType = DeviceTypeUtil.channelTypeOf(deviceInfo.getGid());
        // Devices with flag "0" or channel type 1 are never checked or recorded.
        if ("0".equals(main_or_sub_flag) || 1 == deviceChannelType) {
            return;
        }

        // Each gid is checked at most once until clearCheckedGids empties the map.
        Boolean checked = checkedGids.get(deviceInfo.getGid());
        if (checked != null && checked) {
            return;
        }

        LogUtils.debug("CheckFirmwareVersionManager", "add deviceInfo.getGid() = " + deviceInfo.getGid());
        GlnkService.getInstance().addGid(deviceInfo.getGid());

        FirmwareCheckConnect mFirmwareCheckConnect = new FirmwareCheckConnect();
        // By this point the flag is never "0", so the last argument evaluates to true.
        mFirmwareCheckConnect.checkFirmware(deviceInfo.getGid(), deviceInfo.getGid_passwd(),
                !deviceInfo.getMain_or_sub_flag().equals("0"));
        // The gid is marked only after checkFirmware returns. If that call throws, the gid stays
        // unmarked and is tried again on the next call.
        checkedGids.put(deviceInfo.getGid(), true);
    }

    public void removePendingGid(String gid) {
        if (pendingGids != null) {
            pendingGids.remove(gid);
        }
    }

    public void clearCheckedGids() {
        checkedGids.clear();
    }
}
