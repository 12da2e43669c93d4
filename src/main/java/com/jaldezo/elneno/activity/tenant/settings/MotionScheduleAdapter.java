/*
 * Feeds a RecyclerView with one row per WeekSchedule, followed by a single trailing add row, which
 * is the only row when no list is set. getItemCount and getItemViewType agree that the last
 * position is the add row (type 0) and earlier positions are schedule rows (type 1).
 * onCreateViewHolder inflates a layout by that type and onBindViewHolder fills it. Schedule rows
 * show each enabled time period as text and colour each weekday icon by the schedule's weekday
 * flags and the app style. Taps leave the adapter through two listener interfaces that are set
 * from outside.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.config.AppConfig;
import app.schedule.WeekSchedule;
import app.util.CollectionUtils;
import app.util.LogUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.single.GlnkApplication;

import java.util.ArrayList;

public class MotionScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. setSchedules does not notify the RecyclerView, so rows change
     * only after the caller notifies the adapter.
     */
    private ArrayList<WeekSchedule> schedules;
    /**
     * Both listeners may stay null; each click handler checks before calling them.
     */
    private OnScheduleDeleteListener deleteListener;
    private OnAddRuleClickListener addListener;

    public void setAddListener(OnAddRuleClickListener addListener) {
        this.addListener = addListener;
    }

    public void setDeleteListener(OnScheduleDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public MotionScheduleAdapter() {
    }

    public void setSchedules(ArrayList<WeekSchedule> schedules) {
        this.schedules = schedules;

    }

    @Override
    public int getItemCount() {
        // One extra position holds the add row: 3 schedules give 4 rows, and a null list gives 1.
        return schedules != null ? schedules.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list the single row is the add row. Otherwise position == size is the
        // trailing add row: with 3 schedules, position 3 is type 0 and positions 0 to 2 are type
        // 1.
        if (schedules == null) {
            return 0;
        } else if (position == schedules.size()) {
            return 0;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates a schedule row; any other type, including 0, inflates the add row.
        if(viewType == 1){
            View scheduleItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_detection_schedule, parent, false);
            return new MotionScheduleItemVH(scheduleItem);
        }
        View addRule = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detection_addrule, parent, false);
        return new AddRuleViewHolder(addRule);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof AddRuleViewHolder){
            AddRuleViewHolder addRuleHolder = (AddRuleViewHolder) holder;
            // The listener is set on every bind, replacing the one a recycled view carried before.
            addRuleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //任务回调
                    if(addListener != null){
                        addListener.onAddRuleClick(addRuleHolder.itemView);
                    }
                }
            });
        }
        if(holder instanceof MotionScheduleItemVH){
            MotionScheduleItemVH itemHolder = (MotionScheduleItemVH)holder;
            // Only positions below schedules.size() get type 1, so this get stays in range.
            WeekSchedule schedule = schedules.get(position);
            LogUtils.info("MotionSetting", schedule.toJson().toString());
            // The schedule is captured at bind time, but the position is read at click time with
            // getAdapterPosition. That value can differ from the bind position if rows moved, and
            // it is RecyclerView.NO_POSITION if the row is being removed.
            itemHolder.mScheduleItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null){
                        deleteListener.onScheduleDelete(itemHolder.mScheduleItemDelete,
                                itemHolder.getAdapterPosition(), schedule );
                    }

                }
            });

            //根据数据更新对应的时间段显示
            if (schedule.isPeriod1Enabled()) {
                // The four bytes are read as start hour, start minute, end hour and end minute.
                // Each goes through padTwoDigits, and the results are joined as a:b - c:d.
                byte[] period1 = schedule.getPeriod1();
                String hourStr = CollectionUtils.padTwoDigits(period1[0]);
                String minuteStr = CollectionUtils.padTwoDigits(period1[1]);
                String endHourStr = CollectionUtils.padTwoDigits(period1[2]);
                String endMinStr = CollectionUtils.padTwoDigits(period1[3]);
                itemHolder.mScheduleItemTime1Str.setText(hourStr + ":" + minuteStr + " - " + endHourStr + ":" + endMinStr);
                itemHolder.mScheduleItemTime1Str.setVisibility(View.VISIBLE);
            } else {
                // A recycled view may carry text and visibility from another schedule, so the
                // disabled branch hides it with GONE, which also removes its space from the row.
                itemHolder.mScheduleItemTime1Str.setVisibility(View.GONE);
            }
            // Periods 2 and 3 repeat period 1's formatting, each with its own array.
            if (schedule.isPeriod2Enabled()) {
                byte[] period2 = schedule.getPeriod2();
                String hourStr = CollectionUtils.padTwoDigits(period2[0]);
                String minuteStr = CollectionUtils.padTwoDigits(period2[1]);
                String endHourStr = CollectionUtils.padTwoDigits(period2[2]);
                String endMinStr = CollectionUtils.padTwoDigits(period2[3]);
                itemHolder.mScheduleItemTime2Str.setText(hourStr + ":" + minuteStr + " - " + endHourStr + ":" + endMinStr);
                itemHolder.mScheduleItemTime2Str.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mScheduleItemTime2Str.setVisibility(View.GONE);
            }
            if (schedule.isPeriod3Enabled()) {
                byte[] period3 = schedule.getPeriod3();
                String hourStr = CollectionUtils.padTwoDigits(period3[0]);
                String minuteStr = CollectionUtils.padTwoDigits(period3[1]);
                String endHourStr = CollectionUtils.padTwoDigits(period3[2]);
                String endMinStr = CollectionUtils.padTwoDigits(period3[3]);
                itemHolder.mScheduleItemTime3Str.setText(hourStr + ":" + minuteStr + " - " + endHourStr + ":" + endMinStr);
                itemHolder.mScheduleItemTime3Str.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mScheduleItemTime3Str.setVisibility(View.GONE);
            }

            //样式为1时使用另一套星期图标
            int style = AppConfig.getStyle(GlnkApplication.getInstance());
            // Index 0 is Sunday through index 6, Saturday. A value of exactly 1 picks the selected
            // icon and any other value the normal one; style 1 swaps in the other icon set.
            byte[] weekdays = schedule.getWeekdays();

            // Only indices present in the array are set: a shorter array leaves the remaining day
            // icons as they were, and indices past 6 match no case.
            for (int i = 0; i < weekdays.length; i ++) {
                int dayValue = weekdays[i];
                switch (i) {
                    case 0:
                        if (dayValue == 1) {
                            itemHolder.mScheduleDateSunday.setImageResource(style == 1? R.mipmap.x7 :R.mipmap.s_select);
                        } else {
                            itemHolder.mScheduleDateSunday.setImageResource(style == 1? R.mipmap.b7 : R.mipmap.s_normal);
                        }
                        break;
                    case 1:
                        if (dayValue == 1) {
                            itemHolder.mScheduleDateMonday.setImageResource(style == 1? R.mipmap.x1 : R.mipmap.m_select);
                        } else {
                            itemHolder.mScheduleDateMonday.setImageResource(style == 1? R.mipmap.b1 : R.mipmap.m_normal);
                        }
                        break;
                    case 2:
                        if (dayValue == 1) {
                            itemHolder.mScheduleDateTuesday.setImageResource(style == 1? R.mipmap.x2 : R.mipmap.t_select);
                        } else {
                            itemHolder.mScheduleDateTuesday.setImageResource(style == 1? R.mipmap.b2 : R.mipmap.t_normal);
                        }
                        break;
                    case 3:
                        if (dayValue == 1) {
                            itemHolder.mScheduleDateWednesday.setImageResource(style == 1? R.mipmap.x3 : R.mipmap.w_select);
                        } else {
                            itemHolder.mScheduleDateWednesday.setImageResource(style == 1? R.mipmap.b3 : R.mipmap.w_normal);
                        }
                        break;
                    case 4:
                        if (dayValue == 1) {
                            itemHolder.mScheduleDateThursday.setImageResource(style == 1? R.mipmap.x4 : R.mipmap.t_select);
                        } else {
                            itemHolder.mScheduleDateThursday.setImageResource(style == 1? R.mipmap.b4 : R.mipmap.t_normal);
                        }
                        break;
                    case 5:
                        if (dayValue == 1) {
                            itemHolder.mScheduleDateFriday.setImageResource(style == 1? R.mipmap.x5 : R.mipmap.f_select);
                        } else {
                            itemHolder.mScheduleDateFriday.setImageResource(style == 1? R.mipmap.b5 : R.mipmap.f_normal);
                        }
                        break;
                    case 6:
                        if (dayValue == 1) {
                            itemHolder.mScheduleDateSaturday.setImageResource(style == 1? R.mipmap.x6 :R.mipmap.s_select);
                        } else {
                            itemHolder.mScheduleDateSaturday.setImageResource(style == 1? R.mipmap.b6 :R.mipmap.s_normal);
                        }
                        break;

                }
            }
        }

    }

    /**
     * Holder for a schedule row. The constructor's ButterKnife.bind call fills the annotated
     * fields through MotionScheduleAdapter$MotionScheduleItemVH_ViewBinding.
     */
    public class MotionScheduleItemVH extends RecyclerView.ViewHolder {

        @BindView(R.id.schedule_item_time_1)
         TextView mScheduleItemTime1Str;
        @BindView(R.id.schedule_item_time_2)
         TextView mScheduleItemTime2Str;
        @BindView(R.id.schedule_item_time_3)
         TextView mScheduleItemTime3Str;
        @BindView(R.id.schedule_item_delete)
         ImageView mScheduleItemDelete;
        @BindView(R.id.schedule_item_sunday)
         ImageView mScheduleDateSunday;
        @BindView(R.id.schedule_item_monday)
         ImageView mScheduleDateMonday;
        @BindView(R.id.schedule_item_tuesday)
         ImageView mScheduleDateTuesday;
        @BindView(R.id.schedule_item_wednesday)
         ImageView mScheduleDateWednesday;
        @BindView(R.id.schedule_item_thursday)
         ImageView mScheduleDateThursday;
        @BindView(R.id.schedule_item_friday)
         ImageView mScheduleDateFriday;
        @BindView(R.id.schedule_item_saturday)
         ImageView mScheduleDateSaturday;
        @BindView(R.id.schedule_item_divider)
         View mItemDivider;
        MotionScheduleItemVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for the add row. The adapter attaches its click listener to itemView on each bind.
     */
    public class AddRuleViewHolder extends RecyclerView.ViewHolder {

        AddRuleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives taps on the add row, along with that row's view.
     */
    public interface OnAddRuleClickListener{
        public void onAddRuleClick(View view);
    }

    /**
     * Receives taps on a row's delete icon, with the icon view, the row's adapter position at
     * click time and the schedule bound to that row.
     */
    public interface OnScheduleDeleteListener {
        public void onScheduleDelete(View item, int position, WeekSchedule schedule);
    }
}
