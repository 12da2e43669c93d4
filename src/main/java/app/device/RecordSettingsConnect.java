/*
 * Connects record settings to a device through BaseConnect. The hooks ending in 3 forward SD card
 * state, format results, control replies, authorization and disconnects to a
 * RecordSettingsCallback. getPlanRecording sends an RC4-encoded JSON query for motion detection
 * and recording plans as type 0x03fe. setPlanRecording sends caller-built bytes as type 0x03fc.
 * Requests are skipped when no channel is open, and replies come back through the hooks.
 */
package app.device;

import app.util.LogUtils;
import app.util.Rc4Codec;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordSettingsConnect extends BaseConnect {

    /**
     * Null until setCallback is called; replies that arrive earlier are dropped after the super
     * call.
     */
    private RecordSettingsCallback callback;

    @Override
    protected void onDevSdStateItemRsp2(int hddNo, int leftCapacity, int totalCapacity) {
        super.onDevSdStateItemRsp2(hddNo, leftCapacity, totalCapacity);
        if (callback != null) {
            // Capacity values are forwarded as received, with no unit conversion.
            callback.onRecordResult(hddNo, leftCapacity, totalCapacity);
        }
    }

    @Override
    protected void onDevSdFormatRsp2(int result) {
        super.onDevSdFormatRsp2(result);
        if (callback != null) {
            // A format reply goes to onDisconnected, separate from the disconnect hook below,
            // which reports through onError.
            callback.onDisconnected(result);
        }
    }

    @Override
    protected void onIOCtrl3(int type, byte[] data) {
        super.onIOCtrl3(type, data);
        LogUtils.debug("TlvRecordSettingsConnect", "tlvIOCtrl type = " + type + "\n = " + new String(data));
        if (callback != null) {
            // No type is decoded here, unlike AlertSetConnect; every payload is passed on as plain
            // text.
            callback.onIOCtrl(type, new String(data));
        }
    }

    @Override
    protected void onIOCtrlByManu3(byte[] data) {
        super.onIOCtrlByManu3(data);
        String s = new String(data);
        LogUtils.debug("TlvRecordSettingsConnect", "tlvIOCtrlByManu result = " + s);
        if (callback != null) {
            callback.onManuIOCtrl(s);
        }
    }

    @Override
    protected void onAuthorized3(int result) {
        super.onAuthorized3(result);
        LogUtils.debug("TlvRecordSettingsConnect", "tlvAuthorized result = " + result);
        if (callback != null) {
            callback.onAuthorized(result);
        }
    }

    @Override
    protected void onDisconnected3(int errorCode) {
        super.onDisconnected3(errorCode);
        LogUtils.debug("TlvRecordSettingsConnect", "tlvDisconnected errorCode = " + errorCode);
        if (callback != null) {
            callback.onError(errorCode, "onDisconnected");
        }
    }

    public RecordSettingsConnect() {
    }

    public interface RecordSettingsCallback {
        void onError(int result, String errorMessage);

        void onAuthorized(int result);

        void onManuIOCtrl(String result);

        void onIOCtrl(int type, String result);

        //处理录像设置页面的格式化结果
        void onDisconnected(int result);

        void onRecordResult(int hddNo, int leftCapacity, int totalCapacity);
    }


    public void setCallback(RecordSettingsCallback callback) {
        this.callback = callback;
    }

    public String buildPlanRequest(String gid) {
        JSONObject json = new JSONObject();
        try {
            JSONObject motionDetectReq = new JSONObject();
            // Each request carries the literal string "uint8_t" as its Channels value.
            motionDetectReq.put("Channels", "uint8_t");
            json.put("MotionDetectReq", motionDetectReq);
            JSONObject videoRecordReq = new JSONObject();
            videoRecordReq.put("Channels", "uint8_t");
            json.put("VideoRecordReq", videoRecordReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rc4Codec rc4Codec = new Rc4Codec();
        // The key is the fixed prefix plus gid; for example, gid "A1" gives GLOPTA1.
        return rc4Codec.encryptRc4(json.toString(), "GLOPT" + gid);
    }


    public void getPlanRecording() {
        if (channel != null) {
            // The key comes from the inherited gid field.
            String s = buildPlanRequest(gid);
            LogUtils.debug("TlvRecordSettingsConnect", "getPlanRecording sendData = " + s);
            channel.sendData(0x03fe, s.getBytes());
        }
    }

    public void setPlanRecording(byte[] s) {
        if (channel != null) {
            LogUtils.debug("TlvRecordSettingsConnect", "setPlanRecording ");
            // The bytes are sent as given; no encoding is applied here.
            channel.sendData(0x03fc, s);
        }
    }

}
