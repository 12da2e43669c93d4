/*
 * Wires the views of one cloud history row into a CloudHistoryAdapter.HistoryHolder and later
 * releases them. The constructor looks up each required view by id under the row's root view and
 * assigns it to the matching holder field. unbind clears those fields again and can run only once
 * for each binding object.
 */
package com.jaldezo.elneno.activity.playcloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.thirdlib.rounded.RoundImageView;

public class CloudHistoryAdapter$HistoryHolder_ViewBinding implements Unbinder {
    private CloudHistoryAdapter.HistoryHolder target;

    /**
     * Each lookup uses Utils.findRequiredViewAsType, which throws an exception naming the field if
     * an id is missing from the layout or the view has another type. The row layout must therefore
     * contain all eight views with these types.
     */
    public CloudHistoryAdapter$HistoryHolder_ViewBinding(
            CloudHistoryAdapter.HistoryHolder target, View $this) {
        this.target = target;
        target.eventTimeTv = Utils.findRequiredViewAsType($this, R.id.event_time_tv, "field 'eventTimeTv'", TextView.class);
        target.eventTypeIv = Utils.findRequiredViewAsType($this, R.id.event_type_iv, "field 'eventTypeIv'", ImageView.class);
        target.thumbnailIv = Utils.findRequiredViewAsType($this, R.id.thumbnail_iv, "field 'thumbnailIv'", RoundImageView.class);
        target.eventTypeIv2 = Utils.findRequiredViewAsType($this, R.id.event_type_iv2, "field 'eventTypeIv2'", ImageView.class);
        target.eventTypeTv2 = Utils.findRequiredViewAsType($this, R.id.event_type_tv2, "field 'eventTypeTv2'", TextView.class);
        target.cloudHistoryRootLayout = Utils.findRequiredViewAsType($this, R.id.cloud_history_root_layout, "field 'cloudHistoryRootLayout'", LinearLayout.class);
        target.eventItemLayout = Utils.findRequiredViewAsType($this, R.id.event_item_layout, "field 'eventItemLayout'", LinearLayout.class);
        target.eventItemLayout2 = Utils.findRequiredViewAsType($this, R.id.event_item_layout2, "field 'eventItemLayout2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CloudHistoryAdapter.HistoryHolder target = this.target;
        // A second call finds target already null and throws, so callers must unbind each binding
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.eventTimeTv = null;
        target.eventTypeIv = null;
        target.thumbnailIv = null;
        target.eventTypeIv2 = null;
        target.eventTypeTv2 = null;
        target.cloudHistoryRootLayout = null;
        target.eventItemLayout = null;
        target.eventItemLayout2 = null;

    }
}
