/*
 * Binds views from the activity's layout into fields of a ClockDeviceConfigActivity and routes
 * clicks on five rows to its onClick, then undoes both on unbind. The constructor looks up each
 * required view by id and casts it to the field's type. It keeps its own reference to every
 * clickable row, so unbind can detach their listeners after the activity's fields are nulled.
 * unbind works once per binding; a second call throws.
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

public class ClockDeviceConfigActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here means the bindings were already cleared.
   */
  private ClockDeviceConfigActivity target;

  /**
   * Private copies of the clickable rows, separate from the target's fields, so their listeners
   * can still be removed after those fields are set to null.
   */
  private View deviceNameView;
  private View setBellView;
  private View setVolumeView;
  private View moreSetView;
  private View delDeviceView;

  public ClockDeviceConfigActivity_ViewBinding(ClockDeviceConfigActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    View view;
    // Fails at once if the layout lacks this id; the description string names the field and method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.rLayoutDeviceName, "field 'rLayoutDeviceName' and method 'onClick'");
    target.rLayoutDeviceName = Utils.castView(view, R.id.rLayoutDeviceName, "field 'rLayoutDeviceName'", RelativeLayout.class);
    deviceNameView = view;
    // The debouncing listener drops a repeat click until the main thread re-enables clicks, so a
    // double tap reaches onClick once. All five rows pass the clicked view to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutSetBell, "field 'rLayoutSetBell' and method 'onClick'");
    target.rLayoutSetBell = Utils.castView(view, R.id.rLayoutSetBell, "field 'rLayoutSetBell'", RelativeLayout.class);
    setBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutSetVolume, "field 'rLayoutSetVolume' and method 'onClick'");
    target.rLayoutSetVolume = Utils.castView(view, R.id.rLayoutSetVolume, "field 'rLayoutSetVolume'", RelativeLayout.class);
    setVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutMoreSet, "field 'rLayoutMoreSet' and method 'onClick'");
    target.rLayoutMoreSet = Utils.castView(view, R.id.rLayoutMoreSet, "field 'rLayoutMoreSet'", RelativeLayout.class);
    moreSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutDelDevice, "field 'rLayoutDelDevice' and method 'onClick'");
    target.rLayoutDelDevice = Utils.castView(view, R.id.rLayoutDelDevice, "field 'rLayoutDelDevice'", RelativeLayout.class);
    delDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Bound as a plain View with no cast and no click listener.
    target.newVersionPoint = Utils.findRequiredView(source, R.id.newVersionPoint, "field 'newVersionPoint'");
  }

  @Override
  public void unbind() {
    ClockDeviceConfigActivity target = this.target;
    // Catches a second unbind, or an unbind after the target has gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    target.titleBar = null;
    target.tvDeviceName = null;
    target.rLayoutDeviceName = null;
    target.rLayoutSetBell = null;
    target.rLayoutSetVolume = null;
    target.rLayoutMoreSet = null;
    target.rLayoutDelDevice = null;
    target.newVersionPoint = null;

    // Removing each listener drops the row's reference to the anonymous listener and, through it,
    // to the activity.
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    setBellView.setOnClickListener(null);
    setBellView = null;
    setVolumeView.setOnClickListener(null);
    setVolumeView = null;
    moreSetView.setOnClickListener(null);
    moreSetView = null;
    delDeviceView.setOnClickListener(null);
    delDeviceView = null;
  }
}
