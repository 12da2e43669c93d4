/*
 * Bound service that forwards lock, elevator and doorbell commands from screens to the
 * LongConnectManager singleton, and turns that manager's callbacks into Handler messages or
 * activity launches. onCreate registers the service as the manager's callback, so results reach it
 * only while the service exists. A client binds, passes its Handler through LocalBinder, and then
 * calls addDevice and the command methods. Every result funnels through sendResult, which drops it
 * when no handler is set. Alarms look up the sending device in the local greenDAO table and start
 * a call screen or a message-tips screen.
 */
package com.jaldezo.elneno.longconnect;

import app.util.LogUtils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jaldezo.elneno.activity.InMsgTipsActivity;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.bean.DeviceBindElevator;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 长连接服务：screens bind to it to open locks and call elevators over the devices' long
 * connections (LongConnectManager, one DeviceLongConnect per gid). Results go to the Handler
 * given through LocalBinder.setHandler:
 * 5428 open lock (bundle device_info, result_code &gt; 0 success, result_msg),
 * 5429 elevator (bundle device_elevator, result_code = valid time or error, result_msg),
 * 9000 ptz cover (bundle result_code = cmd, result_msg = reply JSON),
 * 9001 direct lock (obj = result string).
 * Alarms a device reports over its long connection open the call screen, as a push would.
 */
public class TlvLongConnectionServices extends Service implements LongConnectManager.Callback2 {

    private static final String TAG = "TlvLongConnectionServices";

    /**
     * These are the Message.what values that receiving Handlers switch on, so changing one breaks
     * every screen that listens for it.
     */
    private static final int MSG_OPEN_LOCK_RESULT = 5428;
    private static final int MSG_ELEVATOR_RESULT = 5429;
    private static final int MSG_PTZ_COVER_RESULT = 9000;
    private static final int MSG_DIRECT_LOCK_RESULT = 9001;

    /**
     * One binder instance is returned to every client, so all clients share the same service and
     * the same handler slot.
     */
    private final LocalBinder binder = new LocalBinder();
    /**
     * Set through LocalBinder and cleared by release and onDestroy. While it is null, every result
     * is logged and discarded.
     */
    private Handler handler;

    public class LocalBinder extends Binder {
        public TlvLongConnectionServices getService() {
            return TlvLongConnectionServices.this;
        }

        /**
         * The one handler that receives results; a new call replaces the old one.
         */
        public void setHandler(Handler handler) {
            TlvLongConnectionServices.this.handler = handler;
        }

        /**
         * Same as setHandler and replaces the previous handler in the same way.
         */
        public void setCallback(Handler handler) {
            setHandler(handler);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug(TAG, "onCreate");
        // Results and alarms from the manager reach this service only after this registration.
        LongConnectManager.getInstance().setCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        // The connections stay in LongConnectManager for the next bind; release() ends them.
        LongConnectManager.getInstance().setCallback(null);
        // Dropping the handler stops results from being posted to a screen's Handler after the
        // service is gone.
        handler = null;
        super.onDestroy();
    }

    /**
     * 建立设备长连接 (LongConnectManager decides which devices get one).
     */
    public void addDevice(GDBeanDeviceInfo deviceInfo) {
        // A null device is ignored, so LongConnectManager never receives one from this method.
        if (deviceInfo == null) {
            return;
        }
        LongConnectManager.getInstance().addDevice(deviceInfo);
    }

    public void registerDevice(GDBeanDeviceInfo deviceInfo) {
        addDevice(deviceInfo);
    }

    /**
     * 通过长连接开门，结果 5428
     */
    public void openLock(GDBeanDeviceInfo deviceInfo, GDBeanLockInfo lockInfo) {
        // Returns nothing; the outcome arrives through onOpenLockResult.
        LongConnectManager.getInstance().openDoorLock(deviceInfo, lockInfo);
    }

    public void openDoorLock(GDBeanDeviceInfo deviceInfo, GDBeanLockInfo lockInfo) {
        openLock(deviceInfo, lockInfo);
    }

    /**
     * 门铃直连开锁，结果 9001
     */
    public void openDoorbellLock(int virNo, String lockName, String password, String gid) {
        LongConnectManager.getInstance().openOnBoardLock(virNo, lockName, password, gid);
    }

    /**
     * 电梯通行，结果 5429
     */
    public void requestElevator(GDBeanDeviceInfo deviceInfo, ArrayList<GDBeanElevatorInfo> elevatorInfos) {
        LongConnectManager.getInstance().sendElevatorInfo(deviceInfo, elevatorInfos);
    }

