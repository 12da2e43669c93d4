/*
 * Spinner that notifies its OnItemSelectedListener even when the chosen position equals the
 * current one. Both setSelection overloads compare positions before delegating, then call the
 * listener themselves if the position was unchanged.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SelectSpinner extends AppCompatSpinner {

    public SelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Read before super runs, because the comparison needs the previous position.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            // setSelection中没有回调对Spinner进行添加
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            // setSelection中没有回调对Spinner进行添加
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

}
