package com.jaldezo.zxing;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import app.util.LogUtils;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * QR scanner started for a result (BindIndoorActivity): the camera preview scans until a code is
 * read and hands its text back as "codedContent" with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity {
    private static final String TAG = "CaptureActivity";

    private RemoteView remoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        remoteView = new RemoteView.Builder().setContext(this)
                .setBoundingBox(new Rect(0, 0, dm.widthPixels, dm.heightPixels)).setFormat(8191).build();
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                if (result == null || result.length == 0 || result[0] == null) {
                    return;
                }
                remoteView.pauseContinuouslyScan();
                LogUtils.debug(TAG, "codedContent: " + result[0].originalValue);
                Intent data = new Intent();
                data.putExtra("codedContent", result[0].originalValue);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((FrameLayout) findViewById(R.id.capture_frame)).addView(remoteView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }
}
