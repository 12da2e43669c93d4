/*
 * Lists recording-plan time periods, each row showing the selected weekdays and a start-to-end
 * time, and passes taps and delete presses to an optional listener. setTimePeriods swaps the list
 * and refreshes all rows. onBindViewHolder builds the two strings from a WeekDayTime, using the
 * stored Context for the localized day names. Every position is its own view type, so holders are
 * reused only for the row they were made for.
 */
package com.jaldezo.elneno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;

import glnk.util.SdPbRecPlanInfoV2;

import java.util.List;

/**
 * desc 工作日adapter
 */
public class TimePeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to resolve the weekday name strings in onBindViewHolder.
     */
    private Context context;
    private OnTimePeriodListener listener;
    List<SdPbRecPlanInfoV2.WeekDayTime> timePeriods;

    public TimePeriodAdapter(Context context) {
        this.context = context;
    }

    public void setTimePeriods(List<SdPbRecPlanInfoV2.WeekDayTime> timePeriods) {
        this.timePeriods = timePeriods;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimePeriodHolder recycleHolder = (TimePeriodHolder) holder;
        // getItemCount returns 0 for a null list, so binding happens only once a list is set.
        SdPbRecPlanInfoV2.WeekDayTime weekDayTime = timePeriods.get(position);
        // With a null entry or a null weekday list, neither text view is written, though both
        // click listeners are still set below.
        if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // The weekday list is read at indexes 0 to 6, where a value of 1 means the day is
            // selected and any other value or null leaves it out. A list shorter than seven
            // entries makes get throw IndexOutOfBoundsException.
            Integer mOn = weekDayTime.getWeekDayList().get(1);
            if (mOn != null && 1 == mOn) {
                stringBuilder.append(context.getString(R.string.mon));
                stringBuilder.append(" ");
            }
            Integer tUes = weekDayTime.getWeekDayList().get(2);
            if (tUes != null && 1 == tUes) {
                stringBuilder.append(context.getString(R.string.tue));
                stringBuilder.append(" ");
            }
            Integer wEd = weekDayTime.getWeekDayList().get(3);
            if (wEd != null && 1 == wEd) {
                stringBuilder.append(context.getString(R.string.wed));
                stringBuilder.append(" ");
            }
            Integer tHu = weekDayTime.getWeekDayList().get(4);
            if (tHu != null && 1 == tHu) {
                stringBuilder.append(context.getString(R.string.thu));
                stringBuilder.append(" ");
            }
            Integer fRi = weekDayTime.getWeekDayList().get(5);
            if (fRi != null && 1 == fRi) {
                stringBuilder.append(context.getString(R.string.fri));
                stringBuilder.append(" ");
            }
            Integer sAt = weekDayTime.getWeekDayList().get(6);
            if (sAt != null && 1 == sAt) {
                stringBuilder.append(context.getString(R.string.sat));
                stringBuilder.append(" ");
            }
            // Index 0 is Sunday but is appended last, so the week reads Monday to Sunday. With
            // only indexes 1 and 3 set, the text is the Monday and Wednesday names, each followed
            // by a space.
            Integer sUn = weekDayTime.getWeekDayList().get(0);
            if (sUn != null && 1 == sUn) {
                // Sunday gets no trailing space since nothing follows it, while earlier days
                // always keep theirs.
                stringBuilder.append(context.getString(R.string.sun));
            }
            recycleHolder.tvWeek.setText(stringBuilder.toString());
            StringBuilder stringBuilder2 = new StringBuilder();
            // Each hour and minute under 10 gets a leading zero, so a start of 8 h 5 min and an
            // end of 17 h 30 min produce 08:05 - 17:30.
            if (weekDayTime.getStartHour() < 10) {
                stringBuilder2.append("0");
                stringBuilder2.append(weekDayTime.getStartHour());
                stringBuilder2.append(":");
            } else {
                stringBuilder2.append(weekDayTime.getStartHour());
                stringBuilder2.append(":");
            }
            if (weekDayTime.getStartMin() < 10) {
                stringBuilder2.append("0");
                stringBuilder2.append(weekDayTime.getStartMin());
                stringBuilder2.append(" - ");
            } else {
                stringBuilder2.append(weekDayTime.getStartMin());
                stringBuilder2.append(" - ");
            }
            if (weekDayTime.getEndHour() < 10) {
                stringBuilder2.append("0");
                stringBuilder2.append(weekDayTime.getEndHour());
                stringBuilder2.append(":");
            } else {
                stringBuilder2.append(weekDayTime.getEndHour());
                stringBuilder2.append(":");
            }
            if (weekDayTime.getEndMin() < 10) {
                stringBuilder2.append("0");
                stringBuilder2.append(weekDayTime.getEndMin());
            } else {
                stringBuilder2.append(weekDayTime.getEndMin());
            }
            recycleHolder.tvTimePeriod.setText(stringBuilder2.toString());

        }
        // Both listeners capture the entry and the position from this bind. The listener field is
        // read at click time, so setting it later still takes effect.
        recycleHolder.rLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPeriodClick(weekDayTime, position);
                }
            }
        });
        recycleHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPeriodDelete(weekDayTime, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_period_list, parent, false);
        return new TimePeriodHolder(view);
    }

    static class TimePeriodHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_week)
        TextView tvWeek;
        @BindView(R.id.tv_time_period)
        TextView tvTimePeriod;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.r_layout_item)
        RelativeLayout rLayoutItem;

        TimePeriodHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public void setListener(OnTimePeriodListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return timePeriods != null ? timePeriods.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps RecyclerView from moving a holder between rows.
        return position;
    }


    public interface OnTimePeriodListener {

        void onPeriodClick(SdPbRecPlanInfoV2.WeekDayTime time, int position);

        void onPeriodDelete(SdPbRecPlanInfoV2.WeekDayTime time, int position);
    }
}
