/*
 * Drives a live or playback stream from a remote device by pairing a DataChannel with a native
 * player, and exposes the channel's device commands. Configuration setters are meant to run before
 * start. start gives the native player the channel's context, then starts the channel and the
 * native side. The render and decoded-data sinks are attached once each and are owned by this
 * player. Most other methods forward their arguments to the DataChannel and return its int result.
 * release stops the channel and nulls it. The null-checked methods then do nothing or return -1,
 * and the rest dereference the nulled channel.
 */
package glnk.media;

import android.graphics.Bitmap;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.util.LogMgr;
import glnk.util.SdPbRecPlanInfoV2;

import java.lang.ref.WeakReference;

public class GlnkPlayer {
	private static String TAG = "GlnkPlayer-java";
	/**
	 * Stream-type codes: STREAMYTPE_MAIN 0, STREAMTYPE_SUB 1, STREAMTYPE_PB 2 and
	 * STREAMTYPE_SETING 3. setMetaData passes the chosen value to both the native player and the
	 * channel.
	 */
	public static final int STREAMTYPE_SUB = 1;
	public static final int STREAMTYPE_SETING = 3;
	public static final int STREAMYTPE_MAIN = 0;
	public static final int STREAMTYPE_PB = 2;

	/**
	 * Data-type codes ordered DATATYPE_VIDEO 0, DATATYPE_AUDEO 1 and DATATYPE_AV 2.
	 */
	public static final int DATATYPE_AUDEO = 1;
	public static final int DATATYPE_VIDEO = 0;
	public static final int DATATYPE_AV = 2;

	/**
	 * Local record type codes: LOCAL_RECORD_TYPE_MP4 is 1 and LOCAL_RECORD_TYPE_ORG is 2.
	 */
	public static final int LOCAL_RECORD_TYPE_ORG = 2;
	public static final int LOCAL_RECORD_TYPE_MP4 = 1;

	/**
	 * Created in the constructor and nulled only by release. This null value is what the guarded
	 * methods test for.
	 */
	private DataChannel mDataChannel = null;

	private GlnkAViewRender mGlnkAViewRender = null;

	private long mNativeContext; // accessed by native methods

	private GlnkAvDecData mGlnkAvDecData = null;

	/**
	 * The channel exists from construction on, so configuration calls work before start.
	 * native_setup gets a weak reference, so native code does not keep the player alive.
	 */
	public GlnkPlayer() {
		mDataChannel = new DataChannel();
		mNativeContext = 0;
		native_setup(new WeakReference<GlnkPlayer>(this));
	}

	public long getChannelContext() {
		return mNativeContext;
	}

	/**
	 * This call has no null check, so it must precede release.
	 */
	public void setUseAvBuff(int useAvBuff) {
		mDataChannel.setUseAvBuff(useAvBuff);
	}

	/**
	 * Does nothing once release has run.
	 */
	public void setAuthMode(int authMode) {
		if (null == mDataChannel) {
			return;
		}
		mDataChannel.setAuthMode(authMode);
	}

	public void setNoEncodeVersion() {
		mDataChannel.setNoEncodeVersion();
	}

	public void setLongConnFlag(int flag) {
		mDataChannel.setLongConnFlag(flag);
	}

	public void setDataChannelListener(DataChannelListener listener) {
		mDataChannel.setDataChannelListener(listener);
	}

	private final native void native_setup(Object glnkStreamObj);

	private final native void native_setDataChannel(long dataChannel);

	private final native void native_setViewRender(long GlnkAViewRender);

	private final native void native_setDecDataCallBack(long GlnkAvDecData, int dataType);

	private final native int native_setStreamType(int streamType);

	private final native void native_release();

	private final native int native_start();

	private final native int native_getCurTimestamp();

	private final native int native_getCurDate();

