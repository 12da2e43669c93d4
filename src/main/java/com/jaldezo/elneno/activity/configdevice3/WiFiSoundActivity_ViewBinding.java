/*
 * Connects WiFiSoundActivity to its layout. The constructor looks up each view by resource id,
 * stores it in the activity field of that name, and wires four views to click methods on the
 * activity. The clickable views are kept in this object so unbind can later detach their listeners
 * and clear every field. After unbind the binding is spent, and the activity's bound fields are
 * null.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class WiFiSoundActivity_ViewBinding implements Unbinder {
    private WiFiSoundActivity target;

    /**
     * These four fields are kept only so unbind can find and remove the click listeners.
     */
    private View continueBtnView;
    private View switchWifiView;
    private View quitBtnView;
    private View tryAgainBtnView;

    /**
     * Each findRequired lookup throws, naming the field or method in its message, if the id is
     * missing from the layout or the view has the wrong class, so a layout mismatch fails here
     * rather than later as a null field.
     */
    public WiFiSoundActivity_ViewBinding(final WiFiSoundActivity target, View view) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'title_bar'", TitleBar.class);
        // The continue button is both stored in a field and given a click handler, so it is found
        // first as a plain View and then cast to Button.
        View continueBtnView = Utils.findRequiredView(view, R.id.next_continue_btn, "field 'mContinueBtn' and method 'onClickNextContinueBtn'");
        target.mContinueBtn = Utils.castView(continueBtnView, R.id.next_continue_btn, "field 'mContinueBtn'", Button.class);
        // The local variable hides the field of the same name, so the field has to be set through
        // this.
        this.continueBtnView = continueBtnView;
        // The debouncing listener drops a tap that follows another too quickly, so a double tap
        // does not run onClickNextContinueBtn twice.
        continueBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNextContinueBtn();
            }
        });
        target.mPreSearchTipsLayout = Utils.findRequiredViewAsType(view, R.id.pre_search_tips_layout, "field 'mPreSearchTipsLayout'", LinearLayout.class);
        target.mWifiLayout = Utils.findRequiredViewAsType(view, R.id.input_wifi_layout, "field 'mWifiLayout'", LinearLayout.class);
        target.mSSIDNameTv = Utils.findRequiredViewAsType(view, R.id.ssid_name_tv, "field 'mSSIDNameTv'", TextView.class);
        target.mFirstInputWifiEt = Utils.findRequiredViewAsType(view, R.id.first_pwd_et, "field 'mFirstInputWifiEt'", EditText.class);
        target.mFirstInputWifiCbox = Utils.findRequiredViewAsType(view, R.id.cb_pswisshow_1, "field 'mFirstInputWifiCbox'", CheckBox.class);
        target.mSoundSearchingLayout = Utils.findRequiredViewAsType(view, R.id.sound_searching_layout, "field 'mSoundSearchingLayout'", LinearLayout.class);
        target.mSoundSearchingImageview = Utils.findRequiredViewAsType(view, R.id.sound_searching_iv, "field 'mSoundSearchingImageview'", ImageView.class);
        target.mSoundSearchedImageview = Utils.findRequiredViewAsType(view, R.id.sound_searched_iv, "field 'mSoundSearchedImageview'", ImageView.class);
        target.mSearchingWaitTextview = Utils.findRequiredViewAsType(view, R.id.searching_wait_tv, "field 'mSearchingWaitTextview'", TextView.class);
        target.mSearchedDeviceTipsTextview = Utils.findRequiredViewAsType(view, R.id.searched_device_tips, "field 'mSearchedDeviceTipsTextview'", TextView.class);
        target.mSearchedDeviceListRv = Utils.findRequiredViewAsType(view, R.id.searched_device_list, "field 'mSearchedDeviceListRv'", RecyclerView.class);
        target.mNotConfigureLayout = Utils.findRequiredViewAsType(view, R.id.no_configure_layout, "field 'mNotConfigureLayout'", LinearLayout.class);
        target.mNotConfigureBtnLayout = Utils.findRequiredViewAsType(view, R.id.no_configure_btn_layout, "field 'mNotConfigureBtnLayout'", LinearLayout.class);
        target.singleTipTv = Utils.findRequiredViewAsType(view, R.id.single_tip_tv, "field 'singleTipTv'", TextView.class);
        target.singleDeviceTypeIv = Utils.findRequiredViewAsType(view, R.id.single_device_type_iv, "field 'singleDeviceTypeIv'", ImageView.class);
        target.singleDeviceNameTv = Utils.findRequiredViewAsType(view, R.id.single_device_name_tv, "field 'singleDeviceNameTv'", TextView.class);
        target.singleDeviceLayout = Utils.findRequiredViewAsType(view, R.id.single_device_layout, "field 'singleDeviceLayout'", LinearLayout.class);
        target.deviceOnConnectTv = Utils.findRequiredViewAsType(view, R.id.device_on_connect_tv, "field 'deviceOnConnectTv'", TextView.class);
        target.tvPermissionTips = Utils.findRequiredViewAsType(view, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
        // These three views are click targets only; no activity field holds them, so this binding
        // is the only place that keeps a reference.
        View switchWifiView = Utils.findRequiredView(view, R.id.goto_switch_wifi, "method 'onClickSwitchWiFi'");
        this.switchWifiView = switchWifiView;
        switchWifiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSwitchWiFi();
            }
        });
        View quitBtnView = Utils.findRequiredView(view, R.id.quit_btn, "method 'onClickQuit'");
        this.quitBtnView = quitBtnView;
        quitBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickQuit();
            }
        });
        View tryAgainBtnView = Utils.findRequiredView(view, R.id.try_again_btn, "method 'onClickTryAgain'");
        this.tryAgainBtnView = tryAgainBtnView;
        tryAgainBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTryAgain();
            }
        });
    }

    @Override
    public void unbind() {
        WiFiSoundActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        target.mSearchedDeviceListRv = null;
        target.mNotConfigureLayout = null;
        target.mNotConfigureBtnLayout = null;
        target.singleTipTv = null;
        target.singleDeviceTypeIv = null;
        target.singleDeviceNameTv = null;
        target.singleDeviceLayout = null;
        target.deviceOnConnectTv = null;
        target.tvPermissionTips = null;

        // Removing the listeners stops later taps from calling into an activity whose view fields
        // are now null.
        continueBtnView.setOnClickListener(null);
        continueBtnView = null;
        switchWifiView.setOnClickListener(null);
        switchWifiView = null;
        quitBtnView.setOnClickListener(null);
        quitBtnView = null;
        tryAgainBtnView.setOnClickListener(null);
        tryAgainBtnView = null;
    }
}
