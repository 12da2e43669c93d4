/*
 * Shows a list of device records in a RecyclerView, one data-bound row each. Each row is labelled
 * with the device's name or, when the name is empty, its gid. setDevices replaces the list and
 * refreshes every row. onCreateViewHolder inflates a row and wraps its binding in
 * MonitorViewHolder, and onBindViewHolder fills the row and wires two click targets. Taps on the
 * icon go to the single MonitorItemListener as menu events, and taps on the name go as item
 * events; both carry the device bound to that row.
 */
package com.jaldezo.elneno.activity.multi;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemBindingBase;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import java.util.List;

public class MonitorExtensionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GDBeanDeviceInfo> devices;
    private MonitorItemListener listener;

    /**
     * Keeps the given list itself, not a copy, so later changes to it show only after another
     * notify call; a null list gives zero rows.
     */
    public void setDevices(List<GDBeanDeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonitorViewHolder monitorViewHolder = (MonitorViewHolder) holder;
        final GDBeanDeviceInfo device = devices.get(position);
        // TextUtils.isEmpty treats both null and an empty name as empty, so the gid becomes the
        // label in either case.
        if (TextUtils.isEmpty(device.getDevname())){
            monitorViewHolder.getBinding().nameText.setText(device.getGid());
        }else {
            monitorViewHolder.getBinding().nameText.setText(device.getDevname());
        }
        monitorViewHolder.getBinding().iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the tap happens, so one set after binding still
                // receives taps; with none set the tap is ignored.
                if (listener != null) {
                    listener.onMenuClick(device);
                }
            }
        });
        monitorViewHolder.getBinding().nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(device);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, since RecyclerView adds the row itself.
        ItemBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_multi_monitor_extension_list, parent, false);
        return new MonitorViewHolder(binding);
    }

    public void setListener(MonitorItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public static class MonitorViewHolder extends RecyclerView.ViewHolder {

        private ItemBindingBase binding;

        public MonitorViewHolder(ItemBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemBindingBase getBinding() {
            return binding;
        }
    }

    public interface MonitorItemListener {
        void onMenuClick(GDBeanDeviceInfo device);
        void onItemClick(GDBeanDeviceInfo device);
    }
}
