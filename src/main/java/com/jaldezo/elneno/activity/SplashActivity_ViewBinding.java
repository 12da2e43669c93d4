/*
 * Binder for the splash screen's consent area: it fills the activity's fields and routes clicks on
 * the four text views (user agreement, privacy agreement, not in use, agree) to one onClick. The
 * other four views are found as fields only. Every lookup is required, so a layout without one of
 * these ids fails at bind time. unbind nulls the fields and then detaches the four listeners
 * through the views kept here.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * These four fields exist only so unbind can remove the listeners attached in the constructor.
   */
  private View userAgreementView;

  private View privacyAgreementView;

  private View notInUseView;

  private View agreeView;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup supplies both the TextView field and the click source; the message names
    // both, so a missing id identifies the failing binding.
    view = Utils.findRequiredView(source, R.id.tvUserAgreement, "field 'tvUserAgreement' and method 'onClick'");
    target.tvUserAgreement = Utils.castView(view, R.id.tvUserAgreement, "field 'tvUserAgreement'", TextView.class);
    userAgreementView = view;
    // The debounced listener holds the activity through the captured parameter until unbind clears
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four views share onClick, so the activity must tell them apart by the view passed
        // in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement' and method 'onClick'");
    target.tvPrivacyAgreement = Utils.castView(view, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'", TextView.class);
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotInUse, "field 'tvNotInUse' and method 'onClick'");
    target.tvNotInUse = Utils.castView(view, R.id.tvNotInUse, "field 'tvNotInUse'", TextView.class);
    notInUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgree, "field 'tvAgree' and method 'onClick'");
    target.tvAgree = Utils.castView(view, R.id.tvAgree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are assigned without listeners.
    target.layoutUserPrivacy = Utils.findRequiredViewAsType(source, R.id.layoutUserPrivacy, "field 'layoutUserPrivacy'", RelativeLayout.class);
    target.gloolLayout = Utils.findRequiredViewAsType(source, R.id.gloolLayout, "field 'gloolLayout'", RelativeLayout.class);
    target.ivApp = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'ivApp'", ImageView.class);
    target.tvApp = Utils.findRequiredViewAsType(source, R.id.tv_app, "field 'tvApp'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A repeated unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserAgreement = null;
    target.tvPrivacyAgreement = null;
    target.tvNotInUse = null;
    target.tvAgree = null;
    target.layoutUserPrivacy = null;
    target.gloolLayout = null;
    target.ivApp = null;
    target.tvApp = null;

    // Removing each listener drops its captured reference to the activity before the stored view
    // is released.
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
    notInUseView.setOnClickListener(null);
    notInUseView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
