package app.device;

import glnk.util.SdPbRecPlanInfoV2;

/**
 * Receiver with a no-op default for every device and record event. Subclasses override only the
 * methods they care about, and unhandled events are silently ignored.
 */
public class DeviceCallbacks {
    public void onDeviceNameSet(String str) {
    }

    public void onDeviceModelSet(String str) {
    }

    public void onDeviceSerialSet(String str) {
    }

    public void onDeviceTypeSet(String str) {
    }

    public void onDeviceSetupSet(String str) {
    }

    public void onDeviceLocationSet(String str) {
    }

    public void onDeviceReset() {
    }

    public void onDeviceOwnerSet(String str) {
    }

    public void onDeviceModeSet(int i) {
    }

    public void onDeviceVolumeSet(int i) {
    }

    public void onDeviceDataReceived(int i, byte[] bArr) {
    }

    public void onDeviceManuDataReceived(byte[] bArr) {
    }

    public void onDeviceStarted() {
    }

    public void onDeviceStatusSet(int i) {
    }

    public void onDeviceLevelSet(int i) {
    }

    public void onDeviceCodeReceived(int i) {
    }

    public void onRecordPlanSet(String str, int i, int i2, int i3) {
    }

    public void onRecordPlanNamed(String str, int i, int i2, int i3, String str2) {
    }

    public void onRecordStatusSet(String str, int i, int i2, int i3) {
    }

    public void onRecordStatusChanged(String str, int i, int i2, int i3) {
    }

    public void onRecordCountSet(String str, int i) {
    }

    public void onRecordItemSet(String str, int i, int i2) {
    }

    public void onRecordDetailSet(String str, int i, int i2, String str2, String str3, int i3, int i4) {
    }

    public void onRecordRangeSet(String str, int i, int i2) {
    }

    public void onRecordIndexSet(String str, int i) {
    }

    public void onRecordNameSet(String str, int i, String str2) {
    }

    public void onRecordPathSet(String str, int i, String str2) {
    }

    public void onRecordDeleted(String str) {
    }

    public void onRecordQueried(String str, int i) {
    }

    public void onRecordPairSet(String str, String str2) {
    }

    public void onRecordCountQueried(String str, int i) {
    }

    /**
     * Receives the whole plan object at once instead of separate fields.
     */
    public void onRecordPlanInfo(SdPbRecPlanInfoV2 sdPbRecPlanInfoV2) {
    }

    public void onRecordPeriodSet(String str, int i, int i2, int i3) {
    }

    public void onRecordSlotSet(String str, int i) {
    }

    public void onRecordFlagSet(String str, int i) {
    }

    public void onRecordTagSet(String str) {
    }

    public void onRecordLabelSet(String str) {
    }

    public void onRecordAliasSet(String str) {
    }

    public void onRecordSourceSet(String str) {
    }

    public void onRecordTargetSet(String str) {
    }

    /**
     * Like every method here, this does nothing unless it is overridden.
     */
    public void onRecordExtraSet(String str) {
    }
}
