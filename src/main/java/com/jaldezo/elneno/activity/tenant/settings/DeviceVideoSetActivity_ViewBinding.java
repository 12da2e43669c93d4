package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceVideoSetActivity_ViewBinding implements Unbinder {
  private DeviceVideoSetActivity target;

  public DeviceVideoSetActivity_ViewBinding(DeviceVideoSetActivity target, View source) {
    this.target = target;

    target.titleBar = ViewFinder.findRequiredView(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tgbtnHorizontalType = ViewFinder.findRequiredView(source, R.id.tgbtn_horizontal_type, "field 'tgbtnHorizontalType'", CheckBox.class);
    target.flipImageIv = ViewFinder.findRequiredView(source, R.id.flip_image_iv, "field 'flipImageIv'", ImageView.class);
    target.tvSave = ViewFinder.findRequiredView(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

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
