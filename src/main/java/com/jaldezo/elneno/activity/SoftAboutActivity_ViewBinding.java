/*
 * Binds the about screen. The constructor finds six views for fields of a SoftAboutActivity and
 * gives five views debounced click listeners that forward to its handlers, keeping those five in
 * its own fields. unbind clears target's fields and those listeners, and throws if called a second
 * time.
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
import com.jaldezo.elneno.views.TitleBar;

public class SoftAboutActivity_ViewBinding implements Unbinder {
  private SoftAboutActivity target;

  private View viewLicenseInformation;

  private View viewAppManualLayout;

  private View viewFeedbackLayout;

  private View viewPrivacy;

  private View viewUser;

  public SoftAboutActivity_ViewBinding(final SoftAboutActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tv_appversion = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'tv_appversion'", TextView.class);
    target.tv_libversion = Utils.findRequiredViewAsType(source, R.id.lib_version_tv, "field 'tv_libversion'", TextView.class);
    target.iv_app_about = Utils.findRequiredViewAsType(source, R.id.elneno_about_iv, "field 'iv_app_about'", ImageView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    // The license layout is both a field and a click source. The view is found once, cast to
    // RelativeLayout for the field, and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.rLayoutLicenseInformation, "field 'rLayoutLicenseInformation' and method 'onClick'");
    target.rLayoutLicenseInformation = Utils.castView(view, R.id.rLayoutLicenseInformation, "field 'rLayoutLicenseInformation'", RelativeLayout.class);
    viewLicenseInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The license, privacy and user layouts all call the same onClick with the clicked view,
        // so that view is the only thing that tells the three rows apart.
        target.onClick(p0);
      }
    });
    // The manual and feedback handlers take no argument and each has its own method.
    view = Utils.findRequiredView(source, R.id.app_manual_layout, "method 'OnClickManual'");
    viewAppManualLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'OnClickFeedback'");
    viewFeedbackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutPrivacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutUser, "method 'onClick'");
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SoftAboutActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tv_appversion = null;
    target.tv_libversion = null;
    target.iv_app_about = null;
    target.tvEmail = null;
    target.rLayoutLicenseInformation = null;

    // Removing each listener drops its captured reference to target before this binding forgets
    // the view.
    viewLicenseInformation.setOnClickListener(null);
    viewLicenseInformation = null;
    viewAppManualLayout.setOnClickListener(null);
    viewAppManualLayout = null;
    viewFeedbackLayout.setOnClickListener(null);
    viewFeedbackLayout = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
  }
}
