/*
 * Binds a DateSelectorVH holder's date text and red marker views by id with ButterKnife. unbind
 * nulls both fields once and throws if called again.
 */
package com.jaldezo.elneno.activity.playback;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class DateSelectorAdapter$DateSelectorVH_ViewBinding implements Unbinder {
  private DateSelectorAdapter.DateSelectorVH target;

  public DateSelectorAdapter$DateSelectorVH_ViewBinding(DateSelectorAdapter.DateSelectorVH target,
      View source) {
    this.target = target;

    // Both lookups throw when the row layout lacks the id, so every item layout must contain
    // date_str_tv and redView.
    target.dateStrTv = Utils.findRequiredViewAsType(source, R.id.date_str_tv, "field 'dateStrTv'", TextView.class);
    target.redView = Utils.findRequiredView(source, R.id.redView, "field 'redView'");
  }

  @Override
  public void unbind() {
    DateSelectorAdapter.DateSelectorVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateStrTv = null;
    target.redView = null;
  }
}
