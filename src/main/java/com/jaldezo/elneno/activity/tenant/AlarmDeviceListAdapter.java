/*
 * Shows one row per device from a caller-supplied list, with a name label and a checkbox for its
 * alarm switch. Each checkbox reads and writes its own boolean setting through SettingsUtils, and
 * an unset setting counts as on. RecyclerView reuses holders, so every bind recomputes the row's
 * key, detaches the old listener, sets the state and then attaches a listener for the new key.
 */
package com.jaldezo.elneno.activity.tenant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SettingsUtils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import java.util.List;

/**
 * 首页报警通知设置列表: one row per device with a switch for its alarm notification. The switch is
 * saved as "spAlarmSwitchDeviceList" + gid, and for building devices (gid_type "1") + gid + virtual
 * channel, the same keys registerDevicePush reads when the settings are saved.
 */
public class AlarmDeviceListAdapter extends RecyclerView.Adapter<AlarmDeviceListAdapter.ItemVH> {

    private final Context context;
    /**
     * Stays null until setDeviceList is called, and getItemCount treats that as an empty list.
     */
    private List<GDBeanDeviceInfo> devices;

    public AlarmDeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter keeps the caller's list, so it shows the list's current contents on each
     * refresh.
     */
    public void setDeviceList(List<GDBeanDeviceInfo> deviceList) {
        this.devices = deviceList;
        // Any change to the list, however small, redraws every visible row.
        notifyDataSetChanged();
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_alarm_device, parent, false);
        return new ItemVH(v);
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so devices is non-null here.
        GDBeanDeviceInfo deviceInfo = devices.get(position);
        final String spName;
        if ("1".equals(deviceInfo.getGid_type())) {
            // 分栋型: building name and unit label
            holder.tvDeviceName.setText(deviceInfo.getBuliding_name() + "(" + deviceInfo.getUnit_label() + ")");
            // For example, gid "A1" and channel 2 give the key "spAlarmSwitchDeviceListA12", so
            // each channel of one gid gets its own setting.
            spName = "spAlarmSwitchDeviceList" + deviceInfo.getGid() + deviceInfo.getVir_chn_no();
        } else {
            holder.tvDeviceName.setText(deviceInfo.getDevname());
            spName = "spAlarmSwitchDeviceList" + deviceInfo.getGid();
        }
        // The listener is cleared first so that setting the recycled row's state does not save it.
        holder.cbAlarmSwitch.setOnCheckedChangeListener(null);
        // A device with no saved value shows as switched on.
        holder.cbAlarmSwitch.setChecked(SettingsUtils.getBooleanSettingOr(spName, true));
        holder.cbAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only when the user toggles, because the listener is attached after
                // setChecked; the captured spName ties it to this row's current device.
                SettingsUtils.putBooleanSetting(spName, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the window before setDeviceList, or a later call with null.
        return devices != null ? devices.size() : 0;
    }

    /**
     * Caches the two child views so findViewById runs once per inflated row, not on every bind.
     */
    static class ItemVH extends RecyclerView.ViewHolder {
        TextView tvDeviceName;
        CheckBox cbAlarmSwitch;

        ItemVH(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            cbAlarmSwitch = itemView.findViewById(R.id.cbAlarmSwitch);
        }
    }
}
