/*
 * Wires ChangePinActivity's title bar and PIN field to layout views and routes debounced
 * confirm-button clicks to OnClickChangeFixPwd. Each lookup requires the view to be present.
 * unbind clears the fields and the click listener, and a second call throws.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ChangePinActivity_ViewBinding implements Unbinder {
  private ChangePinActivity target;

  private View viewSureChangePin;

  public ChangePinActivity_ViewBinding(final ChangePinActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    target.mChangePinEt = Utils.findRequiredViewAsType(source, R.id.change_pin_et, "field 'mChangePinEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_change_pin_iv, "method 'OnClickChangeFixPwd'");
    viewSureChangePin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickChangeFixPwd();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePinActivity target = this.target;
    // A null target means unbind already ran, so repeating it is rejected rather than ignored.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.title_bar = null;
    target.mChangePinEt = null;

    viewSureChangePin.setOnClickListener(null);
    viewSureChangePin = null;
  }
}
