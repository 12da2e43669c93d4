/*
 * Shows a door code as a QR image: the screen binds its single ImageView and, when the launching
 * intent carries a non-empty passwd_url extra, Glide loads that URL into it. A missing intent or
 * extra leaves the image empty.
 */
package com.jaldezo.elneno.activity.tenant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;

public class DoorCodeShowActivity extends BaseActivity {

    @BindView(R.id.doorcode_qr_iv)
    ImageView doorcode_qr_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorcode_show);
        ButterKnife.bind(this);
        loadQrCode(getIntent());
    }

    private void loadQrCode(Intent intent) {
        if (intent == null) return;
        String qrUrl = intent.getStringExtra("passwd_url");
        if (TextUtils.isEmpty(qrUrl)) return;
        // Glide.with(this) ties the load to this activity's lifecycle.
        com.bumptech.glide.Glide.with(this).load(qrUrl).into(doorcode_qr_iv);
    }
}