    /**
     * 断开全部长连接
     */
    public void unregisterAll() {
        // Closes the connections but keeps the handler, so results that are still reported keep
        // reaching the current screen.
        LongConnectManager.getInstance().clearAll();
    }

    public void reset() {
        unregisterAll();
    }

    /**
     * 退出时断开全部长连接，不再发送结果
     */
    public void release() {
        // Differs from unregisterAll only by also clearing the handler.
        unregisterAll();
        handler = null;
    }

    public void disconnect() {
        release();
    }

    private void sendResult(int what, Bundle data, Object obj) {
        // Reading the field once means the null check and the send use the same handler, even if
        // setHandler or release runs in between.
        Handler target = handler;
        if (target == null) {
            LogUtils.warn(TAG, "handler is null, drop result " + what);
            return;
        }
        // obtainMessage takes a pooled Message with what and obj already filled in. For example,
        // onDirectLockResult("ok") sends what 9001 with obj "ok" and no bundle.
        Message message = target.obtainMessage(what, obj);
        if (data != null) {
            message.setData(data);
        }
        target.sendMessage(message);
    }

    @Override
    public void onElevatorResult(DeviceBindElevator bindElevator, int validTime, String reason) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_elevator", bindElevator);
        // The key is result_code, but the value is the elevator's valid time, or an error value
        // when the request fails.
        bundle.putInt("result_code", validTime);
        bundle.putString("result_msg", reason);
        sendResult(MSG_ELEVATOR_RESULT, bundle, null);
    }

    @Override
    public void onDirectLockResult(String s) {
        sendResult(MSG_DIRECT_LOCK_RESULT, null, s);
    }

    @Override
    public void onOpenLockResult(GDBeanDeviceInfo device, GDBeanLockInfo lockInfo, int code, String resultJson) {
        Bundle bundle = new Bundle();
        // The device goes into the bundle as a Serializable, so the receiver has to read it back
        // with getSerializable.
        bundle.putSerializable("device_info", device);
        bundle.putInt("result_code", code);
        bundle.putString("result_msg", resultJson);
        sendResult(MSG_OPEN_LOCK_RESULT, bundle, null);
    }

    @Override
    public void onPtzCoverResult(int cmd, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_code", cmd);
        bundle.putString("result_msg", result);
        sendResult(MSG_PTZ_COVER_RESULT, bundle, null);
    }

    @Override
    public void onNormalAlarm(String gid, String uid, String alarmInfo) {
        // While the call screen is already visible, the alarm is dropped rather than queued, so a
        // second call screen never stacks on the first.
        if (RsbCallActivity2.visibleOnScreen) {
            LogUtils.debug(TAG, "onNormalAlarm call screen already shown " + gid);
            return;
        }
        Intent intent = alarmIntent(gid, uid, alarmInfo);
        if (intent == null) {
            return;
        }
        // The class is set only after alarmIntent succeeds, so an alarm from an unknown device
        // launches nothing.
        intent.setClass(this, RsbCallActivity2.class);
        intent.putExtra("PUSH_RSB_CALL", true);
        intent.putExtra("PUSH_RSB_CALL_RESULT", alarmInfo);
        intent.putExtra("needSound", true);
        startActivity(intent);
    }

    @Override
    public void onSpecialAlarm(String gid, String uid, String alarmInfo) {
        // Unlike onNormalAlarm, this does not check whether a screen is already showing, so every
        // special alarm from a known device starts InMsgTipsActivity.
        Intent intent = alarmIntent(gid, uid, alarmInfo);
        if (intent == null) {
            return;
        }
        intent.setClass(this, InMsgTipsActivity.class);
        intent.putExtra("INCOMING_MSG_TIPS", true);
        intent.putExtra("INCOMING_MSG_TIPS_RESULT", alarmInfo);
        startActivity(intent);
    }

    /**
     * The extras the call screens read, for the stored device with this gid and channel; null
     * when the device is not in the local list.
     */
    private Intent alarmIntent(String gid, String uid, String alarmInfo) {
        // The uid argument is matched against the Vir_chn_no column together with the gid. The
        // query runs on whichever thread delivers the alarm.
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(uid)).list();
        if (devices.isEmpty()) {
            LogUtils.warn(TAG, "alarm from unknown device " + gid + " " + uid);
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("DEVICE_GID", gid);
        intent.putExtra("DEVICEINFO_VIR_NO", uid);
        // When several stored rows match, the user id is taken from the first one.
        intent.putExtra("USERINFO_USERID", devices.get(0).getUserid());
        intent.putExtra("PUSH_JSON_PARAM", alarmInfo);
        intent.putExtra("FROM", "LongConnect");
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context.
        // CLEAR_TOP reuses an existing instance of the target screen and finishes the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
