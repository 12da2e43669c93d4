/*
 * Holds what one discovery yields about a device: address, names, type and an added flag. Most
 * accessors are plain, but getDeviceName and getDeviceType fall back to other fields when theirs
 * is unset. Identity rests on gid alone, compared without regard to case.
 */
package app.search;

import android.net.wifi.ScanResult;

import java.io.Serializable;

/**
 * 搜索到的设备：局域网搜索、声波/热点配网或扫码得到的一台设备
 * The gid is the device serial; screens of other versions read it as did, deviceId, uid or
 * serialNumber. productModel is the model letter taken from the gid (typeCode in other versions).
 * It is handed between screens as a Serializable extra; the Wi-Fi scan result stays behind.
 * Two results with the same gid are the same device (a search collects them in a set).
 */
public class SearchDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String gid;
    private String ip;
    private String port;
    private String name;
    private String displayName;
    private String deviceType;
    private String productModel;
    private boolean added;
    /**
     * transient, so after the object passes through serialisation this comes back null and
     * receivers cannot use it.
     */
    private transient ScanResult scanResult;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getDid() {
        return gid;
    }

    public String getDeviceId() {
        return gid;
    }

    public String getUid() {
        return gid;
    }

    public String getSerialNumber() {
        return gid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * 用户给设备起的名字
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name given, else the one the search list shows. */
    public String getDeviceName() {
        // Only null falls back to displayName; an empty name is returned as it is.
        return name == null ? displayName : name;
    }

    public void setDeviceName(String name) {
        this.name = name;
    }

    /**
     * 列表中显示的名字(型号+序列号尾号)
     */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The type a search reply named, else the gid's model letter (a LAN search names none). */
    public String getDeviceType() {
        // The fallback is the character at index 3 of gid, the same letter DeviceTypeUtil maps, so
        // "qqaczz25651c12" gives "c". A gid of three characters or fewer returns the stored null.
        return deviceType == null && gid != null && gid.length() > 3 ? gid.substring(3, 4) : deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setTypeCode(String typeCode) {
        this.productModel = typeCode;
    }

    /**
     * 是否已添加到当前账号
     */
    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * Same flag as isAdded, under another name.
     */
    public boolean isKnown() {
        return added;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchDeviceInfo)) {
            return false;
        }
        String other = ((SearchDeviceInfo) o).gid;
        // Gids that differ only in letter case match, and two null gids are equal.
        return gid == null ? other == null : gid.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Lowercased to agree with the equalsIgnoreCase in equals; if the two drift apart, hash
        // sets stop finding equal devices.
        return gid == null ? 0 : gid.toLowerCase().hashCode();
    }
}
