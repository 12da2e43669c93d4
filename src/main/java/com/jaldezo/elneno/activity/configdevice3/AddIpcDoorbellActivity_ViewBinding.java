/*
 * Binds an AddIpcDoorbellActivity to its layout. Nine required views go into the activity's
 * fields, and three views get debounced click handlers for onClick, OnClickLockTypeSpinnerPull and
 * onClickConfirmBtn. Only the down_iv view is both a field and a click target; the spinner-pull
 * view and the confirm button are kept solely in this object's private fields. unbind() clears the
 * activity fields, then detaches the three listeners, and throws if run twice.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class AddIpcDoorbellActivity_ViewBinding implements Unbinder {
  private AddIpcDoorbellActivity target;

  /**
   * Each keeps a clicked view until unbind() so its listener can be removed, even though the
   * activity has no field for two of them.
   */
  private View downView;
  private View lockTypeSpinnerDownView;
  private View confirmBtnView;

  public AddIpcDoorbellActivity_ViewBinding(final AddIpcDoorbellActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException naming the quoted
    // field, so mismatches surface at bind time.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    target.mLockTypeLayout = Utils.findRequiredViewAsType(source, R.id.lock_type_layout, "field 'mLockTypeLayout'", LinearLayout.class);
    target.mLockTypeTextview = Utils.findRequiredViewAsType(source, R.id.lock_type_textview, "field 'mLockTypeTextview'", TextView.class);
    target.mLockTypeSpinner = Utils.findRequiredViewAsType(source, R.id.lock_type_spinner, "field 'mLockTypeSpinner'", Spinner.class);
    target.mLockTypeTipsTextview = Utils.findRequiredViewAsType(source, R.id.lock_type_tips, "field 'mLockTypeTipsTextview'", TextView.class);
    target.deviceNameEdt = Utils.findRequiredViewAsType(source, R.id.device_name_edt, "field 'deviceNameEdt'", EditText.class);
    // Looked up once, then cast into downIv and given a listener. The quoted text lists both uses
    // for the error message.
    View view = Utils.findRequiredView(source, R.id.down_iv, "field 'downIv' and method 'onClick'");
    target.downIv = Utils.castView(view, R.id.down_iv, "field 'downIv'", ImageView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity's no-argument onClick, so the handler cannot tell which view was
        // tapped. In this class only down_iv calls it.
        target.onClick();
      }
    });
    target.deviceTypeIv = Utils.findRequiredViewAsType(source, R.id.device_type_iv, "field 'deviceTypeIv'", ImageView.class);
    target.chooseDeviceNameRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_device_name_recycler_view, "field 'chooseDeviceNameRecyclerView'", RecyclerView.class);
    View view2 = Utils.findRequiredView(source, R.id.lock_type_spinner_down, "method 'OnClickLockTypeSpinnerPull'");
    lockTypeSpinnerDownView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLockTypeSpinnerPull();
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClickConfirmBtn'");
    confirmBtnView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirmBtn();
      }
    });
  }

  @Override
  public void unbind() {
    AddIpcDoorbellActivity target = this.target;
    // Reading and null-checking target before clearing it makes a second unbind throw rather than
    // touch released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.mLockTypeLayout = null;
    target.mLockTypeTextview = null;
    target.mLockTypeSpinner = null;
    target.mLockTypeTipsTextview = null;
    target.deviceNameEdt = null;
    target.downIv = null;
    target.deviceTypeIv = null;
    target.chooseDeviceNameRecyclerView = null;

    downView.setOnClickListener(null);
    downView = null;
    lockTypeSpinnerDownView.setOnClickListener(null);
    lockTypeSpinnerDownView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
