/*
 * Shows an announcement title passed in the intent, and on confirm opens AnnouncementActivity on
 * that announcement's detail page. onCreate reads the alarmMessage and alarmMessageId extras,
 * shows the message, and stores the id after Rc4Codec.encodeId. onClick later reads that stored id
 * to build the detail URL.
 */
package com.jaldezo.elneno.activity;

import app.config.AppConfig;
import app.util.Rc4Codec;
import app.util.LogUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.glook.R;

public class PopupActivity extends BaseActivity {

    /**
     * Holds the id after Rc4Codec.encodeId has run in onCreate, and stays empty until then.
     */
    private String announcementId = "";

    @BindView(R.id.tvAnnouncementTitle)
    TextView tvAnnouncementTitle;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    @OnClick({R.id.tvConfirm})
    public void onClick() {
        if (TextUtils.isEmpty(announcementId)) {
            finish();
        }
        // The encoded id goes straight into the query. For example, an encoded id of abc gives the
        // server base plus /adminv2/show/detail?id=abc, which is passed to AnnouncementActivity
        // under the announcementMessageUrl extra.
        String messageUrl = AppConfig.getServerUrl() + "/adminv2/show/detail?id=" + announcementId;
        Intent intent = new Intent(PopupActivity.this, AnnouncementActivity.class);
        intent.putExtra("announcementMessageUrl", messageUrl);
        startActivity(intent);
        PopupActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        PopupActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        ButterKnife.bind(this);
        // Keeps the popup open when the user touches outside its window.
        setFinishOnTouchOutside(false);
        String alarmMessage = getIntent().getStringExtra("alarmMessage");
        String alarmMessageId = getIntent().getStringExtra("alarmMessageId");
        if (TextUtils.isEmpty(alarmMessage) || TextUtils.isEmpty(alarmMessageId)) {
            finish();
        }
        announcementId = Rc4Codec.encodeId(alarmMessageId);
        LogUtils.debug("PopupActivity", "onCreate getIntent().getStringExtra = " + alarmMessage);
        tvAnnouncementTitle.setText(alarmMessage);
    }


}
