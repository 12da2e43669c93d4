/*
 * Shows a list of ClockDevice rows in a RecyclerView, each with a name, a checkbox image and a
 * volume label. setDeviceList stores the list by reference, and getDeviceList returns that same
 * list. A checkbox tap flips the check flag inside it and rebinds the row. A tap on the volume
 * label passes the row position to the registered VolumeClickListener, and refreshVolume writes a
 * chosen volume name back into the list. A null list counts as empty.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.util.LogUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.bean.ClockDevice;
import com.jaldezo.elneno.glook.R;

import java.util.ArrayList;

public class ClockDeviceAdapter extends RecyclerView.Adapter<ClockDeviceAdapter.ClickDeviceViewHolder> {
    private ArrayList<ClockDevice> deviceList;
    private VolumeClickListener volumeClickListener;

    public static interface VolumeClickListener {
        void onVolumeClick(int position);
    }

    /**
     * Returns null instead of throwing when the list is unset or the position is past its end, for
     * example position 3 on a 3-item list.
     */
    public ClockDevice getDevice(int position) {
        if (deviceList != null && deviceList.size() > position) {
            return deviceList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(ClickDeviceViewHolder holder, int position) {
        LogUtils.debug("ClockDeviceAdapter", "onBindViewHolder position = " + position);
        // The image is set from the check flag on every bind, because a recycled row still shows
        // the image of the item it held before.
        if (deviceList.get(position).isCheck()) {
            holder.ivCheckBox.setImageResource(R.mipmap.checkbox_black_sel);
        } else {
            holder.ivCheckBox.setImageResource(R.mipmap.checkbox_black_no);
        }
        LogUtils.debug("ClockDeviceAdapter", "onBindViewHolder deviceList.get(position).getVolumeName() = "
                + deviceList.get(position).getVolumeName());
        holder.tvDeviceName.setText(deviceList.get(position).getDeviceName());
        holder.tvVolumeName.setText(deviceList.get(position).getVolumeName());

        holder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. setDeviceList may since have
                // replaced the list with a shorter one, so the bounds are checked again before
                // use.
                if (deviceList == null || deviceList.size() <= position) {
                    return;
                }
                deviceList.get(position).setCheck(!deviceList.get(position).isCheck());

                // Rebinding the row redraws the checkbox from the flipped flag.
                notifyItemChanged(position);
            }
        });
        holder.tvVolumeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is registered.
                if (deviceList == null || deviceList.size() <= position || volumeClickListener == null) {
                    return;
                }
                volumeClickListener.onVolumeClick(position);
            }
        });
    }

    @Override
    public ClickDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock_device, parent, false);
        return new ClickDeviceViewHolder(view);
    }

    public void refreshVolume(int position, String volumeName) {
        LogUtils.debug("ClockDeviceAdapter", "refreshVolume position = " + position + "\nvolumeName = " + volumeName);
        // An unset list or an out-of-range position is ignored without notice.
        if (deviceList != null && deviceList.size() > position) {
            deviceList.get(position).setVolumeName(volumeName);
            notifyItemChanged(position);
        }
    }

    static class ClickDeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDeviceName) TextView tvDeviceName;
        @BindView(R.id.ivCheckBox) ImageView ivCheckBox;
        @BindView(R.id.tvVolumeName) TextView tvVolumeName;

        public ClickDeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setDeviceList(ArrayList<ClockDevice> deviceList) {
        this.deviceList = deviceList;
        // Redraws every row, because the new list may differ from the old one in both length and
        // content.
        this.notifyDataSetChanged();
    }

    public ArrayList<ClockDevice> getDeviceList() {
        return this.deviceList;
    }

    @Override
    public int getItemCount() {
        return (deviceList != null) ? deviceList.size() : 0;
    }

    public void setVolumeClickListener(VolumeClickListener volumeClickListener) {
        this.volumeClickListener = volumeClickListener;
    }
}
