/*
 * Connects H4GConfigActivity's annotated fields to the inflated layout and sends clicks on six
 * rows and buttons to the activity's single onClick(View), which must tell them apart by id.
 * Clickable views are found once, cast to their field type and also kept here, while plain fields
 * are found and type-checked in a single call. unbind clears the activity's fields first, then
 * uses the kept views to remove their listeners, and throws if it is called a second time.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Binds the annotated views and click handlers of H4GConfigActivity from the inflated layout; unbind clears them again.
 */
public class H4GConfigActivity_ViewBinding implements Unbinder {
  /**
   * Null only after unbind, which relies on this to reject a repeat call.
   */
  private H4GConfigActivity target;
  /**
   * Six clickable views, kept only so that unbind can remove their listeners after the target's
   * fields are gone.
   */
  private View viewLLayoutOtherSet;
  private View viewLLayoutAlarmSet;
  private View viewLLayoutRecordingSet;
  private View viewLLayoutShare;
  private View viewRLayout4GService;
  private View viewTvDeleteDevice;

  public H4GConfigActivity_ViewBinding(final H4GConfigActivity target, View source) {
    this.target = target;

    // Each required lookup throws at bind time when the id is missing from the layout, and the
    // message names the field and the method.
    viewLLayoutOtherSet = Utils.findRequiredView(source, R.id.lLayoutOtherSet, "field 'lLayoutOtherSet' and method 'onClick'");
    // The cast throws if the layout's view is not a LinearLayout, so the field's declared type and
    // the layout must agree.
    target.lLayoutOtherSet = Utils.castView(viewLLayoutOtherSet, R.id.lLayoutOtherSet, "field 'lLayoutOtherSet'", LinearLayout.class);
    // The shared handler receives the tapped view, and debouncing drops a quick second tap before
    // it reaches onClick.
    viewLLayoutOtherSet.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutRecordingSet = Utils.findRequiredView(source, R.id.lLayoutRecordingSet, "field 'lLayoutRecordingSet' and method 'onClick'");
    target.lLayoutRecordingSet = Utils.castView(viewLLayoutRecordingSet, R.id.lLayoutRecordingSet, "field 'lLayoutRecordingSet'", LinearLayout.class);
    viewLLayoutRecordingSet.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewLLayoutAlarmSet = Utils.findRequiredView(source, R.id.lLayoutAlarmSet, "field 'lLayoutAlarmSet' and method 'onClick'");
    target.lLayoutAlarmSet = Utils.castView(viewLLayoutAlarmSet, R.id.lLayoutAlarmSet, "field 'lLayoutAlarmSet'", LinearLayout.class);
    viewLLayoutAlarmSet.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These fields get no listener; they are only for the activity to read or update.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvConfigurationAndService = Utils.findRequiredViewAsType(source, R.id.tvConfigurationAndService, "field 'tvConfigurationAndService'", TextView.class);
    target.tvShareDel = Utils.findRequiredViewAsType(source, R.id.tvShareDel, "field 'tvShareDel'", TextView.class);
    target.ivShareDelNext = Utils.findRequiredViewAsType(source, R.id.ivShareDelNext, "field 'ivShareDelNext'", ImageView.class);
    target.tv4GService = Utils.findRequiredViewAsType(source, R.id.tv4GService, "field 'tv4GService'", TextView.class);
    // The 4G service row is clickable, while its labels tv4GService and tv4GServiceTime are bound
    // without listeners.
    viewRLayout4GService = Utils.findRequiredView(source, R.id.rLayout4GService, "field 'rLayout4GService' and method 'onClick'");
    target.rLayout4GService = Utils.castView(viewRLayout4GService, R.id.rLayout4GService, "field 'rLayout4GService'", RelativeLayout.class);
    viewRLayout4GService.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv4GServiceTime = Utils.findRequiredViewAsType(source, R.id.tv4GServiceTime, "field 'tv4GServiceTime'", TextView.class);
    viewTvDeleteDevice = Utils.findRequiredView(source, R.id.tvDeleteDevice, "field 'tvDeleteDevice' and method 'onClick'");
    target.tvDeleteDevice = Utils.castView(viewTvDeleteDevice, R.id.tvDeleteDevice, "field 'tvDeleteDevice'", TextView.class);
    viewTvDeleteDevice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View, so any widget type in the layout passes the check.
    target.newVersionPoint = Utils.findRequiredViewAsType(source, R.id.newVersionPoint, "field 'newVersionPoint'", View.class);
    viewLLayoutShare = Utils.findRequiredView(source, R.id.lLayoutShare, "field 'lLayoutShare' and method 'onClick'");
    target.lLayoutShare = Utils.castView(viewLLayoutShare, R.id.lLayoutShare, "field 'lLayoutShare'", LinearLayout.class);
    viewLLayoutShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    H4GConfigActivity target = this.target;
    // A second unbind throws instead of failing on the view fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lLayoutOtherSet = null;
    target.lLayoutRecordingSet = null;
    target.lLayoutAlarmSet = null;
    target.titleBar = null;
    target.tvConfigurationAndService = null;
    target.tvShareDel = null;
    target.ivShareDelNext = null;
    target.tv4GService = null;
    target.rLayout4GService = null;
    target.tv4GServiceTime = null;
    target.tvDeleteDevice = null;
    target.newVersionPoint = null;
    target.lLayoutShare = null;

    // Listeners are removed in a different order from binding, which does not matter because each
    // one is independent.
    viewLLayoutOtherSet.setOnClickListener(null);
    viewLLayoutOtherSet = null;
    viewLLayoutAlarmSet.setOnClickListener(null);
    viewLLayoutAlarmSet = null;
    viewLLayoutRecordingSet.setOnClickListener(null);
    viewLLayoutRecordingSet = null;
    viewLLayoutShare.setOnClickListener(null);
    viewLLayoutShare = null;
    viewRLayout4GService.setOnClickListener(null);
    viewRLayout4GService = null;
    viewTvDeleteDevice.setOnClickListener(null);
    viewTvDeleteDevice = null;
  }
}
