/*
 * Wires ConfigFaceActivity's view fields and click handling, routing taps on tvOtherFace and
 * lLayoutOtherFace to its onClick. The constructor resolves each view from the source, and unbind
 * later clears those fields and listeners.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ConfigFaceActivity_ViewBinding implements Unbinder {
  private ConfigFaceActivity target;

  private View tvOtherFaceView;

  private View lLayoutOtherFaceView;

  public ConfigFaceActivity_ViewBinding(final ConfigFaceActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the layout lacks the id or the view has another type, so layout
    // changes fail at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rvFaceList = Utils.findRequiredViewAsType(source, R.id.rvFaceList, "field 'rvFaceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvOtherFace, "field 'tvOtherFace' and method 'onClick'");
    target.tvOtherFace = Utils.castView(view, R.id.tvOtherFace, "field 'tvOtherFace'", TextView.class);
    tvOtherFaceView = view;
    // Debounced, so a rapid second tap is dropped instead of launching the face screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutOtherFace, "field 'lLayoutOtherFace' and method 'onClick'");
    target.lLayoutOtherFace = Utils.castView(view, R.id.lLayoutOtherFace, "field 'lLayoutOtherFace'", LinearLayout.class);
    lLayoutOtherFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfigFaceActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvFaceList = null;
    target.tvOtherFace = null;
    target.lLayoutOtherFace = null;
    target.tvPermissionTips = null;

    // Removing the listeners drops their references to the activity held by the views.
    tvOtherFaceView.setOnClickListener(null);
    tvOtherFaceView = null;
    lLayoutOtherFaceView.setOnClickListener(null);
    lLayoutOtherFaceView = null;
  }
}
