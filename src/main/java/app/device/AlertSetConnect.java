/*
 * Bridges the alarm settings of a device to an AlertSetCallback on top of DeviceConnect. Getter
 * and setter methods send requests over the inherited channel. The device's replies arrive later
 * through the overridden hooks, and each hook calls super before forwarding to the callback. Most
 * requests are skipped without notice when no channel is open. The two JSON voice requests instead
 * report onError with code -1. Control replies of types 1023 and 1021 are decoded with a key
 * derived from groupId before they reach the callback.
 */
package app.device;

import app.util.LogUtils;
import app.util.Rc4Codec;

import org.json.JSONObject;

public class AlertSetConnect extends DeviceConnect {

    /**
     * Receives the replies. It is null until setCallback is called, and while it is null each hook
     * still runs its super call and logging but drops the reply.
     */
    private AlertSetCallback callback;

    /**
     * Each hook calls super first, so the base class handles the event before the callback sees
     * it. Here the alarm schedule reply reaches onHumanConfig unchanged.
     */
    @Override
    protected void onDevAlarmSwGet(int alarm_type, int alarm_switch, String begin_time, String end_time, int alarm_channel_flag) {
        super.onDevAlarmSwGet(alarm_type, alarm_switch, begin_time, end_time, alarm_channel_flag);
        if (callback != null) {
            callback.onHumanConfig(alarm_type, alarm_switch, begin_time, end_time, alarm_channel_flag);
        }
    }

    @Override
    protected void onDevAlarmSwMasterGet(int alarm_switch) {
        super.onDevAlarmSwMasterGet(alarm_switch);
        if (callback != null) {
            callback.onAlarmSwitch(alarm_switch);
        }
    }

    @Override
    protected void onDevHumanTrackGet(int enable) {
        super.onDevHumanTrackGet(enable);
        if (callback != null) {
            callback.onHumanTrack(enable);
        }
    }

    /**
     * Only status is forwarded; reserved goes to super and is then discarded.
     */
    @Override
    protected void onAlarmLedGet(int status, int reserved) {
        super.onAlarmLedGet(status, reserved);
        if (callback != null) {
            callback.onAlarmLed(status);
        }
    }

