/*
 * Wires one history row's four child views into a HistoryHolder and later clears them. The
 * constructor looks up each view by id in the row's root view and assigns it to the holder's
 * fields; unbind drops those references and the holder pointer, and may be called only once.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class HHistoryAdapter$HistoryHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets it to null, which is how a second unbind is detected and
     * rejected.
     */
    private HHistoryAdapter.HistoryHolder target;

    public HHistoryAdapter$HistoryHolder_ViewBinding(HHistoryAdapter.HistoryHolder target, View source) {
        this.target = target;


        target.lLayoutEventParent = Utils.findRequiredViewAsType(source, R.id.lLayoutEventParent, "field 'lLayoutEventParent'", LinearLayout.class);
        target.tvEventTime = Utils.findRequiredViewAsType(source, R.id.tvEventTime, "field 'tvEventTime'", TextView.class);
        target.ivAlarmType = Utils.findRequiredViewAsType(source, R.id.ivAlarmType, "field 'ivAlarmType'", ImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    }

    @Override
    public void unbind() {
        HHistoryAdapter.HistoryHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lLayoutEventParent = null;
        target.tvEventTime = null;
        target.ivAlarmType = null;
        target.tvDeviceName = null;
    }
}
