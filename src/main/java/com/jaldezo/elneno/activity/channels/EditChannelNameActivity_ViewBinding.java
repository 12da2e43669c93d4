/*
 * Copies the six views with the activity's matching ids from the source view into its @BindView
 * fields, using findRequiredViewAsType, which fails when a view is missing or has another type.
 * unbind sets those fields back to null.
 */
package com.jaldezo.elneno.activity.channels;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class EditChannelNameActivity_ViewBinding implements Unbinder {
  private EditChannelNameActivity target;

  public EditChannelNameActivity_ViewBinding(EditChannelNameActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", EditText.class);
    target.edtChannel1 = Utils.findRequiredViewAsType(source, R.id.edt_channel_1, "field 'edtChannel1'", EditText.class);
    target.edtChannel2 = Utils.findRequiredViewAsType(source, R.id.edt_channel_2, "field 'edtChannel2'", EditText.class);
    target.edtChannel3 = Utils.findRequiredViewAsType(source, R.id.edt_channel_3, "field 'edtChannel3'", EditText.class);
    target.edtChannel4 = Utils.findRequiredViewAsType(source, R.id.edt_channel_4, "field 'edtChannel4'", EditText.class);
  }

  @Override
  public void unbind() {
    EditChannelNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call throw at the check above.
    this.target = null;

    target.titleBar = null;
    target.edtDeviceName = null;
    target.edtChannel1 = null;
    target.edtChannel2 = null;
    target.edtChannel3 = null;
    target.edtChannel4 = null;
  }
}
