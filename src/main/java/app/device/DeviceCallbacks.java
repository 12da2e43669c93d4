/*
 * Gives an empty implementation of every device and recording event callback. A subclass overrides
 * only the events it handles and inherits do-nothing bodies for the rest. The class keeps no
 * state, and none of its methods calls another, so the order in which events arrive makes no
 * difference here.
 */
package app.device;

import glnk.util.SdPbRecPlanInfoV2;

public class DeviceCallbacks {
    public void onDeviceNameSet(String result) {
    }

    public void onDeviceModelSet(String result) {
    }

    public void onDeviceSerialSet(String result) {
    }

    public void onDeviceTypeSet(String result) {
    }

    public void onDeviceSetupSet(String result) {
    }

    public void onDeviceLocationSet(String result) {
    }

    /**
     * Like onDeviceStarted, it takes no arguments, so an override learns only that the event
     * happened.
     */
    public void onDeviceReset() {
    }

    public void onDeviceOwnerSet(String result) {
    }

    /**
     * Takes an int error code, unlike the String result passed by the name, model and other device
     * setter callbacks above.
     */
    public void onDeviceModeSet(int errCode) {
    }

    public void onDeviceVolumeSet(int result) {
    }

    /**
     * Receives a type code with the raw bytes; any decoding is left to the overriding class.
     */
    public void onDeviceDataReceived(int type, byte[] data) {
    }

    public void onDeviceManuDataReceived(byte[] data) {
    }

    public void onDeviceStarted() {
    }

    public void onDeviceStatusSet(int result) {
    }

    public void onDeviceLevelSet(int result) {
    }

    public void onDeviceCodeReceived(int result) {
    }

    public void onRecordPlanSet(String result, int channelNo, int alarmType, int swValue) {
    }

    public void onRecordPlanNamed(String result, int channelNo, int alarmType, int isOpen, String fileName) {
    }

    public void onRecordStatusSet(String result, int channelNo, int alarmType, int isOpen) {
    }

    public void onRecordStatusChanged(String result, int channelNo, int alarmType, int swValue) {
    }

    public void onRecordCountSet(String result, int chnCount) {
    }

    public void onRecordItemSet(String result, int channelNo, int delayS) {
    }

    public void onRecordDetailSet(String result, int channelNo, int isOpen, String chnName, String chnType, int alarmSw, int sdPlanSw) {
    }

    public void onRecordRangeSet(String result, int channelNo, int isMain) {
    }

    public void onRecordIndexSet(String result, int mainChange) {
    }

    public void onRecordNameSet(String result, int channelNo, String name) {
    }

    public void onRecordPathSet(String result, int channelNo, String type) {
    }

    public void onRecordDeleted(String result) {
    }

    public void onRecordQueried(String result, int delayS) {
    }

    public void onRecordPairSet(String result, String name) {
    }

    public void onRecordCountQueried(String result, int isOpen) {
    }

    /**
     * The only callback here that receives a whole SdPbRecPlanInfoV2 object rather than separate
     * fields.
     */
    public void onRecordPlanInfo(SdPbRecPlanInfoV2 sdPbRecPlanInfoV2) {
    }

    public void onRecordPeriodSet(String result, int channelNo, int alarmType, int swValue) {
    }

    public void onRecordSlotSet(String result, int isOpen) {
    }

    public void onRecordFlagSet(String result, int isOpen) {
    }

    public void onRecordTagSet(String result) {
    }

    public void onRecordLabelSet(String result) {
    }

    public void onRecordAliasSet(String result) {
    }

    public void onRecordSourceSet(String result) {
    }

    public void onRecordTargetSet(String result) {
    }

    public void onRecordExtraSet(String result) {
    }
}
