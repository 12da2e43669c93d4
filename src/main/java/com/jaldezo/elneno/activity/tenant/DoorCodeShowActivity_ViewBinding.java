/*
 * Binds the QR ImageView of the door-code screen from the source view and clears it on unbind; the
 * required lookup throws if the id is missing or the view is not an ImageView, and a second unbind
 * throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;

/**
 * Butterknife gen
 */
public class DoorCodeShowActivity_ViewBinding implements Unbinder {
  private DoorCodeShowActivity target;

  public DoorCodeShowActivity_ViewBinding(DoorCodeShowActivity target, View source) {
    this.target = target;

    target.doorcode_qr_iv = Utils.findRequiredViewAsType(source, R.id.doorcode_qr_iv, "field 'doorcode_qr_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    DoorCodeShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doorcode_qr_iv = null;
  }
}
