/*
 * Connects AlarmTimeActivity's annotated fields to the inflated layout and routes clicks on five
 * of them to the activity's single onClick(View). A view that is both a field and a click target
 * is found once, cast to the field's type, and kept in a local field so that unbind can later
 * detach its listener. View-only fields are looked up and type-checked in one call. unbind nulls
 * every target field and listener, and may run only once per binding.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.CheckBox;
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
 * Binds the annotated views and click handlers of AlarmTimeActivity from the inflated layout; unbind clears them again.
 */
public class AlarmTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state is what makes a second unbind
   * throw.
   */
  private AlarmTimeActivity target;
  /**
   * The five clickable views. unbind clears the target's fields first and then reaches the
   * listeners through these.
   */
  private View viewLLayoutAllDay;
  private View viewLLayoutOtherTime;
  private View viewRLayoutSelectTimeParent;
  private View viewRLayoutTimeSlot;
  private View viewTvTimeConfirm;

  /**
   * Each required lookup fails at once with an IllegalStateException naming the field if the id is
   * missing or the view has another type.
   */
  public AlarmTimeActivity_ViewBinding(final AlarmTimeActivity target, View source) {
    this.target = target;

    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    // The description string names both the field and the method, so the error for a missing view
    // shows everything that depended on it.
    viewLLayoutAllDay = Utils.findRequiredView(source, R.id.lLayoutAllDay, "field 'lLayoutAllDay' and method 'onClick'");
    // castView checks the view already found against LinearLayout instead of searching the layout
    // a second time.
    target.lLayoutAllDay = Utils.castView(viewLLayoutAllDay, R.id.lLayoutAllDay, "field 'lLayoutAllDay'", LinearLayout.class);
    // All five click targets call the same onClick with the tapped view, so the activity tells
    // them apart by id. The debounced listener keeps a fast double tap from calling it twice.
    viewLLayoutAllDay.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewRLayoutTimeSlot = Utils.findRequiredView(source, R.id.rLayoutTimeSlot, "field 'rLayoutTimeSlot' and method 'onClick'");
    target.rLayoutTimeSlot = Utils.castView(viewRLayoutTimeSlot, R.id.rLayoutTimeSlot, "field 'rLayoutTimeSlot'", RelativeLayout.class);
    viewRLayoutTimeSlot.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvMiddleTo = Utils.findRequiredViewAsType(source, R.id.tvMiddleTo, "field 'tvMiddleTo'", TextView.class);
    viewLLayoutOtherTime = Utils.findRequiredView(source, R.id.lLayoutOtherTime, "field 'lLayoutOtherTime' and method 'onClick'");
    target.lLayoutOtherTime = Utils.castView(viewLLayoutOtherTime, R.id.lLayoutOtherTime, "field 'lLayoutOtherTime'", LinearLayout.class);
    viewLLayoutOtherTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbAllDay = Utils.findRequiredViewAsType(source, R.id.cbAllDay, "field 'cbAllDay'", CheckBox.class);
    target.cbOtherTime = Utils.findRequiredViewAsType(source, R.id.cbOtherTime, "field 'cbOtherTime'", CheckBox.class);
    target.tvDetectionPeriod = Utils.findRequiredViewAsType(source, R.id.tvDetectionPeriod, "field 'tvDetectionPeriod'", TextView.class);
    target.tvDetectionPeriodTips = Utils.findRequiredViewAsType(source, R.id.tvDetectionPeriodTips, "field 'tvDetectionPeriodTips'", TextView.class);
    target.rLayoutWheelViewParent = Utils.findRequiredViewAsType(source, R.id.rLayoutWheelViewParent, "field 'rLayoutWheelViewParent'", RelativeLayout.class);
    viewTvTimeConfirm = Utils.findRequiredView(source, R.id.tvTimeConfirm, "field 'tvTimeConfirm' and method 'onClick'");
    target.tvTimeConfirm = Utils.castView(viewTvTimeConfirm, R.id.tvTimeConfirm, "field 'tvTimeConfirm'", TextView.class);
    viewTvTimeConfirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four wheels (start hour, start minute, end hour and end minute) are bound here without
    // listeners.
    target.wheelViewStartHour = Utils.findRequiredViewAsType(source, R.id.wheelViewStartHour, "field 'wheelViewStartHour'", WheelView.class);
    target.wheelViewStartMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewStartMinute, "field 'wheelViewStartMinute'", WheelView.class);
    target.wheelViewEndHour = Utils.findRequiredViewAsType(source, R.id.wheelViewEndHour, "field 'wheelViewEndHour'", WheelView.class);
    target.wheelViewEndMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewEndMinute, "field 'wheelViewEndMinute'", WheelView.class);
    // The parent container of the time picker is clickable on its own, apart from
    // rLayoutSelectTime bound next, which has no listener.
    viewRLayoutSelectTimeParent = Utils.findRequiredView(source, R.id.rLayoutSelectTimeParent, "field 'rLayoutSelectTimeParent' and method 'onClick'");
    target.rLayoutSelectTimeParent = Utils.castView(viewRLayoutSelectTimeParent, R.id.rLayoutSelectTimeParent, "field 'rLayoutSelectTimeParent'", RelativeLayout.class);
    viewRLayoutSelectTimeParent.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rLayoutSelectTime = Utils.findRequiredViewAsType(source, R.id.rLayoutSelectTime, "field 'rLayoutSelectTime'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    AlarmTimeActivity target = this.target;
    // Calling unbind twice throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views of a layout that is being torn
    // down.
    target.tvEndTime = null;
    target.lLayoutAllDay = null;
    target.rLayoutTimeSlot = null;
    target.tvStartTime = null;
    target.tvMiddleTo = null;
    target.lLayoutOtherTime = null;
    target.cbAllDay = null;
    target.cbOtherTime = null;
    target.tvDetectionPeriod = null;
    target.tvDetectionPeriodTips = null;
    target.rLayoutWheelViewParent = null;
    target.tvTimeConfirm = null;
    target.wheelViewStartHour = null;
    target.wheelViewStartMinute = null;
    target.wheelViewEndHour = null;
    target.wheelViewEndMinute = null;
    target.rLayoutSelectTimeParent = null;
    target.rLayoutSelectTime = null;
    target.titleBar = null;

    // Listeners are detached because each one references the activity through target; after this
    // the binding holds no views.
    viewLLayoutAllDay.setOnClickListener(null);
    viewLLayoutAllDay = null;
    viewLLayoutOtherTime.setOnClickListener(null);
    viewLLayoutOtherTime = null;
    viewRLayoutSelectTimeParent.setOnClickListener(null);
    viewRLayoutSelectTimeParent = null;
    viewRLayoutTimeSlot.setOnClickListener(null);
    viewRLayoutTimeSlot = null;
    viewTvTimeConfirm.setOnClickListener(null);
    viewTvTimeConfirm = null;
  }
}
