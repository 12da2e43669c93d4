/*
 * Binds the views of HTFCardActivity to its fields and routes taps on the format row to its
 * onClick, then undoes both in unbind.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HTFCardActivity_ViewBinding implements Unbinder {
  private HTFCardActivity target;

  private View viewRLayoutFormat;

  /**
   * Each lookup is required, so a layout lacking one of these ids fails here with a message naming
   * the field.
   */
  public HTFCardActivity_ViewBinding(final HTFCardActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvSdCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_capacity, "field 'tvSdCapacity'", TextView.class);
    target.tvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvFormat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.r_layout_format, "field 'rLayoutFormat' and method 'onClick'");
    target.rLayoutFormat = Utils.castView(view, R.id.r_layout_format, "field 'rLayoutFormat'", RelativeLayout.class);
    // The row view is kept so unbind can detach its listener. The debouncing listener drops rapid
    // repeat taps before calling onClick.
    viewRLayoutFormat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvTfCard = Utils.findRequiredViewAsType(source, R.id.tv_tf_card, "field 'tvTfCard'", TextView.class);
  }

  @Override
  public void unbind() {
    HTFCardActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.statusBarView = null;
    target.progressBar = null;
    target.tvSdCapacity = null;
    target.tvFormat = null;
    target.rLayoutFormat = null;
    target.tvTfCard = null;

    viewRLayoutFormat.setOnClickListener(null);
    viewRLayoutFormat = null;
  }
}
