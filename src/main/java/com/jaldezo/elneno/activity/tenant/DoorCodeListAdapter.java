/*
 * Shows a RecyclerView list of door codes, with an optional header and footer row around them.
 * getItemCount and getItemViewType decide the row kind (1 header, 2 footer, 3 door-code row),
 * onCreateViewHolder builds a holder for that kind, and onBindViewHolder fills a door-code row
 * from the DoorCodeInfo at that position. Taps are forwarded to listener interfaces set from
 * outside. Validity times are shifted by the device timezone, and rows of valid type 2 show a
 * weekday and time-period layout decoded from Base64 JSON.
 */
package com.jaldezo.elneno.activity.tenant;

import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.util.Base64Util;
import app.util.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.DoorCodeInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.single.GlnkApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoorCodeListAdapter extends RecyclerView.Adapter<DoorCodeListAdapter.ItemVH> {
    /**
     * These flags only add rows to the count and the type mapping; setFooter turns hasFooter on,
     * and nothing here ever turns either flag off.
     */
    private boolean hasHeader = false;
    private boolean hasFooter = false;
    private HeaderClickListener headerListener;
    private FooterClickListener footerListener;
    private DeleteClickListener deleteListener;
    private ShareClickListener shareListener;
    private ItemClickListener itemClickListener;
    /**
     * Backing list, held by reference; setDoorCodes stores it without notifying the RecyclerView,
     * so the caller has to trigger a refresh after changing it.
     */
    private List<DoorCodeInfo> doorCodes;
    /**
     * Header and footer rows reuse these exact view instances rather than inflating a layout.
     */
    private View headerView;
    private View footerView;

    /**
     * Device whose timezone shifts every validity time shown in the rows.
     */
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Turns a yyyyMMdd integer date plus a seconds-of-day count into yyyy/MM/dd HH:mm text, then
     * shifts it by the device timezone read as whole hours. Example: time 3725 gives hour
     * 3725/3600 = 1, minute 3725%3600/60 = 2, second 5, so 01:02; a timezone of "8" moves it to
     * 09:02, and Calendar.add rolls the date over when the sum passes midnight. A date that does
     * not parse returns null, which leaves the TextView empty.
     */
    private String formatValidTime(int date, int time) {
        String validDate = String.valueOf(date);
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        try {
            Date parsedDate = inputFormat.parse(validDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            calendar.set(Calendar.HOUR_OF_DAY, time/3600);
            calendar.set(Calendar.MINUTE, time%3600/60);
            calendar.set(Calendar.SECOND, time%3600%60);
            calendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));//设备时区
            return outputFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the weekly layout from the item's date_json, which is Base64 text decoding to a JSON
     * object with a week array of day codes (SUN to SAT) and an exp array of periods holding ST
     * and ET strings. Every weekday icon is first reset to its unselected image, which matters
     * because holders are reused, then only the listed days get the selected image; unknown codes
     * are ignored.
     */
    private void bindValidType2Content(ItemVH contentVH, DoorCodeInfo currentItem) {
        try {
            byte[] decode = Base64Util.decode(currentItem.getDate_json());
            String String1 = new String(decode);
            LogUtils.debug("DoorCodeActivity", "fillValidType2Content : " + String1);
            JSONObject jsonObject = new JSONObject(String1);
            JSONArray weekArray = jsonObject.getJSONArray("week");
            // Style "1" picks one icon set; any other value, including null, takes the second set
            // in the else branch.
            if("1".equals(AppConfig.getStyleType(GlnkApplication.getInstance()))) {
                contentVH.mSundayIv.setImageResource(R.mipmap.b7);
                contentVH.mMondayIv.setImageResource(R.mipmap.b1);
                contentVH.mTuesdayIv.setImageResource(R.mipmap.b2);
                contentVH.mWednesdayIv.setImageResource(R.mipmap.b3);
                contentVH.mThursdayIv.setImageResource(R.mipmap.b4);
                contentVH.mFridayIv.setImageResource(R.mipmap.b5);
                contentVH.mSaturdayIv.setImageResource(R.mipmap.b6);
                for (int i = 0; i < weekArray.length(); i++) {
                    String day = weekArray.getString(i);
                    switch (day) {
                        case "SUN":
                            contentVH.mSundayIv.setImageResource(R.mipmap.x7);
                            break;
                        case "MON":
                            contentVH.mMondayIv.setImageResource(R.mipmap.x1);
                            break;
                        case "TUE":
                            contentVH.mTuesdayIv.setImageResource(R.mipmap.x2);
                            break;
                        case "WED":
                            contentVH.mWednesdayIv.setImageResource(R.mipmap.x3);
                            break;
                        case "THU":
                            contentVH.mThursdayIv.setImageResource(R.mipmap.x4);
                            break;
                        case "FRI":
                            contentVH.mFridayIv.setImageResource(R.mipmap.x5);
                            break;
                        case "SAT":
                            contentVH.mSaturdayIv.setImageResource(R.mipmap.x6);
                            break;
                        default:
                            break;
                    }
                }
            }else {
                contentVH.mSundayIv.setImageResource(R.mipmap.s_normal);
                contentVH.mMondayIv.setImageResource(R.mipmap.m_normal);
                contentVH.mTuesdayIv.setImageResource(R.mipmap.t_normal);
                contentVH.mWednesdayIv.setImageResource(R.mipmap.w_normal);
                contentVH.mThursdayIv.setImageResource(R.mipmap.t_normal);
                contentVH.mFridayIv.setImageResource(R.mipmap.f_normal);
                contentVH.mSaturdayIv.setImageResource(R.mipmap.s_normal);
                for (int i = 0; i < weekArray.length(); i++) {
                    String day = weekArray.getString(i);
                    switch (day) {
                        case "SUN":
                            contentVH.mSundayIv.setImageResource(R.mipmap.s_select);
                            break;
                        case "MON":
                            contentVH.mMondayIv.setImageResource(R.mipmap.m_select);
                            break;
                        case "TUE":
                            contentVH.mTuesdayIv.setImageResource(R.mipmap.t_select);
                            break;
                        case "WED":
                            contentVH.mWednesdayIv.setImageResource(R.mipmap.w_select);
                            break;
                        case "THU":
                            contentVH.mThursdayIv.setImageResource(R.mipmap.t_select);
                            break;
                        case "FRI":
                            contentVH.mFridayIv.setImageResource(R.mipmap.f_select);
                            break;
                        case "SAT":
                            contentVH.mSaturdayIv.setImageResource(R.mipmap.s_select);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Only the first two periods are shown; each ST and ET needs at least four characters,
            // read as HHmm, so "0830" and "1730" become "08:30 - 17:30". An empty array hides both
            // lines.
            JSONArray timePeriodsArray = jsonObject.getJSONArray("exp");
            if (timePeriodsArray.length() == 1) {
                contentVH.mTimePeriod1Tv.setVisibility(View.VISIBLE);
                contentVH.mTimePeriod2Tv.setVisibility(View.GONE);
                JSONObject timePeriod1Obj = timePeriodsArray.getJSONObject(0);
                String startTime = timePeriod1Obj.getString("ST");
                String endTime = timePeriod1Obj.getString("ET");
                contentVH.mTimePeriod1Tv.setText(startTime.substring(0, 2) + ":" + startTime.substring(2, 4) + " - " + endTime.substring(0, 2) + ":" + endTime.substring(2, 4));
            } else if (timePeriodsArray.length() > 1) {
                contentVH.mTimePeriod1Tv.setVisibility(View.VISIBLE);
                contentVH.mTimePeriod2Tv.setVisibility(View.VISIBLE);
                JSONObject timePeriod1Obj = timePeriodsArray.getJSONObject(0);
                String startTime = timePeriod1Obj.getString("ST");
                String endTime = timePeriod1Obj.getString("ET");
                contentVH.mTimePeriod1Tv.setText(startTime.substring(0, 2) + ":" + startTime.substring(2, 4) + " - " + endTime.substring(0, 2) + ":" + endTime.substring(2, 4));
                JSONObject timePeriod2Obj = timePeriodsArray.getJSONObject(1);
                startTime = timePeriod2Obj.getString("ST");
                endTime = timePeriod2Obj.getString("ET");
                contentVH.mTimePeriod2Tv.setText(startTime.substring(0, 2) + ":" + startTime.substring(2, 4) + " - " + endTime.substring(0, 2) + ":" + endTime.substring(2, 4));
            } else {
                contentVH.mTimePeriod1Tv.setVisibility(View.GONE);
                contentVH.mTimePeriod2Tv.setVisibility(View.GONE);
            }

            // Horizontal scrolling keeps a long period on one line the user can scroll instead of
            // wrapping it.
            contentVH.mTimePeriod1Tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentVH.mTimePeriod1Tv.setHorizontallyScrolling(true);
            contentVH.mTimePeriod2Tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentVH.mTimePeriod2Tv.setHorizontallyScrolling(true);
        } catch (Exception e) {
            e.printStackTrace();
            contentVH.mTimePeriod1Tv.setVisibility(View.GONE);
            contentVH.mTimePeriod2Tv.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the footer view and its tap listener and switches footer mode on; the list only
     * shows the change once the caller refreshes the adapter.
     */
    public void setFooter(View footerView, FooterClickListener footerListener) {
        this.footerView = footerView;
        this.footerListener = footerListener;
        this.hasFooter = true;
    }

    /**
     * Adds one row for a header or a footer and two for both: 5 door codes with both enabled count
     * as 7. A null list counts as zero, so only the extra rows remain.
     */
    @Override
    public int getItemCount() {
        int count = doorCodes != null ? doorCodes.size() : 0;
        if (doorCodes != null)
            count = doorCodes.size();
        if (hasHeader && !hasFooter || !hasHeader && hasFooter)
            return count + 1;
        else if (hasHeader && hasFooter)
            return count + 2;
        return count;
    }

    /**
     * Maps positions to 1 (header), 2 (footer) and 3 (content). With header and footer over 5
     * codes, position 0 is 1, position 6 is 2 and positions 1 to 5 are 3; any position not matched
     * as first or last falls through to 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && !hasFooter) {
            if (position == 0)
                return 1;
            else
                return 3;
        } else if (!hasHeader && hasFooter && position == getItemCount() - 1)
            return 2;
        else if (hasHeader && hasFooter) {
            if (position == getItemCount() - 1)
                return 2;
            else if (position == 0)
                return 1;
        }
        return 3;
    }

    /**
     * Header and footer holders only get a tap forwarder and return early; content rows are filled
     * from doorCodes at the same position.
     */
    @Override
    public void onBindViewHolder(final ItemVH holder, int position) {
        if (holder.viewType == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null)
                        footerListener.onFooterClick(holder.itemView);
                }
            });
            return;
        } else if (holder.viewType == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null)
                        headerListener.onHeaderClick(holder.itemView);
                }
            });
            return;
        }

        // A null list leaves the content row as it was created or last bound.
        if (null == doorCodes) return;
        final DoorCodeInfo info = doorCodes.get(position);
        // Inserts a space after the fourth character, so "12345678" shows as "1234 5678"; the key
        // data must be at least four characters long or insert throws.
        StringBuffer sb = new StringBuffer(info.getVkeyData());
        sb.insert(4, " ");
        holder.temp_passwd_tv.setText(sb);
        holder.door_code_name_tv.setText(info.getVkeyName());
        holder.door_code_name_tv.setTypeface(BaseActivity.boldFont);
        // A validFlag of 0 strikes the code through and hides the share icon while keeping its
        // space; setFlags replaces the paint flags, and the else branch clears them so a recycled
        // holder does not keep the strike-through.
        if (info.getValidFlag() == 0) {
            holder.temp_passwd_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.door_code_share_iv.setVisibility(View.INVISIBLE);
        } else {
            holder.temp_passwd_tv.getPaint().setFlags(0);
            holder.door_code_share_iv.setVisibility(View.VISIBLE);
        }
        // Each listener captures this item but reads getAdapterPosition at tap time, so the
        // reported position follows later inserts or removals and can be NO_POSITION while the row
        // is being removed.
        holder.door_code_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null)
                    deleteListener.onDeleteClick(holder.door_code_delete_iv, info, holder.getAdapterPosition());
            }
        });

        holder.door_code_share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null)
                    shareListener.onShareClick(holder.door_code_share_iv, info, holder.getAdapterPosition());
            }
        });

        holder.door_code_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.door_code_item_layout, info, holder.getAdapterPosition());
            }
        });

        // Date text is filled only when the application instance exists; the same end text is
        // written to both end-date views.
        if (GlnkApplication.getInstance() != null) {
            String startValidDateStr = formatValidTime(info.getValidFromDate(), info.getValidFromTime());
            holder.mStartValidDateTv.setHorizontallyScrolling(true);
            holder.mStartValidDateTv.setText(startValidDateStr);

            String endValidDateStr = formatValidTime(info.getValidToDate(),info.getValidToTime());
            holder.mEndValidDateTv.setHorizontallyScrolling(true);
            holder.mEndValidDateTv.setText(endValidDateStr);
            holder.mEndValidDateTv2.setHorizontallyScrolling(true);
            holder.mEndValidDateTv2.setText(String.format("%s", endValidDateStr));
        }

        // Valid type 2 shows the weekly layout and fills it; every other type shows the date-range
        // layout. Both visibilities are set on every bind because holders are recycled.
        if (info.getValidType() == 2) {
            holder.mValidType3Layout.setVisibility(View.GONE);
            holder.mValidType2Layout.setVisibility(View.VISIBLE);
            //填充数据
            bindValidType2Content(holder, info);
        } else {
            holder.mValidType3Layout.setVisibility(View.VISIBLE);
            holder.mValidType2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Header and footer holders wrap the caller's views, and since a View has only one parent each
     * can back only one row; content rows inflate door_code_list_item unattached, leaving
     * attachment to RecyclerView.
     */
    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new ItemVH(headerView, 1);
        else if (viewType == 2)
            return new ItemVH(footerView, 2);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.door_code_list_item, parent, false);
        return new ItemVH(view, 3);
    }

    public void setDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Must be called before content rows bind, because formatValidTime reads the timezone from
     * this object.
     */
    public void setDeviceInfo(GDBeanDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDoorCodes(List<DoorCodeInfo> doorCodes) {
        this.doorCodes = doorCodes;
    }

    public void setShareListener(ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Delete, share and item callbacks receive the tapped view, the DoorCodeInfo captured at bind
     * time and the adapter position read at tap time.
     */
    public interface DeleteClickListener {
        void onDeleteClick(View view, DoorCodeInfo info, int position);
    }


    /**
     * One holder class serves all three row kinds; viewType records which, and only type 3 runs
     * the view binding, so the bound fields stay null for header and footer holders.
     */
    static class ItemVH extends RecyclerView.ViewHolder {
        int viewType;
        @BindView(R.id.door_code_item_layout)
        LinearLayout door_code_item_layout;
        @BindView(R.id.door_code_name_tv)
        TextView door_code_name_tv;
        @BindView(R.id.temp_passwd_tv)
        TextView temp_passwd_tv;
        @BindView(R.id.door_code_delete_iv)
        ImageView door_code_delete_iv;
        @BindView(R.id.door_code_share_iv)
        ImageView door_code_share_iv;

        @BindView(R.id.validtype3_layout)
        LinearLayout mValidType3Layout;
        @BindView(R.id.start_valid_date_tv)
        TextView mStartValidDateTv;
        @BindView(R.id.end_valid_date_tv)
        TextView mEndValidDateTv;

        @BindView(R.id.validtype2_layout)
        LinearLayout mValidType2Layout;

        @BindView(R.id.weeks_sun_iv)
        ImageView mSundayIv;
        @BindView(R.id.weeks_mon_iv)
        ImageView mMondayIv;
        @BindView(R.id.weeks_tus_iv)
        ImageView mTuesdayIv;
        @BindView(R.id.weeks_wed_iv)
        ImageView mWednesdayIv;
        @BindView(R.id.weeks_thu_iv)
        ImageView mThursdayIv;
        @BindView(R.id.weeks_fri_iv)
        ImageView mFridayIv;
        @BindView(R.id.weeks_sat_iv)
        ImageView mSaturdayIv;

        @BindView(R.id.validtype2_timeperiod1_tv)
        TextView mTimePeriod1Tv;
        @BindView(R.id.validtype2_timeperiod2_tv)
        TextView mTimePeriod2Tv;
        @BindView(R.id.end_valid_date_tv_2)
        TextView mEndValidDateTv2;

        ItemVH(View itemView, int type) {
            super(itemView);
            if (type == 3)
                ButterKnife.bind(this, itemView);
            viewType = type;
            // The holder is stored as the item view's tag, so it can be reached from the view
            // alone.
            itemView.setTag(this);
        }
    }

    /**
     * Header and footer callbacks receive the row's item view.
     */
    public interface HeaderClickListener {
        void onHeaderClick(View view);
    }

    public interface FooterClickListener {
        void onFooterClick(View view);
    }

    public interface ShareClickListener {
        void onShareClick(View view, DoorCodeInfo info, int position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, DoorCodeInfo info, int position);
    }
}
