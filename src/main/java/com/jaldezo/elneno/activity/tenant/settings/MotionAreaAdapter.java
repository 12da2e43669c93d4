/*
 * Callers load the device's cells with setCellStates or fillCells, change single cells with
 * setCellState, and read them back with getCellStates to send them on. The grid asks for all 64
 * cells, and getView paints each one from the current array. None of the setters call
 * notifyDataSetChanged, so the caller must refresh the grid to see a change.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jaldezo.elneno.glook.R;

/**
 * 移动侦测区域: the 8 x 8 grid laid over the live video. Each cell holds a state, 1 for a watched
 * cell and 0 for an ignored one, in row-major order, the order the device's area message uses.
 * Watched cells are tinted; the others are clear so the video shows through.
 */
public class MotionAreaAdapter extends BaseAdapter {

    private static final int COLUMNS = 8;
    private static final int CELLS = COLUMNS * COLUMNS;

    private final Context context;
    /**
     * Integer division: a width of 1000 gives 125, and 1001 also gives 125, so leftover pixels are
     * not used.
     */
    private final int cellWidth;
    private final int cellHeight;
    /**
     * Every cell starts at 0, meaning ignored.
     */
    private final int[] cellStates = new int[CELLS];

    /** width and height are the grid's size; each cell gets an eighth of each. */
    public MotionAreaAdapter(Context context, int width, int height) {
        this.context = context;
        this.cellWidth = width / COLUMNS;
        this.cellHeight = height / COLUMNS;
    }

    public void setCellState(int index, int state) {
        // An index outside 0..63 is ignored without error.
        if (index >= 0 && index < CELLS) {
            cellStates[index] = state;
        }
    }

    /** Copies the device's cells; a shorter array leaves the remaining cells as they are. */
    public void setCellStates(int[] states) {
        if (states == null) {
            return;
        }
        // Extra entries are dropped: a 70-element array copies only its first 64.
        for (int i = 0; i < states.length && i < CELLS; i++) {
            cellStates[i] = states[i];
        }
    }

    public void fillCells(int state) {
        for (int i = 0; i < CELLS; i++) {
            cellStates[i] = state;
        }
    }

    public int[] getCellStates() {
        // A copy, so changes to the returned array do not alter the grid until they are passed
        // back in.
        return cellStates.clone();
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return cellStates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            View cell = new View(context);
            // The size is fixed when the cell is created, and reused cells keep it.
            cell.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
            holder = new GridItemHolder(cell);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // Only a state of exactly 1 is tinted; any other value, such as 2, is drawn clear.
        if (cellStates[position] == 1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.swipe_bg3));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    static class GridItemHolder {
        final View itemView;

        GridItemHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
