/*
 * Relays two system Wi-Fi events as app broadcasts that carry no extras, so receivers learn only
 * that the event happened. Other Wi-Fi states, such as enabling or disabling, send nothing.
 */
package com.jaldezo.elneno.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import app.util.LogUtils;

/**
 * Turns the system's Wi-Fi broadcasts into the app's own: "opentwifi" once Wi-Fi is switched on,
 * "connected" once the phone has joined a network (DeviceApActivity waits for it on a device
 * hotspot).
 */
public class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.debug("WifiStateReceiver", "onReceive " + action);
        // A missing state extra reads as 0, which is not WIFI_STATE_ENABLED, so such an intent is
        // ignored.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
                && intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED) {
            context.sendBroadcast(new Intent("com.gooclient.anycamhome.opentwifi"));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing NetworkInfo or any state other than connected is skipped.
            if (info != null && info.isConnected()) {
                context.sendBroadcast(new Intent("com.gooclient.anycamhome.connected"));
            }
        }
    }
}
