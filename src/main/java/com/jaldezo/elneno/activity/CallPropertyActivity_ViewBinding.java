/*
 * Connects CallPropertyActivity's annotated fields to the views in its layout and routes clicks on
 * the four clickable layouts to its onClick. The constructor looks up each view by id, and
 * ButterKnife's required lookups fail when an id is missing or has the wrong type. It keeps the
 * clickable views so that unbind can detach their listeners. unbind clears the target's view
 * fields and listeners, and a second call throws.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class CallPropertyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already released.
   */
  private CallPropertyActivity target;

  /**
   * These four view references are kept only so unbind can remove their click listeners.
   */
  private View viewLLayoutMic;

  private View viewLLayoutHangup;

  private View viewLLayoutSpeaker;

  private View viewLLayoutCancel;

  public CallPropertyActivity_ViewBinding(final CallPropertyActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvPropertyName = Utils.findRequiredViewAsType(source, R.id.tvPropertyName, "field 'tvPropertyName'", TextView.class);
    target.tvCallingOrTime = Utils.findRequiredViewAsType(source, R.id.tvCallingOrTime, "field 'tvCallingOrTime'", TextView.class);
    target.tvMicStatus = Utils.findRequiredViewAsType(source, R.id.tvMicStatus, "field 'tvMicStatus'", TextView.class);
    target.ivSpeakerStatus = Utils.findRequiredViewAsType(source, R.id.ivSpeakerStatus, "field 'ivSpeakerStatus'", ImageView.class);
    target.ivMicStatus = Utils.findRequiredViewAsType(source, R.id.ivMicStatus, "field 'ivMicStatus'", ImageView.class);
    // The lookup message names both the field and onClick, since this view serves as both.
    view = Utils.findRequiredView(source, R.id.lLayoutMic, "field 'lLayoutMic' and method 'onClick'");
    target.lLayoutMic = Utils.castView(view, R.id.lLayoutMic, "field 'lLayoutMic'", LinearLayout.class);
    viewLLayoutMic = view;
    // DebouncingOnClickListener drops rapid repeat clicks, then passes the clicked view to
    // onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHangupStatus = Utils.findRequiredViewAsType(source, R.id.tvHangupStatus, "field 'tvHangupStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutHangup, "field 'lLayoutHangup' and method 'onClick'");
    target.lLayoutHangup = Utils.castView(view, R.id.lLayoutHangup, "field 'lLayoutHangup'", LinearLayout.class);
    viewLLayoutHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSpeakerStatus = Utils.findRequiredViewAsType(source, R.id.tvSpeakerStatus, "field 'tvSpeakerStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutSpeaker, "field 'lLayoutSpeaker' and method 'onClick'");
    target.lLayoutSpeaker = Utils.castView(view, R.id.lLayoutSpeaker, "field 'lLayoutSpeaker'", LinearLayout.class);
    viewLLayoutSpeaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutCancel, "field 'lLayoutCancel' and method 'onClick'");
    target.lLayoutCancel = Utils.castView(view, R.id.lLayoutCancel, "field 'lLayoutCancel'", LinearLayout.class);
    viewLLayoutCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallPropertyActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity drop its layout references.
    target.titleBar = null;
    target.tvPropertyName = null;
    target.tvCallingOrTime = null;
    target.tvMicStatus = null;
    target.ivSpeakerStatus = null;
    target.ivMicStatus = null;
    target.lLayoutMic = null;
    target.tvHangupStatus = null;
    target.lLayoutHangup = null;
    target.tvSpeakerStatus = null;
    target.lLayoutSpeaker = null;
    target.lLayoutCancel = null;

    // Detaching the listeners stops clicks from reaching the activity once its fields are cleared.
    viewLLayoutMic.setOnClickListener(null);
    viewLLayoutMic = null;
    viewLLayoutHangup.setOnClickListener(null);
    viewLLayoutHangup = null;
    viewLLayoutSpeaker.setOnClickListener(null);
    viewLLayoutSpeaker = null;
    viewLLayoutCancel.setOnClickListener(null);
    viewLLayoutCancel = null;
  }
}
