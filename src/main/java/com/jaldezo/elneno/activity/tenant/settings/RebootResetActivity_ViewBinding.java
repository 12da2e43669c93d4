/*
 * Binds RebootResetActivity's title bar and its reboot and reset rows by id, and routes clicks on
 * the two rows to OnClickReboot and OnClickReset. The row views are also kept in their own fields
 * so that unbind can remove their click listeners as well as null the activity's fields. unbind
 * throws if it is called a second time.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class RebootResetActivity_ViewBinding implements Unbinder {
  private RebootResetActivity target;

  private View rebootView;
  private View resetView;


  public RebootResetActivity_ViewBinding(RebootResetActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    View view = Utils.findRequiredView(source, R.id.reboot_layout, "field 'mRebootLayout' and method 'OnClickReboot'");
    target.mRebootLayout = Utils.castView(view, R.id.reboot_layout, "field 'mRebootLayout'", RelativeLayout.class);
    rebootView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks, so a quick double
    // tap opens one confirm dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickReboot();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_layout, "field 'mResetLayout' and method 'OnClickReset'");
    target.mResetLayout = Utils.castView(view, R.id.reset_layout, "field 'mResetLayout'", RelativeLayout.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickReset();
      }
    });

  }

  @Override
  public void unbind() {
    RebootResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.mRebootLayout = null;
    target.mResetLayout = null;

    // Removing the listeners stops these views from calling into the activity after its fields
    // have been cleared.
    rebootView.setOnClickListener(null);
    rebootView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
