/*
 * Offers the add-device choices and launches the matching setup screen, passing along the user id
 * from the loaded user record each time. onCreate inflates the layout, registers the screen with
 * SessionManager, binds the views and sets up the title bar. It then loads, through GreenDao, the
 * user record named by the USERINFO_USERID extra. Taps on the five bound rows all arrive at
 * onClick, which switches on the view id. Four rows start another activity with a fade transition,
 * and the fifth only shows or hides the LAN search row.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.config.SessionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.LANSearchActivity;
import com.jaldezo.elneno.activity.configdevice3.WiFiSoundActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

public class ChooseDeviceType4Activity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar title_bar;
    @BindView(R.id.wifi_model_layout)
    LinearLayout wifiModelLayout;
    @BindView(R.id.four_model_layout)
    LinearLayout fourModelLayout;
    @BindView(R.id.cable_model_layout)
    LinearLayout cableModelLayout;
    @BindView(R.id.lan_search_layout)
    LinearLayout lanSearchLayout;
    @BindView(R.id.other_connect_layout)
    LinearLayout otherConnectLayout;
    @BindView(R.id.other_connect_iv)
    ImageView otherConnectIv;
    /**
     * Loaded once in loadUserInfo and read by every launch branch of onClick; it stays null when
     * the intent carries no user id or the lookup finds nothing.
     */
    private GDBeanUserInfo userInfo;


    /**
     * Returns quietly on a null intent or an empty id and leaves userInfo unset. Only a non-empty
     * id with no matching row shows the parameter-error dialog, and confirming that dialog closes
     * this screen.
     */
    private void loadUserInfo(Intent intent) {
        if (null == intent) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showMessageDialog(getString(R.string.parameter_error),
                    new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            finish();
                        }
                    });
        }
    }

    /**
     * The back icon closes the screen with the same fade used for forward navigation, and the
     * right icon does nothing.
     */
    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setTitle(R.string.add_device);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                ChooseDeviceType4Activity.this.finish();
                ChooseDeviceType4Activity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    /**
     * Each launch branch reads userInfo.getUserid(), so these branches rely on loadUserInfo having
     * found a record.
     */
    @OnClick({R.id.wifi_model_layout, R.id.four_model_layout, R.id.cable_model_layout, R.id.other_connect_layout, R.id.lan_search_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_model_layout:
                Intent wifiSoundIntent = new Intent();
                wifiSoundIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                wifiSoundIntent.setClass(ChooseDeviceType4Activity.this, WiFiSoundActivity.class);
                ChooseDeviceType4Activity.this.startActivity(wifiSoundIntent);
                ChooseDeviceType4Activity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            // This row and the cable row both open QrScanActivity. Only the ADD_MODEL extra tells
            // them apart: FOUR_MODEL here, and ADD_MODEL in the cable branch.
            case R.id.four_model_layout:
                Intent intent = new Intent();
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("ADD_MODEL", "FOUR_MODEL");
                intent.setClass(ChooseDeviceType4Activity.this, QrScanActivity.class);
                ChooseDeviceType4Activity.this.startActivity(intent);
                ChooseDeviceType4Activity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.cable_model_layout:
                Intent cableScanIntent = new Intent();
                cableScanIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                cableScanIntent.putExtra("ADD_MODEL", "ADD_MODEL");
                cableScanIntent.setClass(ChooseDeviceType4Activity.this, QrScanActivity.class);
                ChooseDeviceType4Activity.this.startActivity(cableScanIntent);
                ChooseDeviceType4Activity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            // Passes FROM=MAIN alongside the user id so LANSearchActivity receives the same origin
            // marker that IHeardActivity sends to its naming screen.
            case R.id.lan_search_layout:
                Intent lanSearchIntent = new Intent();
                lanSearchIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                lanSearchIntent.putExtra("FROM", "MAIN");
                lanSearchIntent.setClass(ChooseDeviceType4Activity.this, LANSearchActivity.class);
                ChooseDeviceType4Activity.this.startActivity(lanSearchIntent);
                ChooseDeviceType4Activity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            // Toggles the LAN search row. When the row is visible it is hidden and the icon
            // becomes down_2; otherwise it is shown and the icon becomes up, so the icon always
            // follows the row's state.
            case R.id.other_connect_layout:
                if (lanSearchLayout.getVisibility() == View.VISIBLE) {
                    lanSearchLayout.setVisibility(View.GONE);
                    otherConnectIv.setImageResource(R.mipmap.down_2);
                } else {
                    lanSearchLayout.setVisibility(View.VISIBLE);
                    otherConnectIv.setImageResource(R.mipmap.up);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_choose_device_type_4);
        // Registering lets SessionManager close this screen together with the other registered
        // screens, as IHeardActivity does through finishAll once a device is ready to be named.
        SessionManager.getInstance().addActivity(this);
        // Binding must come before initTitleBar, which dereferences the bound title_bar field.
        ButterKnife.bind(this);
        initTitleBar();
        loadUserInfo(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
