/*
 * Binds the five image views of the PTZ control layout to PTZControlFragment fields and routes
 * clicks on the center view to onClickPtzCtrlCenter. The arrow views receive no listener here,
 * because the fragment attaches touch listeners to them itself. unbind() nulls the fields and
 * detaches the center listener, and a second call throws.
 */
package com.jaldezo.elneno.activity.tenant.ptz;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class PTZControlFragment_ViewBinding implements Unbinder {
  private PTZControlFragment target;

  /**
   * Only the center view gets a click listener, so it is the only view kept for unbind().
   */
  private View ptzCenterView;

  public PTZControlFragment_ViewBinding(final PTZControlFragment target, View source) {
    this.target = target;

    View view;
    // A missing center view throws here with this description. Its click is debounced before
    // reaching the fragment.
    view = Utils.findRequiredView(source, R.id.ptz_ctrl_center, "field 'ptz_control_center' and method 'onClickPtzCtrlCenter'");
    target.ptz_control_center = Utils.castView(view, R.id.ptz_ctrl_center, "field 'ptz_control_center'", ImageView.class);
    ptzCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickPtzCtrlCenter();
      }
    });
    target.ptz_control_left = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_left, "field 'ptz_control_left'", ImageView.class);
    target.ptz_control_right = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_right, "field 'ptz_control_right'", ImageView.class);
    target.ptz_control_up = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_top, "field 'ptz_control_up'", ImageView.class);
    target.ptz_control_down = Utils.findRequiredViewAsType(source, R.id.ptz_ctrl_bottom, "field 'ptz_control_down'", ImageView.class);
  }

  @Override
  public void unbind() {
    PTZControlFragment target = this.target;
    // Clearing target first makes a repeated unbind() throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptz_control_center = null;
    target.ptz_control_left = null;
    target.ptz_control_right = null;
    target.ptz_control_up = null;
    target.ptz_control_down = null;

    // The listener captures the fragment, so it is removed to break that reference.
    ptzCenterView.setOnClickListener(null);
    ptzCenterView = null;
  }
}
