/*
 * Finds the title bar, checkbox and save button in source by id and assigns them to
 * OnvifActivity's fields. ButterKnife's findRequiredViewAsType fails if a view is missing or of
 * another type. unbind clears the fields.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class OnvifActivity_ViewBinding implements Unbinder {
  private OnvifActivity target;

  public OnvifActivity_ViewBinding(OnvifActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbOnvif = Utils.findRequiredViewAsType(source, R.id.cbOnvif, "field 'cbOnvif'", CheckBox.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    OnvifActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.cbOnvif = null;
    target.tvSave = null;
  }
}
