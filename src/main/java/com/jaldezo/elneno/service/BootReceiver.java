/*
 * Receives broadcasts addressed to this receiver and ignores them, since onReceive is empty.
 */
package com.jaldezo.elneno.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
