/*
 * Runs one remote unlock request against a device over a glnk DataChannel. Each connect method
 * stores the device and lock details, tears down any earlier channel and timer, starts a new
 * channel and arms a countdown thread. When the channel reports authorization, ChannelListener
 * sends either a direct open call or a length-prefixed JSON openLock request. The 14856 reply is
 * parsed and passed to OpenCallback. The caller's thread, the listener callbacks and TimeoutThread
 * all share the fields. TimeoutThread disconnects and reports -100 unless a successful reply stops
 * it first.
 */
package app.device;

import android.text.TextUtils;

import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

import app.util.DeviceTypeUtil;
import app.util.LogUtils;

/**
 * 远程开锁
 */
public class DoorOpenSession {

    /**
     * Replaced by each connect method and cleared by disconnect; listener code checks it for null
     * before sending.
     */
    private DataChannel dataChannel;

    private GDBeanDeviceInfo deviceInfo;
    /**
     * Set only by connectByIndex and connectWithLock; the JSON request in onAuthorized reads its
     * io name as lock_id.
     */
    private GDBeanLockInfo lockInfo;
    /**
     * With device type 13 this selects the direct open call instead of the JSON request;
     * connectByIndex and connectWithLock always clear it.
     */
    private boolean directLock;
    private OpenCallback callback;
    private int requestId = 0;

    // 连接超时处理的部分
    private TimeoutThread timeoutThread;

    // 最大等待连接时长
    private static final int MAX_TIMEOUT = 40;
    // 最小等待连接时长
    private static final int MIN_TIMEOUT = 20;

    /**
     * Error codes seen here: -1 for bad parameters or no channel, -2 for an unreadable reply, -100
     * for timeout, otherwise a channel status or the device's result value.
     */
    public interface OpenCallback {
        void onError(int ret, String errorMessage);

        void onSuccess(int ioType, String json);

        void onResult(String result);
    }

    /**
     * The answer comes back asynchronously through onChnAttrDirectLockOpenCallback; without a
     * channel the failure goes to onResult, not onError.
     */
    public void openLockDirect(int virtual_no, String io_name, String userid) {
        if (dataChannel != null) {
            dataChannel.chnOneAttrDirectLockOpen(virtual_no, io_name, userid);
        } else {
            if (null != callback)
                callback.onResult("GlnkChannel is null.");
        }
    }

    /**
     * Checks only the virtual channel number and lock password, and leaves lockInfo as an earlier
     * call set it. Fields are assigned before the check, so a rejected call still replaces the
     * stored device and callback.
     */
    public void connect(GDBeanDeviceInfo deviceInfo, boolean directLock, OpenCallback callback) {
        this.directLock = directLock;

        this.deviceInfo = deviceInfo;
        this.callback = callback;

        String vir_chn_no = deviceInfo.getVir_chn_no();
        String ioName = deviceInfo.getLock_passwd();

        if (TextUtils.isEmpty(vir_chn_no)
                || TextUtils.isEmpty(ioName)) {
            callback.onError(-1, "parameter error.");
            return;
        }

        // disconnect also nulls timeoutThread, so the check below normally starts a fresh thread
        // with the shorter MIN_TIMEOUT countdown.
        disconnect();

        // Creation errors, including a missing native library (UnsatisfiedLinkError), are only
        // printed. The timer below still starts, so the caller then gets -100 when it runs out.
        try {
            LogUtils.debug("TlvRequestOpenDoor", "startConnect 创建DataChannel 12 gid = " + deviceInfo.getGid());
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new ChannelListener());
            dataChannel.setMetaData(deviceInfo.getGid(), "admin",
                    deviceInfo.getGid_passwd(), 0,
                    3,
                    0);
            dataChannel.start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        generateRequestId();

        // 添加处理连接超时的逻辑
        if (timeoutThread == null) {
            timeoutThread = new TimeoutThread();
            timeoutThread.start();
        } else {
            timeoutThread.resetCountdown();
        }

    }

    /**
     * Unlike connect, also requires the chosen lock's io name. The teardown, channel start and
     * timer steps are the same.
     */
    public void connectByIndex(GDBeanDeviceInfo deviceInfo, int lockIndex, OpenCallback callback) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        this.directLock =false;
        // lockIndex must be a valid position in the list from getOriLockId.
        this.lockInfo = deviceInfo.getOriLockId().get(lockIndex);
        String vir_chn_no = deviceInfo.getVir_chn_no();
        String ioName = this.lockInfo.getIo_name();
        String ioPasswd = deviceInfo.getLock_passwd();


        if (TextUtils.isEmpty(vir_chn_no)
                || TextUtils.isEmpty(ioName)
                || TextUtils.isEmpty(ioPasswd)) {
            callback.onError(-1, "parameter error.");
            return;
        }

