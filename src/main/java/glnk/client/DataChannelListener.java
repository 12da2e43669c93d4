/*
 * Callback base for one data channel: a listener subclasses it and overrides only the events it
 * wants, and any event left alone falls into an empty body and is dropped. The class is abstract
 * but declares no abstract method, so it cannot be created directly; new DataChannelListener() {}
 * is the smallest usable listener. Most methods are protected, so code in glnk.client can call
 * them while other packages can only override them. The seven public ones (connection state,
 * authorization, data rate) can be called from any package. The class holds no fields, so a
 * listener keeps any state that spans several events itself.
 */
package glnk.client;

import glnk.util.SdPbRecPlanInfoV2;
import glnk.util.SdPbRecPlanReq;

/**
 * Receives the events of one DataChannel. DataChannel calls every method on its handler's looper
 * thread (see DataChannel.EventHandler); each one does nothing here, so a listener overrides only
 * the events it cares about. onIOCtrl carries the reply to sendData(type, ...) and
 * onIOCtrlByManu the reply to sendManuData.
 */
public abstract class DataChannelListener {

    /**
     * An override may keep protected or widen it to public, but narrowing to package-private or
     * private does not compile. GlnkStreamFormat.getGlnkStreamFormat never throws for a null or
     * short byte array; any field it cannot reach reads as 0.
     */
    protected void onAVStreamFormat(byte[] streamFomat) {
    }

    protected void onAlarmLedGetRspCallBack(int nResult, int nIsOpen) {
    }

    protected void onAlarmLedSetRspCallBack(int nResult) {
    }

    /**
     * Separate from onAudioDataPcm below: overriding one does not deliver the other, so a listener
     * that needs both overrides both.
     */
    protected void onAudioData(byte[] data, int nTimestamp) {
    }

    protected void onAudioDataPcm(byte[] data, int nTimestamp) {
    }

    /**
     * Public, so an override must stay public; unlike the protected callbacks, callers in any
     * package can invoke it directly.
     */
    public void onAuthorized(int result) {
    }

    public void onAuthorizedReverse(int reverse) {
    }

    protected void onAutoPtzDebugCfgGetCallBack(int nResult, int nOffsetValue, int nMovSleepMs) {
    }

    protected void onAutoPtzDebugCfgSetCallBack(int nResult) {
    }

    protected void onChangePwdRsp(int nResult) {
    }

    protected void onChnAttrDirectLockOpenCallback(String pResult) {
    }

    protected void onChnAttrGetAlarmCfgSwCallBack(String pResult, int nChannelNo, int nAlarmType, int nSwValue) {
    }

    protected void onChnAttrGetAlarmLedCallBack(String pResult, int nChannelNo, int nAlarmType, int nIsOpen) {
    }

    protected void onChnAttrGetAlarmSoundCallBack(String pResult, int nChannelNo, int nAlarmType, int nIsOpen, String pFileName) {
    }

    protected void onChnAttrGetAlarmToAppSwCallBack(String pResult, int nChannelNo, int nAlarmType, int nIsOpen) {
    }

    protected void onChnAttrGetChnAlarmTypeCallBack(String pResult, int nChannelNo, int nAlarmType, int nSwValue) {
    }

    protected void onChnAttrGetChnCountCallBack(String pResult, int nChnCount) {
    }

    protected void onChnAttrGetChnDelaySCallBack(String pResult, int nChannelNo, int nDelayS) {
    }

    protected void onChnAttrGetChnEnableCallBack(String pResult, int nChannelNo, int nIsOpen, String pChnName, String pChnType, int nAlarmSw, int nSdPlanSw) {
    }

    protected void onChnAttrGetChnLockListCallBack(String pResult, int nChannelNo, String pLockId, String pLockName, int nIsInsert) {
    }

    protected void onChnAttrGetChnMainCallBack(String pResult, int nChannelNo, int nIsmain) {
    }

