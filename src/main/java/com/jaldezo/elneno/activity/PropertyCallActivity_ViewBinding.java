/*
 * Butter Knife-style binder that fills the call screen's view fields from an inflated layout and
 * wires its five clickable layouts (mic, hangup, speaker, cancel, answer) to the activity's single
 * onClick. The constructor must run once the layout exists, because each lookup is required and
 * fails when its id is missing. unbind reverses the work: it clears every activity field and
 * detaches the listeners, using the View references this class keeps for exactly that purpose.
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

public class PropertyCallActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, and that null is how a second unbind call is
   * detected.
   */
  private PropertyCallActivity target;

  /**
   * These View fields hold the clickable layouts only so that unbind can remove their listeners
   * later; the activity's own fields are cleared before that happens.
   */
  private View micView;

  private View hangupView;

  private View speakerView;

  private View cancelView;

  private View answerView;

  public PropertyCallActivity_ViewBinding(PropertyCallActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvPropertyName = Utils.findRequiredViewAsType(source, R.id.tvPropertyName, "field 'tvPropertyName'", TextView.class);
    target.tvCallingOrTime = Utils.findRequiredViewAsType(source, R.id.tvCallingOrTime, "field 'tvCallingOrTime'", TextView.class);
    target.tvMicStatus = Utils.findRequiredViewAsType(source, R.id.tvMicStatus, "field 'tvMicStatus'", TextView.class);
    // The lookup string names both the field and the handler, so a missing id reports which
    // binding failed; the one view found here serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.lLayoutMic, "field 'lLayoutMic' and method 'onClick'");
    target.lLayoutMic = Utils.castView(view, R.id.lLayoutMic, "field 'lLayoutMic'", LinearLayout.class);
    micView = view;
    // The listener reaches the activity through the captured constructor parameter, not the target
    // field, so clearing the field in unbind does not release the activity; removing the listener
    // does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five layouts call the same onClick, so the activity must tell them apart from the
        // view it receives, for example by its id.
        target.onClick(v);
      }
    });
    target.tvHangupStatus = Utils.findRequiredViewAsType(source, R.id.tvHangupStatus, "field 'tvHangupStatus'", TextView.class);
    target.ivSpeakerStatus = Utils.findRequiredViewAsType(source, R.id.ivSpeakerStatus, "field 'ivSpeakerStatus'", ImageView.class);
    target.ivMicStatus = Utils.findRequiredViewAsType(source, R.id.ivMicStatus, "field 'ivMicStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutHangup, "field 'lLayoutHangup' and method 'onClick'");
    target.lLayoutHangup = Utils.castView(view, R.id.lLayoutHangup, "field 'lLayoutHangup'", LinearLayout.class);
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSpeakerStatus = Utils.findRequiredViewAsType(source, R.id.tvSpeakerStatus, "field 'tvSpeakerStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lLayoutSpeaker, "field 'lLayoutSpeaker' and method 'onClick'");
    target.lLayoutSpeaker = Utils.castView(view, R.id.lLayoutSpeaker, "field 'lLayoutSpeaker'", LinearLayout.class);
    speakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Found as a field only; this binder attaches no listener to it.
    target.lLayoutHangupParent = Utils.findRequiredViewAsType(source, R.id.lLayoutHangupParent, "field 'lLayoutHangupParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lLayoutCancel, "field 'lLayoutCancel' and method 'onClick'");
    target.lLayoutCancel = Utils.castView(view, R.id.lLayoutCancel, "field 'lLayoutCancel'", LinearLayout.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutAnswer, "field 'lLayoutAnswer' and method 'onClick'");
    target.lLayoutAnswer = Utils.castView(view, R.id.lLayoutAnswer, "field 'lLayoutAnswer'", LinearLayout.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lLayoutCancelOrAnswer = Utils.findRequiredViewAsType(source, R.id.lLayoutCancelOrAnswer, "field 'lLayoutCancelOrAnswer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PropertyCallActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvPropertyName = null;
    target.tvCallingOrTime = null;
    target.tvMicStatus = null;
    target.lLayoutMic = null;
    target.tvHangupStatus = null;
    target.ivSpeakerStatus = null;
    target.ivMicStatus = null;
    target.lLayoutHangup = null;
    target.tvSpeakerStatus = null;
    target.lLayoutSpeaker = null;
    target.lLayoutHangupParent = null;
    target.lLayoutCancel = null;
    target.lLayoutAnswer = null;
    target.lLayoutCancelOrAnswer = null;

    // Each stored view drops its listener, which also drops the listener's captured reference to
    // the activity.
    micView.setOnClickListener(null);
    micView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
    speakerView.setOnClickListener(null);
    speakerView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    answerView.setOnClickListener(null);
    answerView = null;
  }
}
