/*
 * Walks the user through sound-wave network setup on three pages inside one layout, switching them
 * by visibility and tracking the current one in pageStep. The continue button first moves from the
 * instructions to the password page, filling in the phone's current SSID. On later presses it
 * checks the two password fields and plays the encoded SSID and password through a VoicePlayer
 * that is built on first use. The player is kept for repeat plays and stopped in onDestroy, and
 * the AP-mode link replaces this screen with DeviceApActivity.
 */
package com.jaldezo.elneno.activity.comdevice;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import app.util.LogUtils;
import app.util.WifiAdmin;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * 声波配网界面: the device's sound-wave setup of the older AP flow (DeviceApActivity). Page 1
 * tells what to do, page 2 takes the Wi-Fi password twice, page 3 plays the SSID and password as
 * tones while the device listens. The AP layout goes back to the hotspot setup.
 */
public class DeviceSoundActivity extends BaseActivity {
    @BindView(R.id.page1)
    RelativeLayout layout_page1;
    @BindView(R.id.page2)
    RelativeLayout layout_page2;
    @BindView(R.id.page3)
    LinearLayout layout_page3;
    @BindView(R.id.sonic_iv)
    ImageView iv_sonic_search;
    @BindView(R.id.titleBar)
    TitleBar titlebar;
    @BindView(R.id.ssid_name_tv)
    TextView tv_ssid_name;
    @BindView(R.id.first_pwd_et)
    EditText et_firstInputWifi;
    @BindView(R.id.second_pwd_et)
    EditText et_secondInputWifi;
    @BindView(R.id.cb_pswisshow_1)
    CheckBox cb_firstInputWifi;
    @BindView(R.id.cb_pswisshow_2)
    CheckBox cb_secondInputWifi;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;

    /**
     * Starts at 1 because page 1 is the visible page at start. onClickContinue only tests for 1,
     * so both 2 and 3 take the password branch.
     */
    private int pageStep = 1;
    private String userId;
    private VoicePlayer voicePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sound);
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("USERINFO_USERID");
        titlebar.setLeftIcon(R.mipmap.back);
        titlebar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
        showPassword(cb_firstInputWifi, et_firstInputWifi);
        showPassword(cb_secondInputWifi, et_secondInputWifi);
    }

    /**
     * Each checkbox toggles only its own field: checked shows the text plainly, and unchecked
     * masks it again.
     */
    private void showPassword(CheckBox box, final EditText field) {
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                field.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
            }
        });
    }

    @OnClick(R.id.bt_continue)
    public void onClickContinue() {
        if (pageStep == 1) {
            // the phone's Wi-Fi is the one the device joins
            tv_ssid_name.setText(new WifiAdmin(this).getCurrentSsid(this));
            layout_page1.setVisibility(View.GONE);
            layout_page2.setVisibility(View.VISIBLE);
            pageStep = 2;
            return;
        }
        // Both entries are trimmed before they are compared, so a password with leading or
        // trailing spaces is sent without them.
        String pwd = et_firstInputWifi.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showMessageDialog(getString(R.string.check_empty_wifi_pwd));
            return;
        }
        // The first field is already known to be non-empty here, so a blank second field fails as
        // a mismatch rather than as empty.
        if (!pwd.equals(et_secondInputWifi.getText().toString().trim())) {
            showShortToast(R.string.not_confirm);
            return;
        }
        layout_page2.setVisibility(View.GONE);
        layout_page3.setVisibility(View.VISIBLE);
        pageStep = 3;
        // The SSID comes back from the label filled on page 1, not from a fresh Wi-Fi lookup.
        playSoundWave(tv_ssid_name.getText().toString().trim(), pwd);
    }

    /**
     * 播放声波: 19 tones from 4 kHz to 6.7 kHz, as the other sound-wave screens play them.
     */
    private void playSoundWave(String ssid, String pwd) {
        // Ties the hardware volume keys to the music stream while this screen is in front, so the
        // user can raise the tone level.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            // Built once and reused, so pressing continue again on page 3 replays through the same
            // player instead of creating another.
            if (voicePlayer == null) {
                int[] freqs = new int[19];
                for (int i = 0; i < 19; i++) {
                    // Each step adds 150 Hz: i = 0 gives 4000, i = 1 gives 4150, and i = 18 gives
                    // 4000 + 2700 = 6700.
                    freqs[i] = 4000 + i * 150;
                }
                voicePlayer = new VoicePlayer();
                voicePlayer.setFreqs(freqs);
            }
            voicePlayer.play(DataEncoder.encodeSSIDWiFi(ssid, pwd), 1, 200);
        } catch (Exception e) {
            LogUtils.error("DeviceSoundActivity", "playSoundWave " + e);
        }
    }

    @OnClick(R.id.try_ap_mode_layout)
    public void changeToApMode() {
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userId);
        intent.setClass(this, DeviceApActivity.class);
        startActivity(intent);
        // Finishing here drops this screen from the back stack, so pressing back on the AP screen
        // does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when the user left before reaching page 3, since the player is only made on
        // the first play.
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }
}
