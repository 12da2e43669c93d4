/*
 * Connects the layout of a door-code screen to a DoorCodeAdd3Aty instance. The constructor finds
 * each required view in the source hierarchy, stores it in the matching field of the target, and
 * attaches debounced click listeners that forward to the target's handler methods. Each view that
 * gets a listener is also kept in a private field of this binder, so that unbind can later detach
 * those listeners. Construction must happen once the layout exists, because every lookup is
 * required and fails if an id is absent. unbind may be called only once, and it leaves the
 * target's view fields null again.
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
import com.jaldezo.elneno.views.CustomScrollView;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

/**
 * Implements Butter Knife's Unbinder, so the owner can release every view reference and listener
 * through one unbind call; the instance holds the target only between construction and the first
 * unbind.
 */
public class DoorCodeAdd3Aty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that bindings
   * were already cleared.
   */
  private DoorCodeAdd3Aty target;

  /**
   * These clickable views are kept only so that unbind can call setOnClickListener(null) on them.
   * There is one field per listener attached in the constructor, nineteen in all.
   */
  private View viewDurationTypeTv;

  private View viewSunday;

  private View viewMonday;

  private View viewTuesday;

  private View viewWednesday;

  private View viewThursday;

  private View viewFriday;

  private View viewSaturday;

  private View viewTime1PeriodStart;

  private View viewTime1PeriodEnd;

  private View viewTime2PeriodStart;

  private View viewTime2PeriodEnd;

  private View viewTime2PeriodDelete;

  private View viewAddTimePeriod;

  private View viewPinType;

  private View viewPinTypeDown;

  private View viewStartTime;

  private View viewEndTime;

  /**
   * Unlike the other retained views, this one has no matching field on the target; it is kept only
   * because it receives a click listener.
   */
  private View viewDurationSpinnerDown;

  /**
   * Source must contain every id looked up here. findRequiredView and findRequiredViewAsType throw
   * when a view is missing, and the quoted description, naming the field and/or method, goes into
   * that error message.
   */
  public DoorCodeAdd3Aty_ViewBinding(final DoorCodeAdd3Aty target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a listener, so one lookup serves
    // the cast into the target, the copy kept for unbind, and the listener.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mKeyNameEt = Utils.findRequiredViewAsType(source, R.id.key_name_et, "field 'mKeyNameEt'", EditText.class);
    target.mWhichDoorLayout = Utils.findRequiredViewAsType(source, R.id.which_door_layout, "field 'mWhichDoorLayout'", LinearLayout.class);
    target.mFrontCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_front, "field 'mFrontCheckbox'", CheckBox.class);
    target.mFrontDoorNameTv = Utils.findRequiredViewAsType(source, R.id.checkbox_front_tv, "field 'mFrontDoorNameTv'", TextView.class);
    target.mRearCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_rear, "field 'mRearCheckbox'", CheckBox.class);
    target.mRearDoorNameTv = Utils.findRequiredViewAsType(source, R.id.checkbox_rear_tv, "field 'mRearDoorNameTv'", TextView.class);
    target.mDurationSpinner = Utils.findRequiredViewAsType(source, R.id.duration_spinner, "field 'mDurationSpinner'", SelectSpinner.class);
    // Looked up untyped first because the same view also gets a listener; castView then checks
    // that it is a TextView and throws with the given description if not.
    view = Utils.findRequiredView(source, R.id.duration_type_tv, "field 'mDurationTypeTv' and method 'onClickDurationSpinnerDown'");
    target.mDurationTypeTv = Utils.castView(view, R.id.duration_type_tv, "field 'mDurationTypeTv'", TextView.class);
    viewDurationTypeTv = view;
    // The debounced listener drops a tap that arrives while the previous one is still being
    // debounced, so a quick double tap enters the handler once. This text view and
    // duration_spinner_down further down both call onClickDurationSpinnerDown with the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDurationSpinnerDown(v);
      }
    });
    target.mDurationDetailTv = Utils.findRequiredViewAsType(source, R.id.duration_detail_tv, "field 'mDurationDetailTv'", TextView.class);
    target.mWheelLayout = Utils.findRequiredViewAsType(source, R.id.wheel_layout, "field 'mWheelLayout'", LinearLayout.class);
    target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_month, "field 'monthWheelView'", WheelView.class);
    target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_day, "field 'dayWheelView'", WheelView.class);
    target.yearWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_year, "field 'yearWheelView'", WheelView.class);
    target.customScrollView = Utils.findRequiredViewAsType(source, R.id.customScrollView, "field 'customScrollView'", CustomScrollView.class);
    target.connector = Utils.findRequiredViewAsType(source, R.id.connector_iv, "field 'connector'", ImageView.class);
    target.mCyclerLayout = Utils.findRequiredViewAsType(source, R.id.cycledays_layout, "field 'mCyclerLayout'", LinearLayout.class);
    // All seven weekday items share onClickWeekdaysSelected. The handler receives the clicked
    // ImageView and must tell the days apart itself, for example by comparing it with mSunday
    // through mSaturday.
    view = Utils.findRequiredView(source, R.id.sunday_item, "field 'mSunday' and method 'onClickWeekdaysSelected'");
    target.mSunday = Utils.castView(view, R.id.sunday_item, "field 'mSunday'", ImageView.class);
    viewSunday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is an ImageView before the call and throws,
        // naming doClick and onClickWeekdaysSelected, if it is not. Because the listener sits on
        // the same view already cast to ImageView above, the check passes here.
        target.onClickWeekdaysSelected(Utils.castParam(v, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.monday_item, "field 'mMonday' and method 'onClickWeekdaysSelected'");
    target.mMonday = Utils.castView(view, R.id.monday_item, "field 'mMonday'", ImageView.class);
    viewMonday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekdaysSelected(Utils.castParam(v, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tuesday_item, "field 'mTuesday' and method 'onClickWeekdaysSelected'");
    target.mTuesday = Utils.castView(view, R.id.tuesday_item, "field 'mTuesday'", ImageView.class);
    viewTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekdaysSelected(Utils.castParam(v, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.wednesday_item, "field 'mWednesday' and method 'onClickWeekdaysSelected'");
    target.mWednesday = Utils.castView(view, R.id.wednesday_item, "field 'mWednesday'", ImageView.class);
    viewWednesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekdaysSelected(Utils.castParam(v, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.thursday_item, "field 'mThursday' and method 'onClickWeekdaysSelected'");
    target.mThursday = Utils.castView(view, R.id.thursday_item, "field 'mThursday'", ImageView.class);
    viewThursday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekdaysSelected(Utils.castParam(v, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.friday_item, "field 'mFriday' and method 'onClickWeekdaysSelected'");
    target.mFriday = Utils.castView(view, R.id.friday_item, "field 'mFriday'", ImageView.class);
    viewFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekdaysSelected(Utils.castParam(v, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.saturday_item, "field 'mSaturday' and method 'onClickWeekdaysSelected'");
    target.mSaturday = Utils.castView(view, R.id.saturday_item, "field 'mSaturday'", ImageView.class);
    viewSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeekdaysSelected(Utils.castParam(v, "doClick", 0, "onClickWeekdaysSelected", 0, ImageView.class));
      }
    });
    target.mTime1PeriodLayout = Utils.findRequiredViewAsType(source, R.id.time1_period_layout, "field 'mTime1PeriodLayout'", RelativeLayout.class);
    // The start and end text views of both time slots share onClickTimePeriod. It receives the
    // tapped TextView and has to work out which slot and which boundary that view belongs to.
    view = Utils.findRequiredView(source, R.id.time1_period_start_tv, "field 'mTime1PeriodStartTimeTv' and method 'onClickTimePeriod'");
    target.mTime1PeriodStartTimeTv = Utils.castView(view, R.id.time1_period_start_tv, "field 'mTime1PeriodStartTimeTv'", TextView.class);
    viewTime1PeriodStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimePeriod(Utils.castParam(v, "doClick", 0, "onClickTimePeriod", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.time1_period_end_tv, "field 'mTime1PeriodEndTimeTv' and method 'onClickTimePeriod'");
    target.mTime1PeriodEndTimeTv = Utils.castView(view, R.id.time1_period_end_tv, "field 'mTime1PeriodEndTimeTv'", TextView.class);
    viewTime1PeriodEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimePeriod(Utils.castParam(v, "doClick", 0, "onClickTimePeriod", 0, TextView.class));
      }
    });
    // The first slot's delete icon is bound only as a field, and no click handler is attached
    // here, unlike the second slot's icon below.
    target.mTime1PeriodDeleteIv = Utils.findRequiredViewAsType(source, R.id.time1_period_delete_iv, "field 'mTime1PeriodDeleteIv'", ImageView.class);
    target.mTime2PeriodLayout = Utils.findRequiredViewAsType(source, R.id.time2_period_layout, "field 'mTime2PeriodLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.time2_period_start_tv, "field 'mTime2PeriodStartTimeTv' and method 'onClickTimePeriod'");
    target.mTime2PeriodStartTimeTv = Utils.castView(view, R.id.time2_period_start_tv, "field 'mTime2PeriodStartTimeTv'", TextView.class);
    viewTime2PeriodStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimePeriod(Utils.castParam(v, "doClick", 0, "onClickTimePeriod", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.time2_period_end_tv, "field 'mTime2PeriodEndTimeTv' and method 'onClickTimePeriod'");
    target.mTime2PeriodEndTimeTv = Utils.castView(view, R.id.time2_period_end_tv, "field 'mTime2PeriodEndTimeTv'", TextView.class);
    viewTime2PeriodEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimePeriod(Utils.castParam(v, "doClick", 0, "onClickTimePeriod", 0, TextView.class));
      }
    });
    // Tapping the second slot's delete icon calls onClickCancelTimePeriod2 with no arguments, so
    // the handler gets no reference to the clicked view.
    view = Utils.findRequiredView(source, R.id.time2_period_delete_iv, "field 'mTime2PeriodDeleteIv' and method 'onClickCancelTimePeriod2'");
    target.mTime2PeriodDeleteIv = Utils.castView(view, R.id.time2_period_delete_iv, "field 'mTime2PeriodDeleteIv'", ImageView.class);
    viewTime2PeriodDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelTimePeriod2();
      }
    });
    // The whole add-period row is the click target, and onClickAddTimePeriod is called without the
    // view.
    view = Utils.findRequiredView(source, R.id.add_time_period_layout, "field 'mAddTimePeriodLayout' and method 'onClickAddTimePeriod'");
    target.mAddTimePeriodLayout = Utils.castView(view, R.id.add_time_period_layout, "field 'mAddTimePeriodLayout'", RelativeLayout.class);
    viewAddTimePeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddTimePeriod();
      }
    });
    target.mAddTimePeriodTv = Utils.findRequiredViewAsType(source, R.id.add_time_period_tv, "field 'mAddTimePeriodTv'", TextView.class);
    target.spinnerPinType = Utils.findRequiredViewAsType(source, R.id.spinnerPinType, "field 'spinnerPinType'", SelectSpinner.class);
    // tvPinType, ivPinTypeDown, rLayoutStartTime and rLayoutEndTime all call the single
    // onClick(View) handler, which has to branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.tvPinType, "field 'tvPinType' and method 'onClick'");
    target.tvPinType = Utils.castView(view, R.id.tvPinType, "field 'tvPinType'", TextView.class);
    viewPinType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPinTypeDown, "field 'ivPinTypeDown' and method 'onClick'");
    target.ivPinTypeDown = Utils.castView(view, R.id.ivPinTypeDown, "field 'ivPinTypeDown'", ImageView.class);
    viewPinTypeDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtMyPin = Utils.findRequiredViewAsType(source, R.id.edtMyPin, "field 'edtMyPin'", EditText.class);
    target.lLayoutEnterPin = Utils.findRequiredViewAsType(source, R.id.lLayoutEnterPin, "field 'lLayoutEnterPin'", LinearLayout.class);
    target.lLayoutCustomPinParent = Utils.findRequiredViewAsType(source, R.id.lLayoutCustomPinParent, "field 'lLayoutCustomPinParent'", LinearLayout.class);
    // tvStartTime and tvEndTime are plain field bindings. Taps for start and end times reach the
    // target through rLayoutStartTime and rLayoutEndTime instead.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rLayoutStartTime, "field 'rLayoutStartTime' and method 'onClick'");
    target.rLayoutStartTime = Utils.castView(view, R.id.rLayoutStartTime, "field 'rLayoutStartTime'", RelativeLayout.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rLayoutEndTime, "field 'rLayoutEndTime' and method 'onClick'");
    target.rLayoutEndTime = Utils.castView(view, R.id.rLayoutEndTime, "field 'rLayoutEndTime'", RelativeLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutSpecifiedDate = Utils.findRequiredViewAsType(source, R.id.lLayoutSpecifiedDate, "field 'lLayoutSpecifiedDate'", LinearLayout.class);
    // Bound only for its click. The description names just the method because no target field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.duration_spinner_down, "method 'onClickDurationSpinnerDown'");
    viewDurationSpinnerDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDurationSpinnerDown(v);
      }
    });
  }

  /**
   * Releases the binding. A second call finds target null and throws IllegalStateException instead
   * of silently doing nothing.
   */
  @Override
  public void unbind() {
    DoorCodeAdd3Aty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields are reset makes any later unbind fail at once, while
    // the local copy stays usable for the rest of this method.
    this.target = null;

    // Every field assigned in the constructor is reset, so the activity holds no view references
    // after unbind; target code that reads these fields afterwards sees null.
    target.mTitleBar = null;
    target.mKeyNameEt = null;
    target.mWhichDoorLayout = null;
    target.mFrontCheckbox = null;
    target.mFrontDoorNameTv = null;
    target.mRearCheckbox = null;
    target.mRearDoorNameTv = null;
    target.mDurationSpinner = null;
    target.mDurationTypeTv = null;
    target.mDurationDetailTv = null;
    target.mWheelLayout = null;
    target.monthWheelView = null;
    target.dayWheelView = null;
    target.yearWheelView = null;
    target.customScrollView = null;
    target.connector = null;
    target.mCyclerLayout = null;
    target.mSunday = null;
    target.mMonday = null;
    target.mTuesday = null;
    target.mWednesday = null;
    target.mThursday = null;
    target.mFriday = null;
    target.mSaturday = null;
    target.mTime1PeriodLayout = null;
    target.mTime1PeriodStartTimeTv = null;
    target.mTime1PeriodEndTimeTv = null;
    target.mTime1PeriodDeleteIv = null;
    target.mTime2PeriodLayout = null;
    target.mTime2PeriodStartTimeTv = null;
    target.mTime2PeriodEndTimeTv = null;
    target.mTime2PeriodDeleteIv = null;
    target.mAddTimePeriodLayout = null;
    target.mAddTimePeriodTv = null;
    target.spinnerPinType = null;
    target.tvPinType = null;
    target.ivPinTypeDown = null;
    target.edtMyPin = null;
    target.lLayoutEnterPin = null;
    target.lLayoutCustomPinParent = null;
    target.tvStartTime = null;
    target.rLayoutStartTime = null;
    target.tvEndTime = null;
    target.rLayoutEndTime = null;
    target.lLayoutSpecifiedDate = null;

    // Each retained view drops its listener, which removes the anonymous listener's reference to
    // the target, and then the binder's own reference is cleared. These calls depend on the
    // constructor having completed, because every retained field must be non-null here.
    viewDurationTypeTv.setOnClickListener(null);
    viewDurationTypeTv = null;
    viewSunday.setOnClickListener(null);
    viewSunday = null;
    viewMonday.setOnClickListener(null);
    viewMonday = null;
    viewTuesday.setOnClickListener(null);
    viewTuesday = null;
    viewWednesday.setOnClickListener(null);
    viewWednesday = null;
    viewThursday.setOnClickListener(null);
    viewThursday = null;
    viewFriday.setOnClickListener(null);
    viewFriday = null;
    viewSaturday.setOnClickListener(null);
    viewSaturday = null;
    viewTime1PeriodStart.setOnClickListener(null);
    viewTime1PeriodStart = null;
    viewTime1PeriodEnd.setOnClickListener(null);
    viewTime1PeriodEnd = null;
    viewTime2PeriodStart.setOnClickListener(null);
    viewTime2PeriodStart = null;
    viewTime2PeriodEnd.setOnClickListener(null);
    viewTime2PeriodEnd = null;
    viewTime2PeriodDelete.setOnClickListener(null);
    viewTime2PeriodDelete = null;
    viewAddTimePeriod.setOnClickListener(null);
    viewAddTimePeriod = null;
    viewPinType.setOnClickListener(null);
    viewPinType = null;
    viewPinTypeDown.setOnClickListener(null);
    viewPinTypeDown = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewDurationSpinnerDown.setOnClickListener(null);
    viewDurationSpinnerDown = null;
  }
}
