/*
 * Shows a list of TrackHisPackBean entries in a RecyclerView, followed by one extra footer row
 * that reports the load-more state. The owner has to call setPacks and setDeviceInfo before rows
 * are bound, because onBindViewHolder dereferences deviceInfo and reads lockNames slots 0 and 1,
 * which only setDeviceInfo fills. Rows whose event_item_type is 110 show a call, unlock, message
 * or motion event chosen by packed_event_type, and all other rows show a date header. Taps on any
 * part of a row go through dispatchItemClick to the listener, and the tapped pack is then marked
 * selected, the others unmarked, and the whole list redrawn.
 */
package com.jaldezo.elneno.activity.tenant;

import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.net2.CloudDownloader;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.TrackHisPackBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackHistoryPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // footer state: 2 = loading, 3 = pull to load more, 4 = no more data
    int footerState                        = 3;
    /**
     * Used here to resolve resource strings in setDeviceInfo.
     */
    private BaseActivity          activity;
    /**
     * Backing list, held by reference from setPacks; null means no rows at all, not even the
     * footer.
     */
    private List<TrackHisPackBean> packs;
    /**
     * Optional; while it is null, taps neither notify anyone nor change the selection.
     */
    private OnItemClickListener         listener;
    private GDBeanDeviceInfo            deviceInfo;
    private ArrayList<String>           lockNames  = new ArrayList<>();
    /**
     * Downloaders keyed by string; setDeviceInfo stops each one and empties the map when the
     * device changes.
     */
    private HashMap<String, CloudDownloader> releasables = new HashMap<String, CloudDownloader>();

    public TrackHistoryPackAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener runs before selectPack, so a getSelectedPack call made inside onItemClick still
     * returns the previous selection.
     */
    private void notifyItemClick(View view, TrackHisPackBean pack) {
        if (listener != null) {
            listener.onItemClick(view, pack);
            selectPack(pack);
        }

    }

    /**
     * Maps an open-lock flag to an icon. An unlisted flag leaves the image untouched, so a
     * recycled row keeps whatever icon it showed before.
     */
    private void setLockTypeIcon(ImageView ll, int type) {
        switch (type) {
            case 15:
                ll.setImageResource(R.mipmap.product_monitor);
                break;
            case 8:
                ll.setImageResource(R.mipmap.openlock_inneropen);
                break;
            case 2:
                //临时密码
                ll.setImageResource(R.mipmap.openlock_temppwd);
                break;
            case 7:
                //人脸开锁
                ll.setImageResource(R.mipmap.openlock_face);
                break;
            case 3:
                //用户密码
                ll.setImageResource(R.mipmap.appuserpassword);
                break;
            case 4:
                //用户APP
                ll.setImageResource(R.mipmap.app);
                break;
            case 5:
                ll.setImageResource(R.mipmap.card);
                break;
            default:
                break;
        }
    }


    /**
     * notifyDataSetChanged redraws every row, not only the footer.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Returns the first pack flagged selected, or the first pack when none is. For example, flags
     * [false, true, true] return index 1, and [false, false] return index 0. An empty list returns
     * null.
     */
    public TrackHisPackBean getSelectedPack() {
        if(packs.size() == 0) {
            return null;
        }
        for(int i=0; i<packs.size(); i++) {
            TrackHisPackBean pack = packs.get(i);
            if(pack != null && pack.is_item_select) {
                return pack;
            }
        }
        return packs.get(0);
    }

    /**
     * Sets the flag on every pack equal to selectPack and clears it on all the others, so passing
     * null or a pack not in the list clears the whole selection. Null entries are skipped.
     */
    public void selectPack(TrackHisPackBean selectPack) {
        if(packs.size() == 0) {
            return;
        }
        for(int i=0; i<packs.size(); i++) {
            TrackHisPackBean pack = packs.get(i);
            if(pack != null) {
                pack.is_item_select = pack.equals(selectPack);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * lockNames holds the alias of the B03 lock at index 0 and of the B04 lock at index 1, which
     * onBindViewHolder reads. A lock the device lacks keeps the generic unlock text.
     */
    public void setDeviceInfo(GDBeanDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Both slots are rebuilt from scratch, so an alias from the previous device can't linger
        // in the list.
        lockNames.clear();
        lockNames.add(activity.getString(R.string.unlock));
        lockNames.add(activity.getString(R.string.unlock));
        // io_name matches ignoring case; when several locks share a name, the last one in the list
        // wins.
        List<GDBeanLockInfo> locks = deviceInfo.getOriLockId();
        for (int i=0; i<locks.size(); i++) {
            GDBeanLockInfo l = locks.get(i);
            if ("B03".equalsIgnoreCase(l.io_name)) {
                lockNames.set(0, l.io_other_name);
            }
            if ("B04".equalsIgnoreCase(l.io_name)) {
                lockNames.set(1, l.io_other_name);
            }
        }
        // Stops each downloader held for the previous device before the map is emptied.
        for (Map.Entry<String,  CloudDownloader> entry : releasables.entrySet()) {
            entry.getValue().stopDownload();
        }
        releasables.clear();
    }

    /**
     * Binds the footer from footerState, or a list row from packs.get(position). The footer's
     * position equals packs.size(), so for the footer the size check below returns before any pack
     * is read.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // A state other than 2, 3 or 4 changes nothing, leaving whatever the recycled footer
            // showed.
            switch (footerState) {
                case 2:
                    FooterViewHolder.getProgressBar(footer).setVisibility(View.VISIBLE);
                    FooterViewHolder.getLine1Text(footer).setVisibility(View.GONE);
                    FooterViewHolder.getLine2Text(footer).setVisibility(View.GONE);
                    FooterViewHolder.getFooterText(footer).setText(R.string.loading_more);
                    break;
                case 3:
                    FooterViewHolder.getProgressBar(footer).setVisibility(View.GONE);
                    FooterViewHolder.getFooterText(footer).setText(R.string.pull_out_load_more);
                    break;
                case 4:
                    FooterViewHolder.getProgressBar(footer).setVisibility(View.GONE);
                    FooterViewHolder.getLine1Text(footer).setVisibility(View.VISIBLE);
                    FooterViewHolder.getLine2Text(footer).setVisibility(View.VISIBLE);
                    FooterViewHolder.getFooterText(footer).setText(R.string.cloud_no_data_anymore);
                    FooterViewHolder.getFooterText(footer).setTextColor(Color.parseColor("#ff00ff"));
                    break;
            }

            // Position 0 is the footer only when packs is empty (item count 1). An empty list
            // therefore shows a blank footer instead of a load-more prompt.
            if (position == 0) {
                FooterViewHolder.getProgressBar(footer).setVisibility(View.GONE);
                FooterViewHolder.getLine1Text(footer).setVisibility(View.GONE);
                FooterViewHolder.getLine2Text(footer).setVisibility(View.GONE);
                FooterViewHolder.getFooterText(footer).setText("");
            }
        }

        // The footer is already bound at this point; these checks also stop the footer's position
        // from indexing the list.
        if (packs == null||packs.size() == 0) {
            return;
        }
        if(packs.size() <= position) {
            return;
        }
        // position is read rather than holder.getAdapterPosition(), which can differ from it and
        // is -1 while a layout is pending. The size check above guards position.
        final TrackHisPackBean bean = packs.get(position);
        if (holder instanceof CommonItemVH) {
            deviceInfo.getGid_type();
            final CommonItemVH vh = (CommonItemVH) holder;
            // 110 marks an event row; any other value renders a date header in the else branch.
            if (bean.event_item_type == 110) {
                vh.track_history_item_play.setTag(holder.getAdapterPosition());
                vh.track_history_item_play_2.setTag(holder.getAdapterPosition());
                // #3300CC66 is ARGB, a green at alpha 0x33 (about 20%), giving the selected row a
                // light tint. Unselected rows are reset to white because holders are recycled.
                if(bean.is_item_select) {
                    vh.common_viewholder_layout.setBackgroundColor(Color.parseColor("#3300CC66"));
                    vh.common_viewholder_layout_2.setBackgroundColor(Color.parseColor("#3300CC66"));
                } else {
                    vh.common_viewholder_layout.setBackgroundColor(Color.WHITE);
                    vh.common_viewholder_layout_2.setBackgroundColor(Color.WHITE);
                }
                // A pack with this event type is bound but hidden. Every other event row is made
                // visible again, since the recycled view may have been hidden.
                if(bean.getPackEventType().equals("0-35s-inner")) {
                    vh.itemView.setVisibility(View.GONE);
                } else {
                    vh.itemView.setVisibility(View.VISIBLE);
                }
                vh.track_history_item_play.setImageResource(R.mipmap.img_play_round);
                // The listeners are recreated on each bind so they capture this bean, not the one
                // the recycled holder showed before.
                vh.track_history_item_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.track_history_item_play, bean);
                    }
                });
                vh.track_history_item_play_2.setImageResource(R.mipmap.img_play_round);
                vh.track_history_item_play_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.track_history_item_play, bean);
                    }
                });
                // Each case sets the visibility of every section itself, because the holder may
                // come from a row of another kind.
                switch (bean.packed_event_type) {
                    case 0:
                        vh.time_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout.setVisibility(View.VISIBLE);
                        vh.track_history_item_type.setImageResource(R.mipmap.noanswer);
                        vh.track_history_item_msg_title.setText(R.string.missing_call);
                        // contains matches "17" anywhere in the pack type, for example inside
                        // "117" as well, and then swaps in the motion icon and title.
                        if(bean.getPackEventType().contains("17")) {
                            vh.track_history_item_type.setImageResource(R.mipmap.motion);
                            vh.track_history_item_msg_title.setText(R.string.missing_motion);
                        }
                        vh.track_history_item_msg_body.setText("");
                        vh.common_viewholder_layout_2.setVisibility(View.GONE);
                        vh.demarcation_line_layout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        vh.time_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout.setVisibility(View.VISIBLE);
                        vh.track_history_item_type.setImageResource(R.mipmap.answered);
                        vh.track_history_item_msg_title.setText(R.string.answered);
                        if(bean.getPackEventType().contains("17")) {
                            vh.track_history_item_type.setImageResource(R.mipmap.motion);
                            vh.track_history_item_msg_title.setText(R.string.motion_answered);
                        }
                        vh.track_history_item_msg_body.setText(bean.account);
                        vh.common_viewholder_layout_2.setVisibility(View.GONE);
                        vh.demarcation_line_layout.setVisibility(View.VISIBLE);
                        break;
                    // Shows both lines: the first as an answered call, the second as the unlock
                    // that followed, titled with the lock's alias.
                    case 2:
                        vh.time_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout.setVisibility(View.VISIBLE);
                        vh.track_history_item_type.setImageResource(R.mipmap.answered);
                        vh.track_history_item_msg_title.setText(R.string.answered);
                        if(bean.getPackEventType().contains("17")) {
                            vh.track_history_item_type.setImageResource(R.mipmap.motion);
                            vh.track_history_item_msg_title.setText(R.string.motion_answered);
                        }
                        vh.track_history_item_msg_body.setText(bean.account);
                        vh.common_viewholder_layout_2.setVisibility(View.VISIBLE);
                        setLockTypeIcon(vh.track_history_item_type_2, bean.getOpenLockFlag());
                        vh.track_history_item_msg_body_2.setText(bean.account);
                        vh.demarcation_line_layout.setVisibility(View.VISIBLE);
                        // lock_id carries brackets, and the match ignores case: "[b03]" reads slot
                        // 0 filled by setDeviceInfo. Any other id falls back to the generic unlock
                        // text.
                        if ("[B03]".equalsIgnoreCase(bean.lock_id)) {
                            vh.track_history_item_msg_title_2.setText(lockNames.get(0));
                        } else if ("[B04]".equalsIgnoreCase(bean.lock_id)) {
                            vh.track_history_item_msg_title_2.setText(lockNames.get(1));
                        } else {
                            vh.track_history_item_msg_title_2.setText(R.string.unlock);
                        }
                        break;
                    // An unlock-only event: the icon comes from the open-lock flag, the title from
                    // the lock alias, and the second line stays hidden.
                    case 3:
                        vh.time_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout.setVisibility(View.VISIBLE);
                        setLockTypeIcon(vh.track_history_item_type, bean.getOpenLockFlag());
                        vh.track_history_item_msg_body.setText(bean.account);
                        vh.common_viewholder_layout_2.setVisibility(View.GONE);
                        vh.demarcation_line_layout.setVisibility(View.VISIBLE);
                        if ("[B03]".equalsIgnoreCase(bean.lock_id)) {
                            vh.track_history_item_msg_title.setText(lockNames.get(0));
                        } else if ("[B04]".equalsIgnoreCase(bean.lock_id)) {
                            vh.track_history_item_msg_title.setText(lockNames.get(1));
                        } else {
                            vh.track_history_item_msg_title.setText(R.string.unlock);
                        }
                        break;
                    case 4: //留言
                        vh.time_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout.setVisibility(View.VISIBLE);
                        vh.track_history_item_type.setImageResource(R.mipmap.incoming_msg);
                        vh.track_history_item_msg_title.setText(R.string.incoming_msg);
                        vh.track_history_item_msg_body.setText(bean.account);
                        vh.common_viewholder_layout_2.setVisibility(View.GONE);
                        vh.demarcation_line_layout.setVisibility(View.VISIBLE);
                        break;
                    case 5: // 人形移动轨迹
                        vh.time_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout.setVisibility(View.VISIBLE);
                        vh.track_history_item_type.setImageResource(R.mipmap.motion);
                        vh.track_history_item_msg_title.setText(R.string.humanoid_trace);
                        vh.track_history_item_msg_body.setText(R.string.humanoid_trace_tips);
                        vh.common_viewholder_layout_2.setVisibility(View.GONE);
                        vh.demarcation_line_layout.setVisibility(View.VISIBLE);
                        break;
                    // An unknown packed_event_type hides the whole row, overriding the visibility
                    // set above for type 110.
                    default:
                        vh.time_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout.setVisibility(View.GONE);
                        vh.common_viewholder_layout_2.setVisibility(View.GONE);
                        vh.demarcation_line_layout.setVisibility(View.GONE);
                        vh.itemView.setVisibility(View.GONE);
                        break;
                }
                // Keeps the first three colon-separated fields, so "08:15:42:07" becomes
                // "08:15:42". Fewer than three fields, or a null time, throws inside the try; the
                // exception is printed and the time view keeps its previous text.
                try {
                    String[] times = bean.packed_event_time.split(":");
                    String time = times[0] + ":" + times[1] +":"+ times[2];
                    vh.track_history_item_time.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Taps on the icons, the texts or either line's layout all report the whole item
                // view together with this bean.
                vh.track_history_item_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
                vh.track_history_item_type_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
                vh.track_history_item_msg_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
                vh.track_history_item_msg_body_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
                vh.track_history_item_msg_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
                vh.track_history_item_msg_title_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
                vh.common_viewholder_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
                vh.common_viewholder_layout_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispatchItemClick(vh.itemView, bean);
                    }
                });
            } else {
                // A header row shows only the date bar. It forces the item visible again, in case
                // the holder last showed a hidden event row.
                vh.time_viewholder_tv.setText(bean.packed_event_date);
                vh.itemView.setVisibility(View.VISIBLE);
                vh.time_viewholder_layout.setVisibility(View.VISIBLE);
                vh.common_viewholder_layout.setVisibility(View.GONE);
                vh.common_viewholder_layout_2.setVisibility(View.GONE);
                vh.demarcation_line_layout.setVisibility(View.GONE);
            }

            // This runs after both branches, so the divider ends up hidden on every row whatever
            // was set above.
            vh.demarcation_line_layout.setVisibility(View.GONE);

        }

    }

    /**
     * viewType comes from getItemViewType: 0 inflates a pack row and 1 the footer. Those are the
     * only values produced there, and any other value returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_history_pack_list_item, parent, false);
            return new CommonItemVH(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_history_list_footer, parent, false);

            return new FooterViewHolder(view);
        }
        return null;
    }

    /**
     * All row listeners pass through here to reach notifyItemClick.
     */
    private void dispatchItemClick(View view, TrackHisPackBean pack) {
        notifyItemClick(view, pack);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds one slot for the footer when packs is set, so 5 packs give 6 items. A null list gives
     * 0, not even the footer.
     */
    @Override
    public int getItemCount() {
        return packs != null ? packs.size() + 1 : 0;
    }

    /**
     * Only the last position is the footer: with 5 packs, position 5 returns 1 and positions 0 to
     * 4 return 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 1;
        }

        return 0;
    }

    /**
     * Stores the caller's list itself and does not notify the view, so the caller has to trigger a
     * refresh afterwards.
     */
    public void setPacks(ArrayList<TrackHisPackBean> packs) {
        this.packs = packs;
    }

    /**
     * Receives the tapped view and its pack; it is called before the adapter updates the
     * selection.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, TrackHisPackBean pack);
    }

    /**
     * Finds its four views once, when it is created; the static getters give onBindViewHolder
     * access to them.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView    footerText;
        private ProgressBar progressBar;
        private TextView    line1Text;
        private TextView    line2Text;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            footerText = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
            line1Text = (TextView) itemView.findViewById(R.id.tv_line1);
            line2Text = (TextView) itemView.findViewById(R.id.tv_line2);
        }

        static ProgressBar getProgressBar(FooterViewHolder holder) {
            return holder.progressBar;
        }


        static TextView getLine1Text(FooterViewHolder holder) {
            return holder.line1Text;
        }

        static TextView getLine2Text(FooterViewHolder holder) {
            return holder.line2Text;
        }

        static TextView getFooterText(FooterViewHolder holder) {
            return holder.footerText;
        }
    }

    /**
     * A single layout holds both a date header and an event with one or two lines;
     * onBindViewHolder shows whichever part fits the bean.
     */
    static class CommonItemVH extends RecyclerView.ViewHolder {
        @BindView(R.id.time_viewholder_layout)
        RelativeLayout time_viewholder_layout;
        @BindView(R.id.time_viewholder_tv)
        TextView       time_viewholder_tv;

        @BindView(R.id.common_viewholder_layout)
        RelativeLayout common_viewholder_layout;
        @BindView(R.id.track_history_item_time)
        TextView       track_history_item_time;
        @BindView(R.id.track_history_item_type)
        ImageView      track_history_item_type;
        @BindView(R.id.track_history_item_play)
        ImageView      track_history_item_play;
        @BindView(R.id.track_history_item_msg_title)
        TextView       track_history_item_msg_title;
        @BindView(R.id.track_history_item_msg_body)
        TextView       track_history_item_msg_body;

        @BindView(R.id.common_viewholder_layout_2)
        RelativeLayout common_viewholder_layout_2;
        @BindView(R.id.track_history_item_type_2)
        ImageView      track_history_item_type_2;
        @BindView(R.id.track_history_item_play_2)
        ImageView track_history_item_play_2;
        @BindView(R.id.track_history_item_msg_title_2)
        TextView       track_history_item_msg_title_2;
        @BindView(R.id.track_history_item_msg_body_2)
        TextView       track_history_item_msg_body_2;

        @BindView(R.id.demarcation_line_layout)
        RelativeLayout demarcation_line_layout;

        /**
         * ButterKnife.bind has to run before the calls below, which use the fields it fills.
         */
        CommonItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Horizontal scrolling keeps each text on a single line that can be dragged sideways
            // instead of wrapping.
            track_history_item_msg_title.setMovementMethod(ScrollingMovementMethod.getInstance());
            track_history_item_msg_title.setHorizontallyScrolling(true);
            track_history_item_msg_body.setMovementMethod(ScrollingMovementMethod.getInstance());
            track_history_item_msg_body.setHorizontallyScrolling(true);

            track_history_item_msg_title_2.setMovementMethod(ScrollingMovementMethod.getInstance());
            track_history_item_msg_title_2.setHorizontallyScrolling(true);
            track_history_item_msg_body_2.setMovementMethod(ScrollingMovementMethod.getInstance());
            track_history_item_msg_body_2.setHorizontallyScrolling(true);
        }
    }



}
