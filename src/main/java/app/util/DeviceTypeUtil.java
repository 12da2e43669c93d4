/*
 * Maps the type letter of a gid to the app's integer type constants. The three public methods all
 * give the same answer.
 */
package app.util;

import android.text.TextUtils;

/**
 * 根据gid判断设备类型
 * <p>
 * A gid is two prefix letters (region), one letter, then the type letter at index 3, e.g.
 * "qqaczz25651c12" is an IPC ("c"). The type letter is mapped to the device type numbers used
 * across the app. A gid shorter than 4 characters, or an unknown letter, gives 0.
 */
public class DeviceTypeUtil {

    /** "m" 公寓门口机 (building door station, building name and unit label) */
    public static final int TYPE_APARTMENT = 1;
    /** "c" IPC */
    public static final int TYPE_IPC = 2;
    /** "g" 别墅门铃 (door station that pairs with indoor monitors) */
    public static final int TYPE_DOORBELL = 3;
    /** "p" 室内机 */
    public static final int TYPE_MONITOR = 4;
    /** "d" 4G IPC */
    public static final int TYPE_4G = 5;
    /** "b" 铃铛 (chime) */
    public static final int TYPE_CHIME = 6;
    /** "q" IPC */
    public static final int TYPE_IPC2 = 7;
    /** "h", "n" 4G / 双网 */
    public static final int TYPE_H4G = 8;
    /** "s" 门铃 (video call doorbell) */
    public static final int TYPE_VIDEO_DOORBELL = 9;
    /** "e" 室内机 (master monitor) */
    public static final int TYPE_MONITOR2 = 10;

    public static int getDeviceType(String gid) {
        // isEmpty covers both null and ""; a three-character gid also gives 0 instead of making
        // substring throw.
        if (TextUtils.isEmpty(gid) || gid.length() < 4) {
            return 0;
        }
        // The letter is lowercased first, so "QQAC..." and "qqac..." both give TYPE_IPC.
        switch (gid.substring(3, 4).toLowerCase()) {
            case "m":
                return TYPE_APARTMENT;
            case "c":
                return TYPE_IPC;
            case "g":
                return TYPE_DOORBELL;
            case "p":
                return TYPE_MONITOR;
            case "d":
                return TYPE_4G;
            case "b":
                return TYPE_CHIME;
            case "q":
                return TYPE_IPC2;
            case "h":
            // Two letters share TYPE_H4G, so a type cannot be turned back into one letter.
            case "n":
                return TYPE_H4G;
            case "s":
                return TYPE_VIDEO_DOORBELL;
            case "e":
                return TYPE_MONITOR2;
            default:
                return 0;
        }
    }

    /** Same type as getDeviceType, under the name the push receivers use. */
    public static int getGidType(String gid) {
        return getDeviceType(gid);
    }

    /** Same type as getDeviceType, under the name the channel and monitor screens use. */
    public static int channelTypeOf(String gid) {
        return getDeviceType(gid);
    }
}
