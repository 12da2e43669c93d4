/*
 * Binds the title bar of a LicenseInformationActivity by id into the activity's field, and unbind
 * nulls that field and the stored activity; calling unbind a second time throws
 * IllegalStateException.
 */
package com.jaldezo.elneno.activity;

import android.view.View;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import butterknife.internal.Utils;

public class LicenseInformationActivity_ViewBinding implements Unbinder {
  private LicenseInformationActivity target;

  public LicenseInformationActivity_ViewBinding(LicenseInformationActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    LicenseInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
