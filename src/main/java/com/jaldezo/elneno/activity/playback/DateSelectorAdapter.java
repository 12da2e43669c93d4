/*
 * Runs a strip of date cells in a RecyclerView. Each cell shows the second dash-separated field of
 * a date string, a red marker for dates listed in redDates, and bold styling for the one selected
 * date. Cells are sized from the screen's shorter side. The first two and last two items get view
 * type 0 and are shown as hidden placeholders. Selection is held as selectedPosition plus a weak
 * reference to the holder showing it, and selectItem, cell taps, binding and detaching all update
 * or honour that pair so that a single cell looks selected. selectItem needs setRecyclerView
 * called first.
 */
package com.jaldezo.elneno.activity.playback;

import app.util.LogUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DateSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of cells that fit across the screen's shorter side; getItemWidth reads it when each
     * holder is created.
     */
    public int columnCount = 5;
    private ArrayList<String> dates = new ArrayList<>();
    private Context context;

    private RecyclerView recyclerView;

    /**
     * Held weakly so the adapter does not keep a discarded holder alive. get() may return null,
     * and each reader checks for that.
     */
    private WeakReference<DateSelectorVH> selectedHolder;

    private int selectedPosition = 0;

    private OnDateSelectedListener listener;
    private ArrayList<String> redDates;

    public DateSelectorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Linear scan using equals. Null or empty redDates means no marker, and date itself must be
     * non-null.
     */
    private boolean hasRedDot(String date) {
        if (redDates == null || redDates.size() <= 0) {
            return false;
        }
        for (String rd : redDates) {
            if (date.equals(rd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Divides the smaller display dimension by columnCount with integer division before widening
     * to float. For example, 1080 by 1920 with 5 columns gives 216, and 1080 with 7 columns gives
     * 154 rather than 154.28. columnCount must not be zero.
     */
    public float getItemWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        float size = 0;
        if (w < h) {
            size = w / columnCount;
        } else {
            size = h / columnCount;
        }
        return size;
    }

    /**
     * Selects a cell from code. Without a RecyclerView set it does nothing, and position must
     * index dates or get throws.
     */
    public void selectItem(int position) {
        LogUtils.debug("DateSelectorAdapter", "selectItem position = " + position);
        if (recyclerView == null) {
            return;
        }
        DateSelectorVH holder = (DateSelectorVH) recyclerView.findViewHolderForLayoutPosition(position);
        selectedPosition = position;
        String date = dates.get(position);
        // The item is off screen: the listener, if set, is told with a null TextView and no
        // styling changes.
        if (holder == null) {
            if (listener != null) {
                listener.onDateSelected(date, null, position);
            }
            return;
        }
        // Un-bolds the previously selected holder, if it still exists, before recording the new
        // one, so two cells do not look selected at once.
        if (selectedHolder != null) {
            DateSelectorVH vh = selectedHolder.get();
            if (vh != null) {
                if (vh.dateStrTv != null) {
                    vh.dateStrTv.setTypeface(Typeface.DEFAULT);
                    vh.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_normal));
                }
            }
            selectedHolder.clear();
            selectedHolder = null;
        }

        selectedHolder = new WeakReference<>(holder);
        if (listener != null) {
            listener.onDateSelected(date, holder.dateStrTv, position);
            holder.dateStrTv.setTypeface(Typeface.DEFAULT_BOLD);
            holder.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_sel));
        }
    }

    /**
     * Copies into the adapter's own list but sends no change notice, so rows show the new dates
     * only after a notify call such as the one in setRedDates. Null input throws.
     */
    public void setDates(ArrayList<String> dates) {
        this.dates.clear();
        this.dates.addAll(dates);
    }

    /**
     * Keeps the list by reference and rebinds every row so the markers update.
     */
    public void setRedDates(ArrayList<String> redDates) {
        this.redDates = redDates;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DateSelectorVH) {
            String date = dates.get(position);
            DateSelectorVH vh = (DateSelectorVH) holder;
            if (hasRedDot(date)) {
                vh.redView.setVisibility(View.VISIBLE);
            } else {
                vh.redView.setVisibility(View.INVISIBLE);
            }
            // Shows ss[1], so every date must contain at least one '-', or indexing throws.
            String[] ss = date.split("-");
            vh.dateStrTv.setText(ss[1]);

            // Resets styling first because a recycled holder may still show the bold selected
            // state; the selected date is made bold again, in whichever holder now shows it.
            vh.dateStrTv.setTypeface(Typeface.DEFAULT);
            vh.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_normal));
            if (position == selectedPosition) {
                // If another live holder still carries the selection, it is un-bolded here so a
                // rebind after scrolling does not leave two bold cells.
                DateSelectorVH old = selectedHolder == null ? null : selectedHolder.get();
                if (old != null && old != vh) {
                    old.dateStrTv.setTypeface(Typeface.DEFAULT);
                    old.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_normal));
                }
                selectedHolder = new WeakReference<>(vh);
                vh.dateStrTv.setTypeface(Typeface.DEFAULT_BOLD);
                vh.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_sel));
            }

            // The holder's position field holds the view type given at creation, not its adapter
            // position, so 0 marks a placeholder. A placeholder's text and marker are hidden and
            // its taps are ignored.
            if (vh.position == 0) {
                vh.dateStrTv.setVisibility(View.INVISIBLE);
                vh.redView.setVisibility(View.INVISIBLE);
                vh.dateStrTv.setOnClickListener(null);
            } else {
                vh.dateStrTv.setVisibility(View.VISIBLE);
                // A fresh listener per bind captures this bind's date. Inside it, the inner vh is
                // the previous selection, while the vh used after that block is the tapped holder.
                vh.dateStrTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedHolder != null) {
                            DateSelectorVH vh = selectedHolder.get();
                            if (vh != null) {
                                vh.dateStrTv.setTypeface(Typeface.DEFAULT);
                                vh.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_normal));
                            }
                            selectedHolder.clear();
                            selectedHolder = null;
                        }
                        selectedHolder = new WeakReference<>(vh);
                        // Uses the holder's current adapter position rather than the bound one, so
                        // the stored selection matches where the holder sits when tapped.
                        selectedPosition = vh.getAdapterPosition();
                        if (listener != null) {
                            listener.onDateSelected(date, vh.dateStrTv, vh.getAdapterPosition());
                            LogUtils.debug("DateSelectorAdapter", "onClick selectItem = ");
                        }

                        vh.dateStrTv.setTypeface(Typeface.DEFAULT_BOLD);
                        vh.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_sel));
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_selector, parent, false);
        // viewType is passed as the holder's position field; the width set below is getItemWidth
        // truncated to int.
        DateSelectorVH holder = new DateSelectorVH(view, viewType);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        float size = getItemWidth();
        params.width = (int) size;
        LogUtils.debug("DateSelectorAdapter", "onCreateViewHolder params.width = " + params.width);
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The selected date keeps its bold styling, as it shows again unbound when scrolled back.
        if (holder instanceof DateSelectorVH && holder.getAdapterPosition() != selectedPosition) {
            DateSelectorVH vh = (DateSelectorVH) holder;
            vh.dateStrTv.setTypeface(Typeface.DEFAULT);
            vh.dateStrTv.setTextColor(context.getResources().getColor(R.color.color_date_sel_text_normal));
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    /**
     * With 10 dates, positions 0, 1, 8 and 9 return 0 and positions 2 to 7 return 1. With 3 dates
     * the ranges overlap and every position returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        // the first two and last two items are placeholders
        int ccc = dates.size();
        if (position == 0
                || position == 1
                || position == ccc - 1
                || position == ccc - 2) {
            return 0;
        }
        return 1;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public static class DateSelectorVH extends RecyclerView.ViewHolder {

        @BindView(R.id.date_str_tv)
        TextView dateStrTv;
        @BindView(R.id.redView)
        View redView;
        int position;

        public DateSelectorVH(View itemView, int position) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.position = position;
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date, TextView dateTv, int position);
    }
}
