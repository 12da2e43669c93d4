/*
 * Lets the user pick how a scanned camera gets onto the network, for a gid passed in by the
 * caller. onCreate binds the views before reading the extras because readIntentExtras writes the
 * gid into tvCameraGid. The Wi-Fi row passes the user id and gid on to GidWiFiSoundActivity. The
 * cable row passes the user id and a FROM value of "MAIN" to LANSearchActivity, which does not get
 * the gid. This screen stays open under the next one.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.config.SessionManager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.LANSearchActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Opened by QrScanActivity for a scanned camera that is not online yet: it is put on the network
 * either over Wi-Fi by sound wave (GidWiFiSoundActivity, which already knows the gid) or by cable,
 * after which it is found by LAN search.
 */
public class AddWifiDeviceActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar title_bar;
    @BindView(R.id.tvCameraGid)
    TextView tvCameraGid;
    @BindView(R.id.llWifi)
    LinearLayout llWifi;
    @BindView(R.id.llCable)
    LinearLayout llCable;

    private String userId;
    private String deviceGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_device);
        SessionManager.getInstance().addActivity(this);
        // Must run before initTitleBar and readIntentExtras, because both use bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        readIntentExtras(getIntent());
    }

    /**
     * A missing user or gid is a parameter error that closes the screen.
     */
    private void readIntentExtras(Intent intent) {
        userId = intent.getStringExtra("USERINFO_USERID");
        deviceGid = intent.getStringExtra("DEVICE_GID");
        // The screen is not closed until the dialog is confirmed, and the return leaves the gid
        // label unset in the meantime.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceGid)) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }
        // The camera_gid string is expected to hold one format slot, which the gid fills.
        tvCameraGid.setText(String.format(getString(R.string.camera_gid), deviceGid));
    }

    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setTitle(R.string.add_device);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
    }

    @OnClick({R.id.llWifi, R.id.llCable})
    public void onClick(View v) {
        // Repeats the extras check, so with no gid neither row does anything.
        if (TextUtils.isEmpty(deviceGid)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userId);
        switch (v.getId()) {
            case R.id.llWifi:
                intent.putExtra("DEVICE_GID", deviceGid);
                intent.setClass(this, GidWiFiSoundActivity.class);
                break;
            case R.id.llCable:
                intent.putExtra("FROM", "MAIN");
                intent.setClass(this, LANSearchActivity.class);
                break;
            // Unreachable for the two bound ids; returning here avoids starting an intent that has
            // no target class.
            default:
                return;
        }
        // No finish follows, so pressing back on the next screen returns here.
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
