/*
 * Butter Knife view binding for ShareOrDelActivity. The constructor finds each bound view in the
 * source view and assigns it to the activity's fields. It also gives the four clickable rows
 * debouncing listeners that all forward to the activity's onClick. unbind clears those fields and
 * listeners.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ShareOrDelActivity_ViewBinding implements Unbinder {
  private ShareOrDelActivity target;

  /**
   * Row views are kept so unbind can detach their click listeners.
   */
  private View setMasterLayoutView;

  private View shareOtherUserLayoutView;

  private View delDeviceLayoutView;

  private View rlModifyPlaceView;

  /**
   * findRequiredView throws when an id is missing from source, and the quoted field text goes into
   * the message. A layout without any of these views therefore fails at bind time.
   */
  public ShareOrDelActivity_ViewBinding(final ShareOrDelActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_master_layout, "field 'setMasterLayout' and method 'onClick'");
    target.setMasterLayout = Utils.castView(view, R.id.set_master_layout, "field 'setMasterLayout'", RelativeLayout.class);
    setMasterLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step runs on the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_other_user_layout, "field 'shareOtherUserLayout' and method 'onClick'");
    target.shareOtherUserLayout = Utils.castView(view, R.id.share_other_user_layout, "field 'shareOtherUserLayout'", RelativeLayout.class);
    shareOtherUserLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_device_layout, "field 'delDeviceLayout' and method 'onClick'");
    target.delDeviceLayout = Utils.castView(view, R.id.del_device_layout, "field 'delDeviceLayout'", RelativeLayout.class);
    delDeviceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlModifyPlace, "field 'rlModifyPlace' and method 'onClick'");
    target.rlModifyPlace = Utils.castView(view, R.id.rlModifyPlace, "field 'rlModifyPlace'", RelativeLayout.class);
    rlModifyPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareOrDelActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.titleTv = null;
    target.setMasterLayout = null;
    target.shareOtherUserLayout = null;
    target.delDeviceLayout = null;
    target.rlModifyPlace = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    setMasterLayoutView.setOnClickListener(null);
    setMasterLayoutView = null;
    shareOtherUserLayoutView.setOnClickListener(null);
    shareOtherUserLayoutView = null;
    delDeviceLayoutView.setOnClickListener(null);
    delDeviceLayoutView = null;
    rlModifyPlaceView.setOnClickListener(null);
    rlModifyPlaceView = null;
  }
}
