/*
 * Connects the timed-unlock editing screen to its inflated layout. The constructor looks up every
 * required view by id, casts it into the activity's fields, and attaches click listeners that all
 * call the one target.onClick method, which must tell the views apart by id. Views that get a
 * listener are also kept in this object's own fields so unbind can detach the listeners later.
 * Binding must happen once, after the layout is in place, and unbind only once after that; a
 * second unbind throws.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

/**
 * Binds the annotated views and click handlers of EditTimedUnlockActivity from the inflated layout; unbind clears them again.
 */
public class EditTimedUnlockActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; null marks the bindings as already cleared.
   */
  private EditTimedUnlockActivity target;
  /**
   * Only views that received a click listener are kept here, because unbind needs them to remove
   * those listeners.
   */
  private View viewTvSave;
  private View viewAddTimePeriod;
  private View viewTimePeriod1tv;
  private View viewTimePeriod2Tv;
  private View viewTimePeriod2DeleteIv;
  private View viewTimePeriod3Tv;
  private View viewTimePeriod3DeleteIv;
  private View viewTimePeriodSelectConfirm;

  public EditTimedUnlockActivity_ViewBinding(final EditTimedUnlockActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, and the message names the field, so the layout must contain every view listed here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.lock1Cb = Utils.findRequiredViewAsType(source, R.id.lock_1_cb, "field 'lock1Cb'", CheckBox.class);
    target.lock2Cb = Utils.findRequiredViewAsType(source, R.id.lock_2_cb, "field 'lock2Cb'", CheckBox.class);
    target.sundayItem = Utils.findRequiredViewAsType(source, R.id.sunday_item, "field 'sundayItem'", CheckBox.class);
    target.mondayItem = Utils.findRequiredViewAsType(source, R.id.monday_item, "field 'mondayItem'", CheckBox.class);
    target.tuesdayItem = Utils.findRequiredViewAsType(source, R.id.tuesday_item, "field 'tuesdayItem'", CheckBox.class);
    target.wednesdayItem = Utils.findRequiredViewAsType(source, R.id.wednesday_item, "field 'wednesdayItem'", CheckBox.class);
    target.thursdayItem = Utils.findRequiredViewAsType(source, R.id.thursday_item, "field 'thursdayItem'", CheckBox.class);
    target.fridayItem = Utils.findRequiredViewAsType(source, R.id.friday_item, "field 'fridayItem'", CheckBox.class);
    target.saturdayItem = Utils.findRequiredViewAsType(source, R.id.saturday_item, "field 'saturdayItem'", CheckBox.class);
    // A view that is both a field and a click target is found once and then cast, so the same
    // instance receives the listener and fills the field.
    viewTimePeriod1tv = Utils.findRequiredView(source, R.id.time_period_1tv, "field 'timePeriod1tv' and method 'onClick'");
    target.timePeriod1tv = Utils.castView(viewTimePeriod1tv, R.id.time_period_1tv, "field 'timePeriod1tv'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap calls onClick only once.
    viewTimePeriod1tv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to this single handler, which must branch on v.getId().
        target.onClick(v);
      }
    });
    // Unlike the second and third periods, the first period's delete icon gets no click listener
    // from this binding.
    target.timePeriod1DeleteIv = Utils.findRequiredViewAsType(source, R.id.time_period_1_delete_iv, "field 'timePeriod1DeleteIv'", ImageView.class);
    target.timePeriod1Layout = Utils.findRequiredViewAsType(source, R.id.time_period_1_layout, "field 'timePeriod1Layout'", RelativeLayout.class);
    viewTimePeriod2Tv = Utils.findRequiredView(source, R.id.time_period_2_tv, "field 'timePeriod2Tv' and method 'onClick'");
    target.timePeriod2Tv = Utils.castView(viewTimePeriod2Tv, R.id.time_period_2_tv, "field 'timePeriod2Tv'", TextView.class);
    viewTimePeriod2Tv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewTimePeriod2DeleteIv = Utils.findRequiredView(source, R.id.time_period_2_delete_iv, "field 'timePeriod2DeleteIv' and method 'onClick'");
    target.timePeriod2DeleteIv = Utils.castView(viewTimePeriod2DeleteIv, R.id.time_period_2_delete_iv, "field 'timePeriod2DeleteIv'", ImageView.class);
    viewTimePeriod2DeleteIv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.timePeriod2Layout = Utils.findRequiredViewAsType(source, R.id.time_period_2_layout, "field 'timePeriod2Layout'", RelativeLayout.class);
    viewTimePeriod3Tv = Utils.findRequiredView(source, R.id.time_period_3_tv, "field 'timePeriod3Tv' and method 'onClick'");
    target.timePeriod3Tv = Utils.castView(viewTimePeriod3Tv, R.id.time_period_3_tv, "field 'timePeriod3Tv'", TextView.class);
    viewTimePeriod3Tv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewTimePeriod3DeleteIv = Utils.findRequiredView(source, R.id.time_period_3_delete_iv, "field 'timePeriod3DeleteIv' and method 'onClick'");
    target.timePeriod3DeleteIv = Utils.castView(viewTimePeriod3DeleteIv, R.id.time_period_3_delete_iv, "field 'timePeriod3DeleteIv'", ImageView.class);
    viewTimePeriod3DeleteIv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.timePeriod3Layout = Utils.findRequiredViewAsType(source, R.id.time_period_3_layout, "field 'timePeriod3Layout'", RelativeLayout.class);
    viewAddTimePeriod = Utils.findRequiredView(source, R.id.add_time_period, "field 'addTimePeriod' and method 'onClick'");
    target.addTimePeriod = Utils.castView(viewAddTimePeriod, R.id.add_time_period, "field 'addTimePeriod'", TextView.class);
    viewAddTimePeriod.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewTimePeriodSelectConfirm = Utils.findRequiredView(source, R.id.time_period_select_confirm, "field 'timePeriodSelectConfirm' and method 'onClick'");
    target.timePeriodSelectConfirm = Utils.castView(viewTimePeriodSelectConfirm, R.id.time_period_select_confirm, "field 'timePeriodSelectConfirm'", TextView.class);
    viewTimePeriodSelectConfirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four wheels and the selector layout are bound as plain fields with no listeners; the
    // activity has to set them up itself.
    target.mStartHourWheelView = Utils.findRequiredViewAsType(source, R.id.start_hour_wheel_view, "field 'mStartHourWheelView'", WheelView.class);
    target.mStartMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.start_minute_wheel_view, "field 'mStartMinuteWheelView'", WheelView.class);
    target.mEndHourWheelView = Utils.findRequiredViewAsType(source, R.id.end_hour_wheel_view, "field 'mEndHourWheelView'", WheelView.class);
    target.mEndMinuteWheelView = Utils.findRequiredViewAsType(source, R.id.end_minute_wheel_view, "field 'mEndMinuteWheelView'", WheelView.class);
    target.mTimePeriodSelectorLayout = Utils.findRequiredViewAsType(source, R.id.time_period_select_layout, "field 'mTimePeriodSelectorLayout'", RelativeLayout.class);
    target.lock1NameLayout = Utils.findRequiredViewAsType(source, R.id.lock_name_layout, "field 'lock1NameLayout'", LinearLayout.class);
    target.lock1NameTv = Utils.findRequiredViewAsType(source, R.id.lock_name_tv, "field 'lock1NameTv'", TextView.class);
    target.lock2NameLayout = Utils.findRequiredViewAsType(source, R.id.lock_2_name_layout, "field 'lock2NameLayout'", LinearLayout.class);
    target.lock2NameTv = Utils.findRequiredViewAsType(source, R.id.lock_2_layout, "field 'lock2NameTv'", TextView.class);
    target.lockDivider = Utils.findRequiredViewAsType(source, R.id.lock_divider, "field 'lockDivider'", View.class);
    // The save button is bound only for its click and fills no activity field, so viewTvSave is
    // the only reference to it.
    viewTvSave = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    viewTvSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of unbind can still
    // use it while the field already marks the binding as cleared.
    EditTimedUnlockActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views of the layout being
    // released.
    target.titleBar = null;
    target.lock1Cb = null;
    target.lock2Cb = null;
    target.sundayItem = null;
    target.mondayItem = null;
    target.tuesdayItem = null;
    target.wednesdayItem = null;
    target.thursdayItem = null;
    target.fridayItem = null;
    target.saturdayItem = null;
    target.timePeriod1tv = null;
    target.timePeriod1DeleteIv = null;
    target.timePeriod1Layout = null;
    target.timePeriod2Tv = null;
    target.timePeriod2DeleteIv = null;
    target.timePeriod2Layout = null;
    target.timePeriod3Tv = null;
    target.timePeriod3DeleteIv = null;
    target.timePeriod3Layout = null;
    target.addTimePeriod = null;
    target.timePeriodSelectConfirm = null;
    target.mStartHourWheelView = null;
    target.mStartMinuteWheelView = null;
    target.mEndHourWheelView = null;
    target.mEndMinuteWheelView = null;
    target.mTimePeriodSelectorLayout = null;
    target.lock1NameLayout = null;
    target.lock1NameTv = null;
    target.lock2NameLayout = null;
    target.lock2NameTv = null;
    target.lockDivider = null;

    // Each anonymous listener captures the target, so removing the listeners breaks that link and
    // stops late clicks from reaching the activity.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewAddTimePeriod.setOnClickListener(null);
    viewAddTimePeriod = null;
    viewTimePeriod1tv.setOnClickListener(null);
    viewTimePeriod1tv = null;
    viewTimePeriod2Tv.setOnClickListener(null);
    viewTimePeriod2Tv = null;
    viewTimePeriod2DeleteIv.setOnClickListener(null);
    viewTimePeriod2DeleteIv = null;
    viewTimePeriod3Tv.setOnClickListener(null);
    viewTimePeriod3Tv = null;
    viewTimePeriod3DeleteIv.setOnClickListener(null);
    viewTimePeriod3DeleteIv = null;
    viewTimePeriodSelectConfirm.setOnClickListener(null);
    viewTimePeriodSelectConfirm = null;
  }
}
