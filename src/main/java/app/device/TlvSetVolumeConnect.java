/*
 * Reads and sets the device volume with small JSON commands sent through channel.sendManuData, and
 * forwards the base connection's callbacks ending in 2 to an optional listener. Answers are not
 * parsed here: whatever arrives through onIOCtrl2 or onIOCtrlByManu2 is handed on as text in the
 * default charset. Set the listener before issuing commands, since a missing channel is reported
 * only through it.
 */
package app.device;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtils;

public class TlvSetVolumeConnect extends DeviceConnect {
    private TlvSetVolumeListener volumeListener;

    /**
     * 获取音量
     * */
    public void queryVolume() {
        if (channel != null) {
            try {
                JSONObject object = new JSONObject();
                // Sends {"mz_cmd_name":"get_volume"}; a JSONException is only printed, so the
                // listener hears nothing in that case.
                object.put("mz_cmd_name", "get_volume");
                String jsonStr = object.toString();
                channel.sendManuData(jsonStr.getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a channel, the failure goes to onError with code -1 and a fixed message;
            // with no listener set, it is lost.
            if (volumeListener != null) {
                volumeListener.onError(-1, "Get Channel Failed.");
            }
        }
    }

    /**
     * 设置音量
     * @param level 音量等级
     * */
    public void setVolume(int level) {
        if (channel != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("mz_cmd_name", "set_volume");
                // level is sent as a JSON number with no range check; for example, setVolume(5)
                // sends mz_cmd_name set_volume with level 5.
                object.put("level", level);
                String jsonStr = object.toString();
                channel.sendManuData(jsonStr.getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (volumeListener != null) {
                volumeListener.onError(-1, "Get Channel Failed.");
            }
        }
    }

    @Override
    protected void onAuthorized2(int result) {
        super.onAuthorized2(result);
        LogUtils.debug("TlvSetVolumeConnect", "tlvAuthorized result = " + result);
        if (volumeListener != null) {
            volumeListener.onAuthorized(result);
        }
    }

    @Override
    protected void onDisconnected2(int errorCode) {
        super.onDisconnected2(errorCode);
        LogUtils.debug("TlvSetVolumeConnect", "tlvDisconnected errorCode = " + errorCode);
        if (volumeListener != null) {
            // The message here is onDisconnected, not the tlvDisconnected text the other
            // connections use, so listeners should not match on the text.
            volumeListener.onError(errorCode, "onDisconnected");
        }
    }

    @Override
    protected void onIOCtrl2(int type, byte[] data) {
        super.onIOCtrl2(type, data);
        LogUtils.debug("TlvSetVolumeConnect", "tlvIOCtrl type = " + type + "\n" + "new String(data) = " + new String(data));
        if (volumeListener != null) {
            volumeListener.onIOCtrl(type, new String(data));
        }
    }

    @Override
    protected void onIOCtrlByManu2(byte[] result) {
        super.onIOCtrlByManu2(result);
        LogUtils.debug("TlvSetVolumeConnect", "tlvIOCtrlByManu new String(data) = " + new String(result));
        if (volumeListener != null) {
            volumeListener.onManuData(new String(result));
        }
    }


    public void setListener(TlvSetVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public interface TlvSetVolumeListener {
        void onError(int errorCode, String msg);
        void onAuthorized(int result);
        void onManuData(String result);
        void onIOCtrl(int type, String result);
    }


}
