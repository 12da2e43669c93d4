/*
 * Static fields shared process-wide; both are null until assigned.
 */
package app.util;

/**
 * 当前正在接听的来电：接听时由 RsbCallActivity2 记下设备 gid 和虚拟通道号。
 */
public class CallState {
    public static String currentGid;
    public static String currentVirNo;
}
