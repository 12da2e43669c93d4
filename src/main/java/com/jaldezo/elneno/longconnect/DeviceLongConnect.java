package com.jaldezo.elneno.longconnect;

import app.device.ByteReader;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.text.TextUtils;

import com.jaldezo.elneno.bean.DeviceBindElevator;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDElevatorFloorInfo;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device long connector.
 */

public class DeviceLongConnect {
    private final static String TAG = "TlvDeviceLongConnect";

    private DataChannel channel;
    private long lastActiveTime = 0;
    private String gid;
    private String gidPassword;
    private boolean connected = false;
    private int failCount = 0;

    private GDBeanDeviceInfo deviceInfo;
    private GDBeanDeviceInfo lockDevice;
    private GDBeanLockInfo lockInfo;
    private DeviceBindElevator bindElevator;

    private AliveChecker aliveChecker;
    private DeviceLongConnectListener listener;

    /**
     * 发送已绑定电梯信息给设备
     *
     * @param deviceInfo         门禁设备信息
     * @param beanElevatorInfos  最新的绑定电梯信息
     */
    public void sendElevatorInfo(GDBeanDeviceInfo deviceInfo, ArrayList<GDBeanElevatorInfo> beanElevatorInfos) {
        if (bindElevator == null) {
            bindElevator = new DeviceBindElevator();
        } else {
            bindElevator.clear();
        }
        bindElevator.setGDBeanDeviceInfo(deviceInfo);
        bindElevator.setBindElevatorInfoList(beanElevatorInfos);
        // 组装json发送tlv
        try {
            JSONObject jsonObject = new JSONObject();
            int id = randomId();
            jsonObject.put("id", id);
            jsonObject.put("name", "ctrl_lift");
            jsonObject.put("subname", "elevator_info");

            JSONArray elevatorList = new JSONArray();
            for (int i = 0; i < beanElevatorInfos.size(); i++) {
                GDBeanElevatorInfo bean = beanElevatorInfos.get(i);

                JSONArray floorList = new JSONArray();
                List<GDElevatorFloorInfo> panelList = bean.getElevator_panel_list();
                for (int j = 0; j < panelList.size(); j++) {
                    GDElevatorFloorInfo bean0 = panelList.get(j);
                    if (bean0.getFloor().equals(deviceInfo.getFloor_number())) {
                        JSONObject object = new JSONObject();
                        object.put("floor_num", Integer.valueOf(bean0.getPanel()));
                        floorList.put(object);
                    }
                }

                JSONObject object = new JSONObject();
                object.put("elevator_id", Integer.valueOf(bean.getElevator_id()));
                object.put("floor_list", floorList);
                elevatorList.put(object);
            }
            jsonObject.put("elevator_list", elevatorList);

            StringBuilder builder = new StringBuilder(jsonObject.toString());
            builder.append("\u0000");
            LogUtils.info(TAG, builder.toString());

            int length = builder.toString().length();
            ByteBuffer headerBuffer = ByteBuffer.allocate(4 + length + 1);
            headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
            headerBuffer.putInt(length);
            headerBuffer.put(builder.toString().getBytes());

            if (channel != null) {
                channel.sendData(14855, headerBuffer.array());
            } else {
                // Send failed.
                if (listener != null) {
                    listener.onElevatorResult(bindElevator, -100, "GlnkChannel is null.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直连开锁
     * @param lockDataSrc    锁类型
     * @param lockName        锁逻辑号
     * @param password        开锁密码
     */
    public void openDirectLock(int lockDataSrc,String lockName, String password) {
        if (channel != null) {
            channel.chnOneAttrDirectLockOpen(lockDataSrc, lockName,password);
        } else {
            // 开锁失败
            if (listener != null) {
                listener.onDirectLockResult("GlnkChannel is null.");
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
        if (channel != null) {
            this.lockDevice = info;
            this.lockInfo = lockInfo;

            // 组装json发送tlv
            JSONObject object = new JSONObject();
            JSONObject param = new JSONObject();
            try {
                param.put("virtual_no", info.getVir_chn_no());
                param.put("account", info.getUserid());
                param.put("lock_id", lockInfo.getIo_name());
                param.put("lock_passwd", info.getLock_passwd());
                object.put("id", randomId());
                object.put("account", info.getUserid());
                object.put("name", "openLock");
                object.put("mode", "set");
                object.put("param", param);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtils.info(TAG, "openTheDoorLock : id = " + object.opt("id"));
            StringBuilder builder = new StringBuilder(object.toString());
            builder.append("\u0000");

            byte[] payload = builder.toString().getBytes();
            int length = payload.length;
            ByteBuffer headerBuffer = ByteBuffer.allocate(4 + length + 1);
            headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
            headerBuffer.putInt(length);
            headerBuffer.put(payload);

            channel.sendData(14855, headerBuffer.array());
        } else {
            // 开锁失败
            if (listener != null) {
                listener.onOpenLockResult(info, lockInfo, -100, "GlnkChannel is null.");
            }
        }
    }

    /**
     * Provide {@link GDBeanDeviceInfo} to long connect with device.
     *
     * @param info contain gid and gid_password.
     */
    public void connect(GDBeanDeviceInfo info) {
        if (info == null) {
            return;
        }
        this.deviceInfo = info;

        disconnect();

        lastActiveTime = System.currentTimeMillis();
        connected = false;

        try {
            LogUtils.debug(TAG, "startConnect 创建DataChannel 21 gid = " + info.getGid());
            channel = new DataChannel();
            channel.setDataChannelListener(new ChannelListener());
            channel.setMetaData(info.getGid(), "admin", info.getGid_passwd(), 0, 3, 0);
            int deviceType = DeviceTypeUtil.getDeviceType(info.getGid());
            if (8 == deviceType) {
                LogUtils.debug(TAG, "startConnect deviceInfo.getGid() = " + info.getGid() + "\n设置不加密库 = ");
            }
            channel.start();

            LogUtils.debug(TAG, "startConnect 长连接gid = " + info.getGid());
        } catch (Exception | UnsatisfiedLinkError e) {
            LogUtils.debug(TAG, "startConnect 长连接异常了呀 \n\n\n\n\n\n\n\n\n\n  找不到库方法了");
            e.printStackTrace();
        }

        this.gid = info.getGid();
        this.gidPassword = info.getGid_passwd();
    }

    /**
     * disconnected and release resource.
     */
    public void disconnect() {
        if (aliveChecker != null) {
            aliveChecker.setRunning(false);
            aliveChecker = null;
        }
        if (channel != null) {
            channel.stop();
            channel = null;
        }
        LogUtils.debug(TAG, "stopConnect getCurrentGid() = " + getCurrentGid2());
    }

    private int randomId() {
        int max = 2000;
        int min = 1;
        return (int) (Math.random() * max + min);
    }

    public String getCurrentGid2() {
        return gid;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setListener(DeviceLongConnectListener listener) {
        this.listener = listener;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * 判定长连接是否存活
     */
    private class AliveChecker extends Thread {

        private boolean running = true;

        @Override
        public void run() {
            super.run();
            while (running) {
                if (System.currentTimeMillis() - lastActiveTime > 15L * 1000L) {
                    LogUtils.warn(TAG, TAG + " " + gid + " CheckAlive dead.");
                    // 相隔超过15s 视为离线
                    running = false;
                    connected = false;
                    break;
                } else {
                    try {
                        connected = true;
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        void setRunning(boolean running) {
            this.running = running;
        }
    }


    private class ChannelListener extends DataChannelListener {

        @Override
        public void onAuthorized(int result) {
            LogUtils.info(TAG, gid + " onAuthorized : " + result);
            if (1 == result) {
                connected = true;
                failCount = 0;
                if (aliveChecker == null) {
                    lastActiveTime = System.currentTimeMillis();
                    aliveChecker = new AliveChecker();
                    aliveChecker.setRunning(true);
                    aliveChecker.start();
                }
            } else {
                if (listener != null) {
                    listener.onConnectError(gid, gidPassword, result, "onAuthorized");
                }
                failCount++;
            }
        }

        @Override
        public void onConnected(int type, String ip, int port) {
            super.onConnected(type, ip, port);
            LogUtils.info(TAG, gid + " onConnected ");
        }

        @Override
        public void onDisconnected(int error) {
            LogUtils.info(TAG, gid + " onDisconnected : " + error);
            super.onDisconnected(error);
            connected = false;
            failCount++;

            if (listener != null) {
                listener.onConnectError(gid, gidPassword, error, "onDisconnect");
            }

            if (aliveChecker != null) {
                aliveChecker.setRunning(false);
                aliveChecker = null;
            }
        }

        @Override
        public void onIOCtrl(int cmd, byte[] buffer) {
            LogUtils.debug(TAG, "onIOCtrl type = " + cmd + "\ncurrent_device_gid = " + DeviceLongConnect.this.gid + "\ndata = " + new String(buffer));
            if (cmd == 14854) {
                // 数据长度（小端序，前4字节）
                int dataLen = readPayloadLength(buffer);
                if (dataLen < 0) {
                    LogUtils.warn(TAG, "onIOCtrl invalid data length, cmd = " + cmd);
                    return;
                }
                // JSON 数据
                String dataStr = new String(buffer, 4, dataLen);
                LogUtils.debug(TAG, "onIOCtrl dataStr = " + dataStr);
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    String name = jsonObject.getString("name");
                    int virChnNo = -1;
                    if ("reportAlarm".equalsIgnoreCase(name)) {
                        JSONObject params = jsonObject.getJSONObject("param");

                        int deviceType = DeviceTypeUtil.getDeviceType(DeviceLongConnect.this.gid);
                        // 这些设备类型的虚拟通道号为-1
                        if (2 == deviceType || 8 == deviceType || 5 == deviceType) {
                            virChnNo = -1;
                        } else {
                            virChnNo = params.getInt("virtual_no");
                        }

                        int alarm_type = params.getInt("alarm_type");

                        if (listener != null) {
                            listener.onAlarm(DeviceLongConnect.this.gid, String.valueOf(virChnNo), alarm_type, dataStr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (cmd == 14856) {
                // 数据长度（小端序，前4字节）
                int dataLen = readPayloadLength(buffer);
                if (dataLen < 0) {
                    LogUtils.warn(TAG, "onIOCtrl invalid data length, cmd = " + cmd);
                    return;
                }
                // JSON 数据
                String dataStr = new String(buffer, 4, dataLen);
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    String name = jsonObject.getString("name");
                    if ("openLock".equalsIgnoreCase(name)) {
                        JSONObject value = jsonObject.getJSONObject("value");
                        String openLockResult = value.getString("result");
                        LogUtils.info(TAG, "TlvConstants.APP_JSON_CMD_RSP : openLockResult : " + openLockResult + " listener " + (listener != null));
                        if ("1".equalsIgnoreCase(openLockResult)) {
                            // 开门成功
                            if (listener != null) {
                                listener.onOpenLockResult(lockDevice, lockInfo, cmd, dataStr);
                            }
                        } else {
                            LogUtils.info(TAG, "TlvConstants.APP_JSON_CMD_RSP : openLockResult : " + openLockResult + " listener " + (listener != null)
                                    + "\nvalue.toString()" + value.toString());
                            // 开门失败
                            if (listener != null) {
                                listener.onOpenLockResult(lockDevice, lockInfo, -1, value.toString());
                            }
                        }
                    }
                    if ("ctrl_lift".equalsIgnoreCase(name)) {
                        JSONArray elevator_list = jsonObject.getJSONArray("elevator_list");
                        if (elevator_list != null && elevator_list.length() != 0) {
                            // 找出成功的电梯 id
                            String realElevatorId = null;
                            String reason = null;
                            for (int i = 0; i < elevator_list.length(); i++) {
                                JSONObject object = elevator_list.getJSONObject(i);
                                String result = object.getString("result");
                                if ("success".equalsIgnoreCase(result)) {
                                    realElevatorId = object.getString("elevator_id");
                                    break;
                                }
                                reason = object.optString("reason");
                            }

                            List<GDBeanElevatorInfo> beanElevatorInfos = bindElevator.getBindElevatorInfoList();
                            int validTime = 180;
                            for (GDBeanElevatorInfo info : beanElevatorInfos) {
                                try {
                                    if (info.getElevator_id().equals(realElevatorId)) {
                                        validTime = Integer.parseInt(info.getAvailable_time());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (TextUtils.isEmpty(realElevatorId)) {
                                // 失败了 没有电梯返回成功
                                if (listener != null) {
                                    listener.onElevatorResult(bindElevator, -1, reason);
                                }
                            } else {
                                // 有电梯返回成功
                                if (listener != null) {
                                    listener.onElevatorResult(bindElevator, validTime, "access elevator success.");
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onElevatorResult(bindElevator, -1, "access elevator list is 0.");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onElevatorResult(bindElevator, -2, "APP_JSON_CMD_RSP parsing error.");
                    }
                }
            }
        }

        /**
         * 读取数据长度（小端序，前4字节），超出缓冲区范围时返回 -1
         */
        private int readPayloadLength(byte[] buffer) {
            if (buffer == null || buffer.length < 4) {
                return -1;
            }
            int dataLen = ByteReader.readLittleEndianInt(buffer, 0);
            if (dataLen < 0 || dataLen > buffer.length - 4) {
                return -1;
            }
            return dataLen;
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);
            try {
                String content = new String(data);
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("getptzcover")) {
                    // 长连接推送 获取摄像头盖子状态
                    if (listener != null) {
                        listener.onPtzCoverResult(8000, jsonObject.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.debug(TAG, "onIOCtrlByManu : " + new String(data));
        }

        @Override
        protected void onKeepliveResp(int dellay) {
            super.onKeepliveResp(dellay);
            lastActiveTime = System.currentTimeMillis();
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            LogUtils.info(TAG, gid + " onReConnecting ");
        }
        
        @Override
        protected void onChnAttrDirectLockOpenCallback(String s) {
            super.onChnAttrDirectLockOpenCallback(s);
            LogUtils.debug(TAG, "onChnAttrDirectLockOpenCallback 直连锁开锁 sResult = " + s);
            if (listener != null) {
                listener.onDirectLockResult(s);
            }
        }

    }

    public interface DeviceLongConnectListener {
        /**
         * 电梯通行结果返回
         *
         * @param bindElevator 电梯信息
         * @param validTime 有效时间
         * @param reason    原因
         */
        void onElevatorResult(DeviceBindElevator bindElevator, int validTime, String reason);

        /**
         * 开锁结果
         *
         * @param device     设备信息
         * @param lockInfo   锁信息
         * @param cmd        结果码
         * @param resultJson 结果内容
         */
        void onOpenLockResult(GDBeanDeviceInfo device, GDBeanLockInfo lockInfo, int cmd, String resultJson);
        
        /**
         * 直连开锁结果
         * @param s 结果内容
         */
        void onDirectLockResult(String s);

        /**
         * 报警信息
         *
         * @param cameraGid  gid
         * @param uid        uid
         * @param alarmId    报警类型
         * @param alarmInfo 自定义扩展信息
         */
        void onAlarm(String cameraGid, String uid, int alarmId, String alarmInfo);

        /**
         * 获取摄像头盖子状态结果
         * @param cmd    命令号
         * @param result 结果内容
         */
        void onPtzCoverResult(int cmd, String result);

        /**
         * 长连接异常
         *
         * @param gid           gid
         * @param gidPassword  gid密码
         * @param result       错误码
         * @param message      出错位置
         */
        void onConnectError(String gid, String gidPassword, int result, String message);
    }

}