	/**
	 * The channel is stopped and dropped before native_release, and then the renderer and the
	 * decode sink are released and cleared. Clearing the renderer also makes getCurrentPosition
	 * and getCurrentDate return 0 from here on.
	 */
	public void release() {
		if (null != mDataChannel) {
			mDataChannel.stop();
			mDataChannel = null;
		}
		native_release();
		if (null != mGlnkAViewRender) {
			mGlnkAViewRender.release();
			mGlnkAViewRender = null;
		}

		if (null != mGlnkAvDecData) {
			mGlnkAvDecData.release();
			mGlnkAvDecData = null;
		}
	}

	public void stopTracking() {
		mDataChannel.stopTracking();
	}

	/**
	 * The first renderer wins; later ones are logged and ignored, not released. Unlike start, this
	 * does not link the channel to the native player; start does that.
	 */
	public void setGlnkAViewRender(GlnkAViewRender glnkAViewRender) {
		if (null != mGlnkAViewRender) {
			LogMgr.printf_E(TAG, "is no null,drop it");
			return;
		}

		mGlnkAViewRender = glnkAViewRender;

		native_setViewRender(mGlnkAViewRender.getChannelContext());
	}

	/**
	 * The listener is wrapped in a new GlnkAvDecData whose context is handed to native code
	 * together with dataType. A repeated call keeps the first listener.
	 */
	public void setGlnkAvDecDataListener(GlnkAvDecDataListener listener, int dataType) {
		if (null != mGlnkAvDecData) {
			LogMgr.printf_E(TAG, "mGlnkAvDecData is no null,drop it");
			return;
		}
		mGlnkAvDecData = new GlnkAvDecData();
		mGlnkAvDecData.setGlnkServiceListener(listener);
		native_setDecDataCallBack(mGlnkAvDecData.getChannelContext(), dataType);
	}

	/**
	 * The native player learns the stream type before the channel receives the same metadata. For
	 * example, STREAMTYPE_PB, which is 2, reaches both. The native result is discarded, and only
	 * the channel's result is returned.
	 */
	public int setMetaData(String nodeId, String sn, String host, int port, int streamType, int channel) {
		native_setStreamType(streamType);

		return mDataChannel.setMetaData(nodeId, sn, host, port, streamType, channel);
	}

	public void setTalkEnabled(boolean enabled) {
		mDataChannel.setTalkEnabled(enabled);
	}

	/**
	 * This setter and the two below it ignore the call once the channel has been released.
	 */
	public void setTrackVolue(double volue) {
		if (null != mDataChannel) {
			mDataChannel.setTrackVolue(volue);
		}
	}

	public void setTalkVolue(double volue) {
		if (null != mDataChannel) {
			mDataChannel.setTalkVolue(volue);
		}
	}

	public void setReconnectable(boolean able) {
		if (null != mDataChannel) {
			mDataChannel.setReconnectable(able);
		}
	}

	/**
	 * The argument is passed through unchanged, and the channel's status is returned.
	 */
	public int startTracking2(int i) {
		return mDataChannel.startTracking2(i);
	}

	public int startTracking() {
		return mDataChannel.startTracking();
	}

	public void stopTalking() {
		mDataChannel.stopTalking();
	}

	public void stopStream() {
		mDataChannel.stopStream();
	}

	/**
	 * The channel's context is handed to the native player before the channel starts, so the
	 * native side already holds it when the channel begins running. Audio callbacks are turned off
	 * with 0 before start. The caller gets the native start result, while the channel's start
	 * result is not checked.
	 */
	public int start() {
		native_setDataChannel(mDataChannel.getChannelContext());
		mDataChannel.setNeedCallBackAudio(0);
		mDataChannel.start();
		return native_start();
	}

	public void startTalking() {
		mDataChannel.startTalking();
	}

	public void startStream(int userCount, int supplerReq, int otherReq) {
		mDataChannel.startStream(userCount, supplerReq, otherReq);
	}

