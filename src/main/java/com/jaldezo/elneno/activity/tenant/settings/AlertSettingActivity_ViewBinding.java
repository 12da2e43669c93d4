/*
 * Binds the views of an alert settings screen to fields of an AlertSettingActivity and later
 * releases them, using ButterKnife's Unbinder contract. The constructor looks up every view by
 * resource id under a given root, stores 25 references on the activity, and wires seven of them to
 * the activity's single onClick method through debounced listeners. The same seven views are also
 * kept here, so that unbind can detach their listeners after clearing the activity fields. unbind
 * may be called only once per instance; a second call throws.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class AlertSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses null here as its signal that
   * bindings were already cleared.
   */
  private AlertSettingActivity target;

  /**
   * Only views that received a click listener are stored in fields like this one, so unbind can
   * call setOnClickListener(null) on each without searching the layout again.
   */
  private View viewIvDetectHumanNext;

  private View viewTvDetectHumanTime;

  private View viewTvDetectHumanSensitivity;

  private View viewIvAlarmVoiceNext;

  private View viewTvVoiceName;

  private View viewIvNotifyPhoneNext;

  private View viewTvNotifyTimeInterval;

  /**
   * Every id looked up below must exist under source with a compatible type, or ButterKnife throws
   * when the lookup or cast fails. The quoted description strings only go into that error message,
   * so a wrong one misleads without changing behavior.
   */
  public AlertSettingActivity_ViewBinding(final AlertSettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the untyped View long enough to cast it for the
    // activity field, store it for unbind, and attach the listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbAlertModeSwitch = Utils.findRequiredViewAsType(source, R.id.cbAlertModeSwitch, "field 'cbAlertModeSwitch'", CheckBox.class);
    target.rLayoutAlertMode = Utils.findRequiredViewAsType(source, R.id.rLayoutAlertMode, "field 'rLayoutAlertMode'", RelativeLayout.class);
    target.cbDetectHuman = Utils.findRequiredViewAsType(source, R.id.cbDetectHuman, "field 'cbDetectHuman'", CheckBox.class);
    // Lookup and cast happen in two steps here, unlike the plain fields, because the same View
    // object is needed both as an ImageView on the activity and as a plain View in this binding's
    // field.
    view = Utils.findRequiredView(source, R.id.ivDetectHumanNext, "field 'ivDetectHumanNext' and method 'onClick'");
    target.ivDetectHumanNext = Utils.castView(view, R.id.ivDetectHumanNext, "field 'ivDetectHumanNext'", ImageView.class);
    viewIvDetectHumanNext = view;
    // The listener captures the final target, so it keeps the activity reachable until unbind
    // detaches it. All seven clickable views call the same target.onClick(v), so the activity has
    // to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDetectHumanTime, "field 'tvDetectHumanTime' and method 'onClick'");
    target.tvDetectHumanTime = Utils.castView(view, R.id.tvDetectHumanTime, "field 'tvDetectHumanTime'", TextView.class);
    viewTvDetectHumanTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDetectHumanSensitivity, "field 'tvDetectHumanSensitivity' and method 'onClick'");
    target.tvDetectHumanSensitivity = Utils.castView(view, R.id.tvDetectHumanSensitivity, "field 'tvDetectHumanSensitivity'", TextView.class);
    viewTvDetectHumanSensitivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Layouts and checkboxes bound with findRequiredViewAsType get no listener here, so any click
    // handling they need must be set up by the activity itself.
    target.rLayoutDetect = Utils.findRequiredViewAsType(source, R.id.rLayoutDetect, "field 'rLayoutDetect'", RelativeLayout.class);
    target.cbAlarmVoice = Utils.findRequiredViewAsType(source, R.id.cbAlarmVoice, "field 'cbAlarmVoice'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ivAlarmVoiceNext, "field 'ivAlarmVoiceNext' and method 'onClick'");
    target.ivAlarmVoiceNext = Utils.castView(view, R.id.ivAlarmVoiceNext, "field 'ivAlarmVoiceNext'", ImageView.class);
    viewIvAlarmVoiceNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVoiceName, "field 'tvVoiceName' and method 'onClick'");
    target.tvVoiceName = Utils.castView(view, R.id.tvVoiceName, "field 'tvVoiceName'", TextView.class);
    viewTvVoiceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rLayoutAlarmVoice = Utils.findRequiredViewAsType(source, R.id.rLayoutAlarmVoice, "field 'rLayoutAlarmVoice'", RelativeLayout.class);
    target.cbHumanoidTracking = Utils.findRequiredViewAsType(source, R.id.cbHumanoidTracking, "field 'cbHumanoidTracking'", CheckBox.class);
    target.rLayoutHumanoidTracking = Utils.findRequiredViewAsType(source, R.id.rLayoutHumanoidTracking, "field 'rLayoutHumanoidTracking'", RelativeLayout.class);
    target.cbNotifyMobilePhone = Utils.findRequiredViewAsType(source, R.id.cbNotifyMobilePhone, "field 'cbNotifyMobilePhone'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ivNotifyPhoneNext, "field 'ivNotifyPhoneNext' and method 'onClick'");
    target.ivNotifyPhoneNext = Utils.castView(view, R.id.ivNotifyPhoneNext, "field 'ivNotifyPhoneNext'", ImageView.class);
    viewIvNotifyPhoneNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotifyTimeInterval, "field 'tvNotifyTimeInterval' and method 'onClick'");
    target.tvNotifyTimeInterval = Utils.castView(view, R.id.tvNotifyTimeInterval, "field 'tvNotifyTimeInterval'", TextView.class);
    viewTvNotifyTimeInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rLayoutNotifyMobilePhone = Utils.findRequiredViewAsType(source, R.id.rLayoutNotifyMobilePhone, "field 'rLayoutNotifyMobilePhone'", RelativeLayout.class);
    // These container layouts are only assigned to fields; unbind nulls them like the other
    // activity fields.
    target.rLayoutAction = Utils.findRequiredViewAsType(source, R.id.rLayoutAction, "field 'rLayoutAction'", RelativeLayout.class);
    target.rLayoutInterval = Utils.findRequiredViewAsType(source, R.id.rLayoutInterval, "field 'rLayoutInterval'", RelativeLayout.class);
    target.rLayoutAlertDetailParent = Utils.findRequiredViewAsType(source, R.id.rLayoutAlertDetailParent, "field 'rLayoutAlertDetailParent'", RelativeLayout.class);
    target.rLayoutDetectTimeParent = Utils.findRequiredViewAsType(source, R.id.rLayoutDetectTimeParent, "field 'rLayoutDetectTimeParent'", RelativeLayout.class);
    target.rLayoutVoiceNameParent = Utils.findRequiredViewAsType(source, R.id.rLayoutVoiceNameParent, "field 'rLayoutVoiceNameParent'", RelativeLayout.class);
    target.cbWarnLed = Utils.findRequiredViewAsType(source, R.id.cbWarnLed, "field 'cbWarnLed'", CheckBox.class);
    target.rLayoutWarnLed = Utils.findRequiredViewAsType(source, R.id.rLayoutWarnLed, "field 'rLayoutWarnLed'", RelativeLayout.class);
  }

  /**
   * Releases the references this binding created: first the activity's view fields, then the
   * listeners on the stored views.
   */
  @Override
  public void unbind() {
    AlertSettingActivity target = this.target;
    // Besides blocking a second unbind, this check runs before the setOnClickListener calls below,
    // which would hit fields that are already null on a repeat call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so the binding no longer refers to the activity even if a later step fails.
    this.target = null;

    target.titleBar = null;
    target.cbAlertModeSwitch = null;
    target.rLayoutAlertMode = null;
    target.cbDetectHuman = null;
    target.ivDetectHumanNext = null;
    target.tvDetectHumanTime = null;
    target.tvDetectHumanSensitivity = null;
    target.rLayoutDetect = null;
    target.cbAlarmVoice = null;
    target.ivAlarmVoiceNext = null;
    target.tvVoiceName = null;
    target.rLayoutAlarmVoice = null;
    target.cbHumanoidTracking = null;
    target.rLayoutHumanoidTracking = null;
    target.cbNotifyMobilePhone = null;
    target.ivNotifyPhoneNext = null;
    target.tvNotifyTimeInterval = null;
    target.rLayoutNotifyMobilePhone = null;
    target.rLayoutAction = null;
    target.rLayoutInterval = null;
    target.rLayoutAlertDetailParent = null;
    target.rLayoutDetectTimeParent = null;
    target.rLayoutVoiceNameParent = null;
    target.cbWarnLed = null;
    target.rLayoutWarnLed = null;

    // Removing each listener drops the anonymous object holding target, so the views no longer
    // keep the activity alive. Each stored field is then nulled so this binding also lets go of
    // the view.
    viewIvDetectHumanNext.setOnClickListener(null);
    viewIvDetectHumanNext = null;
    viewTvDetectHumanTime.setOnClickListener(null);
    viewTvDetectHumanTime = null;
    viewTvDetectHumanSensitivity.setOnClickListener(null);
    viewTvDetectHumanSensitivity = null;
    viewIvAlarmVoiceNext.setOnClickListener(null);
    viewIvAlarmVoiceNext = null;
    viewTvVoiceName.setOnClickListener(null);
    viewTvVoiceName = null;
    viewIvNotifyPhoneNext.setOnClickListener(null);
    viewIvNotifyPhoneNext = null;
    viewTvNotifyTimeInterval.setOnClickListener(null);
    viewTvNotifyTimeInterval = null;
  }
}
