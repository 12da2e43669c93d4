/*
 * Sends encrypted JSON requests over the inherited device channel and relays that channel's
 * callbacks to one registered AlarmSetListener. Outgoing text is encoded with a key built from
 * "GLOPT" and the inherited groupId. Replies on commands 1021 and 1023 are decoded with that same
 * key before being forwarded, so both directions depend on groupId being set before use. Each
 * overridden callback calls its superclass version first, then logs and notifies the listener if
 * one is set.
 */
package app.device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtils;
import app.util.Rc4Codec;

public class AlarmSetConnect2 extends DeviceConnect {

    /**
     * Single receiver for errors and results; every notification checks it for null, so events are
     * dropped while none is set.
     */
    private AlarmSetListener alarmSetListener;

    public void requestMotionDetect() {
        if (channel != null) {
            //{"MotionDetectReq":{"Channels":[1]}}
            try {
                JSONObject motionDetectReq = new JSONObject();
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                // Only channel 1 is ever requested.
                array.put(1);
                motionDetectReq.put("Channels", array);
                json.put("MotionDetectReq", motionDetectReq);
                String encoded = Rc4Codec.encodeJsonWithKey(json.toString(), "GLOPT" + groupId);
                // Requests go out as command 1022, while sendJson uses 1020; the bytes use the
                // platform default charset.
                channel.sendData(1022, encoded.getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            if (alarmSetListener != null) {
                // A missing channel is reported as code -1 instead of being sent.
                alarmSetListener.onError(-1, "Get Channel Failed.");
            }
        }
    }

    public void sendJson(String json) {
        if (channel != null) {
            try {
                // The caller's text is encoded as given, without any JSON check.
                String encode = Rc4Codec.encodeJsonWithKey(json, "GLOPT" + groupId);
                channel.sendData(1020, encode.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (alarmSetListener != null) {
                alarmSetListener.onError(-1, "Get Channel Failed.");
            }
        }
    }

    @Override
    protected void onAuthorized2(int result) {
        super.onAuthorized2(result);
        LogUtils.debug("TlvChannelAlarmSetConnect", "tlvAuthorized result = " + result);
        if (null != alarmSetListener) {
            alarmSetListener.onAuthorized(result);
        }
    }

    @Override
    protected void onDisconnected2(int errorCode) {
        super.onDisconnected2(errorCode);
        LogUtils.debug("TlvChannelAlarmSetConnect", "tlvDisconnected errorCode = " + errorCode);
        if (alarmSetListener != null) {
            alarmSetListener.onError(errorCode, "onDisconnected");
        }
    }

    @Override
    protected void onIOCtrl2(int type, byte[] data) {
        super.onIOCtrl2(type, data);
        LogUtils.debug("TlvChannelAlarmSetConnect", "tlvIOCtrl type = " + type + "\n = " + new String(data));
        // Only types 1023 and 1021 are decoded and forwarded; any other type is just logged.
        if (type == 1023) {
            String result = new String(data);
            result = Rc4Codec.decodeJsonWithKey(result, "GLOPT" + groupId);
            LogUtils.debug("TlvChannelAlarmSetConnect", "tlvIOCtrl result = " + result);
            if (null != alarmSetListener) {
                alarmSetListener.onIoCtrlResult(type, result);
            }
        }
        if (type == 1021) {
            String result = new String(data);
            result = Rc4Codec.decodeJsonWithKey(result, "GLOPT" + groupId);
            LogUtils.debug("TlvChannelAlarmSetConnect", "tlvIOCtrl result = " + result);
            if (null != alarmSetListener) {
                alarmSetListener.onIoCtrlResult(type, result);
            }
        }
    }

    @Override
    protected void onIOCtrlByManu2(byte[] data) {
        super.onIOCtrlByManu2(data);
        // Manual-channel data is passed on as plain text, without the decode step used in
        // onIOCtrl2.
        String result = new String(data);
        LogUtils.debug("TlvChannelAlarmSetConnect", "tlvIOCtrlByManu result = " + result);
        if (null != alarmSetListener) {
            alarmSetListener.onManualResult(result);
        }
    }

    public void setListener(AlarmSetListener listener) {
        this.alarmSetListener = listener;
    }

    public interface AlarmSetListener {
        void onError(int errorCode, String msg);

        void onAuthorized(int result);

        void onManualResult(String result);

        void onIoCtrlResult(int type, String result);
    }
}