    protected void onChnAttrGetChnMainChangeCallBack(String pResult, int nMainChange) {
    }

    protected void onChnAttrGetChnNameCallBack(String pResult, int nChannelNo, String pName) {
    }

    protected void onChnAttrGetChnTypeCallBack(String pResult, int nChannelNo, String pType) {
    }

    protected void onChnAttrGetCommonCallBack(String pResult) {
    }

    protected void onChnAttrGetDirectLockDelaySCallBack(String pResult, int nDelayS) {
    }

    protected void onChnAttrGetDirectLockNameCallBack(String pResult, String pName) {
    }

    protected void onChnAttrGetDirectLockSwCallBack(String pResult, int nIsOpen) {
    }

    protected void onChnAttrGetSdPlanCallBack(SdPbRecPlanReq sdPbV4Info) {
    }

    protected void onChnAttrGetSdPlanV2CallBack(SdPbRecPlanInfoV2 planInfoV2) {
    }

    protected void onChnAttrGetSensivitityCallBack(String pResult, int nChannelNo, int nAlarmType, int nSensitivity) {
    }

    protected void onChnAttrGetTalkEnableCallBack(String pResult, int nIsOpen) {
    }

    protected void onChnAttrGetTrackEnableCallBack(String pResult, int nIsOpen) {
    }

    protected void onChnAttrSetAlarmCfgSwCallback(String pResult) {
    }

    protected void onChnAttrSetAlarmLedSwCallback(String pResult) {
    }

    protected void onChnAttrSetAlarmToAppCallback(String pResult) {
    }

    protected void onChnAttrSetChnEnableCallback(String pResult) {
    }

    protected void onChnAttrSetChnLockNameCallback(String pResult) {
    }

    protected void onChnAttrSetChnMainCallback(String pResult) {
    }

    protected void onChnAttrSetChnNameCallback(String pResult) {
    }

    protected void onChnAttrSetChnTypeCallback(String pResult) {
    }

    protected void onChnAttrSetDirectLockDelaySCallback(String pResult) {
    }

    protected void onChnAttrSetDirectLockNameCallback(String pResult) {
    }

    protected void onChnAttrSetDirectLockSwCallback(String pResult) {
    }

    protected void onChnAttrSetLockCloseDelayCallback(String pResult) {
    }

    protected void onChnAttrSetSdPlanV2CallBack(String pResult) {
    }

    protected void onChnAttrSetSdRecPlanCallBack(String pResult) {
    }

    protected void onChnAttrSetSensitivityCallback(String pResult) {
    }

    protected void onCloseDoubleVideoRsp(int result, int nDevErrCode) {
    }

    protected void onConnDoorAcceptCallback(String pResult) {
    }

    protected void onConnDoorCallCallback(String pResult) {
    }

    protected void onConnDoorShutDownByDoorCallback(String pResult) {
    }

    protected void onConnDoorShutDownCallback(String pResult) {
    }

    /**
     * onModeChanged and onGetFwdAddr carry the same (nMode, addr, nPort) triple, but each is its
     * own method, so overriding this one does not catch the other two.
     */
    public void onConnected(int nMode, String addr, int nPort) {
    }

    /**
     * Connection-state callbacks (onConnecting, onConnected, onReConnecting, onDisconnected) are
     * all public and empty; a listener that tracks state must override each one it relies on.
     */
    public void onConnecting() {
    }

    protected void onDDCallingAcceptCallBack(String pResult, String pReson) {
    }

    protected void onDDCallingAliveCallBack(String pResult, String pReson) {
    }

    protected void onDDCallingAskFreeCallBack(String pResult) {
    }

    protected void onDDCallingEndCallBack(String pResult, String pReson) {
    }

    protected void onDDCallingRefuseCallBack(String pResult, String pReson) {
    }

    protected void onDDDevBrocastCallBack(int nAlarmType, int nVirNo, String pDevAlarmTime, String pImgePath) {
    }

