/*
 * Binds the views of an HSetNameActivity layout to its fields with ButterKnife's Utils. Taps on
 * ivDown and tvConfirm are sent to the activity's onClick through debouncing listeners. Those two
 * views are kept so that unbind, which may run only once, can remove their listeners and null
 * every field.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HSetNameActivity_ViewBinding implements Unbinder {
  private HSetNameActivity target;

  private View ivDownView;

  private View confirmView;

  /**
   * Any missing id or wrong view class makes Utils throw IllegalStateException with the quoted
   * description, leaving later fields unset.
   */
  public HSetNameActivity_ViewBinding(HSetNameActivity target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.ivDeviceType, "field 'ivDeviceType'", ImageView.class);
    target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'onClick'");
    target.ivDown = Utils.castView(view, R.id.ivDown, "field 'ivDown'", ImageView.class);
    ivDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ivDown and tvConfirm share onClick, which receives the tapped view to tell them apart.
        target.onClick(p0);
      }
    });
    target.rvDeviceName = Utils.findRequiredViewAsType(source, R.id.rvDeviceName, "field 'rvDeviceName'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HSetNameActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.titleBar = null;
    target.ivDeviceType = null;
    target.edtDeviceName = null;
    target.ivDown = null;
    target.rvDeviceName = null;
    target.tvConfirm = null;

    // Removing the listeners drops their captured reference to the activity, which was taken from
    // the constructor parameter rather than the cleared field.
    ivDownView.setOnClickListener(null);
    ivDownView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
