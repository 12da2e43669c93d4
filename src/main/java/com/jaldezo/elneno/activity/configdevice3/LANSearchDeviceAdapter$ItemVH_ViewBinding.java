/*
 * Binds the views of one LANSearchDeviceAdapter row to the ItemVH fields by resource id, and
 * clears those fields again on unbind. The constructor fills all five fields; unbind empties them
 * and can run only once.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;

public class LANSearchDeviceAdapter$ItemVH_ViewBinding implements Unbinder {
    private LANSearchDeviceAdapter.ItemVH holder;

    public LANSearchDeviceAdapter$ItemVH_ViewBinding(LANSearchDeviceAdapter.ItemVH holder, View view) {
        this.holder = holder;
        // Each findRequired call throws, naming the field in the message, if the id is missing
        // from the row layout or the view has a different class, so a layout change fails as soon
        // as the row is created.
        holder.item_layout = Utils.findRequiredViewAsType(view, R.id.multiple_search_device_item_layout, "field 'item_layout'",
                RelativeLayout.class);
        holder.item_iv = Utils.findRequiredViewAsType(view, R.id.multiple_search_device_item_iv, "field 'item_iv'", ImageView.class);
        holder.item_tv = Utils.findRequiredViewAsType(view, R.id.multiple_search_device_item_tv, "field 'item_tv'", TextView.class);
        holder.tvIP = Utils.findRequiredViewAsType(view, R.id.tvIP, "field 'tvIP'", TextView.class);
        holder.item_divider = Utils.findRequiredView(view, R.id.multiple_search_device_item_divider,
                "field 'item_divider'");
    }

    @Override
    public void unbind() {
        LANSearchDeviceAdapter.ItemVH target = this.holder;
        // A second unbind throws, because the first one cleared holder.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        target.item_layout = null;
        target.item_iv = null;
        target.item_tv = null;
        target.tvIP = null;
        target.item_divider = null;
    }
}
