/*
 * Looks up the nine views of a history row in the inflated item view and stores each one in the
 * matching HistoryHolder field, then sets those fields back to null on unbind. ButterKnife.bind in
 * the HistoryHolder constructor creates this binding, so the fields are filled before the
 * adapter's bind methods read them.
 */
package com.jaldezo.elneno.activity.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.thirdlib.rounded.RoundImageView;

public class ChannelHistoryAdapter$HistoryHolder_ViewBinding implements Unbinder {
  private ChannelHistoryAdapter.HistoryHolder target;

  /**
   * findRequiredViewAsType throws an exception that names the quoted field if the layout has no
   * view with that id or the view has another type, so a layout that drops one of these ids breaks
   * row creation.
   */
  public ChannelHistoryAdapter$HistoryHolder_ViewBinding(
      ChannelHistoryAdapter.HistoryHolder target, View source) {
    this.target = target;

    target.eventTimeTv = Utils.findRequiredViewAsType(source, R.id.event_time_tv, "field 'eventTimeTv'", TextView.class);
    target.eventTypeIv = Utils.findRequiredViewAsType(source, R.id.event_type_iv, "field 'eventTypeIv'", ImageView.class);
    target.thumbnailIv = Utils.findRequiredViewAsType(source, R.id.thumbnail_iv, "field 'thumbnailIv'", RoundImageView.class);
    target.eventTypeIv2 = Utils.findRequiredViewAsType(source, R.id.event_type_iv2, "field 'eventTypeIv2'", ImageView.class);
    target.eventTypeTv2 = Utils.findRequiredViewAsType(source, R.id.event_type_tv2, "field 'eventTypeTv2'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    target.cloudHistoryRootLayout = Utils.findRequiredViewAsType(source, R.id.cloud_history_root_layout, "field 'cloudHistoryRootLayout'", LinearLayout.class);
    target.eventItemLayout = Utils.findRequiredViewAsType(source, R.id.event_item_layout, "field 'eventItemLayout'", LinearLayout.class);
    target.eventItemLayout2 = Utils.findRequiredViewAsType(source, R.id.event_item_layout2, "field 'eventItemLayout2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChannelHistoryAdapter.HistoryHolder target = this.target;
    // The first call nulls target, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventTimeTv = null;
    target.eventTypeIv = null;
    target.thumbnailIv = null;
    target.eventTypeIv2 = null;
    target.eventTypeTv2 = null;
    target.tvChannel = null;
    target.cloudHistoryRootLayout = null;
    target.eventItemLayout = null;
    target.eventItemLayout2 = null;
  }
}