    /**
     * The raw payload is logged as text before any decoding, so the log shows the data as it was
     * received.
     */
    @Override
    protected void onIOCtrl2(int type, byte[] data) {
        super.onIOCtrl2(type, data);
        LogUtils.debug("TlvAlertSetConnect", "tlvIOCtrl type = " + type + "\n = " + new String(data));
        // Types 1023 and 1021 carry an encoded JSON payload, decoded with the fixed prefix plus
        // groupId as key; with groupId 5 the key is GLOPT5. Every other type is forwarded as the
        // plain text of its bytes.
        if (type == 1023) {
            String content = Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + groupId);
            LogUtils.debug("TlvAlertSetConnect", "tlvIOCtrl result = " + content);
            if (callback != null) {
                callback.onIOCtrl(type, content);
            }
        } else if (type == 1021) {
            String content = Rc4Codec.decodeJsonWithKey(new String(data), "GLOPT" + groupId);
            LogUtils.debug("TlvAlertSetConnect", "tlvIOCtrl result = " + content);
            if (callback != null) {
                callback.onIOCtrl(type, content);
            }
        } else {
            if (callback != null) {
                callback.onIOCtrl(type, new String(data));
            }
        }
    }

    @Override
    protected void onIOCtrlByManu2(byte[] data) {
        super.onIOCtrlByManu2(data);
        String s = new String(data);
        LogUtils.debug("TlvAlertSetConnect", "tlvIOCtrlByManu result = " + s);
        if (callback != null) {
            callback.onManuIOCtrl(s);
        }
    }

    @Override
    protected void onAuthorized2(int result) {
        super.onAuthorized2(result);
        LogUtils.debug("TlvAlertSetConnect", "tlvAuthorized result = " + result);
        if (callback != null) {
            callback.onAuthorized(result);
        }
    }

    /**
     * A disconnect goes to onError with the error code and a fixed message, so callers see it
     * through the same path as other failures.
     */
    @Override
    protected void onDisconnected2(int errorCode) {
        super.onDisconnected2(errorCode);
        LogUtils.debug("TlvAlertSetConnect", "tlvDisconnected errorCode = " + errorCode);
        if (callback != null) {
            callback.onError(errorCode, "onDisconnected");
        }
    }

    @Override
    protected void onDevAlarmSwSet(int alarm_type, int result) {
        super.onDevAlarmSwSet(alarm_type, result);
        if (callback != null) {
            callback.onAlarmInterval(alarm_type, result);
        }
    }

    @Override
    protected void onDevHumanTrackSet(int result) {
        super.onDevHumanTrackSet(result);
        if (callback != null) {
            callback.onHumanTrackSet(result);
        }
    }

    @Override
    protected void onDevAlarmSwMasterSet(int result) {
        super.onDevAlarmSwMasterSet(result);
        if (callback != null) {
            callback.onAlarmSwitchSet(result);
        }
    }

    /**
     * The LED set reply is delivered to onAlarmVoice. onAlarmLedSet receives results only through
     * onAlarmLedCtrlSet below.
     */
    @Override
    protected void onAlarmLedSet(int result) {
        super.onAlarmLedSet(result);
        if (callback != null) {
            callback.onAlarmVoice(result);
        }
    }

    /**
     * Not an override. When it is invoked, it forwards a LED control result to onAlarmLedSet, and
     * like the hooks it does nothing without a callback.
     */
    protected void onAlarmLedCtrlSet(int result) {
        if (callback != null) {
            callback.onAlarmLedSet(result);
        }
    }

    protected void onAlarmIntervalSet(int type, int result) {
        if (callback != null) {
            callback.onAlarmIntervalSet(type, result);
        }
    }

    public AlertSetConnect() {
    }

    /**
     * Every method is fed by a hook above. onError covers disconnects, and with code -1 it also
     * covers a missing channel for the two voice requests.
     */
    public interface AlertSetCallback {
        void onError(int result, String errorMessage);

        void onAuthorized(int result);

        void onManuIOCtrl(String result);

        void onIOCtrl(int type, String result);

        void onAlarmLed(int status);

        void onAlarmSwitch(int switch_status);

        void onHumanConfig(int alarm_type, int alarm_switch, String begin_time, String end_time, int alarm_channel_flag);

        void onAlarmInterval(int alarm_type, int result);

        void onHumanTrack(int status);

        void onAlarmVoice(int status);

        void onAlarmSwitchSet(int status);

        void onAlarmLedSet(int result);

        void onAlarmIntervalSet(int type, int result);

        void onHumanTrackSet(int status);
    }


    public void setCallback(AlertSetCallback callback) {
        this.callback = callback;
    }


    /**
     * Getters only send a request, and the answer comes back later through the matching hook. For
     * example, getAlertSwitch is answered through onDevAlarmSwMasterGet and then onAlarmSwitch.
     * Without a channel the request is skipped silently.
     */
    public void getAlertSwitch() {
        if (channel != null) {
            channel.sendAlarmSwMasterGet();
        }
    }

    public void getHumanConfig() {
        if (channel != null) {
            // Queries alarm type 32, the only alarm type this class asks for.
            channel.sendAlarmSwAlarmGet(32);
        }
    }

    public void getAlarmInterval() {
        if (channel != null) {
            channel.sendAlarmSwIntervalGet();
        }
    }

    public void getHumanTrack() {
        if (channel != null) {
            channel.sendHumanTrackGet();
        }
    }

    public void getAlarmLed() {
        if (channel != null) {
            channel.sendAlarmLedCtrlGet();
        }
    }

    /**
     * Unlike the typed getters, this one reports a missing channel through onError(-1) instead of
     * skipping silently.
     */
    public void getAlarmVoice() {
        JSONObject js = new JSONObject();
        try {
            js.put("getalarmvoice", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The appended NUL character becomes a trailing zero byte when getBytes encodes the
        // string.
        String s = js.toString();
        s += "\0";
        //加结束符
        LogUtils.debug("TlvAlertSetConnect", "getAlarmVoiceSet s = " + s);
        if (channel != null) {
            channel.sendManuData(s.getBytes());
        } else {
            if (callback != null) {
                callback.onError(-1, "Get Channel Failed.");
            }
        }
    }

    public void setAlarmLed(int status) {
        if (channel != null) {
            channel.sendAlarmLedCtrlSet(status);
        }
    }

    /**
     * Sends the keys setalarmvoice ("open" or "close") and voiceid, followed by a zero byte. For
     * example, on=true with voiceId "2" gives {"setalarmvoice":"open","voiceid":"2"} and then 0.
     */
    public void setAlarmVoice(boolean on, String voiceId) {
        LogUtils.debug("TlvAlertSetConnect", "setAlarmVoice open = " + on + "\nvoiceId = " + voiceId);
        JSONObject js = new JSONObject();
        try {
            if (on) {
                js.put("setalarmvoice", "open");
            } else {
                js.put("setalarmvoice", "close");
            }
            js.put("voiceid", voiceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = js.toString();
        s += "\0";
        LogUtils.debug("TlvAlertSetConnect", "setAlarmVoice s = " + s);
        if (channel != null) {
            channel.sendManuData(s.getBytes());
        } else {
            if (callback != null) {
                callback.onError(-1, "Get Channel Failed.");
            }
        }
    }

    /**
     * Setters pass their arguments through unchanged. The device's confirmation arrives through
     * the matching Set hook, for example onDevAlarmSwMasterSet, which forwards to
     * onAlarmSwitchSet.
     */
    public void setAlertSwitch(int open) {
        if (channel != null) {
            LogUtils.debug("TlvAlertSetConnect", "setAlertSwitch open = " + open);
            channel.sendAlarmSwMasterSet(open);
        }
    }

    /**
     * Every argument is logged before the channel check, so the log entry appears even when
     * nothing is sent.
     */
    public void setHumanConfig(int alarm_type, int sensitivity, String start_time, String end_time, int enable) {
        LogUtils.debug("TlvAlertSetConnect", "setHumanConfig alarmType = " + alarm_type
                + "\nsensitivity = " + sensitivity + "\nstartTime = " + start_time + "\nendTime = " + end_time + "\nenable = " + enable);
        if (channel != null) {
            channel.sendAlarmSwAlarmSet(alarm_type, sensitivity, start_time, end_time, enable);
        }
    }

    public void setHumanTrackSwitch(int open) {
        if (channel != null) {
            LogUtils.debug("TlvAlertSetConnect", "setHumanTrackSwitch open = " + open);
            channel.sendHumanTrackSet(open);
        }
    }

    /**
     * The value is sent as given, with no range check here.
     */
    public void setAlarmInterval(int second) {
        if (channel != null) {
            LogUtils.debug("TlvAlertSetConnect", "setInterval second = " + second);
            channel.sendAlarmSwIntervalSet(second);
        }
    }
}
