/*
 * A process-wide singleton that listens for network changes in two ways. It registers a
 * ConnectivityManager network callback and a broadcast receiver for connectivity actions, both on
 * the application context. register must be called before any events arrive, and the registered
 * flag makes repeat calls do nothing. The receiver only logs the action it gets. Each callback
 * override only defers to the base class, so network changes cause no further action here.
 */
package com.jaldezo.elneno.service;

import app.util.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;

public class NetworkMonitor {

    private static NetworkMonitor instance = null;
    private Handler handler;

    private boolean registered = false;

    private NetworkMonitor() {
    }

    /**
     * Takes the class lock on every call, so concurrent first calls still share one instance.
     */
    public static NetworkMonitor getInstance() {
        synchronized (NetworkMonitor.class) {
            if (instance == null) {
                instance = new NetworkMonitor();
            }
        }
        return instance;
    }

    /**
     * Returns early when a previous call completed both registrations. If the connectivity service
     * is missing, nothing is registered.
     */
    public void register(Context context) {
        if (registered) {
            return;
        }
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return;
        }
        try {
            // From API level 25 onward it follows the system default network. Older levels use a
            // request built from an empty builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                mConnectivityManager.registerDefaultNetworkCallback(networkCallback);
            } else {
                NetworkRequest request = new NetworkRequest.Builder().build();
                mConnectivityManager.registerNetworkCallback(request, networkCallback);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.getApplicationContext().registerReceiver(networkReceiver, filter);
            // Set only after both registrations succeed, so if either one throws, registered stays
            // false and a later call tries again.
            registered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the broadcast receiver. Android throws if the receiver was never registered,
     * and that exception is printed, not rethrown.
     */
    public void unregister(Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogUtils.info("NetWorkMonitor", "onReceive Action:" + action);
        }
    };
    /**
     * Package-visible, and handed to ConnectivityManager by register.
     */
    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };
}
