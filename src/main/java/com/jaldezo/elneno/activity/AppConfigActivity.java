/*
 * Binds the views with ButterKnife, fills each switch from its stored value and saves every change
 * at once, and measures the cache folders. It also wires click handlers for clearing the cache,
 * choosing the ringtone, AP configuration and the notification settings. Nothing is saved on
 * leaving, because each control writes its own setting as it changes. The user id from the intent
 * is only passed on to the AP configuration screen.
 */
package com.jaldezo.elneno.activity;

import app.config.AccountStore;
import app.util.CacheCleaner;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.configdevice3.APConfigureActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import java.io.File;

/**
 * App settings from the side menu: full-screen video, full-duplex talk, 4G signal display, the
 * call ringtone, the image cache and the notification settings of the system, plus AP Wi-Fi
 * configuration of a device.
 */
public class AppConfigActivity extends BaseActivity {

    private static final String TAG = "AppConfigActivity";

    /**
     * ButterKnife cannot inject private fields, so the bound views stay package-private.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.toggleBtn_isFull)
    CheckBox toggleBtn_isFull;
    @BindView(R.id.toggleBtn_isFullDuplex)
    CheckBox toggleBtn_isFullDuplex;
    @BindView(R.id.cb4GSignal)
    CheckBox cb4GSignal;
    @BindView(R.id.tv_cache_amount)
    TextView tv_cache_amount;
    @BindView(R.id.rLayoutFullDuplex)
    RelativeLayout rLayoutFullDuplex;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_configure);
        // Binding must follow setContentView, and every init method below relies on the bound
        // views.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("USERINFO_USERID");
        initTitleBar();
        initSwitches();
        showCacheAmount();
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.app_configure));
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * 各开关显示已保存的设置，切换时立即保存
     */
    private void initSwitches() {
        // Each box is checked before its listener is attached, so restoring the saved value does
        // not write it back.
        toggleBtn_isFull.setChecked(AccountStore.isVideoFull(this));
        toggleBtn_isFull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AccountStore.setVideoFull(AppConfigActivity.this, isChecked);
            }
        });
        toggleBtn_isFullDuplex.setChecked(AccountStore.isDuplexFull(this));
        toggleBtn_isFullDuplex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AccountStore.setDuplexFull(AppConfigActivity.this, isChecked);
            }
        });
        // The play screens read "spSignal" to decide whether to ask a 4G device for its signal.
        cb4GSignal.setChecked(SettingsUtils.getBooleanSetting("spSignal"));
        cb4GSignal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsUtils.putBooleanSetting("spSignal", isChecked);
            }
        });
    }

    /**
     * 显示缓存大小（内部与外部缓存目录，单位MB）
     */
    private void showCacheAmount() {
        // getExternalCacheDir can return null when external storage is unavailable; folderSize
        // counts that as 0.
        long bytes = folderSize(getCacheDir()) + folderSize(getExternalCacheDir());
        // Integer division truncates: 1572864 bytes (1.5 MB) shows as 1, and anything under
        // 1048576 bytes shows as 0.
        int megabytes = (int) (bytes / (1024 * 1024));
        LogUtils.debug(TAG, "showCacheAmount bytes = " + bytes);
        tv_cache_amount.setText(CacheCleaner.formatSize(megabytes));
    }

    private static long folderSize(File file) {
        // A missing file or a null folder counts as 0, and a plain file returns its own length.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable folder, which then adds 0.
        if (files != null) {
            for (File child : files) {
                size += folderSize(child);
            }
        }
        return size;
    }

    @OnClick(R.id.cache_amount)
    public void OnClickCacheClear() {
        CacheCleaner.getInstance().clearAll(this);
        // The disk cache is cleared on a background thread, so the size shown is set to zero
        // rather than measured again.
        tv_cache_amount.setText(CacheCleaner.formatSize(0));
    }

    /**
     * 选择来电铃声，保存在RingtonePlayer读取的"CALL"铃声设置中
     */
    @OnClick(R.id.ringtone_setting)
    public void onClickRingtoneSetting() {
        // The preferences file name is built from the app_name string, so whatever reads the
        // choice must build exactly the same name.
        final SharedPreferences preferences = getSharedPreferences(getString(R.string.app_name) + "_CALL_ringtone-set", Context.MODE_PRIVATE);
        final String defaultName = getString(R.string.default_ringtone);
        // Seventeen entries: index 0 is the default ringtone, and indexes 1 to 16 map to
        // call_ringtone_1 through call_ringtone_16, each labelled with the ringtone string and its
        // number.
        final String[] names = new String[17];
        final String[] labels = new String[17];
        names[0] = defaultName;
        labels[0] = defaultName;
        for (int i = 1; i <= 16; i++) {
            names[i] = "call_ringtone_" + i;
            labels[i] = getString(R.string.ringtone) + " " + i;
        }
        // The stored name is matched case-insensitively. A stored "call_ringtone_5" checks row 5,
        // and a name that matches no entry leaves row 0 checked.
        String current = preferences.getString("ringtone_name", defaultName);
        int checked = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.ringtone_setting)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.debug(TAG, "onClickRingtoneSetting ringtone_name = " + names[which]);
                        // The resource-style name is saved, not the label, and apply writes it in
                        // the background; the dialog closes on the first tap.
                        preferences.edit().putString("ringtone_name", names[which]).apply();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.ap_configure)
    public void onClickApWiFiConfigure() {
        Intent apconfigureIntent = new Intent();
        // The user id read in onCreate is forwarded under the same key.
        apconfigureIntent.putExtra("USERINFO_USERID", userId);
        apconfigureIntent.setClass(this, APConfigureActivity.class);
        startActivity(apconfigureIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.notification_setting_layout)
    public void onClickNotificationSetting() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // From Build.VERSION_CODES.O the package goes in EXTRA_APP_PACKAGE; before that, the
        // package and uid go under the plain app_package and app_uid keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        startActivity(intent);
    }
}