	/**
	 * Each playback-control call below returns -1 with a log line after release; otherwise it
	 * returns the channel's result. The date and time are passed as separate fields in
	 * year-to-second order.
	 */
	public int pbPlay(int usercount, int playtype, int year, int month, int day, int hour, int minute, int second) {
		if (null == mDataChannel) {
			LogMgr.printf_E(TAG, "mDataChannel is null");
			return -1;
		}

		return mDataChannel.pbPlay(usercount, playtype, year, month, day, hour, minute, second);
	}

	public int pbPause() {
		if (null == mDataChannel) {
			LogMgr.printf_E(TAG, "mDataChannel is null");
			return -1;
		}

		return mDataChannel.pbPause();
	}

	/**
	 * The seek position is a second count together with the playback day given as year, month and
	 * day.
	 */
	public int pbSeekto(int startSecond, int usercount, int playtype, int year, int month, int day) {
		if (null == mDataChannel) {
			LogMgr.printf_E(TAG, "mDataChannel is null");
			return -1;
		}

		return mDataChannel.pbSeekto(startSecond, usercount, playtype, year, month, day);
	}

	public int pbResume() {
		if (null == mDataChannel) {
			LogMgr.printf_E(TAG, "mDataChannel is null");
			return -1;
		}

		return mDataChannel.pbResume();
	}

	/**
	 * Searches recordings by year and returns -1 once the channel has been released.
	 */
	public int pbSearchDate(int year) {
		if (null == mDataChannel) {
			LogMgr.printf_E(TAG, "mDataChannel is null");
			return -1;
		}
		return mDataChannel.pbSearchDate(year);
	}

	/**
	 * pageIndex selects which page of alarm results to request for the given day.
	 */
	public int pbSearchAlarm(int recordtype, int year, int month, int day, int pageIndex) {
		if (null == mDataChannel) {
			LogMgr.printf_E(TAG, "mDataChannel is null");
			return -1;
		}
		return mDataChannel.pbSearchAlarm(recordtype, year, month, day, pageIndex);
	}

	/**
	 * The start date and time come first, followed by the end date and time and the page index,
	 * all forwarded in this order.
	 */
	public int pbSearch(int recordtype, int year, int month, int day, int startHour, int startMin, int startSecond,
			int endYear, int endMonth, int endDay, int endHour, int endMin, int endSecond, int pageIndex) {
		if (null == mDataChannel) {
			LogMgr.printf_E(TAG, "mDataChannel is null");
			return -1;
		}

		return mDataChannel.pbSearch(recordtype, year, month, day, startHour, startMin, startSecond, endYear, endMonth,
				endDay, endHour, endMin, endSecond, pageIndex);
	}

	/**
	 * No null check, so this must not run after release.
	 */
	public int sendDownLoadFile(String fileName, int recordType, int command) {
		return mDataChannel.sendDownLoadFile(fileName, recordType, command);
	}

	/**
	 * Recording needs an attached renderer that already reports a video height of at least 1;
	 * otherwise it returns -1. The renderer's height and width, in that order, go to the channel
	 * together with the path and type.
	 */
	public int startRecord(String absFilePath, int type) {

		if (null == mGlnkAViewRender) {
			LogMgr.printf_E(TAG, "GlnkRecord mGlnkAViewRender is null");
			return -1;
		}

		if (mGlnkAViewRender.getVideoHeigth() < 1) {
			LogMgr.printf_E(TAG, "GlnkRecord is no video now,can not record");
			return -1;
		}
		return mDataChannel.startRecord(mGlnkAViewRender.getVideoHeigth(), mGlnkAViewRender.getVideoWidth(),
				absFilePath, type);
	}

	/**
	 * Returns null until a renderer is attached and after release.
	 */
	public Bitmap getFrame() {
		if (null != mGlnkAViewRender) {
			return mGlnkAViewRender.getFrame();
		}
		return null;
	}

