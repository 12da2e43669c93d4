/*
 * Full-screen scan screen. It builds a scan view whose detection box is a centred square two
 * thirds of the shorter screen side and passes the activity lifecycle on to that view. On the
 * first decoded code it returns the code's text to the caller and finishes.
 */
package com.jaldezo.zxing;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import app.util.LogUtils;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.jaldezo.elneno.activity.BaseActivity;

/**
 * 扫码: a camera preview that scans for a QR code and hands its text back to the screen that
 * started it, as the "codedContent" extra of a RESULT_OK result.
 */
public class CaptureActivity extends BaseActivity {
    private RemoteView remoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080x2340 screen gives size 720 and the box (180, 810)-(900, 1530).
        int size = Math.min(width, height) * 2 / 3;
        Rect rect = new Rect(width / 2 - size / 2, height / 2 - size / 2, width / 2 + size / 2, height / 2 + size / 2);
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        // The scan view receives onCreate with the saved state before it becomes the content;
        // onResume, onPause and onDestroy below keep it in step with the activity.
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Empty callbacks are ignored and scanning goes on; from a batch, only the first
                // result is returned.
                if (result == null || result.length == 0 || result[0] == null) {
                    return;
                }
                LogUtils.debug("CaptureActivity", "onResult = " + result[0].getOriginalValue());
                Intent data = new Intent();
                data.putExtra("codedContent", result[0].getOriginalValue());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(remoteView);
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
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }
}
