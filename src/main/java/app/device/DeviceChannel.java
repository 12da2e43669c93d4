/*
 * Keeps one DataChannel session to a device identified by gid. connect builds and starts the
 * channel, and the nested listener turns the channel's asynchronous events into calls on a single
 * ResultCallback, or on ApListener for access-point lists. Every request method stores an
 * operation code in pendingAction before sending. A reply is routed only when its message type
 * matches that stored code, so only the most recently issued request can be answered. Several
 * request and reply bodies are JSON strings run through Rc4Codec with a key built from a fixed
 * prefix plus the gid. A failed authorization triggers one reconnect with a built-in password
 * before failure is reported, and requests made without a channel report onFailure(-1, ...).
 */
package app.device;

import android.text.format.DateFormat;

import app.protocol.ApSearchResult;
import app.protocol.ApSearchResult.ApItem;
import app.protocol.ConfigResult;
import app.protocol.FormatStorageRequest;
import app.protocol.FormatStorageResult;
import app.protocol.StorageInfo;
import app.protocol.StorageInfo.StorageItem;
import app.protocol.TimeSyncRequest;
import app.protocol.TlvMessage;
import app.protocol.TransferAck;
import app.util.LogUtils;
import app.util.Rc4Codec;

import com.jaldezo.elneno.single.GlnkApplication;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.util.TransBigBuffToDev;
import glnk.util.TransBigBuffToDevProcessListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceChannel {
    private static final String TAG = "TlvSetDeviceLConnect";

    /**
     * The live channel, or null before connect and after disconnect. Every request checks it for
     * null and reports onFailure(-1, "Get Channel Failed.") instead of sending.
     */
    private DataChannel channel;
    /**
     * Set only by onAuthorized outside the access-point operations, true when the result is 1.
     * disconnect leaves it unchanged.
     */
    private boolean authorized;
    private boolean connected;

    private String gid;
    private String password;

    /**
     * Single-slot operation code of the last request. The handlers compare it with incoming
     * message types, so issuing a new request causes replies to the previous one to be ignored.
     * Zero means a fresh connect with nothing pending.
     */
    private int pendingAction = 0;
    /**
     * Counts reconnect attempts with the built-in password. disconnect resets it to 0 and
     * connectWithDefaultPassword raises it to 1, which is how onAuthorized and onDisconnected tell
     * the first attempt from the retry.
     */
    private int retryCount = 0;
    /**
     * Passed to setAuthMode on every new channel. onAuthorized forwards the raw result directly
     * only when this is 0 and nothing is pending.
     */
    private int authMode = 1;
    /**
     * Request id placed in the forceUpdate JSON. It is 0 until the first connect and is
     * regenerated on every connect.
     */
    private int sequence = 0;
    private boolean sending = false;

    /**
     * Current big-buffer transfer, owned by this object. stopTransfer stops and drops it before a
     * new transfer starts and on disconnect.
     */
    private TransBigBuffToDev transfer = null;

    private ResultCallback callback;
    private ApListener listListener;


    /**
     * Progress listener attached to each transfer. Only the end event reaches the callback, as op
     * 5472 with the transfer's error code as the result code.
     */
    private TransBigBuffToDevProcessListener transferListener = new TransBigBuffToDevProcessListener() {

        @Override
        public void onProcess(int nPercent) {
            super.onProcess(nPercent);
            LogUtils.debug(TAG, "onProcess nPercent = " + nPercent);
        }

        @Override
        public void onTransEnds(int nErrCode) {
            super.onTransEnds(nErrCode);
            LogUtils.debug(TAG, "onTransEnds = " + nErrCode);
            if (callback != null) {
                callback.onResult(5472, nErrCode, "onTransEnds");
            }
        }

        @Override
        public void startTrans() {
            super.startTrans();
            LogUtils.debug(TAG, "startTrans ");
        }
    };
    /**
     * Clears the reference after stopping, so a second call does nothing.
     */
    private void stopTransfer(){
        if (transfer != null){
            transfer.stop();
            transfer = null;
        }
    }
    /**
     * Retry path taken from onAuthorized after the first failed authorization. disconnect resets
     * retryCount to 0, a new channel is started for the same gid with a fixed built-in password,
     * and retryCount then becomes 1, so a second failure is reported instead of retried.
     * pendingAction and the stored password are left unchanged.
     */
    private void connectWithDefaultPassword() {
        disconnect();


        String pwd = "123456";
        LogUtils.debug(TAG, "fixed" + pwd + "Connect try_pwd" + pwd + "_connect = " + retryCount);
        // Both exceptions and UnsatisfiedLinkError from the native channel are caught and only
        // printed, so a start failure is not reported through the callback.
        try {
            LogUtils.debug(TAG, "startConnect 创建DataChannel 17"
                    + " gid = " + gid);
            channel = new DataChannel();
            channel.setDataChannelListener(new ChannelListener());
            channel.setMetaData(gid, "admin", pwd, 0, 3, 0);
            channel.setAuthMode(authMode);
            channel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        retryCount++;
    }
    /**
     * Receives events from the channel library. A new instance is attached to every channel
     * created, and all instances read and write the enclosing object's fields.
     */
    private class ChannelListener extends DataChannelListener {
        @Override
        public void onAuthorized(int result) {
            LogUtils.info(TAG, "onAuthorized result : " + result);
            // There are three cases. With nothing pending and authMode 0, the raw result is
            // forwarded as op 5448. During access-point search or configuration (5458, 5459) the
            // event is ignored. Otherwise result 1 marks the channel authorized and reports 5448,
            // and any other result either retries once with the built-in password (retryCount 0)
            // or reports onFailure with the result as op.
            if (pendingAction == 0 &&
                    authMode == 0) {
                if (callback != null) {
                    callback.onResult(5448, result, "onAuthorized");
                }
            } else if (pendingAction != 5458
                    && pendingAction != 5459) {
                authorized = (result == 1);
                if (result != 1) {
                    if (retryCount == 0) {
                        connectWithDefaultPassword();
                    } else {
                        if (callback != null) {
                            callback.onFailure(result, "onAuthorized_Failed");
                        }
                    }
                }
                else{
                    if (callback != null){
                        callback.onResult(5448,result,"onAuthorized");
                    }
                }
            }
        }

        @Override
        public void onConnected(int mode, String s, int type) {
            super.onConnected(mode, s, type);
            LogUtils.info(TAG, "onConnected mode : " + mode);
            if (callback != null) {
                callback.onResult(5447, 1, "onConnected");
            }
            // The flag is set after the callback runs, so a callback reading isConnected() inside
            // onConnected still sees false.
            connected = true;
        }

        @Override
        public void onDisconnected(int errCode) {
            super.onDisconnected(errCode);
            LogUtils.info(TAG, "onDisconnected ErrCode : " + errCode);
            LogUtils.info(TAG, "isConnected  : " + connected);
            connected = false;

            // During access-point operations only error codes 2000 and 2001 are reported. Outside
            // them, a disconnect is reported only once the built-in-password retry has started, so
            // a drop during the first attempt passes silently.
            if (pendingAction == 5458
                    || pendingAction == 5459) {
                if (errCode == 2000 || errCode == 2001) {
                    if (callback != null) {
                        callback.onFailure(errCode, "onDisconnect(" + errCode + ")");
                    }
                }

            } else {
                if (retryCount != 0) {
                    if (callback != null) {
                        callback.onFailure(errCode, "onDisconnect(" + errCode + ")");
                    }
                }
            }
        }

        @Override
        protected void onFirmwareVersionRsp(String sData) {
            super.onFirmwareVersionRsp(sData);

            LogUtils.debug(TAG, "onFirmwareVersionRsp sData = " + sData);
            // Firmware replies are reported with code 1 and the raw string whatever pendingAction
            // holds.
            if (callback != null) {
                callback.onResult(5462, 1, sData);
            }
        }

        @Override
        public void onIOCtrl(int type, byte[] data) {

            // Each block below fires only when both the message type and pendingAction match.
            // Types 14947, 1021 and 1023 are each shared by two operations, and pendingAction
            // alone decides which op receives them. new String(data) uses the platform default
            // charset.
            LogUtils.info(TAG, "onIOCtrl " + type + " " + new String(data));
            // The device's own result becomes the result code either way; only the message text
            // shows whether it equalled 1.
            if (type == 1225 && pendingAction == 5476) {
                FormatStorageResult res = new FormatStorageResult();
                res.parse(data);
                if (res.result == 1) {
                    if (callback != null) {
                        callback.onResult(5476, res.result, "FORMAT_DEVICE_STORAGE success");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(5476, res.result, "FORMAT_DEVICE_STORAGE error");
                    }
                }
            }

            if (type == 1223 && pendingAction == 5475) {
                StorageInfo info = new StorageInfo();
                info.parse(data);
                List<StorageItem> storageItemList = info.items;
                // The list becomes a JSON array of objects with StorageID, StorageCap and
                // StorageCapRemain in list order. A null or empty list reports result 0 with "no
                // storage.", and a JSON error also reports 0.
                if (storageItemList != null && storageItemList.size() > 0) {
                    try {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < storageItemList.size(); i++) {
                            StorageItem item = storageItemList.get(i);
                            JSONObject jo = new JSONObject();
                            jo.put("StorageID", item.storageId);
                            jo.put("StorageCap", item.capacity);
                            jo.put("StorageCapRemain", item.capacityRemain);
                            array.put(jo);
                        }
                        LogUtils.info(TAG, "onIOCtrl GET_DEVICE_STORAGE : " + array.toString());
                        if (callback != null) {
                            callback.onResult(5475, 1, array.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onResult(5475, 0, "GET_DEVICE_STORAGE parse err." );
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(5475, 0, "no storage.");
                    }
                }
            }

            // Both raw-text requests send type 14946 and are answered by type 14947. The text is
            // passed on without decoding.
            if (type == 14947 && pendingAction == 5473) {
                if (callback != null) {
                    callback.onResult(5473, 1, new String(data));
                }
            }

            if (type == 14947 && pendingAction == 5474) {

                if (callback != null) {
                    callback.onResult(5474, 1, new String(data));
                }
            }

            // Encrypted replies are decoded with the same gid-based key their requests were
            // encoded with. Type 1021 answers sends of type 1020 (ops 5465 and 5480), and type
            // 1023 answers type 1022 (ops 5464 and 5479).
            if (type == 1021 && pendingAction == 5465) {

                String ret = Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + gid);
                if (callback != null) {
                    callback.onResult(5465, 1, ret);
                }
            }

            if (type == 1023 && pendingAction == 5464) {

                String ret = Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + gid);
                if (callback != null) {
                    callback.onResult(5464, 1, ret);
                }
            }

            if (type == 1023 && pendingAction == 5479) {

                String ret = Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + gid);
                if (callback != null) {
                    callback.onResult(5479, 1, ret);
                }
            }

            if (type == 1021 && pendingAction == 5480) {

                String ret = Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + gid);
                if (callback != null) {
                    callback.onResult(5480, 1, ret);
                }
            }

            // Only the parsed type, size and length fields are reported, as a JSON object. A JSON
            // error is printed and nothing is reported.
            if (type == 1221 && pendingAction == 5463) {
                TlvMessage message = new TlvMessage();
                message.parse(data);
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("type",message.type);
                    jo.put("size",message.size);
                    jo.put("length",message.length);
                    if (callback != null){
                        callback.onResult(5463,1,jo.toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }



            // Replies to requestSetting1046 and requestSetting1048 report code 1 with a null
            // result string whatever the payload holds.
            if (type == 1047 && pendingAction == 5460) {
                ByteBuffer dataBuffer = ByteBuffer.wrap(data);
                dataBuffer.order(ByteOrder.LITTLE_ENDIAN);

                if (callback != null) {
                    callback.onResult(5460, 1, null);
                }
            }

            if (type == 1049
                    && pendingAction == 5461) {
                ByteBuffer dataBuffer = ByteBuffer.wrap(data);
                dataBuffer.order(ByteOrder.LITTLE_ENDIAN);

                if (callback != null) {
                    callback.onResult(5461, 1, null);
                }
            }

            if (type == 1008
                    && pendingAction == 5449) {
                // TransferAck is read from the payload at offset 0, and its code becomes the
                // result code for the time sync.
                TransferAck ack = new TransferAck(data, 0);
                if (callback != null) {
                    callback.onResult(5449, ack.code, null);
                }
            }
            // The ability reply must parse as JSON. The re-serialized object is reported with code
            // 1, and a parse error with -1 and the exception message.
            if (type == 1238
                    && pendingAction == 5456) {
                String abilityJson = new String(data);
                try {
                    JSONObject joAbility = new JSONObject(abilityJson);
                    if (callback != null && callback != null) {
                        callback.onResult(5456, 1, joAbility.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(5456, -1, e.getMessage());
                    }
                }
            }
            // length-prefixed payload: 4-byte little-endian length, then the text
            if (type == 14856 && pendingAction == 5457) {
                // Example: a 50-byte payload declaring 45 passes (45 <= 46) and yields 45 bytes of
                // text from offset 4. Declaring 47, or a payload shorter than 4 bytes, reports -1
                // and returns early.
                int nLen = data.length >= 4 ? ByteReader.readLittleEndianInt(data, 0) : -1;
                if (nLen < 0 || nLen > data.length - 4) {
                    if (callback != null) {
                        callback.onResult(5457, -1, "invalid payload length");
                    }
                    return;
                }
                String sData = new String(data, 4, nLen);

                try {
                    if (callback != null) {
                        callback.onResult(5457, 1, sData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(5457, -1, e.getMessage());
                    }
                }
            }
            // Access-point lists go to listListener, not callback, always with code 1.
            if (type == 434 && pendingAction == 5458) {
                ApSearchResult res = new ApSearchResult();
                res.parse(data);
                if (listListener != null) {
                    listListener.onApList(5458,
                            1, res.items);
                }
            }

            if (type == 436 && pendingAction == 5459) {
                ConfigResult res = new ConfigResult();
                res.parse(data);
                // Both 1 and 0x30 count as success. In either branch the device's raw value is
                // passed as the result code.
                if (res.result == 1 || res.result == 0x30) {
                    if (callback != null) {
                        callback.onResult(5459,
                                res.result, "AP_CONFIGURE ret success.");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(5459,
                                res.result, "AP_CONFIGURE ret error.");
                    }
                }
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);
            String ret = new String(data);
            LogUtils.info(TAG, "onIOCtrlByManu : " + ret);
            LogUtils.debug(TAG, "onIOCtrlByManu action_id = " + pendingAction);
            // The payload must be a JSON object. For 5477 the gethumandetect field, and for 5478
            // the sethumandetect field, is reported only when it reads open or close in any letter
            // case, with codes 1 and 200 respectively. A missing field or bad JSON lands in the
            // catch and nothing is reported.
            try {
                JSONObject jo = new JSONObject(ret);
                if (pendingAction == 5477) {
                    String status = jo.getString("gethumandetect");
                    if ("open".equalsIgnoreCase(status) || "close".equalsIgnoreCase(status)) {
                        if (callback != null) {
                            callback.onResult(5477,
                                    1, status);
                        }
                    }
                }

                if (pendingAction == 5478) {
                    String status = jo.getString("sethumandetect");
                    if ("open".equalsIgnoreCase(status) || "close".equalsIgnoreCase(status)) {
                        if (callback != null) {
                            callback.onResult(5478,
                                    200, status);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isConnected() {
        return connected;
    }
    /**
     * Encodes the literal "1046" with a key made from the prefix and the trimmed device password
     * rather than the gid. A null devicePassword throws NullPointerException at trim. The reply
     * arrives as type 1047.
     */
    public void requestSetting1046(String devicePassword) {
        if (channel != null) {
            pendingAction = 5460;

            String body = Rc4Codec.encodeJsonWithKey("1046", "GLOPT" + devicePassword.trim());
            channel.sendData(1046, body.getBytes());
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    /**
     * Same pattern as requestSetting1046, answered by type 1049.
     */
    public void requestSetting1048(String devicePassword) {
        if (channel != null) {
            pendingAction = 5461;
            String body = Rc4Codec.encodeJsonWithKey("1048", "GLOPT" + devicePassword.trim());
            channel.sendData(1048, body.getBytes());
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    private void generateSequence() {
        // Math.random() lies in [0,1), so the sum lies in [1, 2001) and the cast truncates to
        // 1..2000. For example, 0.9999 gives 2000.
        sequence = (int) (Math.random() * 2000d + 1d);
    }

    /**
     * Always tears down any previous channel first, which also stops a running transfer and resets
     * retryCount. Clearing pendingAction sends onAuthorized down its normal path. The gid stored
     * afterwards also forms the decoding key used in onIOCtrl.
     */
    public void connect(String gid, String password) {
        disconnect();

        LogUtils.debug(TAG, "startConnect gid = " + gid);
        pendingAction = 0;
        try {
            LogUtils.debug(TAG, "startConnect 创建DataChannel 15"
                    + " gid = " + gid);
            channel = new DataChannel();
            channel.setDataChannelListener(new ChannelListener());
            channel.setMetaData(gid, "admin", password, 0, 3, 0);
            channel.setAuthMode(authMode);
            channel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        this.gid = gid;
        this.password = password;
        generateSequence();
    }

    /**
     * Clears connected but leaves authorized as it was. Resetting retryCount lets the next failed
     * authorization retry once again.
     */
    public void disconnect() {
        stopTransfer();
        connected = false;
        if (channel != null) {
            channel.stop();
            channel = null;
        }

        retryCount = 0;
    }

    public void syncTime() {

        TimeSyncRequest timeSyncRequest = new TimeSyncRequest();
        // Format 0 is sent for a 24-hour display setting and 1 for 12-hour.
        if (DateFormat.is24HourFormat(GlnkApplication.getInstance())) {
            timeSyncRequest.format = 0;
        } else {
            timeSyncRequest.format = 1;
        }

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        // ZONE_OFFSET is in milliseconds and excludes daylight saving. For example, 3600000 for
        // UTC+1 becomes 3600 seconds.
        timeSyncRequest.timezoneOffset = zoneOffset / 1000;
        TimeZone timeZone = TimeZone.getDefault();
        boolean isDst = timeZone.inDaylightTime(new Date(System.currentTimeMillis()));
        // dstOffset is set only while daylight time is in effect; otherwise it keeps the value
        // TimeSyncRequest starts with.
        if (isDst) {
            timeSyncRequest.dstOffset = timeZone.getDSTSavings() / 1000;
        }
        // Whole seconds go to timestamp and the 0..999 remainder to millis. parseInt throws
        // NumberFormatException if the seconds value exceeds int range.
        timeSyncRequest.timestamp = Integer.parseInt(System.currentTimeMillis() / 1000 + "");
        timeSyncRequest.millis = Integer.parseInt(System.currentTimeMillis() % 1000 + "");
        byte[] content = null;
        try {
            content = timeSyncRequest.encode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sent as type 1007 and answered by type 1008. An encode failure is reported with the same
        // "Get Channel Failed." message as a missing channel.
        if (content != null && channel != null) {
            pendingAction = 5449;
            channel.sendData(1007, content);
        }else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    //transfer file
    public void transferFile(String pathName) {
        stopTransfer();
        // Splits at the last slash, so "/sdcard/fw/update.bin" gives path "/sdcard/fw" and name
        // "update.bin". A path without a slash gives index -1, and substring throws
        // StringIndexOutOfBoundsException.
        int index = pathName.lastIndexOf("/");
        String sPath = pathName.substring(0, index);
        String sName = pathName.substring(index + 1, pathName.length());
        LogUtils.info(TAG, "transFileForDev : " + sPath);
        LogUtils.info(TAG, "transFileForDev : " + sName);
        if (channel != null) {
            pendingAction = 5472;
            transfer = new TransBigBuffToDev(channel, sPath, sName);
            transfer.setTransBigBuffToDevProcessListener(transferListener);
            int ret = transfer.start();
            // Only a negative start result is reported here. Completion arrives later through
            // transferListener.onTransEnds as op 5472.
            if (ret < 0) {
                if (callback != null) {
                    callback.onResult(5472, ret, "TransBigBuffToDev.start ERROR");
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    //get firmware
    public void requestFirmwareVersion() {
        // The reply comes through onFirmwareVersionRsp, which does not check pendingAction.
        if (channel != null) {
            pendingAction = 5462;
            channel.getFirmwareVersion();
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }
    /**
     * The message is a 4-byte little-endian length, then JSON text ending in a zero char, then one
     * extra zero byte left by allocate. With sequence 5,
     * {"id":5,"name":"forceToUpdate","mode":"get"} is 44 characters, or 45 with the terminator, so
     * the buffer is 4 + 45 + 1 = 50 bytes. The reply is type 14856.
     */
    public void forceUpdate(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", sequence);
            jo.put("name", "forceToUpdate");
            jo.put("mode", "get");
        }catch (Exception e){
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(jo.toString()).append("\0");
        LogUtils.debug(TAG,"forceToUpdate sb.toString() = " + sb.toString());
        int dataLen = sb.toString().length();
        ByteBuffer dataBuffer = ByteBuffer.allocate(4 + dataLen + 1);
        dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
        dataBuffer.putInt(dataLen);
        dataBuffer.put(sb.toString().getBytes());
        if (channel != null) {
            pendingAction = 5457;
            channel.sendData(14855, dataBuffer.array());
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    /**
     * Encodes the caller's JSON with the gid key and sends type 1020, answered by type 1021 under
     * op 5465. An encoding error is only printed, leaving pendingAction set with nothing sent.
     */
    public void sendEncryptedConfig(String json) {
        if (channel != null) {
            pendingAction = 5465;
            try {
                String content = Rc4Codec.encodeJsonWithKey(json, "GLOPT" + gid);
                channel.sendData(1020, content.getBytes());
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    /**
     * set Storage format
     * @param storageItem
     */
    public void sendDeviceRequest(StorageItem storageItem) {
        // Only storageId is copied from the item, and a null item throws. The reply is type 1225
        // under op 5476.
        if (channel != null) {
            pendingAction = 5476;
            FormatStorageRequest req = new FormatStorageRequest();
            req.storageId = storageItem.storageId;
            byte[] content = req.encode();
            channel.sendData(1224, content);
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    /** get Ability info */
    public void requestDevAbility() {
        // Answered by type 1238.
        if (channel != null) {
            pendingAction = 5456;
            channel.sendGetDevAbility();
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }

    /** get storage info */
    public void requestStorageInfo() {
        if (channel != null) {
            pendingAction = 5475;
            // The payload is one zero byte, the encoded "\0" string. The reply is type 1223.
            channel.sendData(1222, "\0".getBytes());
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }
    public void sendRawText(String data) {
        if (channel != null) {
            pendingAction = 5473;
            try {
                // The buffer is one byte longer than the encoded text and allocate zero-fills it,
                // so the text goes out with a trailing zero byte. Byte order has no effect because
                // only bytes are put.
                ByteBuffer dataBuffer = ByteBuffer.allocate(data.getBytes().length + 1);
                dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                dataBuffer.put(data.getBytes());
                channel.sendData(14946, dataBuffer.array());
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }
    /**
     * Identical wire message to sendRawText; only op 5474 makes the reply come back under a
     * different op.
     */
    public void sendRawTextAlt(String text) {
        if (channel != null) {
            pendingAction = 5474;
            try {
                ByteBuffer bb = ByteBuffer.allocate(text.getBytes().length + 1);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(text.getBytes());
                channel.sendData(14946, bb.array());
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }
    /** get Motion Detection */
    public void requestMotionDetect() {
        // Sends {"MotionDetectReq":{"Channels":[1]}}, encoded with the gid key, as type 1022. The
        // reply is type 1023.
        if (channel != null) {
            pendingAction = 5464;
            try {
                JSONObject jo = new JSONObject();
                JSONObject content = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(1);
                jo.put("Channels", array);
                content.put("MotionDetectReq", jo);
                String body = Rc4Codec.encodeJsonWithKey(content.toString(), "GLOPT" + gid);
                channel.sendData(1022, body.getBytes());
            }catch (JSONException e){
                e.printStackTrace();
            }

        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }
    /** get Recording Mode */
    public void requestRecordInfo() {
        // Uses the same encoding and type as requestMotionDetect, so only pendingAction 5479 tells
        // their replies apart.
        if (channel != null) {
            pendingAction = 5479;
            try {
                JSONObject jo = new JSONObject();
                JSONObject content = new JSONObject();
                content.put("Channels","uint8_t");
                jo.put("VideoRecordReq",content);
                LogUtils.debug(TAG,"getRecordInfo jo.toString() = " + jo.toString());
                String body = Rc4Codec.encodeJsonWithKey(jo.toString(), "GLOPT" + gid);
                channel.sendData(1022, body.getBytes());
            }catch (JSONException e){
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }
    /**
     * Same wire message as sendEncryptedConfig; it differs only in op 5480.
     */
    public void sendEncryptedRequest(String json) {
        if (channel != null) {
            pendingAction = 5480;
            try {
                String content = Rc4Codec.encodeJsonWithKey(json, "GLOPT" + gid);
                channel.sendData(1020, content.getBytes());
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onFailure(-1, "Get Channel Failed.");
            }
        }
    }
    /**
     * Receives only access-point search results. Setting it to null drops them, since the handler
     * checks for null.
     */
    public void setListListener(ApListener listListener) {
        this.listListener = listListener;
    }
    // Access Point Config listener
    public interface ApListener {
        /**
         * op is 5458, errorCode is 1, and list holds the parsed items.
         */
        void onApList(int op, int errorCode, List<ApItem> list);
    }
    //Call Result Listener
    public interface ResultCallback {
        /**
         * On failure, op carries an error code rather than an operation code: the device or
         * disconnect code from the listener, or -1 from request methods when no channel exists.
         */
        void onFailure(int op, String error);

        /**
         * op is an operation code such as 5447 connected or 5448 authorized, matching
         * pendingAction for replies. resultCode is usually 1 for success but is the device's own
         * code for format, access-point config, time sync and transfer.
         */
        void onResult(int op, int resultCode, String result);
    }

    /**
     * There is only one callback, so replacing it redirects all later events. Every call site
     * checks for null, so null silences them.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }


}
