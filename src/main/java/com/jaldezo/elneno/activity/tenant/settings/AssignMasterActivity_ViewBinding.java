/*
 * Binds the room-master assignment screen to its activity. It finds the title bar, a tips label, a
 * text input and a confirm image in the source view and stores them in the activity's fields.
 * Clicks on the image go to the activity's OnClickChangeMaster(), which takes no arguments. unbind
 * clears these fields and the click listener, and it throws if called twice.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class AssignMasterActivity_ViewBinding implements Unbinder {
  private AssignMasterActivity target;

  private View viewSureChange;

  public AssignMasterActivity_ViewBinding(final AssignMasterActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.assign_master_tips = Utils.findRequiredViewAsType(source, R.id.assign_master_tips, "field 'assign_master_tips'", TextView.class);
    target.assign_room_master_et = Utils.findRequiredViewAsType(source, R.id.assign_room_master_et, "field 'assign_room_master_et'", EditText.class);
    // The layout id is sure_change_room_master_iv while the activity field is sure_change_iv. The
    // description names both the field and the handler for the not-found error.
    view = Utils.findRequiredView(source, R.id.sure_change_room_master_iv, "field 'sure_change_iv' and method 'OnClickChangeMaster'");
    target.sure_change_iv = Utils.castView(view, R.id.sure_change_room_master_iv, "field 'sure_change_iv'", ImageView.class);
    viewSureChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickChangeMaster();
      }
    });
  }

  @Override
  public void unbind() {
    AssignMasterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.assign_master_tips = null;
    target.assign_room_master_et = null;
    target.sure_change_iv = null;

    // viewSureChange keeps the image so its listener can be removed after the activity field is
    // already null.
    viewSureChange.setOnClickListener(null);
    viewSureChange = null;
  }
}
