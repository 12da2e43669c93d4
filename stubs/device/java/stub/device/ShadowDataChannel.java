// Stands in for the native half of glnk.client.DataChannel (libglnkav): one connection to a
// stand-in device (DeviceStandIn). start() runs connecting -> connected -> the version of a device
// of version 4 or later (onDevVersionRsp, to a phone it admits) -> authorized (1, or -1 on a wrong
// device password); requests are answered through DataChannel's own static callbacks.
package stub.device;

import glnk.client.DataChannel;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric sends each of DataChannel's native_ methods listed here to this class instead of a
 * native library, so no device is ever contacted. Most requests return at once: 0 when queued, or
 * -1 when the channel is not authorized or is released. Their answers arrive later, from tasks
 * posted through DeviceStandIn, as DataChannel's static callbacks.
 */
@Implements(value = DataChannel.class, isInAndroidSdk = false)
public class ShadowDataChannel {
    @RealObject
    private DataChannel real;
    Object ref;
    String gid;
    private String password;
    volatile boolean authorized;
    volatile boolean released;
    /** The player (GlnkPlayer) whose stream rides on this channel, if any. */
    volatile ShadowGlnkPlayer player;
    /** The device channel asked for (a player's channel; 0 for other connections). */
    int channelNo;

    @Implementation
    protected void native_setup(Object ref) {
        this.ref = ref;
        NativeSide.attach(real, this);
    }

    @Implementation
    protected int native_setMetaData(byte[] devId, byte[] userName, byte[] passwd, int nSystemId, int nNatType, int nIsLongConn) {
        gid = new String(devId);
        password = new String(passwd);
        channelNo = nSystemId;
        return 0;
    }

    @Implementation
    protected int native_start() {
        DeviceStandIn.post(() -> {
            DeviceStandIn.Device d = DeviceStandIn.get(gid);
            event("{\"name\":\"onConnecting\"}");
            // a device off the network still answers the phone that joined its hotspot, without a password
            boolean hotspot = d != null && !d.online && WifiSetupDevices.onHotspot(gid);
            if (d == null || !d.online && !hotspot) {
                event("{\"name\":\"onDisconnected\",\"errcode\":-10}");
                return;
            }
            event("{\"name\":\"onConnected\",\"mode\":2,\"ip\":\"127.0.0.1\",\"port\":6000}");
            authorized = d.password.equals(password) || hotspot;
            if (authorized && d.mainVersion >= 4) {
                event("{\"name\":\"onDevVersionRsp\",\"nMainVer\":" + d.mainVersion + ",\"nSubVer\":" + d.subVersion + "}");
            }
            event("{\"name\":\"onAuthorized\",\"result\":" + (authorized ? 1 : -1) + "}");
            if (authorized && player != null) {
                player.stream(this);
            }
        });
        return 0;
    }

    @Implementation
    protected void native_release() {
        released = true;
        SdPlayback.release(this);
        NativeSide.detach(real);
    }

    @Implementation
    protected int native_sendData(int type, byte[] data) {
        return answer(() -> {
            byte[] rsp = DeviceStandIn.reply(device(), type, data);
            if (rsp != null) {
                NativeSide.callback(DataChannel.class, "onIOCtrlCallBack", ref, rsp, type + 1);
            }
            // the SDK also hands the storage replies on decoded
            if (rsp != null && type == 1222) {
                event("{\"name\":\"onDevSdStateCountRsp\",\"nCount\":1}");
                event(new JSONObject().put("name", "onDevSdStateItemRsp").put("nStorageID", DeviceStandIn.leInt(rsp, 4))
                        .put("nStorageCap", DeviceStandIn.leInt(rsp, 8)).put("nStorageCapRemain", DeviceStandIn.leInt(rsp, 12)).toString());
            } else if (rsp != null && type == 1224) {
                event("{\"name\":\"onDevSdFormatRsp\",\"nResult\":" + DeviceStandIn.leInt(rsp, 0) + "}");
            }
        });
    }

