// Stand-in for com.huawei.hms.hmsscankit.ScanKitActivity (Huawei HMS ScanKit, not served here):
// the full-screen scanning page that ScanUtil.startScan opens; it returns the first code found
// under ScanUtil.RESULT.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {
    static final String EXTRA_SCAN_TYPES = "ScanKitActivity.scanTypes";
    private RemoteView remoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteView = new RemoteView.Builder().setContext(this)
                .setFormat(getIntent().getIntExtra(EXTRA_SCAN_TYPES, 0)).build();
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                if (result == null || result.length == 0 || result[0] == null) {
                    return;
                }
                remoteView.pauseContinuouslyScan();
                Intent data = new Intent();
                data.putExtra(ScanUtil.RESULT, result[0]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Only the camera preview is shown; ScanKit's own default scanning page also carries back,
        // gallery and torch controls.
        setContentView(remoteView);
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
