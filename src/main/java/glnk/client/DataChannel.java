/*
 * Wraps one native device connection and turns its callbacks into listener calls on a single
 * Looper thread. The static callback methods unwrap a WeakReference to the instance and post
 * Messages to EventHandler. Text events arrive as JSON strings with a "name" key, I/O control and
 * stream-format data arrive as Bundles, and audio/video frames are queued in DataChannelAVBuff
 * with one empty HANDLER_AV message per frame. Most public methods forward to a native_ call and
 * return its int unchanged. Local playback (GlnkAudioTrack) and capture (GlnkAudioRecord) both
 * need mAudioSampleRate and mAudioChannels to be set first, by a stream-format event, a successful
 * double-audio reply or setAudioInfo.
 */
package glnk.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.audiodevice.GlnkAudioRecord;
import glnk.audiodevice.GlnkAudioRecordListener;
import glnk.audiodevice.GlnkAudioTrack;
import glnk.util.DevJsonComm;
import glnk.util.FileOperater;
import glnk.util.LogMgr;
import glnk.util.SdPbRecPlanInfoV2;
import glnk.util.SdPbRecPlanReq;
import glnk.util.TransBigBuffToDevListener;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle in the order the code needs it: the constructor also runs native_setup; then set a
 * listener and metadata, then call start. stop() ends talking, releases native state, playback and
 * the frame queue, and clears the listener, so the handler drops any messages still queued.
 */
public class DataChannel {

    /**
     * Log tag for every LogMgr.printf_E call in this class, including the ones in the static
     * callbacks and in EventHandler.
     */
    private static String TAG = "DataChannel-java";

    /**
     * Message what codes that EventHandler.handleMessage branches on; any other value is logged.
     * HANDLER_MSG carries a JSON String in obj, HANDLER_AV carries nothing and makes the handler
     * pop one queued frame, and the other codes carry a Bundle.
     */
    private static final int HANDLER_MSG = 0;

    private static final int HANDLER_AV = 1;

    /**
     * The Bundle holds the bytes under "data" and an int under "type", as onIOCtrlCallBack writes
     * them.
     */
    private static final int HANDLER_IOCTRL = 2;

    /**
     * The Bundle holds the raw format bytes under "data". Handling this message also overwrites
     * the stored audio sample rate and channel count.
     */
    private static final int STREAM_INFO = 3;

    /**
     * The Bundle holds only a "data" byte array.
     */
    private static final int HANDLER_IOCTRL_MANU = 4;

    /**
     * The Bundle holds "data", "nResult", "nDataLen", "nBuffIndex" and "nFileSize", as
     * onDownloadFileCallBack writes them.
     */
    private static final int HANDLER_DOWNLOAD_FILE = 5;

    /**
     * Null only when neither the constructing thread nor the main thread has a Looper. Every
     * callback path checks it, and then either logs or skips posting without a log.
     */
    private EventHandler mEventHandler = null;

    /**
     * Frame queue written by whatever thread runs the AV callbacks and read on the Looper thread.
     * stop() sets it to null, after which the callbacks skip queueing.
     */
    private DataChannelAVBuff mDataChannelAVBuff = null;

    /**
     * Read fresh for each handled message, so a replacement takes effect from the next message.
     */
    private DataChannelListener mDataChannelListener = null;

    /**
     * handleMessage ignores every message while this is 0, and getChannelContext returns it. No
     * Java statement in this class writes it.
     */
    private long mNativeContext = 0;

    private long mNativeListenContext = 0;

    /**
     * Local PCM playback. It is non-null from a successful InitPlayout in startTracking2 until
     * stopTracking or releaseTracking. Whether it exists decides if PCM refreshes are played at
     * once or queued for the listener (see updateAvBuff). Starting or stopping capture toggles its
     * double-talk flag.
     */
    private GlnkAudioTrack mGlnkAudioTrack = null;

    /**
     * Microphone capture for talk. At most one exists: startAudioRecord creates it and
     * stopAudioRecord releases it. Its PCM leaves through mGlnkAudioRecordListener.
     */
    private GlnkAudioRecord mGlnkAudioRecord = null;

    /**
     * Sample rate used for both playback and capture. A value below 1 makes startTracking2 and
     * startAudioRecord refuse to run. It is written by the STREAM_INFO branch, a successful
     * double-audio open reply and setAudioInfo, each of which also writes mAudioChannels.
     */
    private int mAudioSampleRate = 0;

    private int mAudioChannels = 0;

    /**
     * Direct buffer of one audio chunk. It is handed to native_CacheDirectBufferAddress right
     * after allocation, and updateAvBuff reads its backing array on every refresh. It is null
     * until playout starts and again after stop(). stopTracking leaves it set, so later refreshes
     * are queued for the listener instead of played.
     */
    private ByteBuffer mAudioTrackByteBuffer = null;

    /**
     * Optional second receiver for onSendBigDataRsp. It is called after mDataChannelListener with
     * the same four values, and only when non-null.
     */
    private TransBigBuffToDevListener mTransBigBuffToDevListener = null;

    /**
     * Created on the first writePcmData call and reused afterwards.
     */
    FileOperater mFileOperater = null;