    @Implementation
    protected int native_sendManuData(byte[] data) {
        return answer(() -> {
            String rsp = DeviceStandIn.manuReply(device(), DeviceStandIn.text(data, 0, data.length));
            if (rsp != null) {
                NativeSide.callback(DataChannel.class, "onIOCtrlManuCallBack", ref, rsp.getBytes());
            }
        });
    }

    @Implementation
    protected int native_sendGetDevAbility() {
        return answer(() -> {
            JSONObject ability = new JSONObject().put("gid", gid).put("channels", 1).put("sdcard", 1).put("talk", 1);
            NativeSide.callback(DataChannel.class, "onIOCtrlCallBack", ref, ability.toString().getBytes(), 1238);
        });
    }

    @Implementation
    protected int native_doordellOpenLock(int lockType, String lockId, int nChannel, String lockName, String nickName) {
        return answer(() -> {
            boolean ok = lockId != null && !lockId.isEmpty();
            if (ok) {
                device().unlocks++;
            }
            event("{\"name\":\"onDDOpenLockCallBack\",\"nResult\":" + (ok ? 1 : 0) + "}");
        });
    }

    @Implementation
    protected int native_chnOneAttrDirectLockOpen(int nChannel, String lockId, String lockName) {
        return answer(() -> {
            boolean ok = lockId != null && !lockId.isEmpty();
            if (ok) {
                device().unlocks++;
            }
            JSONObject r = new JSONObject().put("result", ok ? 1 : 0).put("channel", nChannel).put("lock_id", lockId);
            event(new JSONObject().put("name", "onChnAttrDirectLockOpenCallback").put("pResult", r.toString()).toString());
        });
    }

    /** Days of the year that have recordings on the SD card: the count, then one item a day. */
    @Implementation
    protected int native_pbSearchDate(int lastNum) {
        return answer(() -> {
            java.util.Set<String> days = new java.util.TreeSet<>();
            for (int[] r : device().records) {
                days.add(r[0] + "-" + r[1] + "-" + r[2]);
            }
            event("{\"name\":\"onPbDateCountRsp\",\"nCount\":" + days.size() + "}");
            for (String day : days) {
                String[] ymd = day.split("-");
                event(new JSONObject().put("name", "onPbDateItemRsp").put("nYear", Integer.parseInt(ymd[0]))
                        .put("nMonth", Integer.parseInt(ymd[1])).put("nDay", Integer.parseInt(ymd[2])).toString());
            }
        });
    }

    /**
     * The recordings of one day: onPBSearchRsp with the count, then one onPBSearchItem a file (the
     * playback views finish a search when the items reach the count they were told). The
     * day arrives in the 3rd to 5th values, where the app's callers (PlaybackView, HPlaybackView)
     * put year, month and day through GlnkPlayer.pbSearch.
     */
    @Implementation
    protected int native_pbSearch(int startTime, int nEndTime, int nRecordType, int nAlarmType, int nStartHour,
            int nStartMiniute, int nStartSecond, int nEndHour, int nEndMiniute, int nEndSecond, int nStartMs,
            int nEndMs, int nSearchType, int nChNumber) {
        return answer(() -> {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (int[] r : device().records) {
                if (r[0] != nRecordType || r[1] != nAlarmType || r[2] != nStartHour) {
                    continue;
                }
                int end = r[3] * 3600 + r[4] * 60 + r[5] + r[6];
                items.add(new JSONObject().put("name", "onPBSearchItem").put("recordType", r[7])
                        .put("startYear", r[0]).put("startMonth", r[1]).put("startDay", r[2])
                        .put("startHour", r[3]).put("startMinute", r[4]).put("startSecond", r[5]).put("startMs", 0)
                        .put("endYear", r[0]).put("endMonth", r[1]).put("endDay", r[2])
                        .put("endHour", end / 3600).put("endMinute", end / 60 % 60).put("endSecond", end % 60)
                        .put("endMs", 0).toString());
            }
            event("{\"name\":\"onPBSearchRsp\",\"result\":1,\"count\":" + items.size() + "}");
            items.forEach(this::event);
        });
    }

