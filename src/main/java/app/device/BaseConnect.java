/*
 * Wraps one DataChannel connection and turns its listener events into protected hooks that
 * subclasses override. startConnect stops any earlier channel, builds a new one with a private
 * ChannelListener and starts it. For most events, the listener runs the DataChannelListener
 * default and then calls the matching hook on the enclosing object. The listener and the outer
 * class share the state field: it holds the authorization result after onAuthorized and goes back
 * to -1 on disconnect. stopConnect stops and drops the channel, and sendManuData writes raw bytes
 * to it while one exists.
 */
package app.device;

import app.util.LogUtils;
import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

public abstract class BaseConnect {
    /**
     * Assigned by startConnect and set to null by stopConnect; each use in this class checks it
     * for null first, so null means no connection to act on.
     */
    public DataChannel channel;
    public String gid;
    /**
     * Starts at -1 and returns to -1 on every disconnect; otherwise it holds whatever result code
     * onAuthorized last received, unchanged.
     */
    private int state = -1;

    /**
     * The empty hooks from here down to onStartFirmwareUpdateRsp2 do nothing in this class;
     * ChannelListener calls them after the matching DataChannelListener event, and subclasses
     * override only the ones they need.
     */
    protected void onAlarmLedGetRsp(int nStatus, int nMode) {
    }

    protected void onAlarmLedSetRsp(int nResult) {
    }

    /**
     * Runs after state has been set to nResult, so getState called from an override already
     * returns the new result.
     */
    protected void onAuthorized3(int nResult) {
    }

    protected void onDevAlarmSwGetRsp2(int nResult, int nArg, String strSingleUID, String strPeriod, int nTotal) {
    }

    protected void onDevAlarmSwIntervalGetRsp2(int nInterval) {
    }

    protected void onDevAlarmSwIntervalSetRsp2(int nResult) {
    }

    protected void onDevAlarmSwMasterGetRsp2(int nMaster) {
    }

    protected void onDevAlarmSwMasterSetRsp2(int nResult) {
    }

    protected void onDevAlarmSwSetRsp2(int nResult, int nArg) {
    }

    protected void onDevHumanTrackGetRsp2(int nIsOpen) {
    }

    protected void onDevHumanTrackSetRsp2(int nResult) {
    }

    protected void onDevSdFormatRsp2(int nResult) {
    }

    protected void onDevSdStateItemRsp2(int nTotal, int nState, int nPercent) {
    }

    /**
     * Runs after state has been reset, so getState called from an override already returns -1.
     */
    protected void onDisconnected3(int errcode) {
    }

    protected void onFactoryResetRsp2(int nResult) {
    }

    /**
     * Fed by the four-argument onStartFirmwareUpdateRsp overload in ChannelListener, not by a
     * listener callback of its own name.
     */
    protected void onFirmwareUpdateProgress(int nResult, int nCurrLen, int nTotalLen, int percent) {
    }

    protected void onFirmwareVersionRsp2(String fwVersion) {
    }

    protected void onHcDevStateRsp2(int chargingState, int networkSignal, int batteryLevel, int temperature, int humidity, int zoomRate) {
    }

    protected void onIOCtrl3(int type, byte[] bArr) {
    }

    protected void onIOCtrlByManu3(byte[] bArr) {
    }

    protected void onRebootRsp2(int nResult) {
    }

    protected void onSyncTimeRsp2(int nResult) {
    }

    /**
     * Fed by the one-argument onStartFirmwareUpdateRsp overload; the four-argument overload goes
     * to onFirmwareUpdateProgress instead.
     */
    protected void onStartFirmwareUpdateRsp2(int nResult) {
    }

