/*
 * Lets the user start Wi-Fi setup again for an existing device. onCreate binds the views,
 * registers the activity with SessionManager, reads a user id and device id from the launching
 * intent, loads the matching user and device records from the GreenDao tables, then sets up the
 * title bar. Pressing continue opens DeviceQrScanActivity with the user id, device id and the
 * device's stored password.
 */
package com.jaldezo.elneno.activity.deviceqrscan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.config.SessionManager;

import java.util.List;

public class ReconfigureWiFiActivity extends BaseActivity {

    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Both records are filled by loadDeviceInfo. They stay null if the intent, the user id or the
     * matching rows are missing.
     */
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;

    /**
     * Gets its result in two steps. It loads the user by key from USERINFO_USERID, then queries
     * for devices where both Userid and Gid match the intent values.
     */
    private void loadDeviceInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        // If the user id is missing or empty, the method returns silently: no message, no finish,
        // and both records stay null.
        if (TextUtils.isEmpty(userid)) {
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            // The activity closes only when the user confirms the parameter-error dialog, not
            // right away.
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }

        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where
                (GDBeanDeviceInfoDao.Properties.Userid.eq(userid), GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list();
        // Only the first matching row is used; any further matches with the same user and gid are
        // ignored.
        if (!(list == null || list.size() == 0)) {
            deviceInfo = list.get(0);
        }

        // finish() only schedules closing. onCreate still goes on to initTitleBar after this
        // returns.
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error));
            finish();
        }

    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.reconfigure_wifi_for_the_device);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The left back icon closes the activity; the right icon does nothing.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * Builds the intent from userInfo and deviceInfo, so it depends on loadDeviceInfo having
     * filled both. The gid password is passed as deviceServicePassword, and the two activities
     * cross-fade.
     */
    @OnClick(R.id.btnContinue)
    public void onClick() {
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("deviceServicePassword", deviceInfo.getGid_passwd());
        intent.setClass(this, DeviceQrScanActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because bind looks up the views by
        // id. bind must come before initTitleBar, which uses the bound titleBar field.
        setContentView(R.layout.activity_reconfigure_wifi);
        ButterKnife.bind(this);
        SessionManager.getInstance().addActivity(this);
        loadDeviceInfo();
        initTitleBar();
    }
}