    /** SD playback (SdPlayback): GlnkPlayer.pbPlay hands year..second on in the 3rd to 8th values. */
    @Implementation
    protected int native_pbPlay(int startTime, int nEndTime, int nStartMs, int nEndMs, int nPlaySpeed, int nStartFrameIndex,
            int nStreamMode, int nIsPlayAudio) {
        return answer(() -> SdPlayback.play(this, nStartMs, nEndMs, nPlaySpeed, nStartFrameIndex, nStreamMode, nIsPlayAudio));
    }

    /** GlnkPlayer.pbSeekto as the playback views call it: year, month, day, hour, minute, second. */
    @Implementation
    protected int native_pbSeekto(int startTime, int nEndTime, int nStartMs, int nEndMs, int nPlaySpeed, int nStartFrameIndex) {
        return answer(() -> SdPlayback.seekTo(this, startTime, nEndTime, nStartMs, nEndMs, nPlaySpeed, nStartFrameIndex));
    }

    @Implementation
    protected int native_pbPause() {
        return answer(() -> SdPlayback.pause(this, true));
    }

    @Implementation
    protected int native_pbResume() {
        return answer(() -> SdPlayback.pause(this, false));
    }

    @Implementation
    protected int native_startTalking() {
        return answer(() -> {
            device().talking = true;
            event("{\"name\":\"onTalkingResp\",\"result\":1}");
        });
    }

    @Implementation
    protected void native_stopTalking() {
        if (device() != null) {
            device().talking = false;
        }
    }

    /** Talk audio from the phone's microphone; the device takes it while talk (or a video call's audio) is on. */
    @Implementation
    protected int native_sendAudioDataPcm(byte[] data) {
        DeviceStandIn.Device d = device();
        if (!authorized || released || d == null || !d.talking && !VideoCallReplies.call(d.gid).audio) {
            return -1;
        }
        d.talkBytes += data.length;
        return 0;
    }

    /** The device reloads its settings from the cloud (a force update) and says so. */
    @Implementation
    protected int native_doordellForceUpdate() {
        return answer(() -> {
            device().updates++;
            event("{\"name\":\"onDDForceUpdateCallBack\",\"pResult\":\"success\"}");
        });
    }

    // the live-view screens' requests (LiveReplies): record, PTZ, night mode
    @Implementation
    protected int native_startRecord(int nStreamIndex, int nStreamMode, byte[] path, int nOption) {
        return LiveReplies.startRecord(this, new String(path));
    }

    @Implementation
    protected int native_sendPTZCmd(int type, int nPos) {
        return LiveReplies.ptz(this, type, nPos);
    }

    @Implementation
    protected int native_hcSendGetDevNightModeReq() {
        return LiveReplies.nightModeGet(this);
    }

    @Implementation
    protected int native_hcSendSetDevNightModeReq(int nMode, int nKey, int nReverse) {
        return LiveReplies.nightModeSet(this, nMode, nKey);
    }

    // ---- settings of 4G/H cameras, villa doorbells and channel devices (FamiliesReplies) ----

    @Implementation
    protected int native_sendsyncTime(int format, int zone, int dst, int sec, int usec) {
        return answer(() -> FamiliesReplies.syncTime(this, device(), format, zone, dst, sec, usec));
    }

    @Implementation
    protected int native_startReboot() {
        return answer(() -> FamiliesReplies.reboot(this, device()));
    }

    @Implementation
    protected int native_startFactoryReset() {
        return answer(() -> FamiliesReplies.factoryReset(this, device()));
    }

    @Implementation
    protected int native_hcSendGetDevStateReq() {
        return answer(() -> FamiliesReplies.devState(this, device()));
    }

