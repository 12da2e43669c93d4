/*
 * Reads two device states from system services, and returns false whenever a service is missing.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * WiFi 连接与定位(GPS)开关的检查
 */
public class WifiUtils {

    /**
     * 当前是否通过 WiFi 连上了网络
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, when the active one is not Wi-Fi, or when
        // it is still connecting.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * 定位服务(GPS)是否开启，Android 6.0 以上搜索 WiFi 需要
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so location turned on in a network-only mode still
        // returns false.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
