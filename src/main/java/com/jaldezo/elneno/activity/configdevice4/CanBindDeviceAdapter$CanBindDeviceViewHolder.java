/*
 * Row holder type for the CanBindDeviceAdapter list, with no fields or logic of its own.
 */
package com.jaldezo.elneno.activity.configdevice4;

import androidx.recyclerview.widget.RecyclerView;

class CanBindDeviceAdapter$CanBindDeviceViewHolder extends RecyclerView.ViewHolder {
	protected CanBindDeviceAdapter$CanBindDeviceViewHolder() {
		super(null);
	}
}