    /** Channel attributes and the station's lock of a villa doorbell (FamiliesReplies). */
    @Implementation
    protected int native_chnOneAttrGetCommonReq(String json) {
        return answer(() -> FamiliesReplies.attrGet(this, device(), json));
    }

    @Implementation
    protected int native_chnOneAttrChnEnableSetReq(int nChannel, int enable) {
        return answer(() -> FamiliesReplies.attrSetEnable(this, device(), nChannel, enable));
    }

    @Implementation
    protected int native_chnOneAttrChnNameSetReq(int nChannel, String pName) {
        return answer(() -> FamiliesReplies.attrSetName(this, device(), nChannel, pName));
    }

    @Implementation
    protected int native_chnOneAttrChnDelaySSetReq(int nChannel, int delayS) {
        return answer(() -> FamiliesReplies.attrSetDelay(this, device(), nChannel, delayS));
    }

    @Implementation
    protected int native_chnOneAttrChnAlarmCfgSwSetReq(int nChannel, int alarmType, int swValue) {
        return answer(() -> FamiliesReplies.alarmSetSwitch(this, device(), nChannel, alarmType, swValue));
    }

    @Implementation
    protected int native_chnOneAttrAlarmToAppSetReq(int nChannel, int alarmType, int isAlarm) {
        return answer(() -> FamiliesReplies.alarmSetToApp(this, device(), nChannel, alarmType, isAlarm));
    }

    @Implementation
    protected int native_chnOneAttrSensitivitySetReq(int nChannel, int alarmType, int sensitivity) {
        return answer(() -> FamiliesReplies.alarmSetSensitivity(this, device(), nChannel, alarmType, sensitivity));
    }

    @Implementation
    protected int native_devJonCommReq(String json) {
        return answer(() -> FamiliesReplies.jsonCommand(this, device(), json));
    }

    @Implementation
    protected int native_chnOneAttrDirectLockSwSetReq(int isOpen) {
        return answer(() -> FamiliesReplies.lockSetSwitch(this, device(), isOpen));
    }

    @Implementation
    protected int native_chnOneAttrDirectLockNameSetReq(String pName) {
        return answer(() -> FamiliesReplies.lockSetName(this, device(), pName));
    }

    @Implementation
    protected int native_chnOneAttrDirectLockDelaySSetReq(int delaySn) {
        return answer(() -> FamiliesReplies.lockSetDelay(this, device(), delaySn));
    }

    /** Door calls and the property office call: the station's answers (CallsReplies). */
    @Implementation
    protected int native_doordellCallingAccept(int recvTm, String otherId) {
        return answer(() -> event(CallsReplies.accept(device(), otherId)));
    }

    @Implementation
    protected int native_doordellCallingAskFree() {
        return answer(() -> event(CallsReplies.askFree(device())));
    }

    @Implementation
    protected int native_doordellCallingEnd(String otherId) {
        return answer(() -> event(CallsReplies.end(device(), otherId)));
    }

    @Implementation
    protected int native_sendDoorCall(int nChn) {
        return answer(() -> event(CallsReplies.doorCall(device(), nChn)));
    }

    @Implementation
    protected int native_sendDoorShutDown(int nChn) {
        return answer(() -> event(CallsReplies.doorShutDown(device(), nChn)));
    }

    // ---- two-way video call: the phone's camera and microphone to a doorbell (VideoCallReplies) ----

    @Implementation
    protected int native_sendDoubleVideoOpenReq(int nChannel, int nStreamKind, int nVideoCodec, int nAudioCodec) {
        return answer(() -> event(VideoCallReplies.openVideo(device(), nChannel, nStreamKind, nVideoCodec, nAudioCodec)));
    }

    @Implementation
    protected int native_sendDoubleVideoCloseReq() {
        return answer(() -> event(VideoCallReplies.closeVideo(device())));
    }

    @Implementation
    protected int native_sendDoubleAudioOpenReq() {
        return answer(() -> event(VideoCallReplies.openAudio(device())));
    }