	/**
	 * The guard tests the renderer, not the channel. It returns 0 both before a renderer is
	 * attached and after release.
	 */
	public int getCurrentPosition() {
		if (null == mGlnkAViewRender) {
			LogMgr.printf_E(TAG, "is release get ts fail");
			return 0;
		}
		return native_getCurTimestamp();
	}

	/**
	 * Same renderer guard as getCurrentPosition. The value comes from native_getCurDate.
	 */
	public int getCurrentDate() {
		if (null == mGlnkAViewRender) {
			LogMgr.printf_E(TAG, "is release get ts fail");
			return 0;
		}
		return native_getCurDate();
	}

	public void stopRecord() {
		mDataChannel.stopRecord();
	}

	/**
	 * The byte array goes to the channel as given, and its return code comes back unchanged.
	 */
	public int sendManuData(byte[] bytes) {
		return mDataChannel.sendManuData(bytes);
	}

	/**
	 * Sends a clock setting down to the minute; seconds are not part of the request.
	 */
	public int sendsyncTime(int year, int month, int day, int hour, int min) {
		return mDataChannel.sendsyncTime(year, month, day, hour, min);
	}

	/**
	 * All seven playback parameters are forwarded in declaration order without checks.
	 */
	public int setPbPlayParam(int channels, int flag, int channelfl, int hardware, int channelt, int pos,
			int startChannel) {
		return mDataChannel.setPbPlayParam(channels, flag, channelfl, hardware, channelt, pos, startChannel);
	}

	public int sendGetUserCount() {
		return mDataChannel.sendGetUserCount();
	}

	/**
	 * This method and sendGetStatistics return -1 after release instead of dereferencing the
	 * channel.
	 */
	public int sendGetDevRebootRec() {
		if (null != mDataChannel) {
			return mDataChannel.sendGetDevRebootRec();
		}
		return -1;
	}

	public int sendGetStatistics(int type) {
		if (null != mDataChannel) {
			return mDataChannel.sendGetStatistics(type);
		}
		return -1;
	}

	/**
	 * The user name and both passwords go to the channel unchanged.
	 */
	public int sendChangeDevPasswd(String userName, String oldPasswd, String newPasswd) {
		return mDataChannel.sendChangeDevPasswd(userName, oldPasswd, newPasswd);
	}

	/**
	 * payload is passed alongside the raw bytes. Like most forwards here, it assumes release has
	 * not run.
	 */
	public int sendData(int payload, byte[] data) {
		return mDataChannel.sendData(payload, data);
	}

	public int sendGetDevAbility() {
		return mDataChannel.sendGetDevAbility();
	}

	public int sendGetSdExpInfo() {
		return mDataChannel.sendGetSdExpInfo();
	}

	public int sendGetOnvif() {
		return mDataChannel.sendGetOnvif();
	}

	public int sendSetOnvif(int enable) {
		return mDataChannel.sendSetOnvif(enable);
	}

	public int sendGetDevMem() {
		return mDataChannel.sendGetDevMem();
	}

	public int sendGetDevExpFileReq(int channel) {
		return mDataChannel.sendGetDevExpFileReq(channel);
	}

	public int sendLogUploadToCloud() {
		return mDataChannel.sendLogUploadToCloud();
	}

	public int sendSaveLogToFileSet(int enable) {
		return mDataChannel.sendSaveLogToFileSet(enable);
	}

	public int sendSaveLogToFileGet() {
		return mDataChannel.sendSaveLogToFileGet();
	}

	public int sendRealLogCtrl(int channel) {
		return mDataChannel.sendRealLogCtrl(channel);
	}

	public int sendMzOpenLock() {
		return mDataChannel.sendMzOpenLock();
	}

	/**
	 * The doorbell calls below identify a call by callId where one is taken. Each returns the
	 * channel's status.
	 */
	public int doordellForceUpdate() {
		return mDataChannel.doordellForceUpdate();
	}

	public int doordellCallingEnd(String callId) {
		return mDataChannel.doordellCallingEnd(callId);
	}

