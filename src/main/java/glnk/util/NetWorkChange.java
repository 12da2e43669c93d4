/*
 * Watches Android broadcasts about Wi-Fi and overall connectivity and turns connectivity changes
 * into one onNetWorkChanged callback on the registered listener. init registers the inner receiver
 * with the given Context for three actions, and release unregisters it, so release belongs after
 * init. Set the listener before changes matter, or they are only logged as errors. Only the
 * connectivity action reaches networkChange: Wi-Fi state and Wi-Fi network-state broadcasts are
 * read but notify nobody. getLocalIP is a static helper, independent of the receiver, that scans
 * the device's interfaces for an IPv4 address.
 */
package glnk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWorkChange {
    private static final String TAG = "NetWorkChange-java";
    private Context mContext = null;
    private boolean mbIsInit = false;
    private NetWorkChangeListener mListener = null;
    /**
     * RSSI broadcasts fall through without any work, and the filter built in init does not include
     * that action.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if(!intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                if(!intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                        intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_DISABLED);
                    } else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo net = cm.getActiveNetworkInfo();

                        // Having no active network still notifies the listener, so losing all
                        // connectivity is reported too.
                        if(null == net) {
                            networkChange();
                            return;
                        }

                        // Wi-Fi, Ethernet and mobile each notify the listener whatever their
                        // state. Any other network type returns without notifying.
                        if(net.getType() == ConnectivityManager.TYPE_WIFI) {
                            if(net.getState().equals(NetworkInfo.State.CONNECTED)) {
                                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                                wifiMgr.getConnectionInfo();
                            }
                            networkChange();
                        } else if(net.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            net.getState().equals(NetworkInfo.State.CONNECTED);
                            networkChange();
                        } else if(net.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if(net.getState().equals(NetworkInfo.State.CONNECTED)) {
                                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            }
                            networkChange();
                        }
                    }
                } else { //nwk state changed

                    // Wi-Fi network-state broadcasts carry their NetworkInfo as an extra. This
                    // path only queries the Wi-Fi manager and never calls networkChange.
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if(!networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        if(networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            wifiMgr.getConnectionInfo();
                        }
                    }
                }
            }
        }
    };

    public NetWorkChange(Context context) {
        mContext = context;
        mListener = null;
    }

    public static String getLocalIP() {

        String ip = null;
        try {
            for(Enumeration<NetworkInterface> networkInterface = NetworkInterface.getNetworkInterfaces(); networkInterface.hasMoreElements(); ) {
                NetworkInterface nw = networkInterface.nextElement();

                for(Enumeration<InetAddress> inetAddrs = nw.getInetAddresses(); inetAddrs.hasMoreElements(); ) {
                    InetAddress inetAddr = inetAddrs.nextElement();
                    if(!(inetAddr instanceof Inet6Address)
                            && !"127.0.0.1".equals(inetAddr.getHostAddress())
                            ) {
                        ip = inetAddr.getHostAddress();
                        break;
                    }
                }
            }
        } catch(SocketException e) {
            LogMgr.printf_E("yao", "SocketException");
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Every receiver event reaches the listener through this method. With registerReceiver called
     * without a handler, it runs on the main thread.
     */
    private void networkChange() {
        if(null != mListener) {
            mListener.onNetWorkChanged();
        } else {
            LogMgr.printf_E(TAG, "mListener is null,error");
        }
    }

    public void init() {

        if(mbIsInit) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver stays registered on mContext until release is called, so each init should
        // be paired with one release.
        mContext.registerReceiver(wifiReceiver, intentFilter);
    }

    public void release() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so call this only after init and only once.
        mContext.unregisterReceiver(wifiReceiver);
    }

    /**
     * May be called before or after init. Events that arrive while the listener is null are
     * dropped with an error log.
     */
    public void setNetWorkChangeListener(NetWorkChangeListener listener) {
        mListener = listener;
    }
}