    protected void onDDForceUpdateCallBack(String pResult) {
    }

    protected void onDDOpenLockCallBack(int nResult) {
    }

    /**
     * All events arrive one at a time on one looper thread, so slow work in a frequent callback
     * such as this one or the audio and video ones delays every later event of the channel.
     */
    public void onDataRate(int bytesPersecond) {
    }

    protected void onDevAbilityRsp(String data) {
    }

    protected void onDevAlarmSwGetRsp(int nAlarmType, int nSensitivity, String begTime, String endTime, int nIsEnable) {
    }

    protected void onDevAlarmSwIntervalGetRsp(int nIntervalS) {
    }

    protected void onDevAlarmSwIntervalSetRsp(int nResult) {
    }

    protected void onDevAlarmSwMasterGetRsp(int isOpen) {
    }

    protected void onDevAlarmSwMasterSetRsp(int nResult) {
    }

    protected void onDevAlarmSwSetRsp(int nAlarmType, int nResult) {
    }

    protected void onDevChnAnableCallBack(int chnNo, int isOpen) {
    }

    protected void onDevCmdTopRsp(String data) {
    }

    protected void onDevDDStateTips(int nState, int nVirNo, String pAlarmTime, String pImgePath) {
    }

    protected void onDevExpFileRsp(int nType, int nResult, String data, int nLength) {
    }

    protected void onDevHumanTrackGetRsp(int nIsOpen) {
    }

    protected void onDevHumanTrackSetRsp(int nResult) {
    }

    protected void onDevLogCloudRsp(int nResult) {
    }

    protected void onDevLogSwitchRsp(String data) {
    }

    protected void onDevLuminusGetRsp(int nResult, long nOffValue, long nOnValue, long nAverageValue, long nCurrValue) {
    }

    protected void onDevMemCountRsp(int nCount) {
    }

    protected void onDevMzOpenlockRsp(int nResult) {
    }

    protected void onDevOnvifGetRsp(int nState) {
    }

    protected void onDevOnvifSetRsp(int nResult) {
    }

    protected void onDevPriCmdRspCallBack(String data) {
    }

    protected void onDevPtzAutoGetRsp(int nIsOpen, int nIntervalS) {
    }

    protected void onDevPtzAutoSetRsp(int nResult) {
    }

    protected void onDevRebootRecRsp(String data) {
    }

    protected void onDevRunStateRsp(String data) {
    }

    protected void onDevSaveLogToFileGetRsp(int nIsOpen) {
    }

    protected void onDevSaveLogToFileSetRsp(int nResult) {
    }

    protected void onDevSdExpInfoRsp(int nExpOther) {
    }

    protected void onDevSdFormatRsp(int nResult) {
    }

    protected void onDevSdStateCountRsp(int nCount) {
    }

    protected void onDevSdStateItemRsp(int nStorageID, int nStorageCap, int nStorageCapRemain) {
    }

    protected void onDevSdcardExpLogRsp(String data) {
    }

    protected void onDevStatisticsRsp(int reqType, int inCount, int outCount) {
    }

    protected void onDevSystemPwdRsp(String data) {
    }

    protected void onDevVersionRsp(int mainVer, int subVer) {
    }

    /**
     * Empty here, so a listener that does not override it is never told about a disconnect.
     */
    public void onDisconnected(int nError) {
    }

    protected void onDoubleAudioCloseRspCallBack(String pResult) {
    }

    protected void onDoubleAudioOpenRspCallBack(String pResult) {
    }

    protected void onDoubleVideoCloseRspCallBack(String data) {
    }

    protected void onDoubleVideoOpenRspCallBack(String data) {
    }

    /**
     * Each call brings one byte array together with nBuffIndex and nFileSize; since this class
     * keeps nothing between calls, putting the pieces together is up to the override.
     */
    protected void onDownLoadFileRspV4(byte[] data, int nResult, int nBuffIndex, int nFileSize) {
    }

