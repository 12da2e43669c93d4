/*
 * Connects the TF card screen's views to ChannelTFCardActivity's fields and routes taps on the
 * format row to its onClick, and unbind undoes both. Every lookup is required, so a layout missing
 * any of these IDs throws instead of leaving a field null.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ChannelTFCardActivity_ViewBinding implements Unbinder {
  private ChannelTFCardActivity target;

  /**
   * Kept only so that unbind can remove the click listener installed here.
   */
  private View formatLayoutView;

  public ChannelTFCardActivity_ViewBinding(final ChannelTFCardActivity activity, View source) {
    this.target = activity;

    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    activity.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    activity.tvSdCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_capacity, "field 'tvSdCapacity'", TextView.class);
    activity.tvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvFormat'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.r_layout_format, "field 'rLayoutFormat' and method 'onClick'");
    activity.rLayoutFormat = Utils.castView(view, R.id.r_layout_format, "field 'rLayoutFormat'", RelativeLayout.class);
    formatLayoutView = view;
    // The debouncing listener drops repeated taps that arrive before it resets, so a fast double
    // tap does not open the confirm dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick();
      }
    });
    activity.tvTfCard = Utils.findRequiredViewAsType(source, R.id.tv_tf_card, "field 'tvTfCard'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelTFCardActivity target = this.target;
    // A second call throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.statusBarView = null;
    target.progressBar = null;
    target.tvSdCapacity = null;
    target.tvFormat = null;
    target.rLayoutFormat = null;
    target.tvTfCard = null;

    formatLayoutView.setOnClickListener(null);
    formatLayoutView = null;
  }
}
