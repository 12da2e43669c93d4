/*
 * Shows a device's track history as a list of rows, each with a channel badge, an event icon and
 * text, a time and a thumbnail loaded through Glide. The owning screen passes a list through
 * setTrackList and can pass the device through setDeviceInfo, which also caches the display names
 * of locks B03 and B04. The full bind reads both to choose icons and texts from packed_event_type,
 * lock_id and the open-lock flag. A tap goes through one shared click listener to the row's
 * holder, marks that bean selected, tells the caller, and asks for a partial rebind with a payload
 * so only the row background changes.
 */
package com.jaldezo.elneno.activity.channels;

import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jaldezo.elneno.bean.TrackHisPackBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.thirdlib.rounded.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers itself as the click listener of every row view and finds the row again
 * through the holder stored in the view's tag.
 */
public class ChannelHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "ChannelHistoryAdapter";
    /**
     * Stays null until setDeviceInfo gets a non-null device; while it is null, a full bind sets
     * only the background and the channel badge.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Held by reference from setTrackList; the adapter writes is_item_select straight into these
     * beans, so the caller's list holds the same flags.
     */
    private List<TrackHisPackBean> trackList;
    /**
     * Holds two entries once setDeviceInfo has run with a device, slot 0 for lock B03 and slot 1
     * for lock B04, and is empty before that, which the size checks in the full bind allow for.
     */
    private ArrayList<String> lockNames = new ArrayList<>();
    private Context context;
    private OnItemClickListener<TrackHisPackBean> itemClickListener;
    /**
     * Adapter position of the last tapped row, or -1 before any tap; onClick uses it to clear the
     * old row's flag and redraw that row.
     */
    private int selectedPosition = -1;

    /**
     * Called from onClick with the tapped holder and its bean, before selectBean moves the
     * selection flags.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(HistoryHolder holder, TrackHisPackBean item);
    }

    public ChannelHistoryAdapter(Context context, OnItemClickListener<TrackHisPackBean> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Maps an open-lock flag to an icon, for example flag 5 to the card icon. Any flag not listed,
     * such as 6, leaves the view's current image unchanged.
     */
    private void setOpenLockIcon(ImageView eventTypeIv2, int type) {
        switch (type) {
            case 2:
                eventTypeIv2.setImageResource(R.mipmap.openlock_temppwd);
                break;

            case 3:
                eventTypeIv2.setImageResource(R.mipmap.appuserpassword);
                break;

            case 4:
                eventTypeIv2.setImageResource(R.mipmap.app);
                break;

            case 5:
                eventTypeIv2.setImageResource(R.mipmap.card);
                break;

            case 8:
                eventTypeIv2.setImageResource(R.mipmap.openlock_inneropen);
                break;

            case 7:
                eventTypeIv2.setImageResource(R.mipmap.openlock_face);
                break;
            case 15:
                eventTypeIv2.setImageResource(R.mipmap.product_monitor);
                break;
        }
    }

    /**
     * Sets is_item_select on every non-null bean: true where equals matches the given bean, false
     * elsewhere. It only changes data; the caller has to notify the adapter for rows to redraw.
     */
    public void selectBean(TrackHisPackBean bean) {
        if (trackList.size() == 0) {
            return;
        }
        for (int i = 0; i < trackList.size(); i++) {
            TrackHisPackBean beantemp = trackList.get(i);
            if (beantemp != null) {
                if (beantemp.equals(bean))
                    beantemp.is_item_select = true;
                else
                    beantemp.is_item_select = false;
            }
        }
    }

    /**
     * A null device is ignored, keeping the previous device and names.
     */
    public void setDeviceInfo(GDBeanDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            this.deviceInfo = deviceInfo;
            // Resets to two generic unlock entries first so names from an earlier device do not
            // carry over, and so slots 0 and 1 exist for the set calls below.
            lockNames.clear();
            lockNames.add(context.getString(R.string.unlock));
            lockNames.add(context.getString(R.string.unlock));
            // device type 13 keeps its lock names in per-channel settings instead
            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                return;
            }
            // Index 0 holds the B03 name and index 1 the B04 name, as onBindViewHolder reads them.
            // A lock the device lacks keeps the generic unlock text.
            List<GDBeanLockInfo> oriLockId = deviceInfo.getOriLockId();
            // If several entries share an io_name, the last one wins. For example, entries B03
            // named Gate and B04 named Garage give the list Gate, Garage.
            for (int i = 0; i < oriLockId.size(); i++) {
                GDBeanLockInfo gdBeanLockInfo = oriLockId.get(i);
                if ("B03".equalsIgnoreCase(gdBeanLockInfo.io_name)) {
                    lockNames.set(0, gdBeanLockInfo.io_other_name);
                }
                if ("B04".equalsIgnoreCase(gdBeanLockInfo.io_name)) {
                    lockNames.set(1, gdBeanLockInfo.io_other_name);
                }
            }
        }
    }

    /**
     * Replaces the whole list and redraws all rows; selectedPosition is kept, and onClick checks
     * it against the new list size before using it.
     */
    public void setTrackList(List<TrackHisPackBean> trackList) {
        this.trackList = trackList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while the parent's layout params
        // still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_history, parent, false);
        HistoryHolder vh = new HistoryHolder(v);
        // By this point the HistoryHolder constructor has already put the holder into the view's
        // tag, which onClick depends on.
        v.setOnClickListener(this);
        return vh;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * An empty payload list falls through to super, which runs the full two-argument bind; a
     * non-empty list, as sent by onClick, only redraws the selection background.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int i, List<Object> payloads) {
        LogUtils.debug(TAG, "onBindViewHolder position = " + i);
        if (payloads.isEmpty()) {
            super.onBindViewHolder(rawHolder, i, payloads);
        } else {
            // Skips a payload that arrives for a position the current list no longer has.
            if (trackList.size() <= i) {
                return;
            }
            final TrackHisPackBean item = trackList.get(i);
            HistoryHolder holder = (HistoryHolder) rawHolder;
            if (item != null) {
                if (item.is_item_select) {
                    holder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.cloud_history_sel);
                } else {
                    holder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.shape_circle_f9f9f9);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int i) {
        // The holder's views keep values from earlier binds, so a view that the chosen branch
        // leaves untouched shows what it showed before.
        HistoryHolder holder = (HistoryHolder) rawHolder;
        final TrackHisPackBean item = trackList.get(i);
        if (item != null) {
            if (item.is_item_select) {
                holder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.cloud_history_sel);
            } else {
                holder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.shape_circle_f9f9f9);
            }
            // The channel string is zero-based and shown one-based: 0 becomes 1, 1 becomes 2, 2
            // becomes 3, and any other non-empty value, such as 7, shows 4.
            if (!TextUtils.isEmpty(item.getChannel())) {
                if ("0".equals(item.getChannel())) {
                    holder.tvChannel.setText("1");
                } else if ("1".equals(item.getChannel())) {
                    holder.tvChannel.setText("2");
                } else if ("2".equals(item.getChannel())) {
                    holder.tvChannel.setText("3");
                } else {
                    holder.tvChannel.setText("4");
                }
                holder.tvChannel.setVisibility(View.VISIBLE);
            } else {
                holder.tvChannel.setVisibility(View.GONE);
            }
            if (null != deviceInfo) {
                // Devices whose gid_type is "2" get a simplified row: always "someone passing",
                // time and thumbnail. A malformed packed_event_time leaves the previous time
                // text in place.
                if (String.valueOf(2).equals(deviceInfo.getGid_type())) {
                    try {
                        // Keeps the first three colon-separated parts, so 08:15:42:300 shows
                        // 08:15:42; fewer than three parts or a null time throws into the catch.
                        String[] timeArr = item.packed_event_time.split(":");
                        String timeStr = timeArr[0] + ":" + timeArr[1] + ":" + timeArr[2];
                        holder.eventTimeTv.setText(timeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.eventTypeTv2.setText(context.getString(R.string.someone_passing));
                    holder.eventTypeIv2.setVisibility(View.GONE);
                    LogUtils.debug(TAG, "onBindViewHolder item.img = " + item.img);
                    // An empty image URL loads the error picture directly, so a reused row does
                    // not keep an earlier thumbnail.
                    if (!TextUtils.isEmpty(item.img)) {
                        Glide.with(context)
                                .load(item.img)
                                .placeholder(R.mipmap.history_error)
                                .error(R.mipmap.history_error)
                                .into(holder.thumbnailIv);
                    } else {
                        Glide.with(context)
                                .load(R.mipmap.history_error)
                                .error(R.mipmap.history_error)
                                .into(holder.thumbnailIv);
                    }
                } else {
                    // Restores visibility first, because the branch for unknown types below hides
                    // the row, and the holder can be bound again later.
                    holder.cloudHistoryRootLayout.setVisibility(View.VISIBLE);
                    holder.itemView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.img)) {
                        Glide.with(context)
                                .load(item.img)
                                .placeholder(R.mipmap.history_error)
                                .error(R.mipmap.history_error)
                                .into(holder.thumbnailIv);
                    } else {
                        Glide.with(context)
                                .load(R.mipmap.history_error)
                                .error(R.mipmap.history_error)
                                .into(holder.thumbnailIv);
                    }
                    // Types 0, 1 and 2 switch to the motion icon when the pack's event types also
                    // contain 17.
                    if (item.packed_event_type == 0) {
                        holder.eventTypeIv.setImageResource(R.mipmap.noanswer);
                        holder.eventTypeTv2.setText(R.string.missing_call);
                        if (item.getPackEventType().contains("17")) {
                            holder.eventTypeIv.setImageResource(R.mipmap.motion);
                            holder.eventTypeTv2.setText(R.string.missing_motion);
                        }
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (item.packed_event_type == 1) {
                        holder.eventTypeIv.setImageResource(R.mipmap.answered);
                        if (item.getPackEventType().contains("17")) {
                            holder.eventTypeIv.setImageResource(R.mipmap.motion);
                            holder.eventTypeTv2.setText(R.string.motion_answered);
                        }
                        holder.eventTypeTv2.setText(item.account);
                        holder.eventTypeIv2.setVisibility(View.GONE);

                    } else if (item.packed_event_type == 2) {
                        holder.eventTypeIv.setImageResource(R.mipmap.answered);
                        if (item.getPackEventType().contains("17")) {
                            holder.eventTypeIv.setImageResource(R.mipmap.motion);
                            holder.eventTypeTv2.setText(R.string.motion_answered);
                        }
                        holder.eventTypeTv2.setText(item.account);
                        holder.eventTypeIv2.setVisibility(View.VISIBLE);
                        // Only type 2 shows the unlock-method icon beside the text; type 3 puts it
                        // in the main event icon instead.
                        setOpenLockIcon(holder.eventTypeIv2, item.getOpenLockFlag());
                        // lock_id carries brackets, as in "[B03]". Type-13 devices read
                        // per-channel names from settings keyed by gid and channel. Other devices
                        // use the cached names, which are there once setDeviceInfo has run.
                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                // For gid G1 and channel 0, the settings key is
                                // G1_channel_b03_lock_name_0.
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b03_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name);
                            } else {
                                // The size check matters only before setDeviceInfo has filled the
                                // list; if it fails, the text keeps the account set above.
                                if (lockNames.size() > 0)
                                    holder.eventTypeTv2.setText(lockNames.get(0));
                            }
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b04_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name);
                            } else {
                                if (lockNames.size() > 1)
                                    holder.eventTypeTv2.setText(lockNames.get(1));
                            }
                        } else holder.eventTypeTv2.setText(R.string.unlock);

                    } else if (item.packed_event_type == 3) {
                        // Type 3 uses the unlock method as the main icon and labels the row as
                        // lock name, a dash and the account, for example Gate-alice.
                        setOpenLockIcon(holder.eventTypeIv, item.getOpenLockFlag());
                        holder.eventTypeIv2.setVisibility(View.GONE);

                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b03_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name + "-" + item.account);
                            } else {
                                if (lockNames.size() > 0)
                                    holder.eventTypeTv2.setText(lockNames.get(0) + "-" + item.account);
                            }
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b04_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name + "-" + item.account);
                            } else {
                                if (lockNames.size() > 1)
                                    holder.eventTypeTv2.setText(lockNames.get(1) + "-" + item.account);
                            }
                        } else holder.eventTypeTv2.setText(R.string.unlock);
                    } else if (item.packed_event_type == 4) {
                        holder.eventTypeIv.setImageResource(R.mipmap.incoming_msg);
                        holder.eventTypeTv2.setText(R.string.incoming_msg);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (item.packed_event_type == 5) {
                        holder.eventTypeIv.setImageResource(R.mipmap.motion);
                        holder.eventTypeTv2.setText(R.string.someone_passing);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (item.packed_event_type == 6) {
                        holder.eventTypeIv.setImageResource(R.mipmap.timed_unlock);
                        holder.eventTypeTv2.setText(R.string.timed_unlock);
                        holder.eventTypeIv2.setVisibility(View.GONE);

                    } else if (item.packed_event_type == 7) {
                        holder.eventTypeIv.setImageResource(R.mipmap.chime_logo);
                        holder.eventTypeTv2.setText(R.string.door_clock_unlock);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (item.packed_event_type == 8) {
                        holder.eventTypeIv2.setVisibility(View.GONE);
                        holder.eventTypeIv.setImageResource(R.mipmap.openlock_face);
                        // Types 8 and 9 join the lock name and vkey_name with a dash; with no
                        // matching lock, type 8 falls back to the unlock text and type 9 to
                        // someone passing.
                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b03_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name + "-" + item.vkey_name);
                            } else {
                                if (lockNames.size() > 0)
                                    holder.eventTypeTv2.setText(lockNames.get(0) + "-" + item.vkey_name);
                            }
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b04_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name + "-" + item.vkey_name);
                            } else {
                                if (lockNames.size() > 1)
                                    holder.eventTypeTv2.setText(lockNames.get(1) + "-" + item.vkey_name);
                            }
                        } else holder.eventTypeTv2.setText(R.string.unlock);
                    } else if (item.packed_event_type == 9) {
                        holder.eventTypeIv2.setVisibility(View.GONE);
                        holder.eventTypeIv.setImageResource(R.mipmap.motion);
                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b03_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name + "-" + item.vkey_name);
                            } else {
                                if (lockNames.size() > 0)
                                    holder.eventTypeTv2.setText(lockNames.get(0) + "-" + item.vkey_name);
                            }
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                String name = SettingsUtils.getStringSetting(deviceInfo.getGid() + "_channel_b04_lock_name_" + item.getChannel());
                                holder.eventTypeTv2.setText(name + "-" + item.vkey_name);
                            } else {
                                if (lockNames.size() > 1)
                                    holder.eventTypeTv2.setText(lockNames.get(1) + "-" + item.vkey_name);
                            }
                        } else holder.eventTypeTv2.setText(R.string.someone_passing);
                    } else if (item.packed_event_type == 10) {
                        holder.eventTypeIv.setImageResource(R.mipmap.motion);
                        holder.eventTypeTv2.setText(R.string.missing_motion);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else {
                        // Any packed_event_type outside 0 to 10 hides the whole row instead of
                        // drawing it.
                        holder.cloudHistoryRootLayout.setVisibility(View.GONE);
                        holder.itemView.setVisibility(View.GONE);
                    }
                    try {
                        // This uses the same time trimming as the simplified branch; a failure
                        // here also leaves the previous time text.
                        String[] timeArr = item.packed_event_time.split(":");
                        String timeStr = timeArr[0] + ":" + timeArr[1] + ":" + timeArr[2];
                        holder.eventTimeTv.setText(timeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the adapter can be attached before
        // setTrackList is called.
        return trackList != null ? trackList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The holder comes from the tag set in the HistoryHolder constructor.
        HistoryHolder holder = (HistoryHolder) v.getTag();
        // Without a listener a tap does nothing, and the selection does not change either.
        if (itemClickListener != null) {
            // getAdapterPosition returns -1 when the row has no current position, which the range
            // check below rejects.
            int pos = holder.getAdapterPosition();
            LogUtils.debug(TAG, "onClick pos = " + pos);
            if (pos < 0 || pos >= trackList.size()) {
                return;
            }
            // Clears and redraws the previously tapped row only when it differs from this one and
            // still fits the list; moving from row 3 to row 5 redraws row 3 without its highlight.
            if (selectedPosition != -1 && selectedPosition != pos) {
                if (selectedPosition < trackList.size()) {
                    trackList.get(selectedPosition).is_item_select = false;
                    // A non-null payload makes RecyclerView call the three-argument bind, which
                    // only swaps the background.
                    notifyItemChanged(selectedPosition, selectedPosition);
                }
            }
            selectedPosition = pos;
            // The listener runs before selectBean, so during the call the tapped bean's
            // is_item_select can still be false.
            itemClickListener.onItemClick(holder, trackList.get(pos));
            selectBean(trackList.get(pos));
            notifyItemChanged(pos, pos);
        }
    }

    /**
     * The generated ViewBinding fills these fields through ButterKnife.bind, and the adapter reads
     * them directly.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.event_time_tv)
        TextView eventTimeTv;
        @BindView(R.id.event_type_iv)
        ImageView eventTypeIv;
        @BindView(R.id.thumbnail_iv)
        RoundImageView thumbnailIv;
        @BindView(R.id.event_type_iv2)
        ImageView eventTypeIv2;
        @BindView(R.id.event_type_tv2)
        TextView eventTypeTv2;
        @BindView(R.id.tvChannel)
        TextView tvChannel;
        @BindView(R.id.cloud_history_root_layout)
        LinearLayout cloudHistoryRootLayout;
        @BindView(R.id.event_item_layout)
        LinearLayout eventItemLayout;
        @BindView(R.id.event_item_layout2)
        LinearLayout eventItemLayout2;

        HistoryHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Storing the holder in the tag is what lets the shared onClick find it from the
            // clicked view.
            v.setTag(this);
        }
    }
}