    protected void onFactoryResetRsp(int result) {
    }

    protected void onFirmwareVersionRsp(String data) {
    }

    protected void onGetFwdAddr(int nMode, String addr, int nPort) {
    }

    protected void onHcDevStateRsp(int nCharging, int nSignLevel, int nElectricity, int nTemperature, int nHumidity, int nZoomRate) {
    }

    protected void onHcNightModeGetRsp(int nMode, int nKey, int nReserve) {
    }

    protected void onHcNightModeSetRsp(int nResult, int nReserve) {
    }

    /**
     * nType lets a single override tell the replies apart; the bytes are neither parsed nor
     * checked here.
     */
    protected void onIOCtrl(int nType, byte[] data) {
    }

    protected void onIOCtrlByManu(byte[] data) {
    }

    protected void onImageOptGetRsp(int bVertical, int bHorizontal) {
    }

    protected void onImageOptSetRsp(int nResult) {
    }

    protected void onInnerAbilityRsp(String data) {
    }

    protected void onKeepliveResp(int result) {
    }

    protected void onModeChanged(int nMode, String addr, int nPort) {
    }

    protected void onOpenDoubleVideoRsp(int result, int nDevErrCode, int nAudioSampleRate, int nAudioChannels) {
    }

    protected void onPBCtrlRsp(int result, int nCtrlCmd) {
    }

    protected void onPBEnds(int reverse) {
    }

    protected void onPBPlayRsp(int result, int nFileDuration) {
    }

    /**
     * Start and end come as separate fields (S then E prefix), each going from year down to
     * milliseconds; nothing here checks that the end follows the start.
     */
    protected void onPBSearchItem(int nRecordType, int nSYear, int nSMonth, int nSDay, int nSHour, int nSMiute, int nSSecond, int nSms, int nEYear, int nEMonth, int nEDay, int nEHour, int nEMiute, int nESecond, int nEms) {
    }

    protected void onPBSearchRsp(int result, int nCount) {
    }

    protected void onPbDateCountRsp(int nCount) {
    }

    protected void onPbDateItemRsp(int nYear, int nMont, int nDay) {
    }

    protected void onPtzCtrlRsp(int nResult, int nReserse) {
    }

    public void onReConnecting() {
    }

    protected void onRealLogTransDataCallBack(String data) {
    }

    protected void onRealLogTransRspCallBack(int nResult) {
    }

    protected void onRebootRsp(int nResult) {
    }

    protected void onSdAlarmItemRsp(int nChannelNo, int nAlarmType, int nHour, int nMiniute, int nSecond) {
    }

    protected void onSdAlarmRsp(int nCount) {
    }

    protected void onSendBigDataRsp(int nBuffFlow, int nResult, int nBuffIndex, int nBuffRecvLen) {
    }

    /**
     * Overloaded: this one-argument form and the four-argument form below are distinct methods,
     * chosen by their parameter lists, so a listener overrides each form it wants to receive.
     */
    protected void onStartFirmwareUpdateRsp(int nResult) {
    }

    protected void onStartFirmwareUpdateRsp(int nType, int nSize, int nCurrLen, int nReverse) {
    }

    protected void onStartStreamRsp(int nResult) {
    }

    protected void onStopFirmwareUpdateRsp(int nResult, int nReverse) {
    }

    protected void onStopStreamRsp(int nResult) {
    }

    protected void onSyncTimeRsp(int nResult) {
    }

    protected void onTalkingResp(int result) {
    }

    protected void onTempGetRspCallBack(int nResult, int nTempValue) {
    }

    protected void onUserCountRsp(int nUserCount, int nConnCount) {
    }

    /**
     * Called once per frame on the looper thread, so heavy work in an override holds back every
     * event queued behind it.
     */
    protected void onVideoData(byte[] data, int nFrameIndex, int nTimestamp, boolean isIFrame) {
    }
}
