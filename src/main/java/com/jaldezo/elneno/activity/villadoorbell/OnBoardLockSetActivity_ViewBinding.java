/*
 * Binds the activity's views by id into its fields and sends taps on the three setting rows to its
 * onClick. Each row gets a DebouncingOnClickListener, and the row views are kept here so unbind
 * can detach those listeners. unbind clears every bound field and listener; a second call throws
 * IllegalStateException because the first call nulls target.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class OnBoardLockSetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private OnBoardLockSetActivity target;

  private View enableOnBoardLockView;

  private View lockNameView;

  private View unlockDelayView;

  /**
   * Each required lookup fails if the id is missing or the view has the wrong type; the quoted
   * string names the field or method for that error message.
   */
  public OnBoardLockSetActivity_ViewBinding(final OnBoardLockSetActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.cbEnableOnBoardLock = Utils.findRequiredViewAsType(source, R.id.cb_enable_on_board_lock, "field 'cbEnableOnBoardLock'", CheckBox.class);
    // One view fills the row field, receives the click listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.l_layout_enable_on_board_lock, "field 'lLayoutEnableOnBoardLock' and method 'onClick'");
    target.lLayoutEnableOnBoardLock = Utils.castView(view, R.id.l_layout_enable_on_board_lock, "field 'lLayoutEnableOnBoardLock'", LinearLayout.class);
    enableOnBoardLockView = view;
    // Debouncing drops taps that arrive too close together before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvLockName = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tvLockName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_lock_name, "field 'lLayoutLockName' and method 'onClick'");
    target.lLayoutLockName = Utils.castView(view, R.id.l_layout_lock_name, "field 'lLayoutLockName'", LinearLayout.class);
    lockNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.spinnerUnlockDelay = Utils.findRequiredViewAsType(source, R.id.spinner_unlock_delay, "field 'spinnerUnlockDelay'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.l_layout_unlock_delay, "field 'lLayoutUnlockDelay' and method 'onClick'");
    target.lLayoutUnlockDelay = Utils.castView(view, R.id.l_layout_unlock_delay, "field 'lLayoutUnlockDelay'", LinearLayout.class);
    unlockDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutOnBoardLockSettingParent = Utils.findRequiredViewAsType(source, R.id.l_layout_on_board_lock_setting_parent, "field 'lLayoutOnBoardLockSettingParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OnBoardLockSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are nulled first, so detaching listeners relies on the row views saved
    // in this object.
    target.titleBar = null;
    target.cbEnableOnBoardLock = null;
    target.lLayoutEnableOnBoardLock = null;
    target.tvLockName = null;
    target.lLayoutLockName = null;
    target.spinnerUnlockDelay = null;
    target.lLayoutUnlockDelay = null;
    target.lLayoutOnBoardLockSettingParent = null;

    enableOnBoardLockView.setOnClickListener(null);
    enableOnBoardLockView = null;
    lockNameView.setOnClickListener(null);
    lockNameView = null;
    unlockDelayView.setOnClickListener(null);
    unlockDelayView = null;
  }
}
