/*
 * Connects the views of an APConfigureActivity's inflated layout to the activity's fields and
 * routes three clicks to its handlers, following ButterKnife's Unbinder contract. The constructor
 * looks up each view by resource ID in source, casts it to the field's type and stores it on the
 * target, and three of the lookups also receive a debouncing click listener. unbind() undoes this
 * exactly once: it nulls the activity's view fields and then detaches the listeners, whose
 * closures hold the activity.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class APConfigureActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; the first unbind() sets this to null so a second call fails instead of
   * clearing twice.
   */
  private APConfigureActivity target;

  /**
   * Click-bound views are kept here only so unbind() can remove their listeners later.
   */
  private View gotoSwitchWifiView;

  /**
   * No activity field receives this view or the continue button; these fields are the only
   * references the binding keeps to them.
   */
  private View securitySpinnerDownView;

  private View nextContinueBtnView;

  /**
   * Each lookup throws IllegalStateException naming the quoted field or method if source lacks the
   * ID or, for typed lookups, the view has another class, so a layout missing any of these views
   * fails at bind time; earlier fields and listeners stay set if a later lookup throws.
   */
  public APConfigureActivity_ViewBinding(final APConfigureActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goto_switch_wifi, "field 'gotoSwitchWifi' and method 'onClick'");
    // This view is both a field and a click target, so it is fetched once as a plain View and cast
    // separately, keeping one reference for the listener.
    target.gotoSwitchWifi = Utils.castView(view, R.id.goto_switch_wifi, "field 'gotoSwitchWifi'", TextView.class);
    gotoSwitchWifiView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-arms it after
    // the previous one, and that gate is shared by every such listener, so a second quick tap on
    // any bound view is also ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // onClick takes no arguments here, so it receives no view; this is the only view wired to
        // it.
        target.onClick();
      }
    });
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    target.mPreConfigureLayout = Utils.findRequiredViewAsType(source, R.id.pre_configure_layout, "field 'mPreConfigureLayout'", LinearLayout.class);
    target.mCCTVP2PTipsLayout = Utils.findRequiredViewAsType(source, R.id.pre_configure_layout_2, "field 'mCCTVP2PTipsLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.parent_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mApListLayout = Utils.findRequiredViewAsType(source, R.id.ap_list_layout, "field 'mApListLayout'", LinearLayout.class);
    target.mApDeviceListview = Utils.findRequiredViewAsType(source, R.id.ap_device_list, "field 'mApDeviceListview'", RecyclerView.class);
    target.mApWifiLayout = Utils.findRequiredViewAsType(source, R.id.ap_wifi_layout, "field 'mApWifiLayout'", LinearLayout.class);
    target.mApSearchedWifiListview = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'mApSearchedWifiListview'", ListView.class);
    target.mTargetSsidTv = Utils.findRequiredViewAsType(source, R.id.ssid_name_tv, "field 'mTargetSsidTv'", TextView.class);
    target.mInputPwdLayout = Utils.findRequiredViewAsType(source, R.id.input_wifi_layout, "field 'mInputPwdLayout'", LinearLayout.class);
    target.mFirstInputWifiEt = Utils.findRequiredViewAsType(source, R.id.first_pwd_et, "field 'mFirstInputWifiEt'", EditText.class);
    target.mFirstInputWifiCbox = Utils.findRequiredViewAsType(source, R.id.cb_pswisshow_1, "field 'mFirstInputWifiCbox'", CheckBox.class);
    target.mSelfWifiLayout = Utils.findRequiredViewAsType(source, R.id.self_define_network_layout, "field 'mSelfWifiLayout'", LinearLayout.class);
    target.mSelfWifiNameEt = Utils.findRequiredViewAsType(source, R.id.self_wifi_name_et, "field 'mSelfWifiNameEt'", EditText.class);
    target.mSelfWifiSecuritySpinner = Utils.findRequiredViewAsType(source, R.id.security_type_spinner, "field 'mSelfWifiSecuritySpinner'", Spinner.class);
    target.mSelfWifiSecurityTv = Utils.findRequiredViewAsType(source, R.id.security_type_tv, "field 'mSelfWifiSecurityTv'", TextView.class);
    target.mSelfWifiPwdLayout = Utils.findRequiredViewAsType(source, R.id.self_wifi_pwd_layout, "field 'mSelfWifiPwdLayout'", RelativeLayout.class);
    target.mSelfWifiPwdEt = Utils.findRequiredViewAsType(source, R.id.self_wifi_pwd_et, "field 'mSelfWifiPwdEt'", EditText.class);
    target.mSelfWifiCbox = Utils.findRequiredViewAsType(source, R.id.cb_pswisshow_3, "field 'mSelfWifiCbox'", CheckBox.class);
    target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    // Bound for its click only; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.security_spinner_down, "method 'onClickSecuritySpinnerDown'");
    securitySpinnerDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSecuritySpinnerDown();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_continue_btn, "method 'onClickContinue'");
    nextContinueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    APConfigureActivity target = this.target;
    // Copying target to a local and clearing this.target before anything else makes the call
    // one-shot: a repeat reads null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotoSwitchWifi = null;
    target.title_bar = null;
    target.mPreConfigureLayout = null;
    target.mCCTVP2PTipsLayout = null;
    target.mBottomLayout = null;
    target.mApListLayout = null;
    target.mApDeviceListview = null;
    target.mApWifiLayout = null;
    target.mApSearchedWifiListview = null;
    target.mTargetSsidTv = null;
    target.mInputPwdLayout = null;
    target.mFirstInputWifiEt = null;
    target.mFirstInputWifiCbox = null;
    target.mSelfWifiLayout = null;
    target.mSelfWifiNameEt = null;
    target.mSelfWifiSecuritySpinner = null;
    target.mSelfWifiSecurityTv = null;
    target.mSelfWifiPwdLayout = null;
    target.mSelfWifiPwdEt = null;
    target.mSelfWifiCbox = null;
    target.tvPermissionTips = null;

    // The listener closures capture the activity, so removing them stops a view that outlives the
    // binding from keeping the activity reachable or calling its handlers after unbind.
    gotoSwitchWifiView.setOnClickListener(null);
    gotoSwitchWifiView = null;
    securitySpinnerDownView.setOnClickListener(null);
    securitySpinnerDownView = null;
    nextContinueBtnView.setOnClickListener(null);
    nextContinueBtnView = null;
  }
}
