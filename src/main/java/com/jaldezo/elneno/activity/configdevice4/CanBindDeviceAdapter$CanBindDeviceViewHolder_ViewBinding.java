/*
 * Binder for the bind-device list holder that looks up the required tvDeviceName view as a
 * TextView in the row's source view.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

/**
 * Implements Butter Knife's Unbinder, so it has the same shape as the other bindings in this
 * package.
 */
public class CanBindDeviceAdapter$CanBindDeviceViewHolder_ViewBinding implements Unbinder {
	public CanBindDeviceAdapter$CanBindDeviceViewHolder_ViewBinding(final CanBindDeviceAdapter$CanBindDeviceViewHolder target, View source) {

		// the holder declares no field to receive this view
		TextView deviceNameView = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
		throw null;
	}

	@Override
	public void unbind() {

		throw new IllegalStateException("Bindings already cleared.");
	}

}
