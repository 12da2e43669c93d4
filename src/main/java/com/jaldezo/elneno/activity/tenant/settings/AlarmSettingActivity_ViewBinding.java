/*
 * Fills an AlarmSettingActivity's view fields from a layout root and routes taps on eight of those
 * views to the activity's one onClick(View) method, then undoes both in unbind. The constructor
 * looks up each view by id under source and casts it to the field's type. For each clickable view,
 * it also keeps the plain View in a private field so unbind can detach its listener later. unbind
 * works once per instance: it nulls target first, so a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that null is what marks the
   * bindings as already cleared.
   */
  private AlarmSettingActivity target;

  /**
   * This and the seven View fields below hold the same objects as the matching activity fields,
   * uncast, and exist only so unbind can remove their click listeners.
   */
  private View tvVoiceNameView;

  private View tvSaveView;

  private View rLayoutTimeSlotView;

  private View tvTimeConfirmView;

  private View tvToOpenView;

  private View rLayoutSelectTimeParentView;

  private View lLayoutAllDayView;

  private View lLayoutOtherTimeView;

  /**
   * Each lookup under source throws IllegalStateException if the id is missing or the view has
   * another type. The quoted description names the field, and where relevant the onClick method,
   * so the message shows which binding failed.
   */
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view between its lookup, cast, storage and
    // listener setup.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.cbAlarmSwitch, "field 'cbAlarmSwitch'", CheckBox.class);
    target.cbAlarmVoice = Utils.findRequiredViewAsType(source, R.id.cbAlarmVoice, "field 'cbAlarmVoice'", CheckBox.class);
    target.cbHumanoidTracking = Utils.findRequiredViewAsType(source, R.id.cbHumanoidTracking, "field 'cbHumanoidTracking'", CheckBox.class);
    target.cbNotifyMobilePhone = Utils.findRequiredViewAsType(source, R.id.cbNotifyMobilePhone, "field 'cbNotifyMobilePhone'", CheckBox.class);
    target.lLayoutAlarmConfig = Utils.findRequiredViewAsType(source, R.id.lLayoutAlarmConfig, "field 'lLayoutAlarmConfig'", LinearLayout.class);
    target.lLayoutReminder = Utils.findRequiredViewAsType(source, R.id.lLayoutReminder, "field 'lLayoutReminder'", LinearLayout.class);
    // For clickable views the lookup and cast are split so the uncast View can also be stored in
    // tvVoiceNameView and given a listener.
    view = Utils.findRequiredView(source, R.id.tvVoiceName, "field 'tvVoiceName' and method 'onClick'");
    target.tvVoiceName = Utils.castView(view, R.id.tvVoiceName, "field 'tvVoiceName'", TextView.class);
    tvVoiceNameView = view;
    // ButterKnife's DebouncingOnClickListener uses one enabled flag shared by all its instances
    // and re-enables it on the next main-thread post. A double tap here, or a tap on another
    // debounced view in the same frame, reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor passes the tapped view to the same target.onClick.
        // That method receives all eight views and tells them apart only by the argument. The
        // anonymous class captures the constructor's target parameter, not the field.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that need no click handling are bound with a single typed lookup and keep no extra
    // reference here.
    target.cbAllDay = Utils.findRequiredViewAsType(source, R.id.cbAllDay, "field 'cbAllDay'", CheckBox.class);
    target.cbOtherTime = Utils.findRequiredViewAsType(source, R.id.cbOtherTime, "field 'cbOtherTime'", CheckBox.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rLayoutTimeSlot, "field 'rLayoutTimeSlot' and method 'onClick'");
    target.rLayoutTimeSlot = Utils.castView(view, R.id.rLayoutTimeSlot, "field 'rLayoutTimeSlot'", RelativeLayout.class);
    rLayoutTimeSlotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rLayoutHumanoidTracking = Utils.findRequiredViewAsType(source, R.id.rLayoutHumanoidTracking, "field 'rLayoutHumanoidTracking'", RelativeLayout.class);
    // The four wheel views for start and end hour and minute are bound as plain fields with no
    // listener.
    target.wheelViewStartHour = Utils.findRequiredViewAsType(source, R.id.wheelViewStartHour, "field 'wheelViewStartHour'", WheelView.class);
    target.wheelViewStartMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewStartMinute, "field 'wheelViewStartMinute'", WheelView.class);
    target.wheelViewEndHour = Utils.findRequiredViewAsType(source, R.id.wheelViewEndHour, "field 'wheelViewEndHour'", WheelView.class);
    target.wheelViewEndMinute = Utils.findRequiredViewAsType(source, R.id.wheelViewEndMinute, "field 'wheelViewEndMinute'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tvTimeConfirm, "field 'tvTimeConfirm' and method 'onClick'");
    target.tvTimeConfirm = Utils.castView(view, R.id.tvTimeConfirm, "field 'tvTimeConfirm'", TextView.class);
    tvTimeConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToOpen, "field 'tvToOpen' and method 'onClick'");
    target.tvToOpen = Utils.castView(view, R.id.tvToOpen, "field 'tvToOpen'", TextView.class);
    tvToOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rLayoutSelectTime = Utils.findRequiredViewAsType(source, R.id.rLayoutSelectTime, "field 'rLayoutSelectTime'", RelativeLayout.class);
    target.rLayoutAlarmVoice = Utils.findRequiredViewAsType(source, R.id.rLayoutAlarmVoice, "field 'rLayoutAlarmVoice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rLayoutSelectTimeParent, "field 'rLayoutSelectTimeParent' and method 'onClick'");
    target.rLayoutSelectTimeParent = Utils.castView(view, R.id.rLayoutSelectTimeParent, "field 'rLayoutSelectTimeParent'", RelativeLayout.class);
    rLayoutSelectTimeParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutAllDay, "field 'lLayoutAllDay' and method 'onClick'");
    target.lLayoutAllDay = Utils.castView(view, R.id.lLayoutAllDay, "field 'lLayoutAllDay'", LinearLayout.class);
    lLayoutAllDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutOtherTime, "field 'lLayoutOtherTime' and method 'onClick'");
    target.lLayoutOtherTime = Utils.castView(view, R.id.lLayoutOtherTime, "field 'lLayoutOtherTime'", LinearLayout.class);
    lLayoutOtherTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so the fields can still be cleared below
    // while any later call hits the null check.
    AlarmSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the view tree be collected while the activity
    // object lives on. Any code in the activity that touches these fields after unbind sees null.
    target.titleBar = null;
    target.cbAlarmSwitch = null;
    target.cbAlarmVoice = null;
    target.cbHumanoidTracking = null;
    target.cbNotifyMobilePhone = null;
    target.lLayoutAlarmConfig = null;
    target.lLayoutReminder = null;
    target.tvVoiceName = null;
    target.tvSave = null;
    target.cbAllDay = null;
    target.cbOtherTime = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.rLayoutTimeSlot = null;
    target.rLayoutHumanoidTracking = null;
    target.wheelViewStartHour = null;
    target.wheelViewStartMinute = null;
    target.wheelViewEndHour = null;
    target.wheelViewEndMinute = null;
    target.tvTimeConfirm = null;
    target.tvToOpen = null;
    target.rLayoutSelectTime = null;
    target.rLayoutAlarmVoice = null;
    target.rLayoutSelectTimeParent = null;
    target.lLayoutAllDay = null;
    target.lLayoutOtherTime = null;

    // The listeners must be detached explicitly. Each one captured the activity when it was
    // created, so a tap arriving after unbind would otherwise still call target.onClick and keep
    // the activity reachable from the views.
    tvVoiceNameView.setOnClickListener(null);
    tvVoiceNameView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    rLayoutTimeSlotView.setOnClickListener(null);
    rLayoutTimeSlotView = null;
    tvTimeConfirmView.setOnClickListener(null);
    tvTimeConfirmView = null;
    tvToOpenView.setOnClickListener(null);
    tvToOpenView = null;
    rLayoutSelectTimeParentView.setOnClickListener(null);
    rLayoutSelectTimeParentView = null;
    lLayoutAllDayView.setOnClickListener(null);
    lLayoutAllDayView = null;
    lLayoutOtherTimeView.setOnClickListener(null);
    lLayoutOtherTimeView = null;
  }
}