    @Implementation
    protected int native_sendDoubleAudioCloseReq() {
        return answer(() -> event(VideoCallReplies.closeAudio(device())));
    }

    @Implementation
    protected int native_sendVideoData(byte[] data, int frameType) {
        return !authorized || released || device() == null ? -1 : VideoCallReplies.frame(device(), data, frameType);
    }

    // ---- the device-settings screens' requests, answered by SettingsReplies ----

    @Implementation
    protected int native_getFirmwareVersion() {
        return settings("getFirmwareVersion");
    }

    @Implementation
    protected int native_sendGetDevRunState() {
        return settings("getDevRunState");
    }

    @Implementation
    protected int native_sendGetOnvif() {
        return settings("getOnvif");
    }

    @Implementation
    protected int native_sendSetOnvif(int isOpen) {
        return settings("setOnvif", isOpen);
    }

    @Implementation
    protected int native_sendPtzAutoGet() {
        return settings("getPtzAuto");
    }

    @Implementation
    protected int native_sendPtzAutoSet(int isOpen, int nIntervalS) {
        return settings("setPtzAuto", isOpen, nIntervalS);
    }

    @Implementation
    protected int native_sendHumanTrackGet() {
        return settings("getHumanTrack");
    }

    @Implementation
    protected int native_sendHumanTrackSet(int isOpen) {
        return settings("setHumanTrack", isOpen);
    }

    @Implementation
    protected int native_sendAlarmSwMasterGet() {
        return settings("getAlarmMaster");
    }

    @Implementation
    protected int native_sendAlarmSwMasterSet(int isOpen) {
        return settings("setAlarmMaster", isOpen);
    }

    @Implementation
    protected int native_sendAlarmSwIntervalGet() {
        return settings("getAlarmInterval");
    }

    @Implementation
    protected int native_sendAlarmSwIntervalSet(int sec) {
        return settings("setAlarmInterval", sec);
    }

    @Implementation
    protected int native_sendAlarmSwAlarmGet(int nAlarmType) {
        return settings("getAlarm", nAlarmType);
    }

    @Implementation
    protected int native_sendAlarmSwAlarmSet(int nAlarmType, int nSensitivity, String pBegTime, String pEndTime, int alarnEnable) {
        return settings("setAlarm", nAlarmType, nSensitivity, pBegTime, pEndTime, alarnEnable);
    }

    @Implementation
    protected int native_sendAlarmLedCtrlGet() {
        return settings("getAlarmLed");
    }

    @Implementation
    protected int native_sendAlarmLedCtrlSet(int isOpen, int tiemOuts) {
        return settings("setAlarmLed", isOpen);
    }

    @Implementation
    protected int native_sendBigDataBegin(int nBuffFlow, byte[] pFilePath) {
        return settings("bigDataBegin", nBuffFlow, new String(pFilePath));
    }

    @Implementation
    protected int native_sendBigDataIng(byte[] sendByte, int nFileStart, int nSendLen) {
        return settings("bigDataIng", java.util.Arrays.copyOf(sendByte, nFileStart), nSendLen);
    }

    @Implementation
    protected int native_sendBigDataEnd() {
        return settings("bigDataEnd");
    }

    private int settings(String request, Object... args) {
        return answer(() -> {
            for (String ev : SettingsReplies.answer(device(), request, args)) {
                event(ev);
            }
        });
    }

    private DeviceStandIn.Device device() {
        return DeviceStandIn.get(gid);
    }

    interface Step {
        void run() throws Exception;
    }

    /** A request reaches the device only on an authorized channel; -1 otherwise, as the SDK does. */
    private int answer(Step step) {
        if (!authorized || released) {
            return -1;
        }
        DeviceStandIn.post(() -> {
            try {
                step.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return 0;
    }

    void event(String json) {
        if (!released) {
            NativeSide.callback(DataChannel.class, "onCmdMsgCallBack", ref, json);
        }
    }
}
