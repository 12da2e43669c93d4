/*
 * Connects a timed-unlock settings screen's views to the fields of a TimedUnlockActivity, and
 * sends clicks on the time-period edit icon and the save text to that activity's onClick. The
 * constructor looks up every view by id in the source view and casts it to the field's type, so a
 * missing or mismatched view fails as soon as binding starts. The two clickable views are also
 * kept in fields of this class so that unbind can detach their listeners. unbind must be called at
 * most once, because a second call throws.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class TimedUnlockActivity_ViewBinding implements Unbinder {
  private TimedUnlockActivity target;

  /**
   * Held here as well as in the activity's field, because unbind nulls the activity's fields
   * before it removes the listeners.
   */
  private View viewTimePeriodEditIv;

  private View viewTvSave;

  public TimedUnlockActivity_ViewBinding(final TimedUnlockActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.timedUnlockCb = Utils.findRequiredViewAsType(source, R.id.timed_unlock_cb, "field 'timedUnlockCb'", CheckBox.class);
    target.timedUnlockLayout = Utils.findRequiredViewAsType(source, R.id.timed_unlock_layout, "field 'timedUnlockLayout'", RelativeLayout.class);
    target.lockNameTv = Utils.findRequiredViewAsType(source, R.id.lock_name_tv, "field 'lockNameTv'", TextView.class);
    // Fetched as a plain View so the same instance can be cast into the activity field and also be
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.time_period_edit_iv, "field 'timePeriodEditIv' and method 'onClick'");
    target.timePeriodEditIv = Utils.castView(view, R.id.time_period_edit_iv, "field 'timePeriodEditIv'", ImageView.class);
    viewTimePeriodEditIv = view;
    // The anonymous listener holds the final target, so the view keeps the activity reachable
    // until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views go to the same target.onClick, which receives the clicked view and
        // must tell the two apart.
        target.onClick(v);
      }
    });
    target.timePeriod1 = Utils.findRequiredViewAsType(source, R.id.time_period_1, "field 'timePeriod1'", RelativeLayout.class);
    target.timePeriod1tv = Utils.findRequiredViewAsType(source, R.id.time_period_1tv, "field 'timePeriod1tv'", TextView.class);
    target.timePeriod2Tv = Utils.findRequiredViewAsType(source, R.id.time_period_2_tv, "field 'timePeriod2Tv'", TextView.class);
    target.timePeriod3Tv = Utils.findRequiredViewAsType(source, R.id.time_period_3_tv, "field 'timePeriod3Tv'", TextView.class);
    target.timedUnlockInfoLayout = Utils.findRequiredViewAsType(source, R.id.timed_unlock_info_layout, "field 'timedUnlockInfoLayout'", LinearLayout.class);
    target.sundayItem = Utils.findRequiredViewAsType(source, R.id.sunday_item, "field 'sundayItem'", CheckBox.class);
    target.mondayItem = Utils.findRequiredViewAsType(source, R.id.monday_item, "field 'mondayItem'", CheckBox.class);
    target.tuesdayItem = Utils.findRequiredViewAsType(source, R.id.tuesday_item, "field 'tuesdayItem'", CheckBox.class);
    target.wednesdayItem = Utils.findRequiredViewAsType(source, R.id.wednesday_item, "field 'wednesdayItem'", CheckBox.class);
    target.thursdayItem = Utils.findRequiredViewAsType(source, R.id.thursday_item, "field 'thursdayItem'", CheckBox.class);
    target.fridayItem = Utils.findRequiredViewAsType(source, R.id.friday_item, "field 'fridayItem'", CheckBox.class);
    target.saturdayItem = Utils.findRequiredViewAsType(source, R.id.saturday_item, "field 'saturdayItem'", CheckBox.class);
    // The save view is bound the same way as the edit icon: one lookup, then a cast, a saved
    // reference and a debounced listener.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target locally and then nulling the field means that a repeated unbind reaches the
    // null check and throws instead of clearing twice.
    TimedUnlockActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.timedUnlockCb = null;
    target.timedUnlockLayout = null;
    target.lockNameTv = null;
    target.timePeriodEditIv = null;
    target.timePeriod1 = null;
    target.timePeriod1tv = null;
    target.timePeriod2Tv = null;
    target.timePeriod3Tv = null;
    target.timedUnlockInfoLayout = null;
    target.sundayItem = null;
    target.mondayItem = null;
    target.tuesdayItem = null;
    target.wednesdayItem = null;
    target.thursdayItem = null;
    target.fridayItem = null;
    target.saturdayItem = null;
    target.tvSave = null;

    // Listeners are removed through the saved references, since the activity fields were already
    // nulled above, and this drops the views' hold on the activity.
    viewTimePeriodEditIv.setOnClickListener(null);
    viewTimePeriodEditIv = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