        disconnect();

        try {
            LogUtils.debug("TlvRequestOpenDoor", "startConnect 创建DataChannel 13 gid = " + deviceInfo.getGid());
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new ChannelListener());
            dataChannel.setMetaData(deviceInfo.getGid(), "admin",
                    deviceInfo.getGid_passwd(), 0,
                    3,
                    0);
            dataChannel.start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        generateRequestId();

        // 添加处理连接超时的逻辑
        if (timeoutThread == null) {
            timeoutThread = new TimeoutThread();
            timeoutThread.start();
        } else {
            timeoutThread.resetCountdown();
        }
    }

    /**
     * Same steps as connectByIndex, with the lock object supplied directly instead of looked up by
     * index.
     */
    public void connectWithLock(GDBeanDeviceInfo deviceInfo, GDBeanLockInfo myLockInfo, OpenCallback callback) {
        this.directLock = false;
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        this.lockInfo = myLockInfo;
        String vir_chn_no = deviceInfo.getVir_chn_no();
        String ioName = this.lockInfo.getIo_name();
        String ioPasswd = deviceInfo.getLock_passwd();


        if (TextUtils.isEmpty(vir_chn_no)
                || TextUtils.isEmpty(ioName)
                || TextUtils.isEmpty(ioPasswd)) {
            callback.onError(-1, "parameter error.");
            return;
        }

        disconnect();

        try {
            LogUtils.debug("TlvRequestOpenDoor", "startConnect 创建DataChannel 12 gid = " + deviceInfo.getGid());
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new ChannelListener());
            dataChannel.setMetaData(deviceInfo.getGid(), "admin",
                    deviceInfo.getGid_passwd(), 0,
                    3,
                    0);
            dataChannel.start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        generateRequestId();

        // 添加处理连接超时的逻辑
        if (timeoutThread == null) {
            timeoutThread = new TimeoutThread();
            timeoutThread.start();
        } else {
            timeoutThread.resetCountdown();
        }
    }

    /**
     * Each step is skipped when its field is null, so this can run with nothing connected. It is
     * called by every connect and by TimeoutThread when the countdown ends.
     */
    public void disconnect() {
        try {
            if (dataChannel != null) {
                dataChannel.stop();
                dataChannel = null;
            }

            // cancel only sets flags; the thread notices after its current 500 ms sleep and exits
            // without reporting.
            if (timeoutThread != null) {
                // 停止取消连接超时定时的逻辑
                timeoutThread.cancel();
                timeoutThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ChannelListener extends DataChannelListener {
        @Override
        public void onAuthorized(int status) {

            // Any status other than 1 is passed on as the error code, and nothing is sent.
            if (1 != status) {
                if (callback != null) {
                    callback.onError(status, "onAuthorized");
                }
                return;
            }

            int type = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            // The virtual channel number must parse as an int on this path.
            if (directLock && 13 == type) {
                openLockDirect(Integer.parseInt(deviceInfo.getVir_chn_no()), deviceInfo.getLock_passwd(), deviceInfo.getUserid());

            } else {
                // Request shape: {id, name:"openLock", mode:"set", param:{virtual_no, account,
                // lock_id, lock_passwd}}.
                JSONObject jsonObject = new JSONObject();
                JSONObject innerJson = new JSONObject();

                // If a put fails, the exception is printed and the partly filled object is still
                // sent.
                try {
                    innerJson.put("virtual_no", deviceInfo.getVir_chn_no());
                    innerJson.put("account", deviceInfo.getUserid());
                    innerJson.put("lock_id", lockInfo.getIo_name());
                    innerJson.put("lock_passwd", deviceInfo.getLock_passwd());

                    jsonObject.put("id", requestId);
                    jsonObject.put("name", "openLock");
                    jsonObject.put("mode", "set");
                    jsonObject.put("param", innerJson);

                    LogUtils.debug("TlvRequestOpenDoor", jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Request frame layout: a little-endian int holding the string's byte length (terminating
                // '\0' included), then the string bytes. For example, a 30-character ASCII JSON gives
                // length 31, and the buffer is 4 + 31 + 1 = 36 bytes. The last byte is left as
                // zero.
                StringBuilder str = new StringBuilder(jsonObject.toString());
                str.append('\0');
                // getBytes uses the default charset, UTF-8 on Android, so a non-ASCII character
                // adds several bytes to the length prefix.
                byte[] strBytes = str.toString().getBytes();
                int length = strBytes.length;
                ByteBuffer byteBuffer = ByteBuffer.allocate(4 + length + 1);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.putInt(length);
                byteBuffer.put(strBytes);

                // The reply to type 14855 is expected in onIOCtrl with ioType 14856.
                if (dataChannel != null)
                    dataChannel.sendData(14855, byteBuffer.array());
                else {
                    if (callback != null)
                        callback.onError(-1, "Start Channel Failed");
                }
            }
        }

        /**
         * The direct-open result reaches onResult unparsed, and the timer is not cancelled on this
         * path.
         */
        @Override
        protected void onChnAttrDirectLockOpenCallback(String str) {
            super.onChnAttrDirectLockOpenCallback(str);
            LogUtils.debug("TlvRequestOpenDoor", "onChnAttrDirectLockOpenCallback 直连锁开锁 sResult = " + str);
            if (null != callback)
                callback.onResult(str);
        }

        @Override
        public void onConnected(int status, String errMsg, int xType) {
            super.onConnected(status, errMsg, xType);
            LogUtils.info("TlvRequestOpenDoor", "onConnected ...");
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtils.info("TlvRequestOpenDoor", "onConnecting ...");
        }

        @Override
        public void onDisconnected(int status) {
            super.onDisconnected(status);
            LogUtils.info("TlvRequestOpenDoor", "onDisconnected ...");
            // The timer is left running, so a -100 can still follow this error.
            if (callback != null)
                callback.onError(status, "onDisconnect");
        }

        @Override
        public void onIOCtrl(int ioType, byte[] message) {

            // Other ioTypes are ignored. The reply mirrors the request: a 4-byte length, then that
            // many string bytes.
            if (ioType == 14856) {
                if (message == null || message.length < 4) {
                    if (callback != null)
                        callback.onError(-2, "OPEN_LOCK_FAILURE");
                    return;
                }
                int strLen = ByteReader.readLittleEndianInt(message, 0);
                // For a 20-byte message, strLen 16 is accepted (4 + 16 = 20) and 17 is refused.
                // Negative lengths are also refused.
                if (strLen < 0 || strLen > message.length - 4) {
                    if (callback != null)
                        callback.onError(-2, "OPEN_LOCK_FAILURE");
                    return;
                }
                String jsonStr = new String(message, 4, strLen);
                LogUtils.debug("TlvRequestOpenDoor", jsonStr);

                try {
                    JSONObject jobj = new JSONObject(jsonStr);
                    // A reply without value.result throws JSONException, and the catch reports it
                    // as -2.
                    JSONObject value = jobj.getJSONObject("value");
                    String result = value.getString("result");
                    LogUtils.debug("TlvRequestOpenDoor", "result : " + result);

                    // Only result "1" stops the timer. Any other value is sent as the error code.
                    // A non-numeric one such as "abc" makes parseInt throw, which also ends as -2.
                    if ("1".equalsIgnoreCase(result)) {
                        if (timeoutThread != null) {
                            timeoutThread.cancel();
                            timeoutThread = null;
                        }
                        if (callback != null)
                            callback.onSuccess(ioType, jsonStr);
                    } else {
                        if (callback != null)
                            callback.onError(Integer.parseInt(result), value.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError(-2, "OPEN_LOCK_FAILURE");
                }

            }
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            LogUtils.info("TlvRequestOpenDoor", "onReConnecting ...");
        }

    }


    /**
     * Counts 500 ms ticks. A new thread starts at MIN_TIMEOUT (20 ticks, about 10 s), and
     * resetCountdown sets MAX_TIMEOUT (40 ticks, about 20 s).
     */
    private class TimeoutThread extends Thread {

        /**
         * volatile so values written by cancel and resetCountdown on other threads are seen by
         * run.
         */
        private volatile int countdown = MIN_TIMEOUT;
        private volatile boolean cancelTimeoutFlag = false;

        void cancel() {
            countdown = 0;
            cancelTimeoutFlag = true;
        }

        void resetCountdown() {
            countdown = MAX_TIMEOUT;
            cancelTimeoutFlag = false;
        }

        @Override
        public void run() {

            try {
                while (countdown > 0) {
                    sleep(500);
                    // The flag is read only after each sleep, so a cancel takes effect within one
                    // tick.
                    if (cancelTimeoutFlag) {
                        // cancelled: the session belongs to someone else now
                        return;
                    } else {
                        countdown--;
                    }
                }

                // disconnect also cancels this thread and clears timeoutThread, so no later
                // connect reuses it.
                disconnect();
                if (callback != null)
                    callback.onError(-100, "CONNECT TIME OUT.");

                LogUtils.debug("TlvRequestOpenDoor", "CheckTimeoutThread ... exit ");

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void generateRequestId() {
        // Math.random() is in [0, 1), so ids run from 1 to 2000; 0.9999 gives (int) 2000.8 = 2000.
        requestId = (int) (Math.random() * 2000 + 1);
    }

    /**
     * The new callback receives every later event of the current session, including a pending
     * timeout.
     */
    public void setCallback(OpenCallback callback) {
        this.callback = callback;
    }
}
