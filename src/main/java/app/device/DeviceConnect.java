/*
 * Holds one DataChannel session to a device named by a group id. connect drops any earlier
 * channel, builds a new one, attaches an inner listener and starts it; all later results arrive
 * asynchronously on that listener rather than as return values. Most listener callbacks call the
 * superclass handler and log, then pass their values unchanged to a protected no-op hook that
 * subclasses override, to the registered DeviceCallbacks, or to both, hook first. The listener and
 * disconnect share authState, which is -1 until authorization succeeds or fails and again after
 * any disconnect. The two outbound requests send only while a channel exists.
 */
package app.device;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.util.SdPbRecPlanInfoV2;
import glnk.util.SdPbRecPlanReq;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

import app.util.LogUtils;

public abstract class DeviceConnect {

    /**
     * Set by connect before the channel is built and never cleared by disconnect, so it still
     * holds the last group id after the session ends.
     */
    public String groupId;
    /**
     * Null until connect succeeds in building a channel and again after disconnect; getCommonAttr
     * and sendForceUpdate check it and silently send nothing when it is null.
     */
    public DataChannel channel;
    /**
     * May be null; every forward in ChannelListener checks it at the moment of the callback, so
     * setting it before or after connect both work.
     */
    private DeviceCallbacks listener;
    /**
     * -1 while no authorization result is known; otherwise the last value passed to onAuthorized.
     * Both disconnect and the onDisconnected callback put it back to -1.
     */
    private int authState = -1;

