/*
 * Connects MotionSetAreaActivity to its layout. The constructor looks up the video view and the
 * area grid as required views of their expected types, then attaches a click listener to each of
 * the four buttons, calling clear all, select all, save or exit on the activity. Each listener is
 * ButterKnife's DebouncingOnClickListener, which ignores a second click that comes immediately
 * after the first. unbind clears the activity's view fields and detaches the listeners. After that
 * the activity is gone from this object, and a second unbind throws.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.video.SingleVideoView;

public class MotionSetAreaActivity_ViewBinding implements Unbinder {
  private MotionSetAreaActivity target;

  private View allCancelView;

  private View allSelectView;

  private View saveView;

  private View exitView;

  public MotionSetAreaActivity_ViewBinding(final MotionSetAreaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once when an id is missing or has the wrong type, rather than
    // leaving a field null.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_window, "field 'videoView'", SingleVideoView.class);
    target.mAreaView = Utils.findRequiredViewAsType(source, R.id.select_area_plane, "field 'mAreaView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.area_all_cancel, "method 'onClickAllClearArea'");
    allCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAllClearArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.area_all_select, "method 'onClickAllSelectArea'");
    allSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAllSelectArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClickSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onClickExit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickExit();
      }
    });
  }

  @Override
  public void unbind() {
    MotionSetAreaActivity target = this.target;
    // The cleared target works as a guard, so unbinding twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mAreaView = null;

    allCancelView.setOnClickListener(null);
    allCancelView = null;
    allSelectView.setOnClickListener(null);
    allSelectView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
