/*
 * Binds the views of the door-code entry layout onto fields of DoorCodeAdd2Aty, wires their click
 * handlers, and undoes all of it in unbind. The constructor looks up each view by resource id
 * under the given source view, casts it to the field's type and stores it on the target. Views
 * that also fire a handler are kept in private fields here so their listeners can be removed
 * later. Clicks go through Butter Knife's DebouncingOnClickListener, which forwards to handler
 * methods on the target. unbind may run only once: it clears the target reference first and throws
 * on a second call.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Implementing Unbinder lets the owner release every binding made in the constructor through a
 * single unbind call.
 */
public class DoorCodeAdd2Aty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects that the bindings
   * were already cleared.
   */
  private DoorCodeAdd2Aty target;

  /**
   * The clickable views are kept here, not read back from the target, because unbind nulls the
   * target's fields before it removes the listeners.
   */
  private View sundayView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View addTimePeriodView;

  private View time1PeriodTvView;

  private View time2PeriodTvView;

  private View time2PeriodDeleteIvView;

  /**
   * The only reference to the duration arrow view, since it has a click handler but no field on
   * the target.
   */
  private View durationSpinnerDownView;

  /**
   * source is the root searched for each id. The required lookups throw if an id is absent or the
   * view has the wrong type, and the quoted description names the field or method so the error
   * points at the binding that failed.
   */
  public DoorCodeAdd2Aty_ViewBinding(DoorCodeAdd2Aty target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mKeyNameEt = Utils.findRequiredViewAsType(source, R.id.key_name_et, "field 'mKeyNameEt'", EditText.class);
    target.mWhichDoorLayout = Utils.findRequiredViewAsType(source, R.id.which_door_layout, "field 'mWhichDoorLayout'", LinearLayout.class);
    target.mFrontDoorLayout = Utils.findRequiredViewAsType(source, R.id.front_door_layout, "field 'mFrontDoorLayout'", RelativeLayout.class);
    target.mFrontDoorNameTv = Utils.findRequiredViewAsType(source, R.id.front_door_tv, "field 'mFrontDoorNameTv'", TextView.class);
    target.mFrontCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_front, "field 'mFrontCheckbox'", CheckBox.class);
    target.mRearDoorLayout = Utils.findRequiredViewAsType(source, R.id.rear_door_layout, "field 'mRearDoorLayout'", RelativeLayout.class);
    target.mRearDoorNameTv = Utils.findRequiredViewAsType(source, R.id.rear_door_tv, "field 'mRearDoorNameTv'", TextView.class);
    target.mRearCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_rear, "field 'mRearCheckbox'", CheckBox.class);
    target.mDurationSpinner = Utils.findRequiredViewAsType(source, R.id.duration_spinner, "field 'mDurationSpinner'", SelectSpinner.class);
    target.mDurationTypeTv = Utils.findRequiredViewAsType(source, R.id.duration_type_tv, "field 'mDurationTypeTv'", TextView.class);
    target.mWeekdaysLayout = Utils.findRequiredViewAsType(source, R.id.weekdays_layout, "field 'mWeekdaysLayout'", LinearLayout.class);
    View sunday;
    // The lookup and the cast are split so one view serves both as the typed mSunday field and as
    // the plain View that gets the listener; the same pattern repeats for every view with a
    // handler.
    sunday = Utils.findRequiredView(source, R.id.sunday_item, "field 'mSunday' and method 'onClickWeekdaysSelected'");
    target.mSunday = Utils.castView(sunday, R.id.sunday_item, "field 'mSunday'", ImageView.class);
    sundayView = sunday;
    // All seven weekday icons call the same onClickWeekdaysSelected. The clicked view is passed
    // through castParam as an ImageView, so the handler can only tell the days apart by which view
    // instance arrives.
    sunday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // castParam casts the clicked View to ImageView and throws, naming doClick and
        // onClickWeekdaysSelected, if the type does not match.
        target.onClickWeekdaysSelected(Utils.castParam(source, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    View monday;
    monday = Utils.findRequiredView(source, R.id.monday_item, "field 'mMonday' and method 'onClickWeekdaysSelected'");
    target.mMonday = Utils.castView(monday, R.id.monday_item, "field 'mMonday'", ImageView.class);
    mondayView = monday;
    monday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickWeekdaysSelected(Utils.castParam(source, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    View tuesday;
    tuesday = Utils.findRequiredView(source, R.id.tuesday_item, "field 'mTuesday' and method 'onClickWeekdaysSelected'");
    target.mTuesday = Utils.castView(tuesday, R.id.tuesday_item, "field 'mTuesday'", ImageView.class);
    tuesdayView = tuesday;
    tuesday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickWeekdaysSelected(Utils.castParam(source, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    View wednesday;
    wednesday = Utils.findRequiredView(source, R.id.wednesday_item, "field 'mWednesday' and method 'onClickWeekdaysSelected'");
    target.mWednesday = Utils.castView(wednesday, R.id.wednesday_item, "field 'mWednesday'", ImageView.class);
    wednesdayView = wednesday;
    wednesday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickWeekdaysSelected(Utils.castParam(source, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    View thursday;
    thursday = Utils.findRequiredView(source, R.id.thursday_item, "field 'mThursday' and method 'onClickWeekdaysSelected'");
    target.mThursday = Utils.castView(thursday, R.id.thursday_item, "field 'mThursday'", ImageView.class);
    thursdayView = thursday;
    thursday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickWeekdaysSelected(Utils.castParam(source, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    View friday;
    friday = Utils.findRequiredView(source, R.id.friday_item, "field 'mFriday' and method 'onClickWeekdaysSelected'");
    target.mFriday = Utils.castView(friday, R.id.friday_item, "field 'mFriday'", ImageView.class);
    fridayView = friday;
    friday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickWeekdaysSelected(Utils.castParam(source, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    View saturday;
    saturday = Utils.findRequiredView(source, R.id.saturday_item, "field 'mSaturday' and method 'onClickWeekdaysSelected'");
    target.mSaturday = Utils.castView(saturday, R.id.saturday_item, "field 'mSaturday'", ImageView.class);
    saturdayView = saturday;
    saturday.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickWeekdaysSelected(Utils.castParam(source, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    // The container for the time periods is bound as a field only; it has no listener.
    target.mTimePeriodLayout = Utils.findRequiredViewAsType(source, R.id.time_period_layout, "field 'mTimePeriodLayout'", LinearLayout.class);
    View addTimePeriod;
    addTimePeriod = Utils.findRequiredView(source, R.id.add_time_period_layout, "field 'mAddTimePeriodLayout' and method 'onClickAddTimePeriod'");
    target.mAddTimePeriodLayout = Utils.castView(addTimePeriod, R.id.add_time_period_layout, "field 'mAddTimePeriodLayout'", RelativeLayout.class);
    addTimePeriodView = addTimePeriod;
    // The add row calls a handler that takes no arguments, so the handler works from the target's
    // own fields rather than from the clicked view.
    addTimePeriod.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickAddTimePeriod();
      }
    });
    target.mTime1PeriodLayout = Utils.findRequiredViewAsType(source, R.id.time1_period_layout, "field 'mTime1PeriodLayout'", RelativeLayout.class);
    View time1PeriodTv;
    time1PeriodTv = Utils.findRequiredView(source, R.id.time1_period_tv, "field 'mTime1PeriodTv' and method 'onClickTimePeriodPicker'");
    target.mTime1PeriodTv = Utils.castView(time1PeriodTv, R.id.time1_period_tv, "field 'mTime1PeriodTv'", TextView.class);
    time1PeriodTvView = time1PeriodTv;
    // Both time text views share onClickTimePeriodPicker and pass themselves as a TextView. The
    // handler receives mTime1PeriodTv or mTime2PeriodTv and must compare instances to know which
    // slot to fill.
    time1PeriodTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickTimePeriodPicker(Utils.castParam(source, "doClick", 0, "onClickTimePeriodPicker", 0, TextView.class));
      }
    });
    // The first period's delete icon is bound as a field only; no click handler is attached to it
    // here.
    target.mTime1PeriodDeleteIv = Utils.findRequiredViewAsType(source, R.id.time1_period_delete_iv, "field 'mTime1PeriodDeleteIv'", ImageView.class);
    target.mTime2PeriodLayout = Utils.findRequiredViewAsType(source, R.id.time2_period_layout, "field 'mTime2PeriodLayout'", RelativeLayout.class);
    View time2PeriodTv;
    time2PeriodTv = Utils.findRequiredView(source, R.id.time2_period_tv, "field 'mTime2PeriodTv' and method 'onClickTimePeriodPicker'");
    target.mTime2PeriodTv = Utils.castView(time2PeriodTv, R.id.time2_period_tv, "field 'mTime2PeriodTv'", TextView.class);
    time2PeriodTvView = time2PeriodTv;
    time2PeriodTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickTimePeriodPicker(Utils.castParam(source, "doClick", 0, "onClickTimePeriodPicker", 0, TextView.class));
      }
    });
    View time2PeriodDeleteIv;
    time2PeriodDeleteIv = Utils.findRequiredView(source, R.id.time2_period_delete_iv, "field 'mTime2PeriodDeleteIv' and method 'onClickCancelTimePeriod2'");
    target.mTime2PeriodDeleteIv = Utils.castView(time2PeriodDeleteIv, R.id.time2_period_delete_iv, "field 'mTime2PeriodDeleteIv'", ImageView.class);
    time2PeriodDeleteIvView = time2PeriodDeleteIv;
    // Only the second period's delete icon is wired, to onClickCancelTimePeriod2.
    time2PeriodDeleteIv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickCancelTimePeriod2();
      }
    });
    View durationSpinnerDown;
    // This arrow view is looked up only to attach a listener; its description names just the
    // method, because there is no field to fill.
    durationSpinnerDown = Utils.findRequiredView(source, R.id.duration_spinner_down, "method 'onClickDurationSpinnerDown'");
    durationSpinnerDownView = durationSpinnerDown;
    durationSpinnerDown.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickDurationSpinnerDown();
      }
    });
  }

  @Override
  public void unbind() {
    // The reference is copied to a local so the clearing below can still reach the target after
    // this.target is set to null.
    DoorCodeAdd2Aty target = this.target;
    // A second unbind finds target already null and fails with IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so even if a later step throws, a repeat call is
    // still refused.
    this.target = null;

    // Dropping the view fields means the target holds no views after unbind; any access to them
    // afterwards sees null.
    target.mTitleBar = null;
    target.mKeyNameEt = null;
    target.mWhichDoorLayout = null;
    target.mFrontDoorLayout = null;
    target.mFrontDoorNameTv = null;
    target.mFrontCheckbox = null;
    target.mRearDoorLayout = null;
    target.mRearDoorNameTv = null;
    target.mRearCheckbox = null;
    target.mDurationSpinner = null;
    target.mDurationTypeTv = null;
    target.mWeekdaysLayout = null;
    target.mSunday = null;
    target.mMonday = null;
    target.mTuesday = null;
    target.mWednesday = null;
    target.mThursday = null;
    target.mFriday = null;
    target.mSaturday = null;
    target.mTimePeriodLayout = null;
    target.mAddTimePeriodLayout = null;
    target.mTime1PeriodLayout = null;
    target.mTime1PeriodTv = null;
    target.mTime1PeriodDeleteIv = null;
    target.mTime2PeriodLayout = null;
    target.mTime2PeriodTv = null;
    target.mTime2PeriodDeleteIv = null;

    // Each anonymous listener captured the constructor's target parameter, so a view that kept its
    // listener would still reference the target after unbind. Each listener is removed before the
    // reference to its view is dropped.
    sundayView.setOnClickListener(null);
    sundayView = null;
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    addTimePeriodView.setOnClickListener(null);
    addTimePeriodView = null;
    time1PeriodTvView.setOnClickListener(null);
    time1PeriodTvView = null;
    time2PeriodTvView.setOnClickListener(null);
    time2PeriodTvView = null;
    time2PeriodDeleteIvView.setOnClickListener(null);
    time2PeriodDeleteIvView = null;
    // The duration arrow is cleared last; its listener is reachable only through
    // durationSpinnerDownView, so skipping this line would leave that listener attached to the
    // view.
    durationSpinnerDownView.setOnClickListener(null);
    durationSpinnerDownView = null;
  }
}
