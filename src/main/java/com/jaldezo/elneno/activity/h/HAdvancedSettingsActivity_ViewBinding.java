/*
 * Looks up the advanced-settings screen's views by id in an inflated hierarchy, stores them in the
 * activity's fields, and wires ten row layouts to one shared click handler. The constructor does
 * every lookup at once and fails on the first required id that is absent or has the wrong type.
 * unbind reverses this by clearing the activity's fields and detaching every listener. The ten
 * View fields exist only so unbind can reach the clickable views again; display-only views keep no
 * extra reference here.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Binds the annotated views and click handlers of HAdvancedSettingsActivity from the inflated layout; unbind clears them again.
 */
public class HAdvancedSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets it to null, which is also how a second unbind call is
   * detected.
   */
  private HAdvancedSettingsActivity target;
  /**
   * Each of these holds the same object as the matching LinearLayout field on the activity. It is
   * kept here so unbind can still remove the click listener after the activity's field has been
   * nulled.
   */
  private View viewLLayoutCheckNetworkStatus;
  private View viewLLayoutIndicatorLight;
  private View viewLLayoutPromptVoice;
  private View viewLLayoutBatteryManagement;
  private View viewLLayoutVideoQuickConnection;
  private View viewLLayoutRename;
  private View viewLLayoutReset;
  private View viewLLayoutRestartCamera;
  private View viewLLayoutSyncCameraTime;
  private View viewLLayoutUpdateFirmware;

  /**
   * source must contain every listed id. The target's fields are written directly, so the activity
   * cannot declare them private.
   */
  public HAdvancedSettingsActivity_ViewBinding(final HAdvancedSettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one step. The quoted description is what
    // ButterKnife puts in its error if the id is missing from source or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Clickable rows use two steps: the untyped view is kept for unbind, then cast for the
    // activity field. The description names both the field and onClick because this one lookup
    // serves both bindings.
    viewLLayoutCheckNetworkStatus = Utils.findRequiredView(source, R.id.l_layout_check_network_status, "field 'lLayoutCheckNetworkStatus' and method 'onClick'");
    target.lLayoutCheckNetworkStatus = Utils.castView(viewLLayoutCheckNetworkStatus, R.id.l_layout_check_network_status, "field 'lLayoutCheckNetworkStatus'", LinearLayout.class);
    // DebouncingOnClickListener filters rapid repeat clicks. Every row forwards to the same
    // target.onClick, so the activity can tell rows apart only by the view it receives.
    viewLLayoutCheckNetworkStatus.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutIndicatorLight = Utils.findRequiredView(source, R.id.l_layout_indicator_light, "field 'lLayoutIndicatorLight' and method 'onClick'");
    target.lLayoutIndicatorLight = Utils.castView(viewLLayoutIndicatorLight, R.id.l_layout_indicator_light, "field 'lLayoutIndicatorLight'", LinearLayout.class);
    viewLLayoutIndicatorLight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutPromptVoice = Utils.findRequiredView(source, R.id.l_layout_prompt_voice, "field 'lLayoutPromptVoice' and method 'onClick'");
    target.lLayoutPromptVoice = Utils.castView(viewLLayoutPromptVoice, R.id.l_layout_prompt_voice, "field 'lLayoutPromptVoice'", LinearLayout.class);
    viewLLayoutPromptVoice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutBatteryManagement = Utils.findRequiredView(source, R.id.l_layout_battery_management, "field 'lLayoutBatteryManagement' and method 'onClick'");
    target.lLayoutBatteryManagement = Utils.castView(viewLLayoutBatteryManagement, R.id.l_layout_battery_management, "field 'lLayoutBatteryManagement'", LinearLayout.class);
    viewLLayoutBatteryManagement.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutRename = Utils.findRequiredView(source, R.id.l_layout_rename, "field 'lLayoutRename' and method 'onClick'");
    target.lLayoutRename = Utils.castView(viewLLayoutRename, R.id.l_layout_rename, "field 'lLayoutRename'", LinearLayout.class);
    viewLLayoutRename.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutReset = Utils.findRequiredView(source, R.id.l_layout_reset, "field 'lLayoutReset' and method 'onClick'");
    target.lLayoutReset = Utils.castView(viewLLayoutReset, R.id.l_layout_reset, "field 'lLayoutReset'", LinearLayout.class);
    viewLLayoutReset.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutRestartCamera = Utils.findRequiredView(source, R.id.l_layout_restart_camera, "field 'lLayoutRestartCamera' and method 'onClick'");
    target.lLayoutRestartCamera = Utils.castView(viewLLayoutRestartCamera, R.id.l_layout_restart_camera, "field 'lLayoutRestartCamera'", LinearLayout.class);
    viewLLayoutRestartCamera.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutSyncCameraTime = Utils.findRequiredView(source, R.id.l_layout_sync_camera_time, "field 'lLayoutSyncCameraTime' and method 'onClick'");
    target.lLayoutSyncCameraTime = Utils.castView(viewLLayoutSyncCameraTime, R.id.l_layout_sync_camera_time, "field 'lLayoutSyncCameraTime'", LinearLayout.class);
    viewLLayoutSyncCameraTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutUpdateFirmware = Utils.findRequiredView(source, R.id.l_layout_update_firmware, "field 'lLayoutUpdateFirmware' and method 'onClick'");
    target.lLayoutUpdateFirmware = Utils.castView(viewLLayoutUpdateFirmware, R.id.l_layout_update_firmware, "field 'lLayoutUpdateFirmware'", LinearLayout.class);
    viewLLayoutUpdateFirmware.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row is bound last here but detached fifth in unbind; the order does not matter because
    // each row is handled on its own.
    viewLLayoutVideoQuickConnection = Utils.findRequiredView(source, R.id.l_layout_video_quick_connection, "field 'lLayoutVideoQuickConnection' and method 'onClick'");
    target.lLayoutVideoQuickConnection = Utils.castView(viewLLayoutVideoQuickConnection, R.id.l_layout_video_quick_connection, "field 'lLayoutVideoQuickConnection'", LinearLayout.class);
    viewLLayoutVideoQuickConnection.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views are only read or updated by the activity, so they get no listener
    // and no retained View field.
    target.tvAdvancedSettings = Utils.findRequiredViewAsType(source, R.id.tv_advanced_settings, "field 'tvAdvancedSettings'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.cbIndicatorLight = Utils.findRequiredViewAsType(source, R.id.cb_indicator_light, "field 'cbIndicatorLight'", CheckBox.class);
    target.cbPromptVoice = Utils.findRequiredViewAsType(source, R.id.cb_prompt_voice, "field 'cbPromptVoice'", CheckBox.class);
    target.cbVideoQuickConnection = Utils.findRequiredViewAsType(source, R.id.cb_video_quick_connection, "field 'cbVideoQuickConnection'", CheckBox.class);
    target.newVersionPoint = Utils.findRequiredViewAsType(source, R.id.new_version_point, "field 'newVersionPoint'", View.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the work starts, so a second call sees
    // null and throws.
    HAdvancedSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the activity no longer holds its views once unbind returns.
    target.titleBar = null;
    target.lLayoutCheckNetworkStatus = null;
    target.lLayoutIndicatorLight = null;
    target.lLayoutPromptVoice = null;
    target.lLayoutBatteryManagement = null;
    target.lLayoutRename = null;
    target.lLayoutReset = null;
    target.lLayoutRestartCamera = null;
    target.lLayoutSyncCameraTime = null;
    target.lLayoutUpdateFirmware = null;
    target.lLayoutVideoQuickConnection = null;
    target.tvAdvancedSettings = null;
    target.tvDeviceName = null;
    target.cbIndicatorLight = null;
    target.cbPromptVoice = null;
    target.cbVideoQuickConnection = null;
    target.newVersionPoint = null;

    // Each listener captured target, so removing it stops the views from keeping the activity
    // reachable and from calling onClick after unbind. The view fields are dropped afterwards.
    viewLLayoutCheckNetworkStatus.setOnClickListener(null);
    viewLLayoutCheckNetworkStatus = null;
    viewLLayoutIndicatorLight.setOnClickListener(null);
    viewLLayoutIndicatorLight = null;
    viewLLayoutPromptVoice.setOnClickListener(null);
    viewLLayoutPromptVoice = null;
    viewLLayoutBatteryManagement.setOnClickListener(null);
    viewLLayoutBatteryManagement = null;
    viewLLayoutVideoQuickConnection.setOnClickListener(null);
    viewLLayoutVideoQuickConnection = null;
    viewLLayoutRename.setOnClickListener(null);
    viewLLayoutRename = null;
    viewLLayoutReset.setOnClickListener(null);
    viewLLayoutReset = null;
    viewLLayoutRestartCamera.setOnClickListener(null);
    viewLLayoutRestartCamera = null;
    viewLLayoutSyncCameraTime.setOnClickListener(null);
    viewLLayoutSyncCameraTime = null;
    viewLLayoutUpdateFirmware.setOnClickListener(null);
    viewLLayoutUpdateFirmware = null;
  }
}
