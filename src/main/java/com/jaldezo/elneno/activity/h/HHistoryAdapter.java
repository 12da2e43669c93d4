/*
 * Shows alarm records in a RecyclerView, one row per record with its reformatted time, an icon
 * picked by alarm type and a background that marks the selected row. setRecords stores the given
 * list itself and redraws everything. A row tap reports the record to the listener, and then
 * selectRecord moves the selection flag onto that record. The selection lives in each record's own
 * flag, so it survives rebinding and is visible to anyone else holding the same list.
 */
package com.jaldezo.elneno.activity.h;

import app.util.LogUtils;
import app.util.TimeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;

import java.util.List;

public class HHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GDBeanAlarmRecord> records;

    private OnHistoryItemClickListener listener;

    public HHistoryAdapter(Context context, OnHistoryItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Sets the select flag on each non-null record whose id equals the given one and clears it on
     * the rest, then redraws every row so the backgrounds follow. With ids 1, 2, 3 and a record of
     * id 2, only the second row ends up selected.
     */
    public void selectRecord(GDBeanAlarmRecord record) {
        if (records.size() == 0) {
            return;
        }
        for (int i = 0; i < records.size(); i++) {
            GDBeanAlarmRecord eventRecord = records.get(i);
            if (eventRecord != null) {
                if (eventRecord.getId() == record.getId()) {
                    eventRecord.setItemIsSelect(true);
                } else {
                    eventRecord.setItemIsSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * ButterKnife fills the four annotated fields through the generated binding when bind runs in
     * the constructor; the holder also stores itself as the row view's tag.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lLayoutEventParent)
        LinearLayout lLayoutEventParent;
        @BindView(R.id.tvEventTime)
        TextView tvEventTime;
        @BindView(R.id.ivAlarmType)
        ImageView ivAlarmType;
        @BindView(R.id.tvDeviceName)
        TextView tvDeviceName;

        HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    /**
     * Gives each position its own view type, so RecyclerView reuses a holder only for the same
     * position; onCreateViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setRecords(List<GDBeanAlarmRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        LogUtils.debug("HHistoryAdapter", "onBindViewHolder position = " + position);

        // An empty payload list means a full rebind, which the base class forwards to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            int count = records.size();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_h_history_4g, parent, false);
        return new HistoryHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryHolder historyHolder = (HistoryHolder) holder;
        final GDBeanAlarmRecord record = records.get(position);
        String timeStamp = record.getTime_stamp();

        String dateTime = TimeUtils.reformatDateTime(timeStamp);

        historyHolder.tvEventTime.setText(dateTime);

        if (record.isItemIsSelect()) {
            historyHolder.lLayoutEventParent.setBackgroundResource(R.drawable.cloud_history_sel);
        } else {
            historyHolder.lLayoutEventParent.setBackgroundResource(R.drawable.shape_circle_f9f9f9);
        }

        // Only the alarm type strings "8" and "21" get their own icons; any other value, including
        // null, falls back to the motion icon.
        if ("8".equals(record.getAlarm_type())) {
            historyHolder.ivAlarmType.setImageResource(R.mipmap.pir);
        } else if ("21".equals(record.getAlarm_type())) {
            historyHolder.ivAlarmType.setImageResource(R.mipmap.lowpower);
        } else {
            historyHolder.ivAlarmType.setImageResource(R.mipmap.motion);
        }
        historyHolder.lLayoutEventParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection moves only when a listener is set; with a null listener the tap does
                // nothing.
                if (listener != null) {
                    listener.onItemClick(record);

                    selectRecord(record);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows until setRecords supplies a list.
        return records != null ? records.size() : 0;
    }

    public interface OnHistoryItemClickListener {
        void onItemClick(GDBeanAlarmRecord record);
    }

}