	public int doordellCallingAskFree() {
		return mDataChannel.doordellCallingAskFree();
	}

	public int doordellCallingAlive(String callId) {
		return mDataChannel.doordellCallingAlive(callId);
	}

	public int doordellCallingRefuse(String callId) {
		return mDataChannel.doordellCallingRefuse(callId);
	}

	/**
	 * Lock opening takes the channel, call id, sequence id, password and device id, forwarded in
	 * this order.
	 */
	public int doordellOpenLock(int channel, String callId, int seqId, String password, String deviceId) {
		return mDataChannel.doordellOpenLock(channel, callId, seqId, password, deviceId);
	}

	public int doordellCallingAccept(int channel, String extInfo) {
		return mDataChannel.doordellCallingAccept(channel, extInfo);
	}

	public int sendDoorCall(int channel) {
		return mDataChannel.sendDoorCall(channel);

	}

	public int sendDoorShutDown(int channel) {
		return mDataChannel.sendDoorShutDown(channel);

	}

	public int sendPTZCmd(int channel, int data) {
		return mDataChannel.sendPTZCmd(channel, data);
	}

	/**
	 * The chnOneAttr requests below each forward one channel attribute change or query to the
	 * channel.
	 */
	public int chnOneAttrRecPlanV2SetReq(SdPbRecPlanInfoV2 recPlanInfo) {
		return mDataChannel.chnOneAttrRecPlanV2SetReq(recPlanInfo);
	}

	public int chnOneAttrGetCommonReq(String rCode) {
		return mDataChannel.chnOneAttrGetCommonReq(rCode);
	}

	public int chnOneAttrDirectLockNameSetReq(String lockName) {
		return mDataChannel.chnOneAttrDirectLockNameSetReq(lockName);
	}

	public int chnOneAttrDirectLockDelaySSetReq(int delaySV) {
		return mDataChannel.chnOneAttrDirectLockDelaySSetReq(delaySV);
	}

	public int chnOneAttrDirectLockOpen(int channel, String lockName, String openType) {
		return mDataChannel.chnOneAttrDirectLockOpen(channel, lockName, openType);

	}

	public int chnOneAttrDirectLockSwSetReq(int directLockSwitch) {
		return mDataChannel.chnOneAttrDirectLockSwSetReq(directLockSwitch);

	}

	public int chnOneAttrChnMainSetReq(int channel, int mainChn) {
		return mDataChannel.chnOneAttrChnMainSetReq(channel, mainChn);
	}

	public int chnOneAttrChnLockNameSetReq(int channel, String lockName, String lockType) {
		return mDataChannel.chnOneAttrChnLockNameSetReq(channel, lockName, lockType);
	}

	public int chnOneAttrChnTypeSetReq(int channel, String chnType) {
		return mDataChannel.chnOneAttrChnTypeSetReq(channel, chnType);
	}

	public int chnOneAttrChnDelaySSetReq(int channel, int chnDelaySV) {
		return mDataChannel.chnOneAttrChnDelaySSetReq(channel, chnDelaySV);
	}

	public int chnOneAttrChnEnableSetReq(int channel, int chnEnable) {
		return mDataChannel.chnOneAttrChnEnableSetReq(channel, chnEnable);
	}

	public int chnOneAttrChnNameSetReq(int channel, String chnName) {
		return mDataChannel.chnOneAttrChnNameSetReq(channel, chnName);
	}

	public int chnOneAttrAlarmToAppSetReq(int channel, int alarmSwitch, int sensitivity) {
		return mDataChannel.chnOneAttrAlarmToAppSetReq(channel, alarmSwitch, sensitivity);
	}

	public int chnOneAttrAlarmLedSetReq(int channel, int alarmSwitch, int sensitivity) {
		return mDataChannel.chnOneAttrAlarmLedSetReq(channel, alarmSwitch, sensitivity);
	}

