/*
 * Shows the add-device choices and starts the matching setup screen. onCreate sets the layout,
 * binds the annotated views and styles the title bar. It then loads the user record named by the
 * intent's USERINFO_USERID extra from the local database. Taps on the wifi_model, four_model,
 * cable_model and lan_search rows each start another activity with that user's id and a fade
 * transition. A tap on the other-connect row only shows or hides the LAN-search row. The userInfo
 * field is the state shared between loading and those clicks.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.config.SessionManager;

/**
 * 添加设备界面
 */
public class ChooseDeviceTypeActivity extends BaseActivity {
    /**
     * These fields stay non-private because the matching binding class assigns them directly from
     * the same package.
     */
    @BindView(R.id.titleBar)
    TitleBar title_bar;
    @BindView(R.id.wifi_model_layout)
    LinearLayout wifiModelLayout;
    @BindView(R.id.four_model_layout)
    LinearLayout fourModelLayout;
    @BindView(R.id.cable_model_layout)
    LinearLayout cableModelLayout;
    @BindView(R.id.other_connect_iv)
    ImageView otherConnectIv;
    @BindView(R.id.other_connect_layout)
    LinearLayout otherConnectLayout;
    @BindView(R.id.lan_search_layout)
    LinearLayout lanSearchLayout;


    /**
     * This stays null when the intent carries no user id or no stored record matches. The four
     * navigation clicks read its id.
     */
    private GDBeanUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks views up in it.
        // Binding must come before initTitleBar, which uses title_bar.
        setContentView(R.layout.activity_choose_device_type);
        SessionManager.getInstance().addActivity(this);
        ButterKnife.bind(this);
        initTitleBar();
        loadUserInfo(getIntent());

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从数据库加载用户信息
     */
    private void loadUserInfo(Intent intent) {
        // A missing intent or an empty id returns quietly without a dialog, leaving userInfo null.
        // Only an id with no stored record shows the error.
        if (null == intent) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (null == userInfo) {
            // The activity finishes only when the user confirms the dialog, so the screen stays
            // open until then.
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
        }
    }


    /**
     * 初始化 标题栏
     */
    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setTitle(R.string.add_device);
        title_bar.setLineVisible(View.GONE);

        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        // The right icon has no action. The left icon closes the screen with the same fade used
        // when opening the next screens.
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onRightIconClick(View v) {
            }

            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * The annotation lists the same five ids that the binding class wires to this method, and the
     * switch on view.getId() tells them apart.
     */
    @OnClick({R.id.wifi_model_layout, R.id.four_model_layout, R.id.cable_model_layout, R.id.other_connect_layout, R.id.lan_search_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_model_layout:
                Intent wifiIntent = new Intent();
                wifiIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                wifiIntent.setClass(this, WiFiSoundActivity.class);
                startActivity(wifiIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.four_model_layout:
                Intent intent = new Intent();
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                // The four-model and cable rows both open CodeAddActivity and differ only in the
                // ADD_MODEL extra: "FOUR_MODEL" here, and "ADD_MODEL" for cable.
                intent.putExtra("ADD_MODEL", "FOUR_MODEL");
                intent.setClass(this, CodeAddActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.cable_model_layout:
                Intent cableIntent = new Intent();
                cableIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                cableIntent.putExtra("ADD_MODEL", "ADD_MODEL");
                cableIntent.setClass(this, CodeAddActivity.class);
                startActivity(cableIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.other_connect_layout:
                // Toggles the LAN-search row and starts no screen. If the row is visible it is
                // hidden and the arrow shows down_2; otherwise it is shown and the arrow shows up.
                if (lanSearchLayout.getVisibility() == View.VISIBLE) {
                    lanSearchLayout.setVisibility(View.GONE);
                    otherConnectIv.setImageResource(R.mipmap.down_2);
                } else {
                    lanSearchLayout.setVisibility(View.VISIBLE);
                    otherConnectIv.setImageResource(R.mipmap.up);
                }
                break;
            case R.id.lan_search_layout:
                Intent lanSearchIntent = new Intent();
                lanSearchIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                lanSearchIntent.putExtra("FROM", "MAIN");
                lanSearchIntent.setClass(this, LANSearchActivity.class);
                startActivity(lanSearchIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
