/*
 * Connects MotionSettingActivity to its layout. The constructor fills the activity's title bar,
 * save text, detection switches, sensitivity seek bar, schedule list and the different section
 * layouts from required views, checking each one for its expected type. Only the motion-area row
 * has a click handler: it is both stored in a field and wired through a debounced listener to
 * onClickSetMotionArea. The other views are simply assigned, so any listeners they need must be
 * set up elsewhere. unbind nulls every field it filled and removes the one click listener, and it
 * throws if it is called a second time.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class MotionSettingActivity_ViewBinding implements Unbinder {
  private MotionSettingActivity target;

  private View motionAreaLayoutView;

  public MotionSettingActivity_ViewBinding(final MotionSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitlebar'", TitleBar.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.mPIRSwitchBtn = Utils.findRequiredViewAsType(source, R.id.toggleBtn_pir_detection, "field 'mPIRSwitchBtn'", CheckBox.class);
    target.mHumanOIDSwitchBtn = Utils.findRequiredViewAsType(source, R.id.toggleBtn_humanoid, "field 'mHumanOIDSwitchBtn'", CheckBox.class);
    target.mMotionSwitchBtn = Utils.findRequiredViewAsType(source, R.id.toggleBtn_motion_switch, "field 'mMotionSwitchBtn'", CheckBox.class);
    target.mSensitiveSeekbar = Utils.findRequiredViewAsType(source, R.id.sensitivity_level_seekbar, "field 'mSensitiveSeekbar'", SeekBar.class);
    target.mMotionScheduleListView = Utils.findRequiredViewAsType(source, R.id.schedule_list, "field 'mMotionScheduleListView'", RecyclerView.class);
    target.mMotionDetectLayout = Utils.findRequiredViewAsType(source, R.id.motion_detect_layout, "field 'mMotionDetectLayout'", RelativeLayout.class);
    target.mHumanDetectLayout = Utils.findRequiredViewAsType(source, R.id.humanoid_detect_layout, "field 'mHumanDetectLayout'", RelativeLayout.class);
    target.mPIRDetectLayout = Utils.findRequiredViewAsType(source, R.id.pir_detect_layout, "field 'mPIRDetectLayout'", RelativeLayout.class);
    // This view is looked up once and used twice: it is cast into the layout field, and it also
    // receives the click listener, so both refer to the same row.
    view = Utils.findRequiredView(source, R.id.motion_area_layout, "field 'mMotionSetAreaLayout' and method 'onClickSetMotionArea'");
    // castView checks that the looked-up view really is a RelativeLayout before it is stored, and
    // otherwise fails with the field description.
    target.mMotionSetAreaLayout = Utils.castView(view, R.id.motion_area_layout, "field 'mMotionSetAreaLayout'", RelativeLayout.class);
    motionAreaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSetMotionArea();
      }
    });
    target.sensitivityLayout = Utils.findRequiredViewAsType(source, R.id.sensitivityLayout, "field 'sensitivityLayout'", LinearLayout.class);
    target.planLayout = Utils.findRequiredViewAsType(source, R.id.planLayout, "field 'planLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MotionSettingActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second call finds null and throws
    // instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.tvSave = null;
    target.mPIRSwitchBtn = null;
    target.mHumanOIDSwitchBtn = null;
    target.mMotionSwitchBtn = null;
    target.mSensitiveSeekbar = null;
    target.mMotionScheduleListView = null;
    target.mMotionDetectLayout = null;
    target.mHumanDetectLayout = null;
    target.mPIRDetectLayout = null;
    target.mMotionSetAreaLayout = null;
    target.sensitivityLayout = null;
    target.planLayout = null;

    // The listener is removed as well as the reference, because it holds the activity as its
    // target.
    motionAreaLayoutView.setOnClickListener(null);
    motionAreaLayoutView = null;
  }
}
