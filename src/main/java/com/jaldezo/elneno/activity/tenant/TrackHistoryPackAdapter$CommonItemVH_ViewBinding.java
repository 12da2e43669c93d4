/*
 * Binds each view field of a TrackHistoryPackAdapter.CommonItemVH to the view with the matching id
 * inside a row's root view, and releases those references again on unbind. ButterKnife.bind,
 * called from CommonItemVH's constructor, creates this binding, so every lookup runs once per
 * holder before the holder is used. The target held here is what unbind clears, and its being null
 * marks the binding as already released.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class TrackHistoryPackAdapter$CommonItemVH_ViewBinding implements Unbinder {

    /**
     * Holder whose fields are filled in; set by the constructor and set to null by unbind, which
     * treats null as a sign that unbind already ran.
     */
    private TrackHistoryPackAdapter.CommonItemVH target;

    /**
     * Every lookup must succeed for the holder to be built: a layout lacking any of these ids, or
     * holding one with a different view class, makes construction throw rather than leave a field
     * null.
     */
    public TrackHistoryPackAdapter$CommonItemVH_ViewBinding(TrackHistoryPackAdapter.CommonItemVH target, View source) {
        this.target = target;

        // findRequiredViewAsType checks that the view exists and has the given class. The quoted field
        // name identifies the binding in its error message.
        target.time_viewholder_layout = Utils.findRequiredViewAsType(source, R.id.time_viewholder_layout, "field 'time_viewholder_layout'",
                                                   RelativeLayout.class);
        target.time_viewholder_tv = Utils
                .findRequiredViewAsType(source, R.id.time_viewholder_tv, "field 'time_viewholder_tv'", TextView.class);
        target.common_viewholder_layout = Utils
                .findRequiredViewAsType(source, R.id.common_viewholder_layout, "field 'common_viewholder_layout'", RelativeLayout.class);
        target.track_history_item_time = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_time, "field 'track_history_item_time'", TextView.class);
        target.track_history_item_type = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_type, "field 'track_history_item_type'", ImageView.class);
        target.track_history_item_play = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_play, "field 'track_history_item_play'", ImageView.class);
        target.track_history_item_msg_title = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_msg_title, "field 'track_history_item_msg_title'", TextView.class);
        target.track_history_item_msg_body = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_msg_body, "field 'track_history_item_msg_body'", TextView.class);
        target.common_viewholder_layout_2 = Utils
                .findRequiredViewAsType(source, R.id.common_viewholder_layout_2, "field 'common_viewholder_layout_2'", RelativeLayout.class);
        target.track_history_item_type_2 = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_type_2, "field 'track_history_item_type_2'", ImageView.class);
        target.track_history_item_play_2 = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_play_2, "field 'track_history_item_play_2'", ImageView.class);
        target.track_history_item_msg_title_2 = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_msg_title_2, "field 'track_history_item_msg_title_2'",
                   TextView.class);
        target.track_history_item_msg_body_2 = Utils
                .findRequiredViewAsType(source, R.id.track_history_item_msg_body_2, "field 'track_history_item_msg_body_2'", TextView.class);
        target.demarcation_line_layout = Utils
                .findRequiredViewAsType(source, R.id.demarcation_line_layout, "field 'demarcation_line_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target into a local first, so its fields can still be cleared after
        // this.target is nulled below.
        TrackHistoryPackAdapter.CommonItemVH target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target before the fields means a second unbind finds null and throws,
            // instead of running again on an already cleared holder.
            this.target = null;

            // Drops each of the fourteen view references set in the constructor, so the holder no
            // longer points at the row's views.
            target.time_viewholder_layout = null;
            target.time_viewholder_tv = null;
            target.common_viewholder_layout = null;
            target.track_history_item_time = null;
            target.track_history_item_type = null;
            target.track_history_item_play = null;
            target.track_history_item_msg_title = null;
            target.track_history_item_msg_body = null;
            target.common_viewholder_layout_2 = null;
            target.track_history_item_type_2 = null;
            target.track_history_item_play_2 = null;
            target.track_history_item_msg_title_2 = null;
            target.track_history_item_msg_body_2 = null;
            target.demarcation_line_layout = null;
        }
    }
}
