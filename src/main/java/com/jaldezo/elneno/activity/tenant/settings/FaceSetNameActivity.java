/*
 * On create it checks the intent extras and loads the user and the matching device from the local
 * GreenDao tables, closing with an error dialog if anything is missing. The save button is wired
 * only after those checks pass, so saveFace always has userInfo and deviceInfo. saveFace chooses
 * between update and add by whether faceId is set, and both calls share one callback. That
 * callback parses the server reply and moves onto the UI thread with runOnUiThread before touching
 * the dialog or the views.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人脸命名: the step after a face is captured. The user names the face, and it is added to the
 * device's face list, or, when a faceId is passed, the existing face gets the new picture and name.
 * The face list screen is told to reload with the faceInfoUpdate broadcast.
 */
public class FaceSetNameActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText etFaceName;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private String faceId;
    private String faceInfo;
    /**
     * Created once in onCreate and shown again for each save; both callback paths dismiss it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_set_name);
        titleBar = findViewById(R.id.titleBar);
        etFaceName = findViewById(R.id.et_face_name);
        Button btSave = findViewById(R.id.bt_save);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();

        Intent intent = getIntent();
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // faceId is optional; when it is present the save updates that face instead of adding a
        // new one. face_info is required in both cases.
        faceId = intent.getStringExtra("faceId");
        faceInfo = intent.getStringExtra("face_info");
        // userid, gid and face_info must be non-empty, while virNo is passed to the query
        // unchecked.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(gid) || TextUtils.isEmpty(faceInfo)) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        // Loaded by the userid key; null when no such user is stored.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        // A device must match user, gid and virtual channel number together, and only the first
        // match is used.
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        // Returning before the button is wired means saveFace can never run without a user and a
        // device.
        if (userInfo == null || devices.size() == 0) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        deviceInfo = devices.get(0);
        // An optional name to prefill when editing; the cursor is placed at the end so typing
        // continues it.
        String faceName = intent.getStringExtra("faceName");
        if (!TextUtils.isEmpty(faceName)) {
            etFaceName.setText(faceName);
            etFaceName.setSelection(faceName.length());
        }
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFace();
            }
        });
    }

    private void initTitleBar() {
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

    /** An empty name is refused; otherwise the face is added or, with a faceId, updated. */
    private void saveFace() {
        // Trimmed so that a name of only spaces counts as empty and is refused.
        String name = etFaceName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(R.string.parameter_error);
            return;
        }
        loadingDialog.show();
        // The first entry of the stored access-token list is used as the token.
        String token = AccountStore.getAccessToken(this).get(0);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("FaceSetNameActivity", "saveFace result = " + result);
                // ok stays false when the reply is not JSON or has no "code", so, for example, a
                // "code" of "200" saves while "500" or an unparseable body shows the set_fail
                // dialog.
                boolean ok = false;
                try {
                    ok = "200".equals(new JSONObject(result).getString("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the Runnable can capture it.
                final boolean saved = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (saved) {
                            Intent intent = new Intent();
                            // The action the face list reloads on; it is sent through the local
                            // broadcast helper only after a successful save.
                            intent.setAction("com.jaldezo.elneno.faceInfoUpdate");
                            LocalBroadcastHelper.getInstance(FaceSetNameActivity.this).sendBroadcast(intent);
                            showShortToast(R.string.set_success);
                            finish();
                        } else {
                            showMessageDialog(getString(R.string.set_fail));
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // The HTTP error code is appended so that different failures can be told
                        // apart.
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }
                });
            }
        };
        // An update sends the face id, the new face_info and the name. An add sends the user, the
        // unit, the building and a gid list instead.
        if (!TextUtils.isEmpty(faceId)) {
            RestfulApi.getInstance().updateFaceName(token, faceId, faceInfo, name, callback);
        } else {
            // A JSON array holding only this device's gid, for example a gid G gives ["G"].
            String gidList = new JSONArray().put(deviceInfo.getGid()).toString();
            RestfulApi.getInstance().addFace(token, userInfo.getUserid(), deviceInfo.getUnit_id(), faceInfo, name,
                    "1", deviceInfo.getBuilding_id(), gidList, callback);
        }
    }
}
