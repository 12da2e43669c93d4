/*
 * Keeps one long connection per device gid and passes their results on to a single registered
 * callback. Callers add devices through addDevice, which filters by device type, channel count,
 * password and a size cap before it creates and connects a DeviceLongConnect and registers the gid
 * with GlnkService. Lock, elevator and alarm requests are routed by gid to the matching
 * connection, or, when none exists, answered at once through the callback with code -100. Results
 * come back through the DeviceLongConnectListener methods and are forwarded, with alarms filtered
 * by scene mode and type first. The connection map is shared state with no locking of its own.
 */
package com.jaldezo.elneno.longconnect;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaldezo.elneno.bean.DeviceBindElevator;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.single.GlnkApplication;

import glnk.service.GlnkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 长连接结果回调
 */
public class LongConnectManager implements DeviceLongConnect.DeviceLongConnectListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile LongConnectManager instance;

    /**
     * Keyed by the exact gid string from GDBeanDeviceInfo. Every lookup except removeDevice is
     * case-sensitive.
     */
    private HashMap<String, DeviceLongConnect> connections;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Callback2 callback;

    private LongConnectManager() {
        if (connections == null) {
            connections = new HashMap<>();
        }
    }

    public static LongConnectManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (LongConnectManager.class) {
                if (instance == null) {
                    instance = new LongConnectManager();
                }
            }
        }
        return instance;
    }

    public void sendElevatorInfo(GDBeanDeviceInfo deviceInfo, ArrayList<GDBeanElevatorInfo> beanElevatorInfos) {
        DeviceLongConnect connect = connections.get(deviceInfo.getGid());
        if (connect != null) {
            connect.sendElevatorInfo(deviceInfo, beanElevatorInfos);
        } else {
            // With no connection for the gid, a fresh DeviceBindElevator is built so the callback
            // still receives the device and elevator list it asked about. If no callback is set,
            // the request is dropped silently.
            if (callback != null) {
                DeviceBindElevator bindElevator = new DeviceBindElevator();
                bindElevator.setGDBeanDeviceInfo(deviceInfo);
                bindElevator.setBindElevatorInfoList(beanElevatorInfos);
                callback.onElevatorResult(bindElevator, -100, deviceInfo.getGid() + " without LongConnect.");
            }
        }
    }

    /**
     * Try to connect device with gid and gid password.
     *
     * @param deviceInfo contain gid and gid password.
     */
    public void addDevice(GDBeanDeviceInfo deviceInfo) {
        // The device type is read before the size check but only used after it.
        int gidType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        // Returns once the map already holds 16 entries, so at most 16 connections are kept.
        if (connections.size() > 15) {
            // 长连接数量上限
            return;
        }

        // Only gid types 1 and 3 get a long connection. Type 3 is further skipped when the device
        // has four channels.
        if (1 != gidType && 3 != gidType) {
            return;
        }

        if (3 == gidType && DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid())) {
            return;
        }

        // An existing entry is left untouched, so calling addDevice twice for one gid neither
        // reconnects nor replaces it.
        DeviceLongConnect connect = connections.get(deviceInfo.getGid());
        if (connect != null) {
            return;
        }

        if (TextUtils.isEmpty(deviceInfo.getGid_passwd())) {
            //无密码避免长连接
            return;
        }

        // The listener is set before connect so callbacks from the new channel already reach this
        // manager.
        connect = new DeviceLongConnect();
        connect.setListener(this);
        connect.connect(deviceInfo);

        GlnkService.getInstance().addGid(deviceInfo.getGid());

        LogUtils.info("TlvDeviceLongConnect", "addTlvDevice " + deviceInfo.getGid());
        // The map entry is added after connect starts, even if the channel failed to start inside
        // connect.
        connections.put(deviceInfo.getGid(), connect);
    }

    @Override
    public void onConnectError(String gid, String gidPassword, int result, String message) {
        DeviceLongConnect connect = connections.get(gid);
    }

    /**
     * 直连开锁
     * @param s 结果内容
     */
    @Override
    public void onDirectLockResult(String s) {
        if (callback != null) {
            callback.onDirectLockResult(s);
        }
    }

    @Override
    public void onOpenLockResult(GDBeanDeviceInfo device, GDBeanLockInfo lockInfo, int cmd, String resultJson) {
        // The catch keeps an exception thrown by the callback from going back into the connection
        // code that raised this result.
        try {
            if (callback != null) {
                callback.onOpenLockResult(device, lockInfo, cmd, resultJson);
            } else {
                LogUtils.warn("TlvDeviceLongConnect", "listener is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onElevatorResult(DeviceBindElevator bindElevator, int validTime, String reason) {
        try {
            if (callback != null) {
                callback.onElevatorResult(bindElevator, validTime, reason);
            } else {
                LogUtils.warn("TlvDeviceLongConnect", "listener is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPtzCoverResult(int cmd, String result) {
        try {
            if (callback != null) {
                callback.onPtzCoverResult(cmd, result);
            } else {
                LogUtils.warn("TlvDeviceLongConnect", "listener is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlarm(String gid, String uid, int alarmId, String alarmInfo) {
        LogUtils.info("TlvDeviceLongConnect", gid + " reportAlarm " + alarmInfo);
        try {
            int sceneMode = AccountStore.getSceneMode(GlnkApplication.getInstance().getApplicationContext());
            LogUtils.debug("TlvDeviceLongConnectManager", "onRsbCall sceneMode = " + sceneMode + "\nalarm_type = " + alarmId);
            // In scene mode 4357 only alarm type 36 gets through. For example, alarm type 2 in
            // that mode returns here, and in any other mode it reaches onNormalAlarm.
            if (sceneMode == 4357 && 36 != alarmId) {
                // 此情景模式下只处理 36 类型报警
                return;
            }

            // Types 36, 2, 32, 21 and 8 are normal alarms and 40 is the special alarm. Any other
            // type is logged and dropped.
            if (alarmId == 36 || alarmId == 2
                    || 32 == alarmId || alarmId == 21
                    || 8 == alarmId) {
                if (callback != null) {
                    callback.onNormalAlarm(gid, uid, alarmInfo);
                }
            }

            // 特殊报警
            if (alarmId == 40) {
                if (callback != null) {
                    callback.onSpecialAlarm(gid, uid, alarmInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        Set<Map.Entry<String, DeviceLongConnect>> entrySet = connections.entrySet();
        for (Map.Entry<String, DeviceLongConnect> entry : entrySet) {
            DeviceLongConnect connect = entry.getValue();
            if (connect != null) {
                LogUtils.debug("TlvDeviceLongConnectManager", "clear 删除长连接 gid = " + connect.getCurrentGid2());
                // Sets the fail count to 20 and then disconnects, the same as removeDevice, which
                // stops the alive checker and the channel.
                connect.setFailCount(20);
                connect.disconnect();
            }
        }
        // The map is emptied after the loop rather than during it, so the entry-set iteration is
        // never changed under it.
        connections.clear();
    }

    /**
     * 检测长连接是否连接
     *
     * @param gid gid
     * @return 是否连接
     */
    public boolean isConnected(String gid) {
        // A gid with no entry counts as disconnected. Otherwise the result is the connection's own
        // flag, set by authorization and its alive checker.
        DeviceLongConnect connect = connections.get(gid);
        if (connect != null) {
            return connect.isConnected();
        }
        return false;
    }

    /**
     * 直连板载开锁
     *
     * @param lockDataSrc 锁类型
     * @param lockName    锁逻辑号
     * @param password    开锁密码
     * @param gid         设备 gid
     */
    public void openOnBoardLock(int lockDataSrc,String lockName, String password, String gid) {
        DeviceLongConnect connect = connections.get(gid);
        if (connect != null) {
            connect.openDirectLock(lockDataSrc,lockName,password);
        } else {
            if (callback != null) {
                LogUtils.debug("TlvDeviceLongConnectManager", "openOnBoardLock 长连接不存在  = " + gid);
                // The text handed to the callback is a plain message, not a device reply, so
                // receivers cannot tell the two apart by type alone.
                callback.onDirectLockResult(gid + " without LongConnect.");
            }
        }
    }

    /**
     * 通过长连接开门
     *
     * @param info              所通过的设备信息
     * @param lockInfo          锁信息
     */
    public void openDoorLock(GDBeanDeviceInfo info, GDBeanLockInfo lockInfo) {
        DeviceLongConnect connect = connections.get(info.getGid());
        if (connect != null) {
            connect.openDoorLock(info, lockInfo);
        } else {
            if (callback != null) {
                LogUtils.debug("TlvDeviceLongConnectManager", "openTheDoor 长连接不存在 info.getGid() = " + info.getGid());
                // Uses the same -100 code that DeviceLongConnect reports when its channel is null,
                // so both "no connection" cases look alike to the callback.
                callback.onOpenLockResult(info, lockInfo, -100, info.getGid() + " without LongConnect.");
            }
        }
    }

    /**
     * 删除设备对应的长连接
     *
     * @param gid           gid
     */
    public void removeDevice(String gid) {
        LogUtils.debug("TlvDeviceLongConnectManager", "remove 删除长连接 gid = " + gid);
        // An iterator is used so the matching entry can be removed safely during the walk.
        Iterator<Map.Entry<String, DeviceLongConnect>> iterator = connections.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DeviceLongConnect> entry = iterator.next();
            // Matching here ignores case, unlike the get() lookups elsewhere. Only the first match
            // is handled, and its entry is removed only when its value is non-null.
            if (entry.getKey().equalsIgnoreCase(gid)) {
                DeviceLongConnect connect = entry.getValue();
                if (connect != null) {
                    connect.setFailCount(20);
                    connect.disconnect();
                    iterator.remove();
                }
                break;
            }
        }
    }

    /**
     * Only one callback is held. Setting a new one replaces the old one, and null turns forwarding
     * off.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Receives every result the manager forwards. Alarms arrive already split into normal and
     * special kinds.
     */
    public interface Callback2 {
        void onElevatorResult(DeviceBindElevator bindElevator, int validTime, String reason);

        void onDirectLockResult(String s);
        void onOpenLockResult(GDBeanDeviceInfo device, GDBeanLockInfo lockInfo, int code, String resultJson);

        void onPtzCoverResult(int cmd, String result);

        /**
         * 设备普通报警配置
         *
         * @param gid  gid
         * @param uid        uid
         * @param alarmInfo 自定义扩展信息
         */
        void onNormalAlarm(String gid, String uid, String alarmInfo);

        /**
         * 设备特殊报警配置
         *
         * @param gid  gid
         * @param uid        uid
         * @param alarmInfo 自定义扩展信息
         */
        void onSpecialAlarm(String gid, String uid, String alarmInfo);
    }

}
