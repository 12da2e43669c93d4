/*
 * Binds a time-period row's weekday and period TextViews, delete ImageView and item RelativeLayout
 * into a holder, and releases them on unbind. Construction throws if any id is missing or has the
 * wrong type. On unbind the stored target is nulled first, so a second call throws.
 */
package com.jaldezo.elneno.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class TimePeriodAdapter$TimePeriodHolder_ViewBinding implements Unbinder {
  private TimePeriodAdapter.TimePeriodHolder target;

  public TimePeriodAdapter$TimePeriodHolder_ViewBinding(TimePeriodAdapter.TimePeriodHolder target,
      View source) {
    this.target = target;

    // The description strings name the holder field in the exception raised when a lookup fails.
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvTimePeriod = Utils.findRequiredViewAsType(source, R.id.tv_time_period, "field 'tvTimePeriod'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.rLayoutItem = Utils.findRequiredViewAsType(source, R.id.r_layout_item, "field 'rLayoutItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimePeriodAdapter.TimePeriodHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWeek = null;
    target.tvTimePeriod = null;
    target.ivDelete = null;
    target.rLayoutItem = null;
  }
}