	public int chnOneAttrSensitivitySetReq(int channel, int alarmSwitch, int sensitivity) {
		return mDataChannel.chnOneAttrSensitivitySetReq(channel, alarmSwitch, sensitivity);
	}

	public int chnOneAttrChnAlarmCfgSwSetReq(int channel, int alarmSwitch, int sensitivity) {
		return mDataChannel.chnOneAttrChnAlarmCfgSwSetReq(channel, alarmSwitch, sensitivity);
	}

	/**
	 * The two coordinates are longs, passed straight through.
	 */
	public int sendLuminusSet(long leftuptopx, long lefttoppy) {
		return mDataChannel.sendLuminusSet(leftuptopx, lefttoppy);
	}

	public int sendLuminusGet() {
		return mDataChannel.sendLuminusGet();
	}

	public int sendPtzAutoGet() {
		return mDataChannel.sendPtzAutoGet();
	}

	public int sendPtzAutoSet(int channel, int ptzauto) {
		return mDataChannel.sendPtzAutoSet(channel, ptzauto);
	}

	public int sendHumanTrackGet() {
		return mDataChannel.sendHumanTrackGet();
	}

	public int sendHumanTrackSet(int humantrack) {
		return mDataChannel.sendHumanTrackSet(humantrack);
	}

	/**
	 * This method and the one after it are private, so callers outside this class cannot reach the
	 * master alarm switch.
	 */
	private int sendAlarmSwMasterSet(int alarmSwitch) {
		return mDataChannel.sendAlarmSwMasterSet(alarmSwitch);
	}

	private int sendAlarmSwMasterGet() {
		return mDataChannel.sendAlarmSwMasterGet();
	}

	public int sendAlarmSwIntervalSet(int interval) {
		return mDataChannel.sendAlarmSwIntervalSet(interval);
	}

	public int sendAlarmSwIntervalGet() {
		return mDataChannel.sendAlarmSwIntervalGet();
	}

	/**
	 * The alarm window is given as start and stop strings, with chnMask selecting channels. The
	 * format is left to the channel.
	 */
	public int sendAlarmSwAlarmSet(int alarmType, int alarmSwitch, String startTime, String stopTime, int chnMask) {
		return mDataChannel.sendAlarmSwAlarmSet(alarmType, alarmSwitch, startTime, stopTime, chnMask);
	}

	public int sendAlarmSwAlarmGet(int alarmType) {
		return mDataChannel.sendAlarmSwAlarmGet(alarmType);
	}

	public int sendAlarmLedCtrlSet(int led) {
		return mDataChannel.sendAlarmLedCtrlSet(led);
	}

	public int sendAlarmLedCtrlGet() {
		return mDataChannel.sendAlarmLedCtrlGet();
	}

	public int sendAutoPtzDebugCfgSet(int cycle, int calibration) {
		return mDataChannel.sendAutoPtzDebugCfgSet(cycle, calibration);
	}

	public int sendAutoPtzDebugCfgGet() {
		return mDataChannel.sendAutoPtzDebugCfgGet();
	}

	public int sendImageOptSet(int ucMirror, int ucFlip) {
		return mDataChannel.sendImageOptSet(ucMirror, ucFlip);
	}

	public int sendImageOptGet() {
		return mDataChannel.sendImageOptGet();
	}

	/**
	 * The hcSend requests below query or set device state and night mode through the channel.
	 */
	public int hcSendGetDevStateReq() {
		return mDataChannel.hcSendGetDevStateReq();
	}

	public int hcSendGetDevNightModeReq() {
		return mDataChannel.hcSendGetDevNightModeReq();
	}

	/**
	 * The three night-mode values go through unchanged.
	 */
	public int hcSendSetDevNightModeReq(int nightState, int nightModel, int nightSensitivity) {
		return mDataChannel.hcSendSetDevNightModeReq(nightState, nightModel, nightSensitivity);
	}
}
