/*
 * Shows admin devices in a RecyclerView, one row per device with its name, and reports a tapped
 * row to an optional listener. setDeviceList replaces the list and refreshes every row, and
 * getItemCount, onCreateViewHolder and onBindViewHolder then size, inflate and fill rows from that
 * list.
 */
package com.jaldezo.elneno.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.glook.R;

import java.util.List;

public class AdminDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AdminDeviceBean> deviceList;
    private OnDeviceClickListener listener;

    public void setDeviceList(List<AdminDeviceBean> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a null list or a position past its end, leaving the row untouched.
        if (deviceList == null || deviceList.size() <= position) return;
        AdminDeviceBean device = deviceList.get(position);
        AdminDeviceListHolder deviceListHolder = (AdminDeviceListHolder) holder;
        // A new click listener is set on each bind, replacing the old one, so a reused row always
        // reports the device it now shows.
        deviceListHolder.lLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (listener != null) {
                    listener.onDeviceClick(device);
                }
            }
        });
        deviceListHolder.tvPropertyName.setText(device.getDevname());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_device_list, parent, false);
        return new AdminDeviceListHolder(view);
    }

    static class AdminDeviceListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPropertyName)
        TextView tvPropertyName;
        @BindView(R.id.lLayoutItem)
        LinearLayout lLayoutItem;

        AdminDeviceListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public void setListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return deviceList != null ? deviceList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }


    public interface OnDeviceClickListener {
        void onDeviceClick(AdminDeviceBean device);
    }
}
