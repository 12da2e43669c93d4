/*
 * Connects DoorChannelAlarmTypeActivity to its layout. The constructor looks up each view by id,
 * casts it into the matching activity field, and gives the five row containers click listeners
 * that forward to the activity's onClick. Utils.findRequiredView throws when an id is absent, so
 * the layout must contain every id listed. unbind reverses this once by clearing the fields and
 * detaching the listeners, and a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DoorChannelAlarmTypeActivity_ViewBinding implements Unbinder {
  private DoorChannelAlarmTypeActivity target;

  /**
   * The five row views are kept here as well as in the activity, so unbind can still detach their
   * listeners after the activity fields are nulled.
   */
  private View viewMotionDetection;

  private View viewHumanDetection;

  private View viewVehicleDetection;

  private View viewAbnormalSoundDetection;

  private View viewIoAlarm;

  public DoorChannelAlarmTypeActivity_ViewBinding(final DoorChannelAlarmTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the view is missing or has
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvMotionDetectionStatus = Utils.findRequiredViewAsType(source, R.id.tv_motion_detection_status, "field 'tvMotionDetectionStatus'", TextView.class);
    // The row container is found as a plain View first, so the same reference can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.l_layout_motion_detection, "field 'lLayoutMotionDetection' and method 'onClick'");
    target.lLayoutMotionDetection = Utils.castView(view, R.id.l_layout_motion_detection, "field 'lLayoutMotionDetection'", LinearLayout.class);
    viewMotionDetection = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset has run; the
    // clicks it accepts go straight to the activity's onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHumanDetectionStatus = Utils.findRequiredViewAsType(source, R.id.tv_human_detection_status, "field 'tvHumanDetectionStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_human_detection, "field 'lLayoutHumanDetection' and method 'onClick'");
    target.lLayoutHumanDetection = Utils.castView(view, R.id.l_layout_human_detection, "field 'lLayoutHumanDetection'", LinearLayout.class);
    viewHumanDetection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVehicleDetectionStatus = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_detection_status, "field 'tvVehicleDetectionStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_vehicle_detection, "field 'lLayoutVehicleDetection' and method 'onClick'");
    target.lLayoutVehicleDetection = Utils.castView(view, R.id.l_layout_vehicle_detection, "field 'lLayoutVehicleDetection'", LinearLayout.class);
    viewVehicleDetection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAbnormalSoundDetectionStatus = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_sound_detection_status, "field 'tvAbnormalSoundDetectionStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_abnormal_sound_detection, "field 'lLayoutAbnormalSoundDetection' and method 'onClick'");
    target.lLayoutAbnormalSoundDetection = Utils.castView(view, R.id.l_layout_abnormal_sound_detection, "field 'lLayoutAbnormalSoundDetection'", LinearLayout.class);
    viewAbnormalSoundDetection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvIoAlarmStatus = Utils.findRequiredViewAsType(source, R.id.tv_io_alarm_status, "field 'tvIoAlarmStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_io_alarm, "field 'lLayoutIoAlarm' and method 'onClick'");
    target.lLayoutIoAlarm = Utils.castView(view, R.id.l_layout_io_alarm, "field 'lLayoutIoAlarm'", LinearLayout.class);
    viewIoAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DoorChannelAlarmTypeActivity target = this.target;
    // Guards against a second unbind: the target is cleared first, so any later call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the binding holds no view references; activity code that reads them
    // afterwards sees null.
    target.titleBar = null;
    target.tvMotionDetectionStatus = null;
    target.lLayoutMotionDetection = null;
    target.tvHumanDetectionStatus = null;
    target.lLayoutHumanDetection = null;
    target.tvVehicleDetectionStatus = null;
    target.lLayoutVehicleDetection = null;
    target.tvAbnormalSoundDetectionStatus = null;
    target.lLayoutAbnormalSoundDetection = null;
    target.tvIoAlarmStatus = null;
    target.lLayoutIoAlarm = null;

    // Listeners are removed before the references are dropped, so the row views no longer call
    // back into the activity.
    viewMotionDetection.setOnClickListener(null);
    viewMotionDetection = null;
    viewHumanDetection.setOnClickListener(null);
    viewHumanDetection = null;
    viewVehicleDetection.setOnClickListener(null);
    viewVehicleDetection = null;
    viewAbnormalSoundDetection.setOnClickListener(null);
    viewAbnormalSoundDetection = null;
    viewIoAlarm.setOnClickListener(null);
    viewIoAlarm = null;
  }
}