    /**
     * The null assignment comes after stop(), so if stop() throws, the exception is printed and
     * channel keeps its old value.
     */
    public void stopConnect() {
        try {
            if (channel != null) {
                channel.stop();
                channel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getState() {
        return this.state;
    }

    /**
     * A non-static inner class, so BaseConnect.this reaches the hooks and the state field;
     * startConnect creates a fresh instance bound to the current object for each new channel.
     */
    private class ChannelListener extends DataChannelListener {
        @Override
        protected void onAlarmLedGetRspCallBack(int nStatus, int nMode) {
            super.onAlarmLedGetRspCallBack(nStatus, nMode);
            BaseConnect.this.onAlarmLedGetRsp(nStatus, nMode);
        }

        @Override
        protected void onAlarmLedSetRspCallBack(int nResult) {
            super.onAlarmLedSetRspCallBack(nResult);
            BaseConnect.this.onAlarmLedSetRsp(nResult);
        }

        /**
         * Unlike most overrides here it does not call super; it records the result in state before
         * running the hook.
         */
        @Override
        public void onAuthorized(int nResult) {
            LogUtils.debug("BaseHConnect", "onAuthorized result = " + nResult);
            BaseConnect.this.state = nResult;
            BaseConnect.this.onAuthorized3(nResult);
        }

        /**
         * This override, onConnecting and onReConnecting only log or defer to super and reach no
         * hook, so subclasses cannot react to these events.
         */
        @Override
        public void onConnected(int nResult, String strUrl, int nAction) {
            LogUtils.debug("BaseHConnect", "onConnected  = ");
            super.onConnected(nResult, strUrl, nAction);
        }

        @Override
        public void onConnecting() {
            LogUtils.debug("BaseHConnect", "onConnecting  = ");
            super.onConnecting();
        }

        @Override
        protected void onDevAlarmSwGetRsp(int nResult, int nArg, String strSingleUID, String strPeriod, int nTotal) {
            super.onDevAlarmSwGetRsp(nResult, nArg, strSingleUID, strPeriod, nTotal);
            BaseConnect.this.onDevAlarmSwGetRsp2(nResult, nArg, strSingleUID, strPeriod, nTotal);
        }

        @Override
        protected void onDevAlarmSwIntervalGetRsp(int nInterval) {
            super.onDevAlarmSwIntervalGetRsp(nInterval);
            BaseConnect.this.onDevAlarmSwIntervalGetRsp2(nInterval);
        }

        @Override
        protected void onDevAlarmSwIntervalSetRsp(int nResult) {
            super.onDevAlarmSwIntervalSetRsp(nResult);
            BaseConnect.this.onDevAlarmSwIntervalSetRsp2(nResult);
        }

        @Override
        protected void onDevAlarmSwMasterGetRsp(int nMaster) {
            super.onDevAlarmSwMasterGetRsp(nMaster);
            BaseConnect.this.onDevAlarmSwMasterGetRsp2(nMaster);
        }

        @Override
        protected void onDevAlarmSwMasterSetRsp(int nResult) {
            super.onDevAlarmSwMasterSetRsp(nResult);
            BaseConnect.this.onDevAlarmSwMasterSetRsp2(nResult);
        }

        @Override
        protected void onDevAlarmSwSetRsp(int nResult, int nArg) {
            super.onDevAlarmSwSetRsp(nResult, nArg);
            BaseConnect.this.onDevAlarmSwSetRsp2(nResult, nArg);
        }

        @Override
        protected void onDevHumanTrackGetRsp(int nIsOpen) {
            super.onDevHumanTrackGetRsp(nIsOpen);
            LogUtils.debug("BaseHConnect", "onDevHumanTrackGetRsp nIsOpen = " + nIsOpen);
            BaseConnect.this.onDevHumanTrackGetRsp2(nIsOpen);
        }

        @Override
        protected void onDevHumanTrackSetRsp(int nResult) {
            super.onDevHumanTrackSetRsp(nResult);
            LogUtils.debug("BaseHConnect", "onDevHumanTrackSetRsp nResult = " + nResult);
            BaseConnect.this.onDevHumanTrackSetRsp2(nResult);
        }

        @Override
        protected void onDevSdFormatRsp(int nResult) {
            super.onDevSdFormatRsp(nResult);
            BaseConnect.this.onDevSdFormatRsp2(nResult);
        }

        @Override
        protected void onDevSdStateItemRsp(int nTotal, int nState, int nPercent) {
            super.onDevSdStateItemRsp(nTotal, nState, nPercent);
            BaseConnect.this.onDevSdStateItemRsp2(nTotal, nState, nPercent);
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
        }

        /**
         * Order matters: super runs first, then state becomes -1, then the hook runs with the
         * state already cleared.
         */
        @Override
        public void onDisconnected(int errcode) {
            LogUtils.debug("BaseHConnect", "onDisconnected errcode = " + errcode);
            super.onDisconnected(errcode);
            BaseConnect.this.state = -1;
            BaseConnect.this.onDisconnected3(errcode);
        }

        @Override
        protected void onFactoryResetRsp(int nResult) {
            super.onFactoryResetRsp(nResult);
            BaseConnect.this.onFactoryResetRsp2(nResult);
        }

        /**
         * Only calls super; neither this nor onDevSdStateCountRsp below is forwarded to a hook.
         */
        @Override
        protected void onStopFirmwareUpdateRsp(int nResult, int nTotalLen) {
            super.onStopFirmwareUpdateRsp(nResult, nTotalLen);
        }

        @Override
        protected void onFirmwareVersionRsp(String fwVersion) {
            super.onFirmwareVersionRsp(fwVersion);
            BaseConnect.this.onFirmwareVersionRsp2(fwVersion);
        }

        @Override
        protected void onHcDevStateRsp(int chargingState, int networkSignal, int batteryLevel, int temperature, int humidity, int zoomRate) {
            super.onHcDevStateRsp(chargingState, networkSignal, batteryLevel, temperature, humidity, zoomRate);
            LogUtils.debug("BaseHConnect", "onHcDevStateRsp charging = " + chargingState + "\nsignLevel = " + networkSignal + "\nelectriicity = " + batteryLevel + "\ntemperature = " + temperature + "\nhumidity = " + humidity + "\nzoomRate = " + zoomRate);
            BaseConnect.this.onHcDevStateRsp2(chargingState, networkSignal, batteryLevel, temperature, humidity, zoomRate);
        }

        /**
         * Skips super and goes straight to the hook; the new String conversion uses the platform
         * default charset and serves only the log line.
         */
        @Override
        public void onIOCtrl(int type, byte[] bArr) {
            LogUtils.debug("BaseHConnect", "onIOCtrl type = " + type + "\n = " + new String(bArr));
            BaseConnect.this.onIOCtrl3(type, bArr);
        }

        @Override
        protected void onIOCtrlByManu(byte[] bArr) {
            super.onIOCtrlByManu(bArr);
            LogUtils.debug("BaseHConnect", "onIOCtrlByManu new String(data) = " + new String(bArr));
            BaseConnect.this.onIOCtrlByManu3(bArr);
        }

        @Override
        protected void onRebootRsp(int nResult) {
            super.onRebootRsp(nResult);
            BaseConnect.this.onRebootRsp2(nResult);
        }

        @Override
        protected void onStartFirmwareUpdateRsp(int nResult) {
            super.onStartFirmwareUpdateRsp(nResult);
            LogUtils.debug("BaseHConnect", "onStartFirmwareUpdateRsp nResult = " + nResult);
            BaseConnect.this.onStartFirmwareUpdateRsp2(nResult);
        }

        @Override
        protected void onSyncTimeRsp(int nResult) {
            super.onSyncTimeRsp(nResult);
            LogUtils.debug("BaseHConnect", "onSyncTimeRsp nResult = " + nResult);
            BaseConnect.this.onSyncTimeRsp2(nResult);
        }

        @Override
        protected void onDevSdStateCountRsp(int i) {
            super.onDevSdStateCountRsp(i);
        }

        /**
         * Routes the progress form of the start-update response to onFirmwareUpdateProgress with
         * the arguments in the same order.
         */
        @Override
        protected void onStartFirmwareUpdateRsp(int nResult, int nCurrLen, int nTotalLen, int percent) {
            super.onStartFirmwareUpdateRsp(nResult, nCurrLen, nTotalLen, percent);
            LogUtils.debug("BaseHConnect", "onStartFirmwareUpdateRsp nCurrLen = " + nTotalLen + "\nnType = " + nResult + "\nnReverse = " + percent);
            BaseConnect.this.onFirmwareUpdateProgress(nResult, nCurrLen, nTotalLen, percent);
        }
    }

    /**
     * The send happens while the log message is built; Java evaluates the argument before debug
     * runs, so data goes out whatever the log level, but deleting this log line would drop the
     * send too.
     */
    public void sendManuData(byte[] data) {
        if (this.channel != null) {
            LogUtils.debug("BaseHConnect", "sendManuData re = " + this.channel.sendManuData(data) + "\ndata = " + new String(data));
        }
    }

    /**
     * Calls stopConnect first so a previous channel is stopped before the field is overwritten;
     * gid is stored even if building the new channel then fails.
     */
    public void startConnect(String gid, String gidPassword) {
        LogUtils.debug("BaseHConnect", "startConnect gid = " + gid);
        stopConnect();
        this.gid = gid;
        try {
            LogUtils.debug("BaseHConnect", "startConnect 创建DataChannel 1 gid = " + gid);
            this.channel = new DataChannel();
            this.channel.setDataChannelListener(new ChannelListener());
            // Connects as the fixed user "admin" with the given password; the three numeric
            // arguments are passed to the library unchanged.
            this.channel.setMetaData(gid, "admin", gidPassword, 0, 3, 0);
            this.channel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