    /**
     * Returns normally even when building or starting the channel fails, because the failure is
     * only printed; callers learn the outcome from later callbacks or from getAuthState staying
     * -1.
     */
    public void connect(String groupId, String devicePassword) {
        // Stops and drops any earlier channel and resets authState, so one object never drives two
        // channels it knows about at once.
        disconnect();
        this.groupId = groupId;

        try {
            LogUtils.debug("BaseConnect","startConnect \u521b\u5efaDataChannel 1 gid = "+ groupId);
            channel = new DataChannel();
            DataChannelListener mDataChannelListener = new ChannelListener();
            // The listener is attached before start so that every state callback produced while
            // connecting reaches it.
            channel.setDataChannelListener(mDataChannelListener);
            // The account name is fixed to admin; only the group id and password vary between
            // calls.
            channel.setMetaData(groupId, "admin", devicePassword, 0, 3, 0);
            channel.start();/** sdk 会将连接设备过程中的状态结果返回在之前设置好的DataChannelListener里*/
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * With no channel this only resets authState, so it can be called repeatedly. If stop throws,
     * the exception is printed and channel keeps its old reference.
     */
    public void disconnect() {
        // Reset before stopping so the object already reads as not authorized even if stop fails.
        authState = -1;
        try {
            if (channel != null) {
                channel.stop();
                channel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 or the raw result code from the most recent onAuthorized; no code other than -1
     * is interpreted here.
     */
    public int getAuthState() {
        return authState;
    }

    /**
     * Replacing or clearing the listener takes effect on the next callback, since each forward
     * reads the field at call time.
     */
    public void setListener(DeviceCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Inner, non-static class, so its callbacks read and write the outer listener and authState
     * and call the outer hooks. The DeviceCallbacks method each callback forwards to is chosen
     * here one by one and does not follow the SDK callback names, so changing a target changes
     * what callers receive.
     */
    private class ChannelListener extends DataChannelListener {

        @Override
        public void onConnected(int nMode, String addr, int nPort) {
            LogUtils.debug("BaseConnect", "onConnected  = ");
            super.onConnected(nMode, addr, nPort);
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            if (listener != null) {
                listener.onDeviceStarted();
            }
        }

        @Override
        public void onAuthorized(int result) {
            LogUtils.debug("BaseConnect", "onAuthorized result = " + result);
            authState = result;
            onAuthorized2(result);
            if (listener != null) {
                listener.onDeviceCodeReceived(result);
            }
        }

        @Override
        public void onConnecting() {
            LogUtils.debug("BaseConnect", "onConnecting  = ");
            super.onConnecting();
            if (listener != null) {
                listener.onDeviceReset();
            }
        }

        @Override
        public void onDisconnected(int errCode) {
            LogUtils.debug("BaseConnect", "onDisconnected errcode = " + errCode);
            super.onDisconnected(errCode);
            authState = -1;
            onDisconnected2(errCode);
            if (listener != null) {
                listener.onDeviceModeSet(errCode);
            }
        }

        @Override
        public void onIOCtrl(int type, byte data[]) {/** IPC主动或被动数据获取 */
            LogUtils.debug("BaseConnect", "onIOCtrl type = " + type + "\n = " +new String(data));
            onIOCtrl2(type, data);
            if (listener != null) {
                listener.onDeviceDataReceived(type, data);
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] bytes) {
            super.onIOCtrlByManu(bytes);
            LogUtils.debug("BaseConnect", "onIOCtrlByManu new String(data) = " +new String(bytes));
            onIOCtrlByManu2(bytes);
            if (listener != null) {
                listener.onDeviceManuDataReceived(bytes);
            }
        }

        @Override
        protected void onSyncTimeRsp(int nResult) {
            super.onSyncTimeRsp(nResult);
            LogUtils.debug("BaseConnect", "onSyncTimeRsp nResult = " + nResult);
            onSyncTimeResult(nResult);
            if (listener != null) {
                listener.onDeviceLevelSet(nResult);
            }
        }

        @Override
        protected void onRebootRsp(int nResult) {
            super.onRebootRsp(nResult);
            LogUtils.debug("BaseConnect", "onRebootRsp nResult = " + nResult);
            onReboot(nResult);
            if (listener != null) {
                listener.onDeviceStatusSet(nResult);
            }
        }

        @Override
        protected void onAlarmLedSetRspCallBack(int channelNo) {
            super.onAlarmLedSetRspCallBack(channelNo);
            onAlarmLedSet(channelNo);
        }

        @Override
        protected void onDDForceUpdateCallBack(String sResult) {
            super.onDDForceUpdateCallBack(sResult);
            LogUtils.debug("BaseConnect","onDDForceUpdateCallBack sResult = " + sResult);
            if (listener != null) {
                listener.onDeviceOwnerSet(sResult);
            }
        }

        @Override
        protected void onFirmwareVersionRsp(String sFirmwareVersion) {
            super.onFirmwareVersionRsp(sFirmwareVersion);
            onFirmwareVersion(sFirmwareVersion);
        }

        @Override
        protected void onStartFirmwareUpdateRsp(int nResult) {
            super.onStartFirmwareUpdateRsp(nResult);
            LogUtils.debug("BaseConnect", "onStartFirmwareUpdateRsp nResult = " + nResult);
            onStartFirmwareUpdate(nResult);
        }

        @Override
        protected void onStartFirmwareUpdateRsp(int nType, int nResult, int nCurrLen, int nReverse) {
            super.onStartFirmwareUpdateRsp(nType, nResult, nCurrLen, nReverse);
            LogUtils.debug("BaseConnect", "onStartFirmwareUpdateRsp nCurrLen = " + nCurrLen + "\nnType = " + nType+ "\nnReverse = " + nReverse);
            onFirmwareUpdateProgress(nType, nResult, nCurrLen, nReverse);
        }

        @Override
        protected void onChnAttrSetChnNameCallback(String sResult) {
            super.onChnAttrSetChnNameCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetChnNameCallback sResult = " + sResult);
            if (listener != null) {
                listener.onRecordTargetSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetChnTypeCallback(String sResult) {
            super.onChnAttrSetChnTypeCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetChnTypeCallback sResult = " + sResult);
            if (listener != null) {
                listener.onRecordExtraSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetChnMainCallback(String sResult) {
            super.onChnAttrSetChnMainCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetChnMainCallback sResult = " + sResult);
            if (listener != null) {
                listener.onRecordSourceSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetChnEnableCallback(String sResult) {
            super.onChnAttrSetChnEnableCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetChnEnableCallback sResult = " + sResult);
            if (listener != null) {
                listener.onRecordAliasSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetAlarmToAppCallback(String sResult) {
            super.onChnAttrSetAlarmToAppCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetAlarmToAppCallback sResult = " + sResult);
            if (listener != null) {
                listener.onRecordLabelSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetAlarmCfgSwCallback(String sResult) {
            super.onChnAttrSetAlarmCfgSwCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetAlarmCfgSwCallback sResult = " + sResult);
            if (listener != null) {
                listener.onRecordTagSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetSdRecPlanCallBack(String sResult) {
            super.onChnAttrSetSdRecPlanCallBack(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetSdRecPlanCallBack sResult = " + sResult);
        }

        @Override
        protected void onChnAttrSetSdPlanV2CallBack(String sResult) {
            super.onChnAttrSetSdPlanV2CallBack(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetSdPlanV2CallBack sResult = " + sResult);
            if (listener != null) {
                listener.onDeviceSetupSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetDirectLockNameCallback(String sResult) {
            super.onChnAttrSetDirectLockNameCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetDirectLockNameCallback sResult = " + sResult);
            if (listener != null) {
                listener.onDeviceModelSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetDirectLockSwCallback(String sResult) {
            super.onChnAttrSetDirectLockSwCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetDirectLockSwCallback sResult = " + sResult);
            if (listener != null) {
                listener.onDeviceSerialSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetDirectLockDelaySCallback(String sResult) {
            super.onChnAttrSetDirectLockDelaySCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetDirectLockDelaySCallback sResult = " + sResult);
            if (listener != null) {
                listener.onDeviceNameSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetLockCloseDelayCallback(String sResult) {
            super.onChnAttrSetLockCloseDelayCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetLockCloseDelayCallback sResult = " + sResult);
            if (listener != null) {
                listener.onDeviceTypeSet(sResult);
            }
        }

        @Override
        protected void onChnAttrSetSensitivityCallback(String sResult) {
            super.onChnAttrSetSensitivityCallback(sResult);
            LogUtils.debug("BaseConnect", "onChnAttrSetSensitivityCallback sResult = " + sResult);
            if (listener != null) {
                listener.onDeviceLocationSet(sResult);
            }
        }

        @Override
        protected void onChnAttrGetChnTypeCallBack(String sResult, int nChannelNo, String sType) {
            super.onChnAttrGetChnTypeCallBack(sResult, nChannelNo, sType);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetChnTypeCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nsType = " + sType);
            if (listener != null) {
                listener.onRecordPathSet(sResult, nChannelNo, sType);
            }
        }

        @Override
        protected void onChnAttrGetChnCountCallBack(String sResult, int nChnCount) {
            super.onChnAttrGetChnCountCallBack(sResult, nChnCount);
            LogUtils.debug("BaseConnect","onChnAttrGetChnCountCallBack sResult = " + sResult + "\nnChnCount = " + nChnCount);
            if (listener != null) {
                listener.onRecordCountSet(sResult, nChnCount);
            }
        }

        @Override
        protected void onChnAttrGetChnNameCallBack(String sResult, int nChannelNo, String sName) {
            super.onChnAttrGetChnNameCallBack(sResult, nChannelNo, sName);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetChnNameCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nsName = " + sName);
            if (listener != null) {
                listener.onRecordNameSet(sResult, nChannelNo, sName);
            }
        }

        @Override
        protected void onChnAttrGetAlarmCfgSwCallBack(String sResult, int nChannelNo, int nAlarmType, int nSwValue) {
            super.onChnAttrGetAlarmCfgSwCallBack(sResult, nChannelNo, nAlarmType, nSwValue);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetAlarmCfgSwCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType+ "\nnSwValue = " + nSwValue);
            if (listener != null) {
                listener.onRecordPlanSet(sResult, nChannelNo, nAlarmType, nSwValue);
            }
        }

        @Override
        protected void onChnAttrGetAlarmSoundCallBack(String sResult, int nChannelNo, int nAlarmType, int nIsOpen, String sFileName) {
            super.onChnAttrGetAlarmSoundCallBack(sResult, nChannelNo, nAlarmType, nIsOpen, sFileName);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetAlarmSoundCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType+ "\nnIsOpen = " + nIsOpen
                            + "\nsFileName = " + sFileName);
            if (listener != null) {
                listener.onRecordPlanNamed(sResult, nChannelNo, nAlarmType, nIsOpen, sFileName);
            }
        }

        @Override
        protected void onChnAttrGetAlarmToAppSwCallBack(String sResult, int nChannelNo, int nAlarmType, int nIsOpen) {
            super.onChnAttrGetAlarmToAppSwCallBack(sResult, nChannelNo, nAlarmType, nIsOpen);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetAlarmToAppSwCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType+ "\nnIsOpen = " + nIsOpen);
            if (listener != null) {
                listener.onRecordStatusSet(sResult, nChannelNo, nAlarmType, nIsOpen);
            }
        }

        @Override
        protected void onChnAttrGetChnAlarmTypeCallBack(String sResult, int nChannelNo, int nAlarmType, int nSwValue) {
            super.onChnAttrGetChnAlarmTypeCallBack(sResult, nChannelNo, nAlarmType, nSwValue);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetChnAlarmTypeCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType+ "\nnSwValue = " + nSwValue);
            if (listener != null) {
                listener.onRecordStatusChanged(sResult, nChannelNo, nAlarmType, nSwValue);
            }
        }

        @Override
        protected void onChnAttrGetChnMainCallBack(String sResult, int nChannelNo, int nIsmain) {
            super.onChnAttrGetChnMainCallBack(sResult, nChannelNo, nIsmain);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetChnMainCallBack sResult = " + sResult + "\nnChannelNo \u4e3b\u901a\u9053\u53f7 = " + nChannelNo + "\nnIsmain = " + nIsmain);
            if (listener != null) {
                listener.onRecordRangeSet(sResult, nChannelNo, nIsmain);
            }
        }

        @Override
        protected void onChnAttrGetChnMainChangeCallBack(String sResult, int nMainChange) {
            super.onChnAttrGetChnMainChangeCallBack(sResult, nMainChange);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetChnMainChangeCallBack \u4e3b\u901a\u9053\u662f\u5426\u53ef\u6539 sResult = " + sResult + "\nnMainChange = " + nMainChange);
            if (listener != null) {
                listener.onRecordIndexSet(sResult, nMainChange);
            }
        }

        @Override
        protected void onChnAttrGetChnEnableCallBack(String sResult, int nChannelNo, int nIsOpen, String sChnName, String sChnType, int nAlarmSw, int nSdPlanSw) {
            super.onChnAttrGetChnEnableCallBack(sResult,nChannelNo,nIsOpen,sChnName,sChnType,nAlarmSw,nSdPlanSw);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetChnEnableCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nnIsOpen = " + nIsOpen
                            + "\nsChnName = " + sChnName + "\nsChnType = " + sChnType + "\nnAlarmSw = " + nAlarmSw + "\nnSdPlanSw = " + nSdPlanSw);
            if (listener != null) {
                listener.onRecordDetailSet(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
            }
        }

        @Override
        protected void onChnAttrGetDirectLockNameCallBack(String sResult, String sName) {
            super.onChnAttrGetDirectLockNameCallBack(sResult, sName);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetDirectLockNameCallBack sResult = " + sResult  + "\nsName = " + sName);
            if (listener != null) {
                listener.onRecordPairSet(sResult, sName);
            }
        }

        @Override
        protected void onChnAttrGetDirectLockSwCallBack(String sResult, int nIsOpen) {
            super.onChnAttrGetDirectLockSwCallBack(sResult, nIsOpen);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetDirectLockSwCallBack sResult = " + sResult  + "\nnIsOpen = " + nIsOpen);
            if (listener != null) {
                listener.onRecordCountQueried(sResult, nIsOpen);
            }
        }

        @Override
        protected void onChnAttrGetDirectLockDelaySCallBack(String sResult, int nDelayS) {
            super.onChnAttrGetDirectLockDelaySCallBack(sResult, nDelayS);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetDirectLockDelaySCallBack sResult = " + sResult  + "\nnDelayS = " + nDelayS);
            if (listener != null) {
                listener.onRecordQueried(sResult, nDelayS);
            }
        }

        @Override
        protected void onChnAttrGetSensivitityCallBack(String sResult, int nChannelNo, int nAlarmType, int swValue) {
            super.onChnAttrGetSensivitityCallBack(sResult, nChannelNo, nAlarmType, swValue);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetSensivitityCallBack sResult = " + sResult  + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType + "\nnSensitivity = " + swValue);
            if (listener != null) {
                listener.onRecordPeriodSet(sResult, nChannelNo, nAlarmType, swValue);
            }
        }

        @Override
        protected void onChnAttrGetChnDelaySCallBack(String sResult, int nChannelNo, int nDelayS) {
            super.onChnAttrGetChnDelaySCallBack(sResult, nChannelNo, nDelayS);
            LogUtils.debug("BaseConnect",
                    "onChnAttrGetChnDelaySCallBack sResult = " + sResult  + "\nnChannelNo = " + nChannelNo + "\nnDelayS = " + nDelayS);
            if (listener != null) {
                listener.onRecordItemSet(sResult, nChannelNo, nDelayS);
            }
        }

        @Override
        protected void onChnAttrGetSdPlanV2CallBack(SdPbRecPlanInfoV2 sdPbRecPlanInfoV2) {
            super.onChnAttrGetSdPlanV2CallBack(sdPbRecPlanInfoV2);
            if (null != sdPbRecPlanInfoV2){
                LogUtils.debug("BaseConnect","onChnAttrGetSdPlanV2CallBack sdPbRecPlanInfoV2.packetReqJson() = " + sdPbRecPlanInfoV2.packetReqJson());
                if (listener != null) {
                    listener.onRecordPlanInfo(sdPbRecPlanInfoV2);
                }
            }else {
                LogUtils.error("BaseConnect","onChnAttrGetSdPlanV2CallBack sdPbRecPlanInfoV2.packetReqJson() \u53c2\u6570\u5f02\u5e38 = ");
            }
        }

        @Override
        protected void onChnAttrGetSdPlanCallBack(SdPbRecPlanReq sdPbRecPlanReq) {
            super.onChnAttrGetSdPlanCallBack(sdPbRecPlanReq);
        }

        @Override
        protected void onChnAttrGetCommonCallBack(String sResult) {
            super.onChnAttrGetCommonCallBack(sResult);
            LogUtils.debug("BaseConnect","onChnAttrGetCommonCallBack sResult = " + sResult);
            if (listener != null) {
                listener.onRecordDeleted(sResult);
            }
        }

        @Override
        protected void onChnAttrGetTalkEnableCallBack(String sResult, int nIsOpen) {
            super.onChnAttrGetTalkEnableCallBack(sResult, nIsOpen);
            LogUtils.debug("BaseConnect","onChnAttrGetTalkEnableCallBack sResult = " + sResult + "\nnIsOpen = " + nIsOpen);
            if (listener != null) {
                listener.onRecordSlotSet(sResult, nIsOpen);
            }
        }

        @Override
        protected void onChnAttrGetTrackEnableCallBack(String sResult, int nIsOpen) {
            super.onChnAttrGetTrackEnableCallBack(sResult, nIsOpen);
            LogUtils.debug("BaseConnect","onChnAttrGetTrackEnableCallBack sResult = " + sResult + "\nnIsOpen = " + nIsOpen);
            if (listener != null) {
                listener.onRecordFlagSet(sResult, nIsOpen);
            }
        }

        @Override
        protected void onStopFirmwareUpdateRsp(int nResult, int nReverse) {
            super.onStopFirmwareUpdateRsp(nResult, nReverse);
        }

        @Override
        protected void onDevChnAnableCallBack(int nChannelNo, int nEnable) {
            super.onDevChnAnableCallBack(nChannelNo, nEnable);
            LogUtils.debug("BaseConnect","onDevChnAnableCallBack nChannelNo = " + nChannelNo + "\nnEnable = " + nEnable);
        }

        @Override
        protected void onFactoryResetRsp(int nResult) {
            super.onFactoryResetRsp(nResult);
            LogUtils.debug("BaseConnect","onFactoryResetRsp nResult = " + nResult);
            if (listener != null) {
                listener.onDeviceVolumeSet(nResult);
            }
        }

        @Override
        protected void onDevAlarmSwGetRsp(int nChannelNo, int nAlarmType, String sAlarmName, String sALarmDes, int nAlarmValue) {
            super.onDevAlarmSwGetRsp(nChannelNo, nAlarmType, sAlarmName, sALarmDes, nAlarmValue);
            onDevAlarmSwGet(nChannelNo, nAlarmType, sAlarmName, sALarmDes, nAlarmValue);
        }

        @Override
        protected void onDevAlarmSwSetRsp(int nResult, int nAlarmType) {
            super.onDevAlarmSwSetRsp(nResult, nAlarmType);
            onDevAlarmSwSet(nResult, nAlarmType);
        }

        @Override
        protected void onDevAlarmSwIntervalGetRsp(int nInterval) {
            super.onDevAlarmSwIntervalGetRsp(nInterval);
            onDevAlarmSwIntervalGet(nInterval);
        }

        @Override
        protected void onDevAlarmSwIntervalSetRsp(int nResult) {
            super.onDevAlarmSwIntervalSetRsp(nResult);
            onDevAlarmSwIntervalSet(nResult);
        }

        @Override
        protected void onDevAlarmSwMasterGetRsp(int nLevel) {
            super.onDevAlarmSwMasterGetRsp(nLevel);
            onDevAlarmSwMasterGet(nLevel);
        }

        @Override
        protected void onDevAlarmSwMasterSetRsp(int nResult) {
            super.onDevAlarmSwMasterSetRsp(nResult);
            onDevAlarmSwMasterSet(nResult);
        }

        @Override
        protected void onDevHumanTrackGetRsp(int nIsOpen) {
            super.onDevHumanTrackGetRsp(nIsOpen);
            LogUtils.debug("BaseConnect","onDevHumanTrackGetRsp nIsOpen = " + nIsOpen);
            onDevHumanTrackGet(nIsOpen);
        }

        @Override
        protected void onDevHumanTrackSetRsp(int nResult) {
            super.onDevHumanTrackSetRsp(nResult);
            LogUtils.debug("BaseConnect","onDevHumanTrackSetRsp nResult = " + nResult);
            onDevHumanTrackSet(nResult);
        }

        @Override
        protected void onAlarmLedGetRspCallBack(int nChannelNo, int nReserved) {
            super.onAlarmLedGetRspCallBack(nChannelNo, nReserved);
            onAlarmLedGet(nChannelNo, nReserved);
        }
    } // end listener


    /**
     * Empty hooks called from ChannelListener; a subclass overrides only the ones it needs. Where
     * a callback also forwards to the listener, the hook runs first.
     */
    protected void onSyncTimeResult(int result){};

    protected void onReboot(int result) {};
    protected void onFirmwareUpdateProgress(int type, int result, int currLen, int reverse) {};
    protected void onStartFirmwareUpdate(int result) {};
    protected void onFirmwareVersion(String sFirmwareVersion) {};

    protected void onDevAlarmSwGet(int nChannelNo, int nAlarmType, String sAlarmName, String sALarmDes, int nAlarmValue) {};
    protected void onDevAlarmSwSet(int nResult, int nAlarmType) {};
    protected void onDevAlarmSwIntervalGet(int nInterval) {};
    protected void onDevAlarmSwIntervalSet(int nResult) {};
    protected void onDevAlarmSwMasterGet(int nLevel) {};
    protected void onDevAlarmSwMasterSet(int nResult) {};
    protected void onDevHumanTrackGet(int nIsOpen) {};
    protected void onDevHumanTrackSet(int nResult) {};
    protected void onAlarmLedGet(int nChannelNo, int nReserved) {};
    protected void onAlarmLedSet(int channelNo) {};

    /**
     * Hooks for the four callbacks that also notify the listener. onAuthorized2 runs with
     * authState already equal to its result; onDisconnected2 runs with authState already -1.
     */
    protected void onIOCtrl2(int type, byte[] data) {};
    protected void onIOCtrlByManu2(byte[] data) {};
    protected void onDisconnected2(int errCode) {};
    protected void onAuthorized2(int result) {};

    /**
     * Passes the JSON string to the channel unchanged. Nothing is returned; any reply can only
     * arrive through the listener callbacks, and nothing is sent while there is no channel.
     */
    public void getCommonAttr(String strJson) {
        LogUtils.debug("BaseConnect","setGetCommon sJson = " + strJson);
        if (channel != null) {
            channel.chnOneAttrGetCommonReq(strJson);
        }
    }

    /**
     * Builds a JSON request with a random id, the name forceToUpdate and mode get. It adds a NUL
     * terminator and frames it behind a 4-byte little-endian length. An exception while filling
     * the object is printed and the partly filled object is still sent.
     */
    public void sendForceUpdate() {
        JSONObject jsonObject = new JSONObject();
        // The random value lies in [0, 1), so a draw of 0.9999 gives 1999.8 + 1 = 2000.8,
        // truncated to 2000, and a draw of 0 gives 1.
        int num = (int) (Math.random() * 2000 + 1); // request id in 1..2000

        try {
            jsonObject.put("id",num);
            jsonObject.put("name","forceToUpdate");
            jsonObject.put("mode","get");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(jsonObject.toString());
        // The NUL is part of the string, so it is counted in len and sent with the JSON.
        sb.append("\0");
        LogUtils.debug("BaseConnect","forceToUpdate sb.toString() = " + sb.toString());

        // If the JSON is 44 characters, len is 45 with the NUL, and the buffer below is 4 + 45 + 1
        // = 50 bytes.
        int len = sb.toString().length();
        ByteBuffer forceUpdate = ByteBuffer.allocate(4 + len + 1); //排除头部发送包的大小，int 4个字节
        // The order must be set before putInt, because ByteBuffer defaults to big-endian; len 45
        // is written as 2D 00 00 00.
        forceUpdate.order(ByteOrder.LITTLE_ENDIAN);
        forceUpdate.putInt(len);
        // The characters are encoded with the platform default charset and placed right after the
        // length prefix.
        forceUpdate.put(sb.toString().getBytes());
        /*
         * sendData 第一个参数type，表示用来区分Data包的类型
         * 第二个参数表示发送的Data包数据
         */
        if (channel != null)
        {
            // The whole backing array is sent, including the last byte, which allocate left at
            // zero and nothing wrote. With no channel the request is dropped without notice.
            channel.sendData(0x3a07, forceUpdate.array());
        }
    }

}
