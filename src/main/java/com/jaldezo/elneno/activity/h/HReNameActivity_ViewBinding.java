/*
 * Connects HReNameActivity's titleBar and edtDeviceName fields to the views with matching ids
 * inside the source view, failing if either view is missing or of the wrong type. unbind nulls
 * both fields and the stored target, so a second unbind call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HReNameActivity_ViewBinding implements Unbinder {
  private HReNameActivity target;

  public HReNameActivity_ViewBinding(HReNameActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", EditText.class);
  }

  @Override
  public void unbind() {
    HReNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.edtDeviceName = null;
  }
}