    /**
     * Chooses the Looper that will run every listener callback: the constructing thread's if it
     * has one, otherwise the main thread's. The field initializer for mGlnkAudioRecordListener has
     * already run when this body starts.
     */
    public DataChannel(){
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this,looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this,looper);
        } else {
            mEventHandler = null;
        }
        // Created before native_setup, and only stop() sets it to null, so onAVStreamCallBack
        // finds a queue for the whole life of the channel until stop().
        mDataChannelAVBuff = new DataChannelAVBuff();

        // Native code gets only a WeakReference. Each static callback below unwraps it and logs
        // and returns when the object is gone.
        native_setup(new WeakReference<DataChannel>(this));
        // Sets the native PCM-callback flag to 1 for the whole life of the channel; nothing in
        // this class sets it back. It is separate from the audio-callback flag that startTracking2
        // and stopTracking toggle.
        native_setNeedCallBackPcm(1);
    }

    /**
     * Runs on the Looper chosen in the constructor and is the only place listener methods are
     * called, so the listener sees events in the order their messages were posted. It holds a
     * strong reference to its DataChannel.
     */
    private static class EventHandler extends Handler{
        private DataChannel mDataChannel;
        public EventHandler(DataChannel dataChannel, Looper dataLooper) {
            super(dataLooper);
            mDataChannel = dataChannel;
        }
        @Override
        public void handleMessage(Message msg) {
            // Checked first, so no event of any kind is delivered while the native context is 0.
            if(mDataChannel.mNativeContext == 0){
                return;
            }
            // This check comes before the msg.what switch. Frames queued while no listener is set
            // are therefore never popped by their messages and stay in mDataChannelAVBuff.
            if(mDataChannel.mDataChannelListener == null){
                LogMgr.printf_E(TAG,"mDataChannelListener is null,error");
                return;
            }
            // Each text event is a JSON object whose "name" selects the branch, and the remaining
            // keys are read with getInt, getLong or getString. A missing key or a wrong type
            // throws JSONException, which abandons the whole event without a listener call and
            // logs the raw string.
            if(msg.what == HANDLER_MSG){
                String jsonStr =  (String)msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String name = jsonObject.getString("name");
                    if(name.equals("onConnecting")){
                        mDataChannel.mDataChannelListener.onConnecting();
                    }else if(name.equals("onGetFwdAddr")){
                        // The forward-address, connected and mode-change events share the keys
                        // "mode", "ip" and "port" and pass them on unchanged.
                        int nMode = jsonObject.getInt("mode");
                        String addr = jsonObject.getString("ip");
                        int nPort = jsonObject.getInt("port");
                        mDataChannel.mDataChannelListener.onGetFwdAddr(nMode,addr,nPort);
                    }else if(name.equals("onConnected")){
                        int nMode = jsonObject.getInt("mode");
                        String addr = jsonObject.getString("ip");
                        int nPort = jsonObject.getInt("port");
                        mDataChannel.mDataChannelListener.onConnected(nMode,addr,nPort);
                    }else if(name.equals("onAuthorized")){
                        // The listener gets the integer "result" as sent. This code gives no value
                        // a special meaning.
                        int result = jsonObject.getInt("result");
                        mDataChannel.mDataChannelListener.onAuthorized(result);
                    }else if(name.equals("AuthorizedReverse")){
                        // This event name has no "on" prefix, unlike the others here; equals needs
                        // the exact text.
                        int reverse = jsonObject.getInt("reverse");
                        mDataChannel.mDataChannelListener.onAuthorizedReverse(reverse);
                    }else if(name.equals("onModeChanged")){
                        int nMode = jsonObject.getInt("mode");
                        String addr = jsonObject.getString("ip");
                        int nPort = jsonObject.getInt("port");
                        mDataChannel.mDataChannelListener.onModeChanged(nMode,addr,nPort);
                    }else if(name.equals("onDisconnected")){
                        // The error code is read from "errcode", not from a "result" key.
                        int nError = jsonObject.getInt("errcode");
                        mDataChannel.mDataChannelListener.onDisconnected(nError);
                    }else if(name.equals("onDataRate")){
                        // Passed on as an int number of bytes per second, with no conversion.
                        int bytesPersecond = jsonObject.getInt("bytesPersecond");
                        mDataChannel.mDataChannelListener.onDataRate(bytesPersecond);
                    }else if(name.equals("onReConnecting")){
                        mDataChannel.mDataChannelListener.onReConnecting();
                    }else if(name.equals("onKeepliveResp")){
                        int result = jsonObject.getInt("result");
                        mDataChannel.mDataChannelListener.onKeepliveResp(result);
                    }else if(name.equals("onTalkingResp")){
                        int result = jsonObject.getInt("result");
                        // The listener hears the reply first. Only a result of exactly 1 then
                        // starts capture, which still needs a sample rate of at least 1 and no
                        // recorder already running; for example, result 1 with a rate of 0 logs
                        // and records nothing.
                        mDataChannel.mDataChannelListener.onTalkingResp(result);
                        if(result == 1){
                            mDataChannel.startAudioRecord();
                        }
                    }else if(name.equals("onPBSearchRsp")){
                        int result = jsonObject.getInt("result");
                        // Reports the result and how many matches the search found.
                        int nCount = jsonObject.getInt("count");
                        mDataChannel.mDataChannelListener.onPBSearchRsp(result,nCount);
                    }else if(name.equals("onPBSearchItem")){
                        // Fifteen integers: the record type, then the start and the end time, each
                        // split into year, month, day, hour, minute, second and millisecond,
                        // passed in that order.
                        int nRecordType = jsonObject.getInt("recordType");
                        int nSYear = jsonObject.getInt("startYear");
                        int nSMonth = jsonObject.getInt("startMonth");
                        int nSDay = jsonObject.getInt("startDay");
                        int nSHour = jsonObject.getInt("startHour");
                        int nSMiute = jsonObject.getInt("startMinute");
                        int nSSecond = jsonObject.getInt("startSecond");
                        int nSms = jsonObject.getInt("startMs");
                        int nEYear = jsonObject.getInt("endYear");
                        int nEMonth = jsonObject.getInt("endMonth");
                        int nEDay = jsonObject.getInt("endDay");
                        int nEHour = jsonObject.getInt("endHour");
                        int nEMiute = jsonObject.getInt("endMinute");
                        int nESecond = jsonObject.getInt("endSecond");
                        int nEms = jsonObject.getInt("endMs");
                        mDataChannel.mDataChannelListener.onPBSearchItem(nRecordType,
                                nSYear,nSMonth,nSDay,nSHour,nSMiute,nSSecond,nSms,
                                nEYear,nEMonth,nEDay,nEHour,nEMiute,nESecond,nEms);
                    }else if(name.equals("onPBPlayRsp")){
                        int result = jsonObject.getInt("result");
                        // The duration comes from "fileDuration" and is passed on as read.
                        int nFileDuration = jsonObject.getInt("fileDuration");
                        mDataChannel.mDataChannelListener.onPBPlayRsp(result,nFileDuration);
                    }else if(name.equals("onPBCtrlRsp")){
                        int result = jsonObject.getInt("result");
                        // The key is "nCtrlCmd", with the prefix, unlike most keys in this branch
                        // family.
                        int nCtrlCmd = jsonObject.getInt("nCtrlCmd");
                        mDataChannel.mDataChannelListener.onPBCtrlRsp(result,nCtrlCmd);
                    }else if(name.equals("onPBEnds")){
                        int reverse = jsonObject.getInt("reverse");
                        mDataChannel.mDataChannelListener.onPBEnds(reverse);
                    }else if(name.equals("onStartStreamRsp")){
                        // Stream start and stop replies both use the key "nResult".
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onStartStreamRsp(nResult);
                    }else if(name.equals("onStopStreamRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onStopStreamRsp(nResult);
                    }else if(name.equals("onPtzCtrlRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        // The key is read exactly as "nReserse"; a device sending another spelling
                        // makes this event fail with JSONException.
                        int nReserse = jsonObject.getInt("nReserse");
                        mDataChannel.mDataChannelListener.onPtzCtrlRsp(nResult,nReserse);
                    }else if(name.equals("onSdAlarmItemRsp")){
                        // The minute and second keys are the short forms "nMin" and "nSec".
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nHour = jsonObject.getInt("nHour");
                        int nMiniute = jsonObject.getInt("nMin");
                        int nSecond = jsonObject.getInt("nSec");
                        mDataChannel.mDataChannelListener.onSdAlarmItemRsp(nChannelNo,nAlarmType,nHour,nMiniute,nSecond);
                    }else if(name.equals("onSdAlarmRsp")){
                        int nCount = jsonObject.getInt("nCount");
                        mDataChannel.mDataChannelListener.onSdAlarmRsp(nCount);
                    }else if(name.equals("onDoubleVideoRsp")){
                        // All seven keys must be present even for a close. An nAction of 1 reports
                        // an open, and any other value is handled as a close, which passes on only
                        // the result and the device error code. The audio values of an open go
                        // only to the listener and are not stored in mAudioSampleRate or
                        // mAudioChannels.
                        int nAction = jsonObject.getInt("nAction");
                        int nDevErrCode = jsonObject.getInt("nDevErrCode");
                        int result = jsonObject.getInt("result");
                        int nAudioChannels = jsonObject.getInt("nAudioChannels");
                        int nAudioWaveFormat= jsonObject.getInt("nAudioWaveFormat");
                        int nAudioSampleRate= jsonObject.getInt("nAudioSampleRate");
                        int nVideoCodec = jsonObject.getInt("nVideoCodec");
                        if(nAction == 1){
                            mDataChannel.mDataChannelListener.onOpenDoubleVideoRsp(result,nDevErrCode,nAudioSampleRate,nAudioChannels);
                        }else {
                            mDataChannel.mDataChannelListener.onCloseDoubleVideoRsp(result,nDevErrCode);
                        }
                    }else if(name.equals("onSendBigDataRsp")){
                        // Each of the four values is read with getInt and passed to both listeners
                        // in the same order.
                        int nBuffFlow = jsonObject.getInt("nBuffFlow");
                        int nResult = jsonObject.getInt("nResult");
                        int nBuffIndex = jsonObject.getInt("nBuffIndex");
                        int nBuffRecvLen = jsonObject.getInt("nBuffRecvLen");
                        mDataChannel.mDataChannelListener.onSendBigDataRsp(nBuffFlow,nResult,nBuffIndex,nBuffRecvLen);
                        if(mDataChannel.mTransBigBuffToDevListener != null){
                            mDataChannel.mTransBigBuffToDevListener.onSendBigDataRsp(nBuffFlow,nResult,nBuffIndex,nBuffRecvLen);
                        }
                    }else  if(name.equals("onFirmwareVersionRsp")){
                        // The version is passed on as the raw "data" string, without parsing.
                        String data = jsonObject.getString("data");
                        mDataChannel.mDataChannelListener.onFirmwareVersionRsp(data);
                    }else  if(name.equals("onStartFirmwareUpdateRsp")){
                        // Four integers; all must be present or the event is dropped.
                        int nType = jsonObject.getInt("nType");
                        int nSize = jsonObject.getInt("nSize");
                        int nCurrLen = jsonObject.getInt("nCurrLen");
                        int nReverse = jsonObject.getInt("nReverse");
                        mDataChannel.mDataChannelListener.onStartFirmwareUpdateRsp(nType,nSize,nCurrLen,nReverse);
                    }else  if(name.equals("onStopFirmwareUpdateRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        int nReverse = jsonObject.getInt("nReverse");
                        mDataChannel.mDataChannelListener.onStopFirmwareUpdateRsp(nResult,nReverse);
                    }else  if(name.equals("onInnerAbilityRsp")){
                        String data = jsonObject.getString("data");
                        mDataChannel.mDataChannelListener.onInnerAbilityRsp(data);
                    }else if(name.equals("onStartFirmwareUpdateRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onStartFirmwareUpdateRsp(nResult);
                    }else if( name.equals("onRebootRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onRebootRsp(nResult);
                    }else if( name.equals("onPbDateCountRsp")){
                        int nCount = jsonObject.getInt("nCount");
                        mDataChannel.mDataChannelListener.onPbDateCountRsp(nCount);
                    }else if( name.equals("onPbDateItemRsp")){
                        // The month is read from "nMonth".
                        int nYear = jsonObject.getInt("nYear");
                        int nMont = jsonObject.getInt("nMonth");
                        int nDay = jsonObject.getInt("nDay");
                        mDataChannel.mDataChannelListener.onPbDateItemRsp(nYear,nMont,nDay);
                    }else if( name.equals("onDevVersionRsp")){
                        // The main and sub version come from "nMainVer" and "nSubVer" and are
                        // passed on as separate ints.
                        int mainVer = jsonObject.getInt("nMainVer");
                        int subVer = jsonObject.getInt("nSubVer");
                        mDataChannel.mDataChannelListener.onDevVersionRsp(mainVer,subVer);
                    }else if( name.equals("onDevRebootRecRsp")){
                        String data = jsonObject.getString("data");
                        mDataChannel.mDataChannelListener.onDevRebootRecRsp(data);
                    }else if( name.equals("onDevStatisticsRsp")){
                        // The request type is echoed back with the in and out counts.
                        int reqType = jsonObject.getInt("nReqType");
                        int inCount = jsonObject.getInt("nInCount");
                        int outCount = jsonObject.getInt("nOutCount");
                        mDataChannel.mDataChannelListener.onDevStatisticsRsp(reqType,inCount,outCount);
                    }else if( name.equals("onUserCountRsp")){
                        int nUserCount = jsonObject.getInt("nUserCount");
                        int nConnCount = jsonObject.getInt("nConnCount");
                        mDataChannel.mDataChannelListener.onUserCountRsp(nUserCount,nConnCount);
                    }else if( name.equals("onDevMemCountRsp")){
                        int nCount = jsonObject.getInt("nCount");
                        mDataChannel.mDataChannelListener.onDevMemCountRsp(nCount);
                    }else if( name.equals("onDevAbilityRsp")){
                        // The ability data stays a string; any structure inside it is left to the
                        // listener.
                        String data = jsonObject.getString("data");
                        mDataChannel.mDataChannelListener.onDevAbilityRsp(data);
                    }else if( name.equals("onFactoryResetRsp")){
                        int result = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onFactoryResetRsp(result);
                    }else if( name.equals("onDevSdExpInfoRsp")){
                        // All five counters must be present or the whole event is dropped with
                        // JSONException, although only nExpOther reaches the listener.
                        int nExpDelete = jsonObject.getInt("nExpDelete");
                        int nExpWrite = jsonObject.getInt("nExpWrite");
                        int nExpRead = jsonObject.getInt("nExpRead");
                        int nExpOther = jsonObject.getInt("nExpOther");
                        int nLastWriteNomalTs = jsonObject.getInt("nLastWriteNomalTs");

                        mDataChannel.mDataChannelListener.onDevSdExpInfoRsp(nExpOther);
                    }else if( name.equals("onDevSdStateCountRsp")){
                        int nCount = jsonObject.getInt("nCount");
                        mDataChannel.mDataChannelListener.onDevSdStateCountRsp(nCount);
                    }else if( name.equals("onDevSdStateItemRsp")){
                        // Capacity values are read as int, so any value the device sends must fit
                        // in 32 bits or getInt fails.
                        int nStorageID = jsonObject.getInt("nStorageID");
                        int nStorageCap = jsonObject.getInt("nStorageCap");
                        int nStorageCapRemain = jsonObject.getInt("nStorageCapRemain");
                        mDataChannel.mDataChannelListener.onDevSdStateItemRsp(nStorageID,nStorageCap,nStorageCapRemain);
                    }else if( name.equals("onDevSdFormatRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevSdFormatRsp(nResult);
                    }else if( name.equals("onDevRunStateRsp")){
                        // The run-state JSON is taken as a string from "pJson" and not parsed
                        // here.
                        String data = jsonObject.getString("pJson");
                        mDataChannel.mDataChannelListener.onDevRunStateRsp(data);
                    }else if( name.equals("onDevSystemPwdRsp")){
                        // The value from "pPwd" is handed to the listener as a plain string.
                        String data = jsonObject.getString("pPwd");
                        mDataChannel.mDataChannelListener.onDevSystemPwdRsp(data);
                    }else if( name.equals("onDevLogSwitchRsp")){
                        // The log-switch and top-command replies both read their text from
                        // "pResult".
                        String data = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDevLogSwitchRsp(data);
                    }else if( name.equals("onDevCmdTopRsp")){
                        String data = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDevCmdTopRsp(data);
                    }else if( name.equals("onDevOnvifGetRsp")){
                        // The get reply carries a state, while the set reply below carries only a
                        // result code.
                        int nState = jsonObject.getInt("nState");
                        mDataChannel.mDataChannelListener.onDevOnvifGetRsp(nState);
                    }else if( name.equals("onDevOnvifSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevOnvifSetRsp(nResult);
                    }else if( name.equals("onDevLogCloudRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevLogCloudRsp(nResult);
                    }else if( name.equals("onDevPtzAutoSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevPtzAutoSetRsp(nResult);
                    }else if( name.equals("onDevPtzAutoGetRsp")){
                        // The open flag and the interval in seconds come back together.
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        int nIntervalS = jsonObject.getInt("nIntervalS");
                        mDataChannel.mDataChannelListener.onDevPtzAutoGetRsp(nIsOpen,nIntervalS);
                    }else if( name.equals("onDevHumanTrackGetRsp")){
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onDevHumanTrackGetRsp(nIsOpen);
                    }else if( name.equals("onDevHumanTrackSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevHumanTrackSetRsp(nResult);
                    }else if( name.equals("onDevSaveLogToFileGetRsp")){
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onDevSaveLogToFileGetRsp(nIsOpen);
                    }else if( name.equals("onDevSaveLogToFileSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevSaveLogToFileSetRsp(nResult);
                    }else if( name.equals("onDevMzOpenlockRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevMzOpenlockRsp(nResult);
                    }else if( name.equals("onDevAlarmSwGetRsp")){
                        // The start and end times are strings taken as sent. The alarm type,
                        // sensitivity and enable flag are ints.
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nSensitivity = jsonObject.getInt("nSensitivity");
                        String begTime = jsonObject.getString("pBegTime");
                        String endTime = jsonObject.getString("pEndTime");
                        int nIsEnable = jsonObject.getInt("nIsEnable");
                        mDataChannel.mDataChannelListener.onDevAlarmSwGetRsp(nAlarmType,nSensitivity,begTime,endTime,nIsEnable);
                    }else if( name.equals("onDevAlarmSwSetRsp")){
                        // The set reply echoes the alarm type, so the listener can tell which
                        // switch the result belongs to.
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevAlarmSwSetRsp(nAlarmType,nResult);
                    }else if( name.equals("onDevAlarmSwIntervalGetRsp")){
                        int nIntervalS = jsonObject.getInt("nIntervalS");
                        mDataChannel.mDataChannelListener.onDevAlarmSwIntervalGetRsp(nIntervalS);
                    }else if( name.equals("onDevAlarmSwIntervalSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevAlarmSwIntervalSetRsp(nResult);
                    }else if( name.equals("onDevAlarmSwMasterGetRsp")){
                        int isOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onDevAlarmSwMasterGetRsp(isOpen);
                    }else if( name.equals("onDevAlarmSwMasterSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDevAlarmSwMasterSetRsp(nResult);
                    }else if( name.equals("onDevDDStateTips")){
                        // The tips event uses the keys "pAlarmTime" and "pImgePath".
                        int nState = jsonObject.getInt("nState");
                        int nVirNo = jsonObject.getInt("nVirNo");
                        String pAlarmTime = jsonObject.getString("pAlarmTime");
                        String pImgePath = jsonObject.getString("pImgePath");
                        mDataChannel.mDataChannelListener.onDevDDStateTips(nState,nVirNo,pAlarmTime,pImgePath);
                    }else if( name.equals("onDDDevBrocastCallBack")){
                        // This event uses the keys "szDevAlarmTime" and "szImgePath", which differ
                        // from the tips event above although the listener parameters are alike.
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nVirNo = jsonObject.getInt("nVirNo");
                        String pDevAlarmTime = jsonObject.getString("szDevAlarmTime");
                        String pImgePath = jsonObject.getString("szImgePath");
                        mDataChannel.mDataChannelListener.onDDDevBrocastCallBack(nAlarmType,nVirNo,pDevAlarmTime,pImgePath);
                    }else if( name.equals("onDDOpenLockCallBack")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onDDOpenLockCallBack(nResult);
                    }else if( name.equals("onDDCallingAskFreeCallBack")){
                        // The calling events carry strings only. Ask-free has just "pResult";
                        // accept, refuse, alive and end also carry "pReson".
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDDCallingAskFreeCallBack(pResult);
                    }else if( name.equals("onDDCallingAcceptCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        String pReson = jsonObject.getString("pReson");
                        mDataChannel.mDataChannelListener.onDDCallingAcceptCallBack(pResult,pReson);
                    }else if( name.equals("onDDCallingRefuseCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        String pReson = jsonObject.getString("pReson");
                        mDataChannel.mDataChannelListener.onDDCallingRefuseCallBack(pResult,pReson);
                    }else if( name.equals("onDDCallingAliveCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        String pReson = jsonObject.getString("pReson");
                        mDataChannel.mDataChannelListener.onDDCallingAliveCallBack(pResult,pReson);
                    }else if( name.equals("onDDCallingEndCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        String pReson = jsonObject.getString("pReson");
                        mDataChannel.mDataChannelListener.onDDCallingEndCallBack(pResult,pReson);
                    }else if( name.equals("onDDForceUpdateCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDDForceUpdateCallBack(pResult);
                    }else if( name.equals("onDevLuminusGetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        // The luminance values are read with getLong because the listener takes
                        // longs, matching sendLuminusSet, which also sends longs.
                        long nOffValue = jsonObject.getLong("nOffValue");
                        long nOnValue = jsonObject.getLong("nOnValue");
                        long nAverageValue = jsonObject.getLong("nAverageValue");
                        long nCurrValue = jsonObject.getLong("nCurrValue");
                        mDataChannel.mDataChannelListener.onDevLuminusGetRsp(nResult,nOffValue,nOnValue,nAverageValue,nCurrValue);
                    }else if( name.equals("onDDForceUpdateCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDDForceUpdateCallBack(pResult);
                    }else if( name.equals("onAutoPtzDebugCfgGetCallBack")){
                        // Offset and movement sleep in milliseconds are passed on with the result
                        // code.
                        int nResult = jsonObject.getInt("nResult");
                        int nOffsetValue = jsonObject.getInt("nOffsetValue");
                        int nMovSleepMs = jsonObject.getInt("nMovSleepMs");
                        mDataChannel.mDataChannelListener.onAutoPtzDebugCfgGetCallBack(nResult,nOffsetValue,nMovSleepMs);
                    }else if( name.equals("onAutoPtzDebugCfgSetCallBack")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onAutoPtzDebugCfgSetCallBack(nResult);
                    }else if( name.equals("onRealLogTransDataCallBack")){
                        String data = jsonObject.getString("data");
                        mDataChannel.mDataChannelListener.onRealLogTransDataCallBack(data);
                    }else if( name.equals("onRealLogTransRspCallBack")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onRealLogTransRspCallBack(nResult);
                    }else if( name.equals("onTempGetRspCallBack")){
                        // The temperature is an int exactly as sent; no scaling is done here.
                        int nResult = jsonObject.getInt("nResult");
                        int nTempValue = jsonObject.getInt("nTempValue");
                        mDataChannel.mDataChannelListener.onTempGetRspCallBack(nResult,nTempValue);
                    }else if( name.equals("onAlarmLedSetRspCallBack")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onAlarmLedSetRspCallBack(nResult);
                    }else if( name.equals("onAlarmLedGetRspCallBack")){
                        // "nTimeOutS" must be present or the event is dropped, although the
                        // listener gets only the result and the open flag.
                        int nResult = jsonObject.getInt("nResult");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        int nTimeOutS = jsonObject.getInt("nTimeOutS");
                        mDataChannel.mDataChannelListener.onAlarmLedGetRspCallBack(nResult,nIsOpen);
                    }else if( name.equals("onDevSdcardExpLogRsp")){
                        String data = jsonObject.getString("data");
                        mDataChannel.mDataChannelListener.onDevSdcardExpLogRsp(data);
                    }else if( name.equals("onDevPriCmdRspCallBack")){
                        String data = jsonObject.getString("data");
                        mDataChannel.mDataChannelListener.onDevPriCmdRspCallBack(data);
                    }else if( name.equals("onDoubleVideoOpenRspCallBack")){
                        // The double-video open and close callbacks carry only a "pResult" string.
                        String data = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDoubleVideoOpenRspCallBack(data);
                    }else if( name.equals("onDoubleVideoCloseRspCallBack")){
                        String data = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDoubleVideoCloseRspCallBack(data);
                    }else if( name.equals("onSyncTimeRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onSyncTimeRsp(nResult);
                    }else if( name.equals("onChangePwdRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onChangePwdRsp(nResult);
                    }else if( name.equals("onImageOptGetRsp")){
                        // The flip flags come back as ints from "bVertical" and "bHorizontal".
                        int bVertical = jsonObject.getInt("bVertical");
                        int bHorizontal = jsonObject.getInt("bHorizontal");
                        mDataChannel.mDataChannelListener.onImageOptGetRsp(bVertical,bHorizontal);
                    }else if( name.equals("onImageOptSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        mDataChannel.mDataChannelListener.onImageOptSetRsp(nResult);
                    }else if( name.equals("onHcDevStateRsp")){
                        // The battery level key is spelled "electriicity"; the other five keys are
                        // plain.
                        int nCharging = jsonObject.getInt("charging");
                        int nSignLevel = jsonObject.getInt("signLevel");
                        int nElectricity = jsonObject.getInt("electriicity");
                        int nTemperature = jsonObject.getInt("temperature");
                        int nHumidity = jsonObject.getInt("humidity");
                        int nZoomRate = jsonObject.getInt("zoomRate");
                        mDataChannel.mDataChannelListener.onHcDevStateRsp(nCharging,nSignLevel,nElectricity,nTemperature,nHumidity,nZoomRate);
                    }else if( name.equals("onHcNightModeGetRsp")){
                        // "nReverse" is read into the local nReserve for both the night-mode get
                        // and set replies.
                        int nMode = jsonObject.getInt("nMode");
                        int nKey = jsonObject.getInt("nKey");
                        int nReserve = jsonObject.getInt("nReverse");
                        mDataChannel.mDataChannelListener.onHcNightModeGetRsp(nMode,nKey,nReserve);
                    }else if( name.equals("onHcNightModeSetRsp")){
                        int nResult = jsonObject.getInt("nResult");
                        int nReserve = jsonObject.getInt("nReverse");
                        mDataChannel.mDataChannelListener.onHcNightModeSetRsp(nResult,nReserve);
                    }else if( name.equals("onDoubleAudioOpenRspCallBack")){
                        // On "success" the reply's rate and channel count replace the stored audio
                        // format before capture starts, so the recorder opens with the device's
                        // values. Any other pResult leaves the format and the recorder untouched.
                        // The listener is told afterwards in both cases.
                        String pResult = jsonObject.getString("pResult");
                        int nSampleRate = jsonObject.getInt("nSampleRate");
                        int nChnNumber = jsonObject.getInt("nChnNumber");
                        if(pResult.equals("success")){
                            mDataChannel.mAudioSampleRate = nSampleRate;
                            mDataChannel.mAudioChannels = nChnNumber;
                            mDataChannel.startAudioRecord();
                        }
                        mDataChannel.mDataChannelListener.onDoubleAudioOpenRspCallBack(pResult);
                    }else if( name.equals("onDoubleAudioCloseRspCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onDoubleAudioCloseRspCallBack(pResult);
                    }else if(name.equals("onDevChnAnableCallBack")){
                        // The open flag is read from "bAneble".
                        int chnNo = jsonObject.getInt("nChannelNo");
                        int isOpen = jsonObject.getInt("bAneble");
                        mDataChannel.mDataChannelListener.onDevChnAnableCallBack(chnNo,isOpen);
                    }else if(name.equals("onDevExpFileRsp")){
                        // The type, result, data string and "length" are all required.
                        int nType = jsonObject.getInt("nType");
                        int nResult = jsonObject.getInt("nResult");
                        String data = jsonObject.getString("data");
                        int nLength = jsonObject.getInt("length");
                        mDataChannel.mDataChannelListener.onDevExpFileRsp(nType,nResult,data,nLength);
                    }else if(name.equals("onDevJsonCommCallBack")){
                        // A device JSON command nests a second JSON text under "json", and
                        // "cmdname" picks the parser. These are the same two keys that
                        // packetDevJsonComm writes.
                        String cmdName = jsonObject.getString("cmdname");
                        String cmdJson = jsonObject.getString("json");
                        // "chnattrget_sdpb_recplan" is parsed by DevJsonComm.parseSdPbV4GetJson,
                        // and "chnattrget_sdpb_recplan_v2" by SdPbRecPlanInfoV2.parseRspJson. Any
                        // other command name is logged and no listener method is called.
                        if(cmdName.equals("chnattrget_sdpb_recplan")){
                            SdPbRecPlanReq sdPbV4Info = DevJsonComm.parseSdPbV4GetJson(cmdJson);
                            mDataChannel.mDataChannelListener.onChnAttrGetSdPlanCallBack(sdPbV4Info);
                        }else if(cmdName.equals("chnattrget_sdpb_recplan_v2")){
                            SdPbRecPlanInfoV2 planInfoV2 = SdPbRecPlanInfoV2.parseRspJson(cmdJson);
                            mDataChannel.mDataChannelListener.onChnAttrGetSdPlanV2CallBack(planInfoV2);
                        }else {
                            LogMgr.printf_E(TAG,"unspport cmdname = " + cmdName);
                        }
                    }else if(name.equals("onConnDoorCallCallback")){
                        // Door-call and channel-attribute set replies carry a single "pResult"
                        // string, passed on as is.
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onConnDoorCallCallback(pResult);
                    }else if(name.equals("onConnDoorAcceptCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onConnDoorAcceptCallback(pResult);
                    }else if(name.equals("onConnDoorShutDownCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onConnDoorShutDownCallback(pResult);
                    }else if(name.equals("onConnDoorShutDownByDoorCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onConnDoorShutDownByDoorCallback(pResult);
                    }else if(name.equals("onChnAttrSetChnEnableCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetChnEnableCallback(pResult);
                    }else if(name.equals("onChnAttrSetChnMainCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetChnMainCallback(pResult);
                    }else if(name.equals("onChnAttrSetDirectLockSwCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetDirectLockSwCallback(pResult);
                    }else if(name.equals("onChnAttrSetSdPlanV2CallBack")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetSdPlanV2CallBack(pResult);
                    }else if(name.equals("onChnAttrDirectLockOpenCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrDirectLockOpenCallback(pResult);
                    }else if(name.equals("onChnAttrSetChnLockNameCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetChnLockNameCallback(pResult);
                    }else if(name.equals("onChnAttrSetDirectLockNameCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetDirectLockNameCallback(pResult);
                    }else if(name.equals("onChnAttrSetDirectLockDelaySCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetDirectLockDelaySCallback(pResult);
                    }else if(name.equals("onChnAttrSetLockCloseDelayCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetLockCloseDelayCallback(pResult);
                    }else if(name.equals("onChnAttrSetChnNameCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetChnNameCallback(pResult);
                    }else if(name.equals("onChnAttrSetChnTypeCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetChnTypeCallback(pResult);
                    }else if(name.equals("onChnAttrSetAlarmLedSwCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetAlarmLedSwCallback(pResult);
                    }else if(name.equals("onChnAttrSetAlarmToAppCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetAlarmToAppCallback(pResult);
                    }else if(name.equals("onChnAttrSetSensitivityCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetSensitivityCallback(pResult);
                    }else if(name.equals("onChnAttrSetSdRecPlanCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetSdRecPlanCallBack(pResult);
                    }else if(name.equals("onChnAttrGetCommonCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrGetCommonCallBack(pResult);
                    }else if(name.equals("onChnAttrGetChnCountCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        // The channel count arrives with the result string. Later per-channel get
                        // events identify their channel by "nChannelNo".
                        int nChnCount = jsonObject.getInt("nChnCount");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnCountCallBack(pResult,nChnCount);
                    }else if(name.equals("onChnAttrGetChnEnableCallBack")){
                        // The JSON is read in one order, but the listener gets the channel number
                        // before the open flag, followed by name, type, alarm switch and SD plan
                        // switch.
                        String pResult = jsonObject.getString("pResult");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        String pChnName = jsonObject.getString("pChnName");
                        String pChnType = jsonObject.getString("pChnType");
                        int nAlarmSw = jsonObject.getInt("nAlarmSw");
                        int nSdPlanSw = jsonObject.getInt("nSdPlanSw");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnEnableCallBack(pResult,nChannelNo,nIsOpen,pChnName,pChnType,nAlarmSw,nSdPlanSw);
                    }else if(name.equals("onChnAttrGetChnMainCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        // The main flag is read from "nIsmain", with a lower-case m.
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nIsmain = jsonObject.getInt("nIsmain");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnMainCallBack(pResult,nChannelNo,nIsmain);
                    }
                    else if(name.equals("onChnAttrGetChnNameCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        String pName = jsonObject.getString("pName");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnNameCallBack(pResult,nChannelNo,pName);
                    }else if(name.equals("onChnAttrGetChnTypeCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        String pType = jsonObject.getString("pType");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnTypeCallBack(pResult,nChannelNo,pType);
                    }else if(name.equals("onChnAttrGetChnDelaySCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nDelayS = jsonObject.getInt("nDelayS");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnDelaySCallBack(pResult,nChannelNo,nDelayS);
                    }else if(name.equals("onChnAttrGetAlarmSoundCallBack")){
                        // The alarm sound reply adds a file name string to the channel, alarm type
                        // and open flag.
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        String pFileName = jsonObject.getString("pFileName");
                        mDataChannel.mDataChannelListener.onChnAttrGetAlarmSoundCallBack(pResult,nChannelNo,nAlarmType,nIsOpen,pFileName);
                    }else if(name.equals("onChnAttrGetAlarmLedCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onChnAttrGetAlarmLedCallBack(pResult,nChannelNo,nAlarmType,nIsOpen);
                    }else if(name.equals("onChnAttrGetSensivitityCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nSensitivity = jsonObject.getInt("nSensitivity");
                        mDataChannel.mDataChannelListener.onChnAttrGetSensivitityCallBack(pResult,nChannelNo,nAlarmType,nSensitivity);
                    }else if(name.equals("onChnAttrGetAlarmToAppSwCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onChnAttrGetAlarmToAppSwCallBack(pResult,nChannelNo,nAlarmType,nIsOpen);
                    }else if(name.equals("onChnAttrGetDirectLockSwCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onChnAttrGetDirectLockSwCallBack(pResult,nIsOpen);
                    }else if(name.equals("onChnAttrGetDirectLockNameCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        String pName = jsonObject.getString("pName");
                        mDataChannel.mDataChannelListener.onChnAttrGetDirectLockNameCallBack(pResult,pName);
                    }else if(name.equals("onChnAttrGetDirectLockDelaySCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nDelayS = jsonObject.getInt("nDelayS");
                        mDataChannel.mDataChannelListener.onChnAttrGetDirectLockDelaySCallBack(pResult,nDelayS);
                    }else if(name.equals("onChnAttrGetTalkEnableCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onChnAttrGetTalkEnableCallBack(pResult,nIsOpen);
                    }else if(name.equals("onChnAttrGetTrackEnableCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nIsOpen = jsonObject.getInt("nIsOpen");
                        mDataChannel.mDataChannelListener.onChnAttrGetTrackEnableCallBack(pResult,nIsOpen);
                    }else if(name.equals("onChnAttrGetChnAlarmTypeCallBack")){
                        // The channel alarm-type and alarm-config-switch replies share the same
                        // four keys but go to different listener methods.
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nSwValue = jsonObject.getInt("nSwValue");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnAlarmTypeCallBack(pResult,nChannelNo,nAlarmType,nSwValue);
                    }else if(name.equals("onChnAttrGetAlarmCfgSwCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        int nAlarmType = jsonObject.getInt("nAlarmType");
                        int nSwValue = jsonObject.getInt("nSwValue");
                        mDataChannel.mDataChannelListener.onChnAttrGetAlarmCfgSwCallBack(pResult,nChannelNo,nAlarmType,nSwValue);
                    }else if(name.equals("onChnAttrGetChnMainChangeCallBack")){
                        String pResult = jsonObject.getString("pResult");
                        int nMainChange = jsonObject.getInt("nMainChange");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnMainChangeCallBack(pResult,nMainChange);
                    }else if(name.equals("onChnAttrSetAlarmCfgSwCallback")){
                        String pResult = jsonObject.getString("pResult");
                        mDataChannel.mDataChannelListener.onChnAttrSetAlarmCfgSwCallback(pResult);
                    }else if(name.equals("onChnAttrGetChnLockListCallBack")){
                        // Lock list entries come one per event, with the lock id and name as
                        // strings and an insert flag.
                        String pResult = jsonObject.getString("pResult");
                        int nChannelNo = jsonObject.getInt("nChannelNo");
                        String pLockId = jsonObject.getString("pLockId");
                        String pLockName = jsonObject.getString("pLockName");
                        int nIsInsert = jsonObject.getInt("nIsInsert");
                        mDataChannel.mDataChannelListener.onChnAttrGetChnLockListCallBack(pResult,nChannelNo,pLockId,pLockName,nIsInsert);
                    }
                    else {
                        // An unknown name is only logged; no exception is thrown and no listener
                        // is called.
                        LogMgr.printf_E(TAG,"unknow name = " + name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogMgr.printf_E(TAG,"err json = " + jsonStr);
                }
            }else  if(msg.what == HANDLER_IOCTRL){
                // Reads the same keys that onIOCtrlCallBack puts into the Bundle.
                Bundle bundle = msg.getData();
                byte[] data = bundle.getByteArray("data");
                int nType = bundle.getInt("type");
                mDataChannel.mDataChannelListener.onIOCtrl(nType,data);
            }else if(msg.what == HANDLER_DOWNLOAD_FILE){
                // Reads the keys written by onDownloadFileCallBack. The listener gets the data,
                // result, buffer index and file size.
                Bundle bundle = msg.getData();
                byte[] data = bundle.getByteArray("data");
                int nResult = bundle.getInt("nResult");
                int nDataLen = bundle.getInt("nDataLen");
                int nBuffIndex = bundle.getInt("nBuffIndex");
                int nFileSize = bundle.getInt("nFileSize");
                mDataChannel.mDataChannelListener.onDownLoadFileRspV4(data,nResult,nBuffIndex,nFileSize);
            }else if(msg.what == HANDLER_IOCTRL_MANU){
                // Only the raw bytes are passed on; there is no type field.
                Bundle bundle = msg.getData();
                byte[] data = bundle.getByteArray("data");
                mDataChannel.mDataChannelListener.onIOCtrlByManu(data);
            }else if(msg.what == STREAM_INFO){
                // The listener sees the raw format bytes before they are parsed, and the parsed
                // rate and channels then replace the stored audio format. A listener that calls
                // startTracking2 inside onAVStreamFormat therefore still sees the previous values
                // (0 on the first stream) and is refused.
                Bundle bundle = msg.getData();
                byte[] streamFomat = bundle.getByteArray("data");
                mDataChannel.mDataChannelListener.onAVStreamFormat(streamFomat);
                GlnkStreamFormat sf = GlnkStreamFormat.getGlnkStreamFormat(streamFomat);
                mDataChannel.mAudioSampleRate = sf.getAudioSampleRate();
                mDataChannel.mAudioChannels = sf.getAudioChannels();
            }else if(msg.what == HANDLER_AV){
                // Reached after stop(), when the queue is gone but a frame message was still
                // pending.
                if(mDataChannel.mDataChannelAVBuff == null){
                    LogMgr.printf_E(TAG,"mDataChannelAVBuff is null,error");
                    return;
                }
                // One message is posted per pushed frame, so each HANDLER_AV pops at most one
                // node; a null pop is ignored.
                DataChannelAVBuff.AVBuffNode tempAVBuffNode =  mDataChannel.mDataChannelAVBuff.pop();
                if( tempAVBuffNode != null) {
                    // Type 1 goes to onAudioData and 2 to onVideoData. Type 3 is PCM, which is
                    // also fed to the local track when one exists. Any other type is logged.
                    if(tempAVBuffNode.m_nAVType == 1){
                        mDataChannel.mDataChannelListener.onAudioData(tempAVBuffNode.mAVData,tempAVBuffNode.m_nTimestamp);
                    }else if(tempAVBuffNode.m_nAVType == 3){
                        // pushAudioTrack returns false when there is no track, so the PCM reaches
                        // onAudioDataPcm in either case.
                        mDataChannel.pushAudioTrack(tempAVBuffNode.mAVData);
                        mDataChannel.mDataChannelListener.onAudioDataPcm(tempAVBuffNode.mAVData,tempAVBuffNode.m_nTimestamp);
                    }else if(tempAVBuffNode.m_nAVType == 2){
                        boolean isIFrame = true;
                        // Any positive flag marks a key frame: 1 gives true, and 0 or -1 give
                        // false.
                        if(tempAVBuffNode.m_nIsIFrame <= 0){
                            isIFrame = false;
                        }
                        mDataChannel.mDataChannelListener.onVideoData(tempAVBuffNode.mAVData,tempAVBuffNode.m_nFrameIndex,tempAVBuffNode.m_nTimestamp,isIFrame);
                    }else{
                        LogMgr.printf_E(TAG,"unknow avtype = " + tempAVBuffNode.m_nAVType);
                    }
                }
            }else {
                LogMgr.printf_E(TAG,"unknow msg what = " +msg.what);
            }
        }
    };

    /**
     * Wraps a command name and an already serialised JSON text into an object with the keys
     * "cmdname" and "json". The inner text is stored as a string value and appears escaped; for
     * example, cmd "a" and json {"x":1} give a json member holding the text {\"x\":1}. Returns
     * null if building fails, and chnOneAttrRecPlanV2SetReq turns that into -1.
     */
    private String packetDevJsonComm(String cmd,String json){
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmdname",cmd);
            jsonObject.put("json",json);
            data = jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Static callback for text events. msg becomes Message.obj as is, and the handler casts it to
     * String. If the instance is gone it logs; if there is no handler the event is dropped without
     * a log.
     */
    private static void onCmdMsgCallBack(Object glnk_channel_ref,Object msg){
        DataChannel dataChannel = (DataChannel)((WeakReference)glnk_channel_ref).get();
        if(dataChannel == null){
            LogMgr.printf_E(TAG,"3333dataChannel is null,error");
            return;
        }
        if(dataChannel.mEventHandler != null){
            // obtainMessage takes a pooled Message already targeted at this handler, with both arg
            // values 0.
            Message message = dataChannel.mEventHandler.obtainMessage(HANDLER_MSG,0,0,msg);
            dataChannel.mEventHandler.sendMessage(message);
        }
    }

    /**
     * Packs data and type into a Bundle under the keys handleMessage reads for HANDLER_IOCTRL.
     * Unlike onCmdMsgCallBack, a missing handler is logged.
     */
    private static void onIOCtrlCallBack(Object glnk_channel_ref,byte[] data,int type){
        DataChannel dataChannel = (DataChannel)((WeakReference)glnk_channel_ref).get();
        if(dataChannel == null){
            LogMgr.printf_E(TAG,"2222dataChannel is null,error");
            return;
        }
        if(dataChannel.mEventHandler == null){
            LogMgr.printf_E(TAG,"dataChannel  mEventHandler is null,error");
            return;
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putByteArray("data",data);
        bundle.putInt("type",type);
        message.setData(bundle);
        message.what = HANDLER_IOCTRL;
        dataChannel.mEventHandler.sendMessage(message);
    }

    /**
     * The five values go into the Bundle under names matching the parameters, and data goes under
     * "data".
     */
    private static void onDownloadFileCallBack(Object glnk_channel_ref,byte[] data,int nDataLen,int nResult,int nBuffIndex,int nFileSize){
        DataChannel dataChannel = (DataChannel)((WeakReference)glnk_channel_ref).get();
        if(dataChannel == null){
            LogMgr.printf_E(TAG,"2222dataChannel is null,error");
            return;
        }
        if(dataChannel.mEventHandler == null){
            LogMgr.printf_E(TAG,"dataChannel  mEventHandler is null,error");
            return;
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putByteArray("data",data);
        bundle.putInt("nResult",nResult);
        bundle.putInt("nDataLen",nDataLen);
        bundle.putInt("nBuffIndex",nBuffIndex);
        bundle.putInt("nFileSize",nFileSize);
        message.setData(bundle);
        message.what = HANDLER_DOWNLOAD_FILE;
        dataChannel.mEventHandler.sendMessage(message);
    }

    /**
     * Same pattern as onIOCtrlCallBack, but with only the byte array.
     */
    private static void onIOCtrlManuCallBack(Object glnk_channel_ref,byte[] data){
        DataChannel dataChannel = (DataChannel)((WeakReference)glnk_channel_ref).get();
        if(dataChannel == null){
            LogMgr.printf_E(TAG,"2222dataChannel is null,error");
            return;
        }
        if(dataChannel.mEventHandler == null){
            LogMgr.printf_E(TAG,"dataChannel  mEventHandler is null,error");
            return;
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putByteArray("data",data);
        message.setData(bundle);
        message.what = HANDLER_IOCTRL_MANU;
        dataChannel.mEventHandler.sendMessage(message);
    }

    /**
     * Delivery is asynchronous: the stored audio format changes when the handler runs this
     * message, not when this method returns.
     */
    private static void onStreamInfoCallBack(Object glnk_channel_ref,byte[] streamFormat){
        DataChannel dataChannel = (DataChannel)((WeakReference)glnk_channel_ref).get();
        if(dataChannel == null){
            LogMgr.printf_E(TAG,"111dataChannel is null,error");
            return;
        }
        if(dataChannel.mEventHandler == null){
            LogMgr.printf_E(TAG,"dataChannel  mEventHandler is null,error");
            return;
        }
        Message message = new Message();
        Bundle bundle  = new Bundle();
        bundle.putByteArray("data",streamFormat);
        message.setData(bundle);
        message.what = STREAM_INFO;
        dataChannel.mEventHandler.sendMessage(message);
    }

    /**
     * Unlike the other callbacks, this one does its work on the calling thread. updateAvBuff may
     * push PCM to the track right here and posts a message only when no track exists.
     */
    private static void onNotifyAvRefresh(Object glnk_channel_ref,int avtype,int frameindex,int timestamp,int isIFrame){
        DataChannel dataChannel = (DataChannel)((WeakReference)glnk_channel_ref).get();
        if(dataChannel == null){
            LogMgr.printf_E(TAG,"000dataChannel is null,error");
            return;
        }
        dataChannel.updateAvBuff(avtype,frameindex,timestamp,isIFrame);
    }

    /**
     * Handles one refresh of the direct PCM buffer. With a track, the buffer's array is played at
     * once and nothing reaches the listener. Without one, the same array is queued as type 3 with
     * this refresh's frame index, timestamp and key-frame flag, and a HANDLER_AV message makes the
     * handler deliver it as onAudioDataPcm. It does nothing before startTracking2 has allocated
     * the buffer, or after stop().
     */
    private void updateAvBuff(int avtype,int frameindex,int timestamp,int isIFrame){
        if(mDataChannelAVBuff != null){
            if(mAudioTrackByteBuffer != null){
                if(pushAudioTrack(mAudioTrackByteBuffer.array()) == false){
                    mDataChannelAVBuff.push_back(mAudioTrackByteBuffer.array(),3,frameindex,timestamp,isIFrame);
                    if(mEventHandler != null){
                        Message message = mEventHandler.obtainMessage(HANDLER_AV,0,0,null);
                        mEventHandler.sendMessage(message);
                    }
                }
                // Resets the position to 0 after each refresh, whether the data was played or
                // queued; the contents are not cleared.
                mAudioTrackByteBuffer.rewind();
            }
        }
    }

    /**
     * Only types 1, 2 and 3 are accepted; any other type is logged and is neither queued nor
     * signalled. A frame is queued only while the buffer exists, but the message is posted
     * whenever a handler exists, so the handler may find nothing to pop.
     */
    private static void onAVStreamCallBack(Object glnk_channel_ref,byte[] avbuff,int avType,int nFrameIndex,int nTimeStamp,int isIFrame){
        DataChannel dataChannel = (DataChannel)((WeakReference)glnk_channel_ref).get();
        if(dataChannel == null){
            LogMgr.printf_E(TAG,"44444dataChannel is null,error");
            return;
        }
        if(avType == 1 || avType == 2 || avType == 3){
            if(dataChannel.mDataChannelAVBuff != null){
                dataChannel.mDataChannelAVBuff.push_back(avbuff,avType,nFrameIndex,nTimeStamp,isIFrame);
            }
            if(dataChannel.mEventHandler != null){
                Message message = dataChannel.mEventHandler.obtainMessage(HANDLER_AV,0,0,null);
                dataChannel.mEventHandler.sendMessage(message);
            }
        }else{
            LogMgr.printf_E(TAG,"unknow avtype = " + avType);
        }
    }

    /**
     * The strings are converted with getBytes() in the platform default charset. A null argument
     * throws NullPointerException before native code is reached. The three ints are passed through
     * unchanged.
     */
    public int setMetaData(String devId,String userName,String passwd,
                           int nSystemId,int nNatType,int nIsLongConn){
        return native_setMetaData(devId.getBytes(),userName.getBytes(),passwd.getBytes(),nSystemId,nNatType,nIsLongConn);
    }

    public void setReconnectable(boolean isReconnectable){
        native_setReconnectable(isReconnectable);
    }

    public void setNoEncodeVersion(){
        native_setNoEncodeVersion();
    }


    /**
     * Passing null makes the handler drop every later message, including queued frame messages,
     * until a listener is set again.
     */
    public void setDataChannelListener(DataChannelListener dataChannelListener){
        mDataChannelListener = dataChannelListener;
    }

    /**
     * Returns the raw native context value; 0 means handleMessage will deliver nothing.
     */
    public long getChannelContext(){
        return mNativeContext;
    }

    /**
     * Returns native_start's value unchanged and changes no Java state.
     */
    public int start(){
        return native_start();
    }

    /**
     * Void, so no failure is reported to the caller. The handler dispatches onStartStreamRsp and
     * onStopStreamRsp events separately.
     */
    public void startStream(int nChannel,int nStreamIndex,int nStreamMode){
        native_startStream(nChannel,nStreamIndex,nStreamMode);
    }

    public void stopStream(){
        native_stopStream();
    }

    /**
     * setAudioData sends through native_sendAudioData, and setAudioDataPcm through
     * native_sendAudioDataPcm. The recorder listener uses the PCM one for every captured chunk.
     */
    public int setAudioData(byte[] data){
        return native_sendAudioData(data);
    }

    public int setAudioDataPcm(byte[] data){
        return native_sendAudioDataPcm(data);
    }

    /**
     * The frame type is passed through as an int; this class gives it no meaning.
     */
    public int sendVideoData(byte[] data,int frameType){
        return native_sendVideoData(data,frameType);
    }

    public int sendManuData(byte[] data){
        return native_sendManuData(data);
    }


    /**
     * The chnOneAttr methods each forward their arguments in the same order to the matching native
     * method and return its int unchanged. The handler has onChnAttrSet and onChnAttrGet branches
     * that carry results of this kind.
     */
    public int chnOneAttrGetCommonReq(String json){
        return native_chnOneAttrGetCommonReq(json);
    }

    /**
     * The enable value comes first and the channel second, but several setters below put the
     * channel first, so check each signature when changing calls.
     */
    public int chnOneAttrChnEnableSetReq(int enable,int chnNo){
        return native_chnOneAttrChnEnableSetReq(enable,chnNo);
    }

    public int chnOneAttrChnMainSetReq(int isMain,int nChannel){
        return native_chnOneAttrChnMainSetReq(isMain,nChannel);
    }

    public int chnOneAttrChnDelaySSetReq(int delayS,int nChannel){
        return native_chnOneAttrChnDelaySSetReq(delayS,nChannel);
    }

    /**
     * The order is value, alarm type, then channel, the same as the alarm-to-app and alarm-LED
     * setters below.
     */
    public int chnOneAttrSensitivitySetReq(int sensitivity,int alarmType,int nChannel){
        return native_chnOneAttrSensitivitySetReq(sensitivity,alarmType,nChannel);
    }

    public int chnOneAttrAlarmToAppSetReq(int isAlarm,int alarmType,int nChannel){
        return native_chnOneAttrAlarmToAppSetReq(isAlarm,alarmType,nChannel);
    }

    public int chnOneAttrAlarmLedSetReq(int isOpen,int alarmType,int nChannel){
        return native_chnOneAttrAlarmLedSetReq(isOpen,alarmType,nChannel);
    }

    /**
     * Here the alarm type comes before the switch value, unlike the three setters above it.
     */
    public int chnOneAttrChnAlarmCfgSwSetReq(int alarmType,int swValue,int nChannel){
        return native_chnOneAttrChnAlarmCfgSwSetReq(alarmType,swValue,nChannel);
    }

    /**
     * The channel comes first here, followed by the lock id and name strings.
     */
    public int chnOneAttrChnLockNameSetReq(int nChannel,String lockId,String pName){
        return native_chnOneAttrChnLockNameSetReq(nChannel,lockId,pName);
    }

    public int chnOneAttrChnNameSetReq(int nChannel,String pName){
        return native_chnOneAttrChnNameSetReq(nChannel,pName);
    }

    public int chnOneAttrChnTypeSetReq(int nChannel,String pType){
        return native_chnOneAttrChnTypeSetReq(nChannel,pType);
    }

    /**
     * The direct-lock setters take no channel argument.
     */
    public int chnOneAttrDirectLockSwSetReq(int isOpen ){
        return native_chnOneAttrDirectLockSwSetReq(isOpen);
    }

    public int chnOneAttrDirectLockNameSetReq(String pName){
        return native_chnOneAttrDirectLockNameSetReq(pName);
    }

    public int chnOneAttrDirectLockDelaySSetReq(int delaySn){
        return native_chnOneAttrDirectLockDelaySSetReq(delaySn);
    }
    /**
     * Unlike the other setters, this goes through the generic JSON command path. The plan
     * serialises itself, is wrapped under cmdname "chnattrset_sdpb_recplan_v2", and is sent with
     * native_devJonCommReq. If either step returns null the result is -1 and no native call is
     * made; a null planInfoV2 throws NullPointerException.
     */
    public int chnOneAttrRecPlanV2SetReq(SdPbRecPlanInfoV2 planInfoV2){
        String jsonData = planInfoV2.packetReqJson();
        if(jsonData == null){
            return -1;
        }
        jsonData = packetDevJsonComm("chnattrset_sdpb_recplan_v2",jsonData);
        if(jsonData == null){
            return -1;
        }
        return native_devJonCommReq(jsonData);
    }

    /**
     * The channel, lock id and lock name are forwarded in that order.
     */
    public int chnOneAttrDirectLockOpen(int nChannel,String lockId,String lockName){
        return native_chnOneAttrDirectLockOpen(nChannel,lockId,lockName);
    }

    public int  pbSearchDate(int lastNum){
        return native_pbSearchDate(lastNum);
    }

    /**
     * The alarm search passes the channel before the alarm type, in the same order as its
     * parameters.
     */
    public int pbSearchAlarm(int startTime, int nEndTime, int nRecordType, int nChannelNo, int nAlarmType){
        return native_pbSearchAlarm(startTime,nEndTime,nRecordType,nChannelNo,nAlarmType);
    }

    /**
     * Fourteen ints are forwarded in the same order. The range is given as startTime and nEndTime,
     * while the time of day is split into hour, minute and second with separate millisecond
     * values.
     */
    public int pbSearch(int startTime, int nEndTime, int nRecordType, int nAlarmType,
                        int nStartHour,int nStartMiniute,int nStartSecond,
                        int nEndHour,int nEndMiniute,int nEndSecond,
                        int nStartMs,int nEndMs,
                        int nSearchType,int nChNumber){
        return native_pbSearch(startTime,nEndTime,nRecordType,nAlarmType,
                nStartHour,nStartMiniute,nStartSecond,
                nEndHour,nEndMiniute,nEndSecond,
                nStartMs,nEndMs,
                nSearchType,nChNumber);
    }

    /**
     * pbSeekto and pbPlay share their first six parameters. pbPlay adds the stream mode and an
     * audio flag.
     */
    public int pbSeekto(int startTime,int nEndTime,int nStartMs,int nEndMs,int nPlaySpeed,int nStartFrameIndex){
        return native_pbSeekto(startTime,nEndTime,nStartMs,nEndMs,nPlaySpeed,nStartFrameIndex);
    }

    public int pbPause(){
        return native_pbPause();
    }

    public int pbResume(){
        return native_pbResume();
    }

    public int pbPlay(int startTime,int nEndTime,int nStartMs,int nEndMs,int nPlaySpeed,int nStartFrameIndex,int nStreamMode,int nIsPlayAudio){
        return native_pbPlay(startTime,nEndTime,nStartMs,nEndMs,nPlaySpeed,nStartFrameIndex,nStreamMode,nIsPlayAudio);
    }

    public int sendDoorCall(int nChn){
        return native_sendDoorCall(nChn);
    }

    public int sendDoorShutDown(int nChn){
        return native_sendDoorShutDown(nChn);
    }

    /**
     * Seven playback tuning values, all forwarded unchanged; nothing here checks their ranges or
     * their order relative to each other.
     */
    public int setPbPlayParam(int nPreFetchPackNum,int nPreFetchPackMaxNum,int nFastFetchPackNum,int nFastFetchPackMaxNum,int nIfrmePlayThreshold,int nBFramePlayThreshold,int nPFramePlayThreshold){
        return native_setPbPlayParam(nPreFetchPackNum,nPreFetchPackMaxNum,nFastFetchPackNum,nFastFetchPackMaxNum,nIfrmePlayThreshold,nBFramePlayThreshold,nPFramePlayThreshold);

    }

    /**
     * The command type and position are forwarded as given.
     */
    public int sendPTZCmd(int type,int nPos){
        return native_sendPTZCmd(type,nPos);
    }

    /**
     * The big-data calls forward their arguments unchanged. Begin takes a flow id and the file
     * path as bytes, and each Ing call takes a buffer, a start offset and a length.
     */
    public int sendBigDataBegin(int nBuffFlow,byte[] pFilePath){
        return native_sendBigDataBegin(nBuffFlow,pFilePath);
    }
    public int sendBigDataIng(byte[] sendByte,int nFileStart,int nSendLen){
        return native_sendBigDataIng(sendByte,nFileStart,nSendLen);
    }
    public int sendBigDataEnd(){
        return native_sendBigDataEnd();
    }

    /**
     * Same as startTracking2 with stream type 0, including its preconditions and its -1 results.
     */
    public int startTracking(){
        return startTracking2(0);
    }

    /**
     * Only sets the native audio-callback flag to 1 or 0; it neither creates nor releases
     * mGlnkAudioTrack.
     */
    public void setTrackEnabled(boolean isTrack){
        if(isTrack){
            setNeedCallBackAudio(1);
        }else {
            setNeedCallBackAudio(0);
        }
    }

    /**
     * Does nothing when no recorder is running, so the setting is not kept for a recorder created
     * later.
     */
    public void setTalkEnabled(boolean isTalk){
        if(mGlnkAudioRecord == null){
            return;
        }
        mGlnkAudioRecord.setTalkEnabled(isTalk);
    }

    public void setTransBigBuffToDevListener(TransBigBuffToDevListener  transBigBuffToDevListener){
        this.mTransBigBuffToDevListener = transBigBuffToDevListener;
    }

    /**
     * Supplies the audio format when no stream-format event or double-audio reply has set it. The
     * next such event overwrites these values. For example, setAudioInfo(8000, 1) lets
     * startTracking2 and startAudioRecord proceed, since 8000 is at least 1.
     */
    public void setAudioInfo(int nSampleRate, int nChannels){
        mAudioSampleRate = nSampleRate;
        mAudioChannels = nChannels;
    }

    /**
     * Public, and also called from the handler. It refuses when the rate is below 1 (such as 0
     * before any format is known) or when a recorder already exists. A negative InitRecording
     * result releases and clears the recorder, so a later call can try again. On success, any
     * active track is put into double-talk mode.
     */
    public void startAudioRecord(){
        if(mAudioSampleRate < 1){
            LogMgr.printf_E(TAG,"is no play,can not record mAudioSampleRate = " + mAudioSampleRate);
            return;
        }
        if(mGlnkAudioRecord != null){
            LogMgr.printf_E(TAG,"is start now,do not start again");
            return;
        }
        mGlnkAudioRecord = new GlnkAudioRecord();
        if(mGlnkAudioRecord.InitRecording(mAudioChannels,mAudioSampleRate) < 0){
            LogMgr.printf_E(TAG,"InitRecording fail");
            mGlnkAudioRecord.releaseRecord();
            mGlnkAudioRecord = null;
            return;
        }
        // The listener is set before StartRecording, so the first captured chunk already has
        // somewhere to go.
        mGlnkAudioRecord.setGlnkAudioRecordListener(mGlnkAudioRecordListener);
        mGlnkAudioRecord.StartRecording();
        if(mGlnkAudioTrack != null){
            mGlnkAudioTrack.setbIsDoubleTalk(true);
        }
    }

    /**
     * Logs when nothing is recording. That happens in normal use whenever stopTalking, stop or
     * sendDoubleAudioCloseReq runs without capture.
     */
    private void stopAudioRecord(){
        if(mGlnkAudioRecord == null){
            LogMgr.printf_E(TAG,"stopAudioRecord fail,null");
            return;
        }
        mGlnkAudioRecord.releaseRecord();
        mGlnkAudioRecord = null;
        // Clears double-talk on the track only when one exists; a track started later begins
        // without the flag.
        if(mGlnkAudioTrack != null){
            mGlnkAudioTrack.setbIsDoubleTalk(false);
        }
    }

    /**
     * super.onPcmData runs first, then each captured chunk is sent out with setAudioDataPcm on
     * whatever thread the recorder calls back on. The send result is ignored.
     */
    public GlnkAudioRecordListener mGlnkAudioRecordListener = new GlnkAudioRecordListener(){
        @Override
        public void onPcmData(byte[] data) {
            super.onPcmData(data);
            setAudioDataPcm(data);
        }
    };

    /**
     * Returns -1 when the rate is below 1, when a track already exists, or when InitPlayout
     * returns non-zero, in which case the track is cleared again. Otherwise it returns
     * startPlayout's value.
     */
    public int startTracking2(int streamType){
        if(mAudioSampleRate < 1){
            LogMgr.printf_E(TAG,"is no play,can not tracking");
            return -1;
        }
        if(mGlnkAudioTrack != null){
            LogMgr.printf_E(TAG,"is play,cat not starttracking again");
            return -1;
        }
        mGlnkAudioTrack = new GlnkAudioTrack(streamType);
        int ret =  mGlnkAudioTrack.InitPlayout(mAudioChannels,mAudioSampleRate);
        if(ret != 0){
            mGlnkAudioTrack = null;
            return -1;
        }
        // The audio callback flag is set before startPlayout and stays set until stopTracking,
        // also when startPlayout returns non-zero.
        setNeedCallBackAudio(1);
        ret = mGlnkAudioTrack.startPlayout();
        // Only a start result of 0 allocates the buffer, one chunk of getOneAudioLen bytes, and
        // registers its address. Any previous buffer is replaced, so updateAvBuff reads from the
        // new one from the next refresh. After a non-zero start the track stays assigned, so
        // further calls return -1 until stopTracking.
        if(ret == 0){
            mAudioTrackByteBuffer = null;
            mAudioTrackByteBuffer = ByteBuffer.allocateDirect(mGlnkAudioTrack.getOneAudioLen());
            native_CacheDirectBufferAddress(mAudioTrackByteBuffer);
        }
        return  ret;
    }

    /**
     * Unlike releaseTracking, this also clears the native audio-callback flag. It leaves
     * mAudioTrackByteBuffer set.
     */
    public void stopTracking(){
        if(mGlnkAudioTrack != null){
            setNeedCallBackAudio(0);
            mGlnkAudioTrack.releasePlayout();
            mGlnkAudioTrack = null;
        }
    }

    /**
     * true means the PCM went to the track. false, with no track, tells updateAvBuff to queue it
     * for the listener instead.
     */
    private boolean pushAudioTrack(byte[] pcmBufferByteArray){
        if(mGlnkAudioTrack != null){
            mGlnkAudioTrack.pushPcmData(pcmBufferByteArray);
            return true;
        }
        return false;
    }

    /**
     * Used by stop(). It releases playout without touching the audio-callback flag or the direct
     * buffer.
     */
    private void releaseTracking(){
        if(mGlnkAudioTrack != null){
            mGlnkAudioTrack.releasePlayout();
            mGlnkAudioTrack = null;
        }
    }

    /**
     * The path is converted with getBytes() in the default charset; a null path throws
     * NullPointerException.
     */
    public int startRecord(int nStreamIndex,int nStreamMode,String filePath,int nOption){
        return native_startRecord(nStreamIndex,nStreamMode,filePath.getBytes(),nOption);
    }

    public void stopRecord(){
        native_stopRecord();
    }

    /**
     * Only sends the native request. Capture starts later, when the handler sees onTalkingResp
     * with result 1.
     */
    public int startTalking(){
       return native_startTalking();
    }

    /**
     * The recorder is released first, then the native talk stop is issued.
     */
    public void stopTalking(){
        stopAudioRecord();
        native_stopTalking();
    }

    public void setAuthMode(int nAuthkey){
        native_setAuthMode(nAuthkey);
    }

    public void setLongConnFlag(int isLong){
        native_setLongConnFlag(isLong);
    }

    /**
     * 1 or 0 is forwarded as given. startTracking2, stopTracking and setTrackEnabled all go
     * through here.
     */
    public void setNeedCallBackAudio(int nNeedCallBack){
        native_setNeedCallBackAudio(nNeedCallBack);
    }

    /**
     * Volumes are doubles forwarded unchanged, with no range check here.
     */
    public void setTrackVolue(double trackVolue){
        native_setTrackVolue(trackVolue);
    }

    public void setTalkVolue(double talkVolue){
        native_setTalkVolue(talkVolue);
    }

    /**
     * Appends nothing itself: it passes the bytes and a fixed file path to FileOperater.writeData,
     * creating the FileOperater on first use.
     */
    public void writePcmData(byte[] pcmByte){
        if(mFileOperater == null){
            mFileOperater = new FileOperater();
        }
        mFileOperater.writeData(pcmByte,"/mnt/sdcard/Download/test_recvcallback_pcm-java-2");
    }

    /**
     * The order is: stop talking, release native state, release playback, release and drop the
     * frame queue, then clear the listener and the PCM buffer. Callbacks arriving afterwards still
     * post messages, but the handler drops them because the listener is null, and frame callbacks
     * skip queueing because the queue is null.
     */
    public void stop(){
        stopTalking();
        native_release();
        releaseTracking();
        if(mDataChannelAVBuff != null){
            mDataChannelAVBuff.release();
            mDataChannelAVBuff = null;
        }
        mDataChannelListener = null;
        mAudioTrackByteBuffer = null;
    }

    public int hcSendGetDevStateReq(){
        return native_hcSendGetDevStateReq();
    }

    public int hcSendGetDevNightModeReq(){
        return native_hcSendGetDevNightModeReq();
    }

    /**
     * The mode, key and reserve values are forwarded unchanged.
     */
    public int hcSendSetDevNightModeReq(int nMode,int nKey,int nReverse){
        return native_hcSendSetDevNightModeReq(nMode,nKey,nReverse);
    }

    public int sendMzOpenLock(){
        return native_sendMzOpenLock();
    }

    public int sendImageOptSet(int bVertical,int bHorizontal){
        return native_sendImageOptSet(bVertical,bHorizontal);
    }

    public int sendImageOptGet(){
        return native_sendImageOptGet();
    }

    /**
     * These strings go to native code as String objects, unlike setMetaData, which converts to
     * bytes first.
     */
    public int sendChangeDevPasswd(String oldPwd,String newPwd,String reserve){
        return native_sendChangeDevPasswd(oldPwd,newPwd,reserve);
    }

    /**
     * Takes year through minute only; no seconds are sent.
     */
    public int sendsyncTime(int nYear,int nMonth,int nDay,int nHour,int nMinute){
        return native_sendsyncTime(nYear,nMonth,nDay,nHour,nMinute);
    }

    public int sendData(int type,byte[] data){
        return native_sendData(type,data);
    }

    /**
     * The url string, device id and buffer size are forwarded unchanged.
     */
    public int sendDownLoadFile(String url,int nDevId,int nBuffSize){
        return native_sendDownLoadFile(url,nDevId,nBuffSize);
    }

    public void setUseAvBuff(int useAvBuff){
        native_setUseAvBuff(useAvBuff);
    }

    public int getFirmwareVersion(){
        return native_getFirmwareVersion();
    }

    public int startFirmwareUpdate(){
        return  native_startFirmwareUpdate();
    }

    public int stopFirmwareUpdate(){
        return  native_stopFirmwareUpdate();
    }

    public int startReboot(){
        return  native_startReboot();
    }

    public int sendDevCmdOfTop(){
        return  native_sendDevCmdOfTop();
    }
    public int startFactoryReset(){
        return  native_startFactoryReset();
    }
    public int sendGetSystemPwd(){
        return  native_sendGetSystemPwd();
    }
    /**
     * Codec and stream kind values are passed through; their answer is reported by the
     * onDoubleVideoRsp branch.
     */
    public int sendDoubleVideoOpenReq(int nChannel,int nStreamKind,int nVideoCodec,int nAudioCodec){
        return native_sendDoubleVideoOpenReq(nChannel,nStreamKind,nVideoCodec,nAudioCodec);
    }

    public int sendDoubleVideoCloseReq(){
        return native_sendDoubleVideoCloseReq();
    }

    /**
     * Capture does not start here. The handler starts it when an onDoubleAudioOpenRspCallBack
     * event reports "success".
     */
    public int sendDoubleAudioOpenReq(){
        return native_sendDoubleAudioOpenReq();
    }

    /**
     * The local recorder is released before the close request is sent, so capture stops even if
     * the native call fails. It returns the native result.
     */
    public int sendDoubleAudioCloseReq(){
        stopAudioRecord();
        return native_sendDoubleAudioCloseReq();
    }
    public int sendGetDevExpFileReq(int loglevel){
        return native_sendGetDevExpFileReq(loglevel);
    }
    public int sendGetDevSdStateInfo(){
        return native_sendGetDevSdStateInfo();
    }
    /**
     * The disk id is an int even though the parameter name has a p prefix.
     */
    public int sendSdFormat(int pDiskId){
        return native_sendSdFormat(pDiskId);
    }
    public int sendGetDevRunState(){
        return native_sendGetDevRunState();
    }
    public int sendLogSwitch(int exp,int log){
        return native_sendLogSwitch(exp,log);
    }


    public int sendGetDevAbility(){
        return native_sendGetDevAbility();
    }


    public int sendGetDevMem(){
        return native_sendGetDevMem();
    }


    public int sendGetUserCount(){
        return native_sendGetUserCount();
    }


    public int sendGetStatistics(int reqType){
        return native_sendGetStatistics(reqType);
    }


    public int sendGetDevRebootRec(){
        return native_sendGetDevRebootRec();
    }


    public int sendGetSdExpInfo(){
        return native_sendGetSdExpInfo();
    }

    public int sendSetOnvif(int isOpen){
        return native_sendSetOnvif(isOpen);
    }

    public int sendGetOnvif(){
        return native_sendGetOnvif();
    }

    public  int sendLogUploadToCloud(){
        return native_sendLogUploadToCloud();
    }

    public int sendPtzAutoSet(int isOpen, int nIntervalS){
        return native_sendPtzAutoSet(isOpen,nIntervalS);
    }

    public int sendPtzAutoGet(){
        return native_sendPtzAutoGet();
    }

    public int sendHumanTrackSet(int isOpen){
        return native_sendHumanTrackSet(isOpen);
    }

    public int sendHumanTrackGet(){
        return native_sendHumanTrackGet();
    }

    public int sendSaveLogToFileSet(int isOpen){
        return native_sendSaveLogToFileSet(isOpen);
    }

    public int sendSaveLogToFileGet(){
        return native_sendSaveLogToFileGet();
    }

    public int sendAlarmSwMasterSet(int isOpen){
        return native_sendAlarmSwMasterSet(isOpen);
    }

    public int sendAlarmSwMasterGet(){
        return native_sendAlarmSwMasterGet();
    }

    public int sendAlarmSwIntervalSet(int sec){
        return native_sendAlarmSwIntervalSet(sec);
    }

    public int sendAlarmSwIntervalGet(){
        return native_sendAlarmSwIntervalGet();
    }

    /**
     * The times are passed as strings and the other three values as ints, in parameter order.
     */
    public int sendAlarmSwAlarmSet(int nAlarmType, int nSensitivity, String pBegTime, String pEndTime, int alarnEnable){
        return native_sendAlarmSwAlarmSet(nAlarmType,nSensitivity,pBegTime,pEndTime,alarnEnable);
    }

    public int sendAlarmSwAlarmGet(int nAlarmType){
        return native_sendAlarmSwAlarmGet(nAlarmType);
    }

    /**
     * Both values are longs, matching how onDevLuminusGetRsp reads them back.
     */
    public int sendLuminusSet(long offValue,long onValue){
        return native_sendLuminusSet(offValue,onValue);
    }

    public int sendLuminusGet(){
        return native_sendLuminusGet();
    }

    public int sendGetTemp(){
        return native_sendGetTemp();
    }
    /**
     * The caller chooses only the open flag; the second native argument is always 30.
     */
    public int sendAlarmLedCtrlSet(int isOpen){
        return native_sendAlarmLedCtrlSet(isOpen,30);
    }
    public int sendAlarmLedCtrlGet(){
        return native_sendAlarmLedCtrlGet();
    }
    public int sendSdcardExpLogGet(){
        return native_sendSdcardExpLogGet();
    }
    public int sendRealLogCtrl(int ctrl){
        return native_sendRealLogCtrl(ctrl);
    }
    public int sendPriCmdReq(String json){
        return native_sendPriCmdReq(json);
    }
    public int sendAutoPtzDebugCfgSet(int nOffsetValue,int nMovSleepMs){
        return native_sendAutoPtzDebugCfgSet(nOffsetValue,nMovSleepMs);
    }
    public int sendAutoPtzDebugCfgGet(){
        return native_sendAutoPtzDebugCfgGet();
    }


    /**
     * Five values are forwarded in parameter order, with the lock type first and the channel
     * third.
     */
    public int doordellOpenLock(int lockType ,String lockId,int nChannel,String lockName,String nickName){
        return native_doordellOpenLock(lockType,lockId,nChannel,lockName,nickName);
    }
    public int doordellCallingAskFree(){
        return native_doordellCallingAskFree();
    }

    public int doordellForceUpdate(){
        return native_doordellForceUpdate();
    }

    /**
     * recvTm is an int and otherId a string; the refuse, alive and end calls below take only the
     * other id.
     */
    public int doordellCallingAccept(int recvTm,String otherId){
        return native_doordellCallingAccept(recvTm,otherId);
    }
    public int doordellCallingRefuse(String otherId){
        return native_doordellCallingRefuse(otherId);
    }
    public int doordellCallingAlive(String otherId){
        return native_doordellCallingAlive(otherId);
    }
    public int doordellCallingEnd(String otherId){
        return native_doordellCallingEnd(otherId);
    }


    /**
     * Receives the WeakReference built in the constructor; every static callback casts its first
     * argument back to WeakReference.
     */
    private final native void native_setup(Object glnk_channel_ref);
    private final native void native_release();

    /**
     * Takes byte arrays, so setMetaData's charset conversion decides the bytes native code sees.
     */
    private final native int native_setMetaData(byte[] devId,byte[] userName,byte[] passwd,
                                                int nSystemId,int nNatType,int nIsLongConn);

    private final native int native_setMetaData2(String strContent,int contentLen,byte[] id,byte[] passwd,int idLen,int passwdLen,int isLongConn);


    private final native int native_start();
    private final native int native_sendAudioData(byte[] data);
    private final native int native_sendAudioDataPcm(byte[] data);
    private final native int native_sendVideoData(byte[] data,int frameType);
    private final native int native_sendManuData(byte[] data);
    private final native void native_startStream(int nChannel,int nStreamIndex,int nStreamMode);
    private final native void native_stopStream();
    private final native int native_sendDoorCall(int nChn);
    private final native int native_sendDoorShutDown(int nChn);
    private final native int native_pbSearchDate(int lastNum);
    private final native int native_pbSearchAlarm(int startTime, int nEndTime, int nRecordType, int nChannelNo, int nAlarmType);
    private final native int native_pbSearch(int startTime, int nEndTime,
                                             int nRecordType, int nAlarmType,
                                             int nStartHour,int nStartMiniute,int nStartSecond,
                                             int nEndHour,int nEndMiniute,int nEndSecond,
                                             int nStartMs,int nEndMs,
                                             int nSearchType,int nChNumber);
    private final native int native_pbSeekto(int startTime,int nEndTime,int nStartMs,int nEndMs,int nPlaySpeed,int nStartFrameIndex);
    private final native int native_pbPause();
    private final native int native_pbResume();
    private final native int native_pbPlay(int startTime,int nEndTime,int nStartMs,int nEndMs,int nPlaySpeed,int nStartFrameIndex,int nStreamMode,int nIsPlayAudio);
    private final native int native_setPbPlayParam(int nPreFetchPackNum,int nPreFetchPackMaxNum,int nFastFetchPackNum,int nFastFetchPackMaxNum,int nIfrmePlayThreshold,int nBFramePlayThreshold,int nPFramePlayThreshold);
    private final native int native_sendPTZCmd(int type,int nPos);
    private final native int native_sendBigDataBegin(int nBuffFlow,byte[] pFilePath);
    private final native int native_sendBigDataIng(byte[] sendByte,int nFileStart,int nSendLen);
    private final native int native_sendBigDataEnd();

    /**
     * The flag that startTracking2 sets to 1 before starting playout and that stopTracking sets
     * back to 0.
     */
    private final native void native_setNeedCallBackAudio(int nNeedCallBack);
    /**
     * Called with each newly allocated direct buffer right after startTracking2 allocates it.
     */
    private final native void native_CacheDirectBufferAddress(ByteBuffer directBuffer);

    private final native int native_startRecord(int nStreamIndex,int nStreamMode,byte[] path,int nOption);
    private final native void native_stopRecord();

    private final native int native_startTalking();
    private final native void native_stopTalking();

    private final native void native_setAuthMode(int authkey);

    private final native void native_setReconnectable(boolean isReconnectable);

    /**
     * Declared to return int, but setNoEncodeVersion discards the value.
     */
    private final native int native_setNoEncodeVersion();

    private final native void native_setLongConnFlag(int isLong);

    private final native void native_setTrackVolue(double trackVolue);
    private final native void native_setTalkVolue(double talkVolue);
    //hc
    private final native int native_hcSendGetDevStateReq();
    private final native int native_hcSendGetDevNightModeReq();
    private final native int native_hcSendSetDevNightModeReq(int nMode,int nKey,int nReverse);
    //mz
    private final native int native_sendMzOpenLock();
    private final native int native_sendImageOptSet(int bVertical,int bHorizontal);
    private final native int native_sendImageOptGet();

    private final native int native_sendChangeDevPasswd(String oldPwd,String newPwd,String reserve);
    private final native int native_sendsyncTime(int nYear,int nMonth,int nDay,int nHour,int nMinute);
    private final native int native_sendData(int type,byte[] data);
    private final native int native_sendDownLoadFile(String path,int nDevId,int nBuffSize);
    private final native void native_setUseAvBuff(int useAvBuff);

    private final native int native_getFirmwareVersion();
    private final native int native_startFirmwareUpdate();
    private final native int native_stopFirmwareUpdate();
    private final native int native_startReboot();

    private final native int native_sendDevCmdOfTop();
    private final native int native_startFactoryReset();
    private final native int native_sendGetSystemPwd();

    private final native int native_sendDoubleVideoOpenReq(int nChannel,int nStreamKind,int nVideoCodec,int nAudioCodec);
    private final native int native_sendDoubleVideoCloseReq();

    private final native int native_sendDoubleAudioOpenReq();
    private final native int native_sendDoubleAudioCloseReq();

    private final native int native_sendGetDevExpFileReq(int loglevel);
    private final native int native_sendGetDevSdStateInfo();
    private final native int native_sendSdFormat(int pDiskId);
    private final native int native_sendGetDevRunState();
    private final native int native_sendLogSwitch(int exp,int log);
    private final native int native_sendGetDevAbility();
    private final native int native_sendGetDevMem();
    private final native int native_sendGetUserCount();
    private final native int native_sendGetStatistics(int reqType);
    private final native int native_sendGetDevRebootRec();
    private final native int native_sendGetSdExpInfo();
    private final native int native_sendSetOnvif(int isOpen);
    private final native int native_sendGetOnvif();
    private final native  int native_sendLogUploadToCloud();
    private final native  int native_sendPtzAutoSet(int isOpen, int nIntervalS);
    private final native  int native_sendPtzAutoGet();
    private final native  int native_sendHumanTrackSet(int isOpen);
    private final native  int native_sendHumanTrackGet();

    private final native  int native_sendSaveLogToFileSet(int isOpen);
    private final native  int native_sendSaveLogToFileGet();

    private final native  int native_sendAlarmSwMasterSet(int isOpen);
    private final native  int native_sendAlarmSwMasterGet();
    private final native  int native_sendAlarmSwIntervalSet(int sec);
    private final native  int native_sendAlarmSwIntervalGet();
    private final native int native_sendAlarmSwAlarmSet(int nAlarmType, int nSensitivity,String pBegTime, String pEndTime, int alarnEnable);
    private final native int native_sendAlarmSwAlarmGet(int nAlarmType);

    private final native int native_sendLuminusSet(long offValue,long onValue);
    private final native int native_sendLuminusGet();
    private final native int native_sendGetTemp();
    private final native int native_sendAlarmLedCtrlSet(int isOpen,int tiemOuts);
    private final native int native_sendAlarmLedCtrlGet();
    private final native int native_sendSdcardExpLogGet();
    private final native int native_sendRealLogCtrl(int ctrl);
    private final native int native_sendPriCmdReq(String json);
    private final native int native_sendAutoPtzDebugCfgSet(int nOffsetValue,int nMovSleepMs);
    private final native int native_sendAutoPtzDebugCfgGet();

    private final native int native_chnOneAttrGetCommonReq(String json);
    private final native int native_chnOneAttrChnEnableSetReq(int enable,int chnNo);
    private final native int native_chnOneAttrChnMainSetReq(int isMain,int nChannel);
    private final native int native_chnOneAttrChnDelaySSetReq(int delayS,int nChannel);
    private final native int native_chnOneAttrSensitivitySetReq(int sensitivity,int alarmType,int nChannel);
    private final native int native_chnOneAttrAlarmToAppSetReq(int isAlarm,int alarmType,int nChannel);
    private final native int native_chnOneAttrAlarmLedSetReq(int isOpen,int alarmType,int nChannel);
    private final native int native_chnOneAttrChnAlarmCfgSwSetReq(int alarmType,int swValue,int nChannel);
    private final native int native_chnOneAttrChnLockNameSetReq(int nChannel,String lockId,String pName);
    private final native int native_chnOneAttrChnNameSetReq(int nChannel,String pName);
    /**
     * Generic JSON command sender. Its argument is the object built by packetDevJsonComm.
     */
    private final native int native_devJonCommReq(String json);
    private final native int native_chnOneAttrChnTypeSetReq(int nChannel,String pType);
    private final native int native_chnOneAttrDirectLockSwSetReq(int isOpen );
    private final native int native_chnOneAttrDirectLockNameSetReq(String pName);
    private final native int native_chnOneAttrDirectLockDelaySSetReq(int delaySn);
    private final native int native_chnOneAttrDirectLockOpen(int nChannel,String lockId,String lockName);

    private final native int native_doordellOpenLock(int lockType ,String lockId,int nChannel,String lockName,String nickName);
    private final native int native_doordellCallingAskFree();
    private final native int native_doordellForceUpdate();
    private final native int native_doordellCallingAccept(int recvTm,String otherId);
    private final native int native_doordellCallingRefuse(String otherId);
    private final native int native_doordellCallingAlive(String otherId);
    private final native int native_doordellCallingEnd(String otherId);

    /**
     * Called once from the constructor with 1.
     */
    private final native void native_setNeedCallBackPcm(int nNeedCallBack);


}
