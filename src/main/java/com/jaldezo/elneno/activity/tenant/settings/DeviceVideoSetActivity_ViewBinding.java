/*
 * Binds DeviceVideoSetActivity's four @BindView fields to views looked up by id in source. The
 * field description passed to each lookup names the field in ButterKnife's error when a required
 * view is missing or has the wrong type.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceVideoSetActivity_ViewBinding implements Unbinder {
  private DeviceVideoSetActivity target;

  public DeviceVideoSetActivity_ViewBinding(DeviceVideoSetActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tgbtnHorizontalType = Utils.findRequiredViewAsType(source, R.id.tgbtn_horizontal_type, "field 'tgbtnHorizontalType'", CheckBox.class);
    target.flipImageIv = Utils.findRequiredViewAsType(source, R.id.flip_image_iv, "field 'flipImageIv'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

  /**
   * The target is cleared before the fields are nulled, so a second unbind call throws instead of
   * running twice.
   */
  @Override
  public void unbind() {
    DeviceVideoSetActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.tgbtnHorizontalType = null;
    target.flipImageIv = null;
    target.tvSave = null;
  }
}
