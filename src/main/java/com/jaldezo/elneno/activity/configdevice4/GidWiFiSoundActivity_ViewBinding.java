/*
 * Connects GidWiFiSoundActivity's many views to its fields and hooks four buttons to its handlers,
 * in the same Butter Knife style as the other bindings in this package. Nineteen views are plain
 * field lookups, and the continue button is both a field and a click target. The switch-WiFi, quit
 * and try-again views are click targets only and have no field on the activity. All four listeners
 * call handlers that take no arguments, so the activity never receives the tapped view. unbind
 * nulls all twenty fields and removes the four listeners.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class GidWiFiSoundActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared in unbind; a null here means the binding has already been released.
	 */
	private GidWiFiSoundActivity target;

	public GidWiFiSoundActivity_ViewBinding(GidWiFiSoundActivity target, View source) {
		this.target = target;

		target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
		View view;
		// The continue button needs both a typed field and a listener, so it is found once and
		// then cast to Button rather than looked up twice.
		view = Utils.findRequiredView(source, R.id.next_continue_btn, "field 'mContinueBtn' and method 'onClickNextContinueBtn'");
		target.mContinueBtn = Utils.castView(view, R.id.next_continue_btn, "field 'mContinueBtn'", Button.class);
		viewNextContinueBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				// The handler takes no view argument, so each button here maps to its own method
				// instead of sharing one id switch.
				target.onClickNextContinueBtn();
			}

		});
		// These views have no listener and need nothing kept here for unbind, because nulling the
		// activity's field is enough.
		target.mPreSearchTipsLayout = Utils.findRequiredViewAsType(source, R.id.pre_search_tips_layout, "field 'mPreSearchTipsLayout'", LinearLayout.class);
		target.mWifiLayout = Utils.findRequiredViewAsType(source, R.id.input_wifi_layout, "field 'mWifiLayout'", LinearLayout.class);
		target.mSSIDNameTv = Utils.findRequiredViewAsType(source, R.id.ssid_name_tv, "field 'mSSIDNameTv'", TextView.class);
		target.mFirstInputWifiEt = Utils.findRequiredViewAsType(source, R.id.first_pwd_et, "field 'mFirstInputWifiEt'", EditText.class);
		target.mFirstInputWifiCbox = Utils.findRequiredViewAsType(source, R.id.cb_pswisshow_1, "field 'mFirstInputWifiCbox'", CheckBox.class);
		target.mSoundSearchingLayout = Utils.findRequiredViewAsType(source, R.id.sound_searching_layout, "field 'mSoundSearchingLayout'", LinearLayout.class);
		target.mSoundSearchingImageview = Utils.findRequiredViewAsType(source, R.id.sound_searching_iv, "field 'mSoundSearchingImageview'", ImageView.class);
		target.mSoundSearchedImageview = Utils.findRequiredViewAsType(source, R.id.sound_searched_iv, "field 'mSoundSearchedImageview'", ImageView.class);
		target.mSearchingWaitTextview = Utils.findRequiredViewAsType(source, R.id.searching_wait_tv, "field 'mSearchingWaitTextview'", TextView.class);
		target.mSearchedDeviceTipsTextview = Utils.findRequiredViewAsType(source, R.id.searched_device_tips, "field 'mSearchedDeviceTipsTextview'", TextView.class);
		target.mNotConfigureLayout = Utils.findRequiredViewAsType(source, R.id.no_configure_layout, "field 'mNotConfigureLayout'", LinearLayout.class);
		target.mNotConfigureBtnLayout = Utils.findRequiredViewAsType(source, R.id.no_configure_btn_layout, "field 'mNotConfigureBtnLayout'", LinearLayout.class);
		target.singleTipTv = Utils.findRequiredViewAsType(source, R.id.single_tip_tv, "field 'singleTipTv'", TextView.class);
		target.singleDeviceTypeIv = Utils.findRequiredViewAsType(source, R.id.single_device_type_iv, "field 'singleDeviceTypeIv'", ImageView.class);
		target.singleDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.single_device_name_tv, "field 'singleDeviceNameTv'", TextView.class);
		target.singleDeviceLayout = Utils.findRequiredViewAsType(source, R.id.single_device_layout, "field 'singleDeviceLayout'", LinearLayout.class);
		target.deviceOnConnectTv = Utils.findRequiredViewAsType(source, R.id.device_on_connect_tv, "field 'deviceOnConnectTv'", TextView.class);
		target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
		// No activity field receives this view. The private copy below is the only reference kept,
		// and unbind needs it to remove the listener.
		view = Utils.findRequiredView(source, R.id.goto_switch_wifi, "method 'onClickSwitchWiFi'");
		viewGotoSwitchWifi = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClickSwitchWiFi();
			}

		});
		view = Utils.findRequiredView(source, R.id.quit_btn, "method 'onClickQuit'");
		viewQuitBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClickQuit();
			}

		});
		view = Utils.findRequiredView(source, R.id.try_again_btn, "method 'onClickTryAgain'");
		viewTryAgainBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClickTryAgain();
			}

		});
	}

	@Override
	public void unbind() {
		GidWiFiSoundActivity target = this.target;
		// A second call throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title_bar = null;
		target.mContinueBtn = null;
		target.mPreSearchTipsLayout = null;
		target.mWifiLayout = null;
		target.mSSIDNameTv = null;
		target.mFirstInputWifiEt = null;
		target.mFirstInputWifiCbox = null;
		target.mSoundSearchingLayout = null;
		target.mSoundSearchingImageview = null;
		target.mSoundSearchedImageview = null;
		target.mSearchingWaitTextview = null;
		target.mSearchedDeviceTipsTextview = null;
		target.mNotConfigureLayout = null;
		target.mNotConfigureBtnLayout = null;
		target.singleTipTv = null;
		target.singleDeviceTypeIv = null;
		target.singleDeviceNameTv = null;
		target.singleDeviceLayout = null;
		target.deviceOnConnectTv = null;
		target.tvPermissionTips = null;

		// The four listeners removed here match the four setOnClickListener calls in the
		// constructor.
		viewNextContinueBtn.setOnClickListener(null);
		viewNextContinueBtn = null;
		viewGotoSwitchWifi.setOnClickListener(null);
		viewGotoSwitchWifi = null;
		viewQuitBtn.setOnClickListener(null);
		viewQuitBtn = null;
		viewTryAgainBtn.setOnClickListener(null);
		viewTryAgainBtn = null;
	}

	/**
	 * Only views that received a listener are kept, and only so that unbind can detach them.
	 */
	private View viewNextContinueBtn;
	private View viewGotoSwitchWifi;
	private View viewQuitBtn;
	private View viewTryAgainBtn;
}
