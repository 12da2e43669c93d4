/*
 * Shows the settings page for one channel of a multi-channel device, which the user id, gid and
 * virtual channel number in the intent extras identify. onCreate checks the extras and wires the
 * back button and the channel-name row, which hands the same three extras on to
 * EditChannelNameActivity. onResume reads the device name back from the local greenDAO device
 * table each time the page becomes visible, so a name changed on the next screen shows up on
 * return.
 */
package com.jaldezo.elneno.activity.channels;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.util.List;

/**
 * 多通道设备的其它设置：设备名称和各通道名称（进入 EditChannelNameActivity 修改）。
 */
public class ChannelOtherConfigActivity extends BaseActivity {

    private TextView tvDeviceName;
    private String userId;
    private String gid;
    private String virNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_other_config);
        userId = getIntent().getStringExtra("USERINFO_USERID");
        gid = getIntent().getStringExtra("DEVICE_GID");
        virNo = getIntent().getStringExtra("DEVICEINFO_VIR_NO");
        // Only the user id and gid are required; virNo may be empty and is passed on and queried
        // as it was given.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gid)) {
            showShortToast(R.string.parameter_error);
            finish();
            // The return keeps the rest of onCreate from running, so tvDeviceName stays null while
            // the activity finishes, and onResume checks for that before writing to it.
            return;
        }

        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.other_settings));
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
        tvDeviceName = findViewById(R.id.tvDeviceName);
        findViewById(R.id.rLayoutChannelName).setOnClickListener(v -> {
            Intent intent = new Intent(this, EditChannelNameActivity.class);
            intent.putExtra("USERINFO_USERID", userId);
            intent.putExtra("DEVICE_GID", gid);
            intent.putExtra("DEVICEINFO_VIR_NO", virNo);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从改名页面返回时刷新设备名称
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        // The query can match several rows or none. With none, the label keeps its layout text;
        // otherwise the first row's name is shown.
        if (tvDeviceName != null && list != null && list.size() > 0) {
            tvDeviceName.setText(list.get(0).getDevname());
        }
    }
}
