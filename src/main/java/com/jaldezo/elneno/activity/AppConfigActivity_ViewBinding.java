/*
 * Wires an AppConfigActivity to its layout through Butter Knife. The constructor fills six
 * activity fields by id, then attaches debounced click listeners to four rows that call the
 * activity's handlers. Each clickable row is also kept in a private field so unbind can detach its
 * listener later. unbind is meant to follow the constructor once; a second call throws.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AppConfigActivity_ViewBinding implements Unbinder {
  private AppConfigActivity target;

  /**
   * These four views are kept only so unbind can remove their click listeners and then release
   * them.
   */
  private View cacheAmountView;

  private View ringtoneSettingView;

  private View apConfigureView;

  private View notificationSettingView;

  /**
   * target is final because the anonymous listeners capture it directly, not through this.target,
   * so they reach the activity until unbind detaches them.
   */
  public AppConfigActivity_ViewBinding(final AppConfigActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted string
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.toggleBtn_isFull = Utils.findRequiredViewAsType(source, R.id.toggleBtn_isFull, "field 'toggleBtn_isFull'", CheckBox.class);
    target.toggleBtn_isFullDuplex = Utils.findRequiredViewAsType(source, R.id.toggleBtn_isFullDuplex, "field 'toggleBtn_isFullDuplex'", CheckBox.class);
    target.cb4GSignal = Utils.findRequiredViewAsType(source, R.id.cb4GSignal, "field 'cb4GSignal'", CheckBox.class);
    target.tv_cache_amount = Utils.findRequiredViewAsType(source, R.id.tv_cache_amount, "field 'tv_cache_amount'", TextView.class);
    target.rLayoutFullDuplex = Utils.findRequiredViewAsType(source, R.id.rLayoutFullDuplex, "field 'rLayoutFullDuplex'", RelativeLayout.class);
    // Rows that only receive clicks are not cast to a subtype, since setOnClickListener exists on
    // every View.
    view = Utils.findRequiredView(source, R.id.cache_amount, "method 'OnClickCacheClear'");
    cacheAmountView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap on the row runs OnClickCacheClear once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCacheClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.ringtone_setting, "method 'onClickRingtoneSetting'");
    ringtoneSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRingtoneSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_configure, "method 'onClickApWiFiConfigure'");
    apConfigureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApWiFiConfigure();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_setting_layout, "method 'onClickNotificationSetting'");
    notificationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNotificationSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is nulled before anything else, so a repeated call fails the check and throws
    // instead of clearing twice.
    AppConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.toggleBtn_isFull = null;
    target.toggleBtn_isFullDuplex = null;
    target.cb4GSignal = null;
    target.tv_cache_amount = null;
    target.rLayoutFullDuplex = null;

    // Listeners are removed, not just dereferenced, so the views stop calling handlers on an
    // activity whose view fields are now null.
    cacheAmountView.setOnClickListener(null);
    cacheAmountView = null;
    ringtoneSettingView.setOnClickListener(null);
    ringtoneSettingView = null;
    apConfigureView.setOnClickListener(null);
    apConfigureView = null;
    notificationSettingView.setOnClickListener(null);
    notificationSettingView = null;
  }
}
