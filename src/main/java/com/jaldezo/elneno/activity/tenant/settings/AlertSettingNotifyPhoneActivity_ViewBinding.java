/*
 * Binds the alert-notification settings screen's views to its activity. The constructor finds the
 * title bar and four checkbox-and-row pairs in the source view and stores each one in the
 * activity's field. Clicks on all eight checkboxes and rows go to the activity's single
 * onClick(View). The View fields keep the clickable views so that unbind can detach their
 * listeners later. Run the constructor once after the layout is inflated, and call unbind at most
 * once after that, because a second call throws.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Holds the activity until unbind runs; a null target means the bindings are already cleared.
 */
public class AlertSettingNotifyPhoneActivity_ViewBinding implements Unbinder {
  private AlertSettingNotifyPhoneActivity target;

  /**
   * Each of these eight fields holds the same object as the matching activity field, stored here
   * as a plain View so unbind can still remove its click listener after the activity's fields are
   * nulled.
   */
  private View viewCbThreeMinuteOnce;

  private View viewLayoutThreeMinuteOnce;

  private View viewCbFiveMinuteOnce;

  private View viewLayoutFiveMinuteOnce;

  private View viewCbTenMinuteOnce;

  private View viewLayoutTenMinuteOnce;

  private View viewCbThirtyMinuteOnce;

  private View viewLayoutThirtyMinuteOnce;

  public AlertSettingNotifyPhoneActivity_ViewBinding(final AlertSettingNotifyPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is not in
    // the layout, so a missing view fails at bind time rather than as a later
    // NullPointerException.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // One lookup serves both the field and the click handler, and the description names both, so a
    // not-found error points at either use.
    view = Utils.findRequiredView(source, R.id.cbThreeMinuteOnce, "field 'cbThreeMinuteOnce' and method 'onClick'");
    target.cbThreeMinuteOnce = Utils.castView(view, R.id.cbThreeMinuteOnce, "field 'cbThreeMinuteOnce'", CheckBox.class);
    viewCbThreeMinuteOnce = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onClick once. The checkbox and its row both call the
    // same onClick, which has to tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The row around the three-minute checkbox is clickable too, so a tap anywhere on the row also
    // reaches onClick.
    view = Utils.findRequiredView(source, R.id.lLayoutThreeMinuteOnce, "field 'lLayoutThreeMinuteOnce' and method 'onClick'");
    target.lLayoutThreeMinuteOnce = Utils.castView(view, R.id.lLayoutThreeMinuteOnce, "field 'lLayoutThreeMinuteOnce'", LinearLayout.class);
    viewLayoutThreeMinuteOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The five-, ten- and thirty-minute pairs repeat the same lookup, cast, store and listener
    // steps with their own ids.
    view = Utils.findRequiredView(source, R.id.cbFiveMinuteOnce, "field 'cbFiveMinuteOnce' and method 'onClick'");
    target.cbFiveMinuteOnce = Utils.castView(view, R.id.cbFiveMinuteOnce, "field 'cbFiveMinuteOnce'", CheckBox.class);
    viewCbFiveMinuteOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutFiveMinuteOnce, "field 'lLayoutFiveMinuteOnce' and method 'onClick'");
    target.lLayoutFiveMinuteOnce = Utils.castView(view, R.id.lLayoutFiveMinuteOnce, "field 'lLayoutFiveMinuteOnce'", LinearLayout.class);
    viewLayoutFiveMinuteOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbTenMinuteOnce, "field 'cbTenMinuteOnce' and method 'onClick'");
    target.cbTenMinuteOnce = Utils.castView(view, R.id.cbTenMinuteOnce, "field 'cbTenMinuteOnce'", CheckBox.class);
    viewCbTenMinuteOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutTenMinuteOnce, "field 'lLayoutTenMinuteOnce' and method 'onClick'");
    target.lLayoutTenMinuteOnce = Utils.castView(view, R.id.lLayoutTenMinuteOnce, "field 'lLayoutTenMinuteOnce'", LinearLayout.class);
    viewLayoutTenMinuteOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbThirtyMinuteOnce, "field 'cbThirtyMinuteOnce' and method 'onClick'");
    target.cbThirtyMinuteOnce = Utils.castView(view, R.id.cbThirtyMinuteOnce, "field 'cbThirtyMinuteOnce'", CheckBox.class);
    viewCbThirtyMinuteOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lLayoutThirtyMinuteOnce, "field 'lLayoutThirtyMinuteOnce' and method 'onClick'");
    target.lLayoutThirtyMinuteOnce = Utils.castView(view, R.id.lLayoutThirtyMinuteOnce, "field 'lLayoutThirtyMinuteOnce'", LinearLayout.class);
    viewLayoutThirtyMinuteOnce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the activity to a local before the field is nulled, so the lines below can still
    // reach it.
    AlertSettingNotifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be collected even if the activity
    // outlives it.
    target.titleBar = null;
    target.cbThreeMinuteOnce = null;
    target.lLayoutThreeMinuteOnce = null;
    target.cbFiveMinuteOnce = null;
    target.lLayoutFiveMinuteOnce = null;
    target.cbTenMinuteOnce = null;
    target.lLayoutTenMinuteOnce = null;
    target.cbThirtyMinuteOnce = null;
    target.lLayoutThirtyMinuteOnce = null;

    // Removing each listener breaks the chain from view to listener to activity, and nulling the
    // View field then leaves this binding holding no views.
    viewCbThreeMinuteOnce.setOnClickListener(null);
    viewCbThreeMinuteOnce = null;
    viewLayoutThreeMinuteOnce.setOnClickListener(null);
    viewLayoutThreeMinuteOnce = null;
    viewCbFiveMinuteOnce.setOnClickListener(null);
    viewCbFiveMinuteOnce = null;
    viewLayoutFiveMinuteOnce.setOnClickListener(null);
    viewLayoutFiveMinuteOnce = null;
    viewCbTenMinuteOnce.setOnClickListener(null);
    viewCbTenMinuteOnce = null;
    viewLayoutTenMinuteOnce.setOnClickListener(null);
    viewLayoutTenMinuteOnce = null;
    viewCbThirtyMinuteOnce.setOnClickListener(null);
    viewCbThirtyMinuteOnce = null;
    viewLayoutThirtyMinuteOnce.setOnClickListener(null);
    viewLayoutThirtyMinuteOnce = null;
  }
}
