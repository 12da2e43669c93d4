/*
 * Shows cloud history events in a RecyclerView, one row per TrackHisPackBean, and tracks which row
 * is selected. setDeviceInfo stores the device and its B03/B04 lock names, and setHistoryList
 * supplies the rows and redraws them. A full bind picks the thumbnail, icon, text and time from
 * the event type and the device's gid type. A click reports the row's bean to the
 * ItemClickListener, moves the is_item_select flag to that bean and requests row changes with a
 * payload. The three-argument onBindViewHolder handles those by repainting only the row
 * background. Until setDeviceInfo receives a non-null device, a full bind sets only the
 * background.
 */
package com.jaldezo.elneno.activity.playcloud;

import app.util.LogUtils;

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

public class CloudHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private List<TrackHisPackBean> historyList;
    private Context context;
    /**
     * Adapter position of the last clicked row, or -1 before any click; onClick uses it to clear
     * the previous selection. setHistoryList does not reset it, so it can point past the end of a
     * shorter new list, which onClick checks before using it.
     */
    private int selectedPosition = -1;
    private ItemClickListener<TrackHisPackBean> listener;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Display names for the B03 and B04 lock channels, B03 at index 0 and B04 at index 1.
     */
    private ArrayList<String> lockNames = new ArrayList<String>();
    final static String TAG = "CloudHistoryAdapter";
    /**
     * Holds the views of one row. The constructor binds the annotated fields through ButterKnife
     * and stores the holder as the view's tag, which onClick reads back to find the clicked row's
     * holder.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder{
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

        @BindView(R.id.cloud_history_root_layout)
        LinearLayout cloudHistoryRootLayout;

        @BindView(R.id.event_item_layout)
        LinearLayout eventItemLayout;
        @BindView(R.id.event_item_layout2)
        LinearLayout eventItemLayout2;
        HistoryHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
            view.setTag(this);
        }
    }

    /**
     * Receives the clicked holder and its bean. The type parameter shadows the TrackHisPackBean
     * class name, so the method spells out the bean class in full.
     */
    public interface ItemClickListener<TrackHisPackBean>{
        void onItemClick(HistoryHolder holder, com.jaldezo.elneno.bean.TrackHisPackBean trackHisPackBean);
    }

    public CloudHistoryAdapter(Context context, ItemClickListener<TrackHisPackBean> listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every non-null bean that equals bean gets is_item_select true, every other gets false, and
     * null entries are skipped. Only the flags change: the adapter is not notified, so the caller
     * must request a redraw. historyList must already be set.
     */
    public void selectItem(TrackHisPackBean bean){

        if (historyList.size() == 0) {
            return;
        }
        for (int i= 0 ;i < historyList.size(); i++){
            TrackHisPackBean data = historyList.get(i);
            if (data != null){
                data.is_item_select = data.equals(bean);
            }
        }
    }

    /**
     * A null device info is ignored and keeps the previous names. Otherwise the names are rebuilt,
     * with B03 at index 0 and B04 at index 1, left empty when the device lacks that lock.
     */
    public void setDeviceInfo(GDBeanDeviceInfo deviceInfo){
        if(deviceInfo !=null){
            this.deviceInfo = deviceInfo;
            // The two empty slots exist before the scan, so set(0) and set(1) always succeed.
            // Because of them, later binds can call lockNames.get(0) and get(1) whenever
            // deviceInfo is non-null.
            lockNames.clear();
            lockNames.add("");
            lockNames.add("");
            List<GDBeanLockInfo> ioList = deviceInfo.getOriLockId();
            // If several entries carry the same io_name, the last one in the list wins.
            for(int i = 0;i<ioList.size();i++){
                GDBeanLockInfo gdBeanLockInfo = ioList.get(i);
                // Case-insensitive, so an io_name of "b03" also fills index 0.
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
     * Stores the given list reference and redraws every row. Selection flags already held by the
     * beans are kept, and selectedPosition is left as it is.
     */
    public void setHistoryList(List<TrackHisPackBean> historyList) {
        this.historyList = historyList;
        this.notifyDataSetChanged();
    }

    /**
     * With no payloads this falls through to the full two-argument bind. The payloads come from
     * the notifyItemChanged calls in onClick. In that case only the background is switched between
     * the selected and the plain drawable, and image and text keep what they showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        LogUtils.debug(TAG, "onBindViewHolder position = " + position);
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        } else{
            // Drops a payload whose position is past the end of the current list, e.g. after a
            // shorter list was set.
            if (historyList.size() <= position){
                return;
            }
            TrackHisPackBean bean = historyList.get(position);
            HistoryHolder historyHolder = (HistoryHolder)holder;
            if (bean != null){
                if (bean.is_item_select) {
                    historyHolder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.cloud_history_sel);
                } else {
                    historyHolder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.shape_circle_f9f9f9);
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The clicked view is a row root whose tag the HistoryHolder constructor set to its
        // holder.
        HistoryHolder holder = (HistoryHolder)v.getTag();
        // Without a listener a click does nothing at all, including the selection change.
        if (listener != null) {
            // getAdapterPosition gives -1 while the row has no valid position, and the range check
            // below rejects that.
            int pos = holder.getAdapterPosition();
            LogUtils.debug(TAG, "onClick pos = " + pos);
            if (pos >= 0 && pos < this.historyList.size()) {
                // Example: with row 2 selected and row 5 clicked, bean 2's flag is cleared and row
                // 2 is redrawn with a payload, then row 5 becomes selectedPosition. Clicking the
                // row that is already selected skips this step.
                if (this.selectedPosition != -1 && this.selectedPosition != pos && this.selectedPosition < historyList.size()) {
                    historyList.get(selectedPosition).is_item_select = false;
                    this.notifyItemChanged(this.selectedPosition, this.selectedPosition);
                }
                this.selectedPosition = pos;
                // The listener runs before selectItem updates the flags, so during onItemClick the
                // clicked bean's is_item_select still has its old value.
                listener.onItemClick(holder, historyList.get(pos));
                this.selectItem(historyList.get(pos));
                // The non-null payload makes RecyclerView call the partial bind, which repaints
                // only the background.
                this.notifyItemChanged(pos, pos);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_history, parent, false);
        HistoryHolder holder = new HistoryHolder(view);
        // The adapter itself is the click listener of every row root.
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Full bind. The background follows is_item_select, and everything else needs deviceInfo. A
     * gid type of "2" shows every row as a passing event with the bean's image. Other devices
     * branch on packed_event_type. A null entry gets no update at all.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryHolder holder = (HistoryHolder)viewHolder;
        TrackHisPackBean item = historyList.get(position);
        if (item != null){
            if (item.is_item_select){
                holder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.cloud_history_sel);
            } else {
                holder.cloudHistoryRootLayout.setBackgroundResource(R.drawable.shape_circle_f9f9f9);
            }

            if (deviceInfo != null) {
                if ("2".equals(deviceInfo.getGid_type())) {
                    String pre_time = item.packed_event_time;
                    // Keeps the first three colon-separated parts, e.g. "10:05:33:120" gives
                    // "10:05:33". With fewer than three parts the string is shown as it is.
                    String[] strs = pre_time.split(":");
                    if (strs.length >= 3) {
                        pre_time = strs[0] + ":" + strs[1] + ":" + strs[2];
                    }
                    holder.eventTimeTv.setText(pre_time);
                    holder.eventTypeTv2.setText(context.getString(R.string.someone_passing));
                    holder.eventTypeIv2.setVisibility(View.GONE);
                    LogUtils.debug(TAG, "onBindViewHolder item.img = " + item.img);
                    // A null or empty img loads the error image directly. Otherwise the error
                    // image serves as the placeholder while loading and as the fallback on
                    // failure.
                    if (!TextUtils.isEmpty(item.img)){
                        Glide.with(context).load(item.img).placeholder(R.mipmap.history_error).error(R.mipmap.history_error).into(holder.thumbnailIv);
                    } else {
                        Glide.with(context).load(R.mipmap.history_error).error(R.mipmap.history_error).into(holder.thumbnailIv);
                    }
                } else {
                    // Visibility is restored here because an unknown event type below hides the
                    // row, and a reused holder must not stay hidden.
                    holder.cloudHistoryRootLayout.setVisibility(View.VISIBLE);
                    holder.itemView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.img)){
                        Glide.with(context).load(item.img).placeholder(R.mipmap.history_error).error(R.mipmap.history_error).into(holder.thumbnailIv);
                    } else {
                        Glide.with(context).load(R.mipmap.history_error).error(R.mipmap.history_error).into(holder.thumbnailIv);
                    }
                    int packEventType = item.packed_event_type;
                    if (packEventType == 0){
                        holder.eventTypeIv.setImageResource(R.mipmap.noanswer);
                        holder.eventTypeTv2.setText(R.string.missing_call);
                        // A packed type list containing "17" turns a missed call into a missed
                        // motion event, with the motion icon and text.
                        if (item.getPackEventType().contains("17")){
                            holder.eventTypeIv.setImageResource(R.mipmap.motion);
                            holder.eventTypeTv2.setText(R.string.missing_motion);
                        }
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (packEventType == 1){
                        holder.eventTypeIv.setImageResource(R.mipmap.answered);
                        if (item.getPackEventType().contains("17")){
                            holder.eventTypeIv.setImageResource(R.mipmap.motion);
                            holder.eventTypeTv2.setText(R.string.motion_answered);
                        }
                        holder.eventTypeTv2.setText(item.account);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (packEventType == 2){
                        holder.eventTypeIv.setImageResource(R.mipmap.answered);
                        if (item.getPackEventType().contains("17")){
                            holder.eventTypeIv.setImageResource(R.mipmap.motion);
                            holder.eventTypeTv2.setText(R.string.motion_answered);
                        }
                        holder.eventTypeTv2.setText(item.account);
                        holder.eventTypeIv2.setVisibility(View.VISIBLE);
                        // Type 2 shows the opening method as a second icon next to the answered
                        // icon.
                        setLockTypeIcon(holder.eventTypeIv2, item.getOpenLockFlag());
                        // lock_id is compared together with its brackets: "[B03]" uses lockNames
                        // index 0, "[B04]" uses index 1, and any other value shows the generic
                        // unlock text.
                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(0));
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(1));
                        } else {
                            holder.eventTypeTv2.setText(R.string.unlock);
                        }
                    } else if (packEventType == 3){
                        setLockTypeIcon(holder.eventTypeIv, item.getOpenLockFlag());
                        holder.eventTypeIv2.setVisibility(View.GONE);
                        // Flag 8, which setLockTypeIcon shows with the inner-open icon, shows only
                        // the lock name. Other flags append the account: lock name "Front" and
                        // account "user1" give "Front-user1".
                        if (8 == item.getOpenLockFlag()) {
                            if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                                holder.eventTypeTv2.setText(lockNames.get(0));
                            } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                                holder.eventTypeTv2.setText(lockNames.get(1));
                            } else {
                                holder.eventTypeTv2.setText(R.string.unlock);
                            }
                        } else {
                            if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                                holder.eventTypeTv2.setText(lockNames.get(0) + "-" + item.account);
                            } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                                holder.eventTypeTv2.setText(lockNames.get(1) + "-" + item.account);
                            } else {
                                holder.eventTypeTv2.setText(R.string.unlock);
                            }
                        }
                    } else if (packEventType == 4){
                        holder.eventTypeIv.setImageResource(R.mipmap.incoming_msg);
                        holder.eventTypeTv2.setText(R.string.incoming_msg);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (packEventType == 5){
                        holder.eventTypeIv.setImageResource(R.mipmap.motion);
                        holder.eventTypeTv2.setText(R.string.someone_passing);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (packEventType == 6){
                        holder.eventTypeIv.setImageResource(R.mipmap.timed_unlock);
                        // With a lock_id other than B03 or B04, this branch leaves the text as it
                        // was.
                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(0));
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(1));
                        }
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (packEventType == 7){
                        holder.eventTypeIv.setImageResource(R.mipmap.chime_logo);
                        holder.eventTypeTv2.setText(R.string.door_clock_unlock);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    } else if (packEventType == 8){
                        holder.eventTypeIv2.setVisibility(View.GONE);
                        holder.eventTypeIv.setImageResource(R.mipmap.openlock_face);
                        // Joins the lock name and vkey_name with a dash, the same way the type 3
                        // branch joins the account.
                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(0) + "-" +item.vkey_name);
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(1)+ "-" +item.vkey_name);
                        } else {
                            holder.eventTypeTv2.setText(R.string.unlock);
                        }
                    } else if (packEventType == 10){
                        holder.eventTypeIv.setImageResource(R.mipmap.motion);
                        holder.eventTypeTv2.setText(R.string.missing_motion);
                        holder.eventTypeIv2.setVisibility(View.GONE);
                    }else if (packEventType == 9){
                        holder.eventTypeIv2.setVisibility(View.GONE);
                        holder.eventTypeIv.setImageResource(R.mipmap.motion);
                        if ("[B03]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(0)+ "-" +item.vkey_name);
                        } else if ("[B04]".equalsIgnoreCase(item.lock_id)) {
                            holder.eventTypeTv2.setText(lockNames.get(1)+ "-" +item.vkey_name);
                        } else {
                            holder.eventTypeTv2.setText(R.string.someone_passing);
                        }
                    } else {
                        holder.cloudHistoryRootLayout.setVisibility(View.GONE);
                        holder.itemView.setVisibility(View.GONE);
                    }

                    // This path needs at least three colon-separated parts. With fewer, strs[2]
                    // throws, the exception is caught, and the time text keeps its previous value;
                    // a null time is caught the same way.
                    try {
                        String pre_time = item.packed_event_time;
                        String[] strs = pre_time.split(":");
                        pre_time = strs[0] + ":" + strs[1] + ":" + strs[2];
                        holder.eventTimeTv.setText(pre_time);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Picks the icon for how the lock was opened
    private void setLockTypeIcon(ImageView eventTypeIv, int openLockFlag) {
        // Flags not listed here, such as 0, 1 or 6, leave the icon that the view already showed.
        switch(openLockFlag){
            case 2:
                eventTypeIv.setImageResource(R.mipmap.openlock_temppwd);
                break;
            case 3:
                eventTypeIv.setImageResource(R.mipmap.appuserpassword);
                break;
            case 4:
                eventTypeIv.setImageResource(R.mipmap.app);
                break;
            case 5:
                eventTypeIv.setImageResource(R.mipmap.card);
                break;
            case 7:
                eventTypeIv.setImageResource(R.mipmap.openlock_face);
                break;
            case 8:
                eventTypeIv.setImageResource(R.mipmap.openlock_inneropen);
                break;
            case 15:
                eventTypeIv.setImageResource(R.mipmap.product_monitor);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return historyList!= null ? historyList.size() : 0;
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for the same position and never shares one across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
