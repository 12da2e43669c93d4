/*
 * RecyclerView adapter that lists ONVIF search results, one row per device, each inflated through
 * data binding. The owner passes a list in with setDevices, which redraws every row.
 * onBindViewHolder labels each row with the device name, or with a formatted string built from the
 * MAC when the name is empty, and hides the add icon for devices already added. Tapping a visible
 * add icon hands that row's device to the registered click listener, if one is set.
 */
package com.jaldezo.elneno.activity.monitor2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.bean.MonitorSearchOnvifBean;
import com.jaldezo.elneno.glook.R;

import java.util.List;

import app.databinding.ItemMonitor2ChooseOnvifBinding;

/**
 * 监控列表的适配器
 */
public class MonitorOnvifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference as given; stays null until setDevices is called, and getItemCount then
     * reports zero rows.
     */
    private List<MonitorSearchOnvifBean.DevlistBean> devices;
    private OnDeviceClickListener listener;

    public MonitorOnvifAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(List<MonitorSearchOnvifBean.DevlistBean> devices) {
        this.devices = devices;
        // The whole list may have changed, so every row is rebound rather than single items.
        notifyDataSetChanged();
    }

    public List<MonitorSearchOnvifBean.DevlistBean> getDevices() {
        return devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMonitor2ChooseOnvifBinding binding = DataBindingUtil.inflate((LayoutInflater.from(parent.getContext())),
                R.layout.item_monitor2_choose_onvif, parent, false);
        return new DeviceViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns DeviceViewHolder.
        final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        final MonitorSearchOnvifBean.DevlistBean device = devices.get(position);
        if (TextUtils.isEmpty(device.getName())) {
            String onvif_ = context.getString(R.string.onvif_, device.getMac());
            viewHolder.binding.deviceNameText.setText(onvif_);
        } else {
            viewHolder.binding.deviceNameText.setText(device.getName());
        }
        if (device.isAlreadyAdded()) {
            viewHolder.binding.addOnvifIcon.setVisibility(View.GONE);
        } else {
            viewHolder.binding.addOnvifIcon.setVisibility(View.VISIBLE);
        }
        // A fresh click listener is attached on each bind so a recycled row reports the device now
        // at its position. The listener field is read at click time, so one set after binding
        // still takes effect.
        viewHolder.binding.addOnvifIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClick(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(MonitorSearchOnvifBean.DevlistBean devlistBean);//点击监听
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ItemMonitor2ChooseOnvifBinding binding;

        public DeviceViewHolder(ItemMonitor2ChooseOnvifBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
