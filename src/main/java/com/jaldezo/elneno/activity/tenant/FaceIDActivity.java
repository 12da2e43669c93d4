/*
 * Manages the account's face images and its face recognition switch. onCreate loads the user named
 * in the intent and up to two of its stored faces into faceInfos, and that list drives both image
 * slots. Tapping a slot removes that face from the list after the user confirms. The update button
 * copies the list and the switch into userInfo and sends two requests in sequence, the second only
 * after the first succeeds. Only when both return code "200" are the local face rows and user row
 * rewritten and a local broadcast sent; the result text then shows success or failure.
 */
package com.jaldezo.elneno.activity.tenant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import broadcast.LocalBroadcastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanFaceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户人脸识别 (Face ID): shows the account's two stored faces, lets the user remove them and turn
 * face recognition on or off. The update button sends the faces and the switch to the server and
 * keeps them in the local database.
 */
public class FaceIDActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titlebar;
    @BindView(R.id.face_id_one_iv)
    ImageView iv_faceId_one;
    @BindView(R.id.face_id_two_iv)
    ImageView iv_faceId_two;
    @BindView(R.id.delete_face_id_one_iv)
    ImageView iv_deleteFaceId_one;
    @BindView(R.id.delete_face_id_two_iv)
    ImageView iv_deleteFaceId_two;
    @BindView(R.id.detect_result_tv)
    TextView tv_detect_result;
    @BindView(R.id.toggleBtn_faceid)
    CheckBox toggleBtnFaceID;

    private GDBeanUserInfo userInfo;
    /** The faces shown in the two slots; at most two. */
    private final List<GDBeanFaceInfo> faceInfos = new ArrayList<>();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_id);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();

        String userid = getIntent().getStringExtra("USERINFO_USERID");
        if (!TextUtils.isEmpty(userid)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        }
        // Without a user there is nothing to show, so setup stops before any faces are read.
        if (userInfo == null) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        List<GDBeanFaceInfo> stored = GreenDaoHelper.Instance().getFaceInfoDao().queryBuilder()
                .where(GDBeanFaceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();
        // Stored rows beyond the first two stay out of the slots. saveFaces later deletes them
        // from the database when an update succeeds.
        for (int i = 0; i < stored.size() && i < 2; i++) {
            faceInfos.add(stored.get(i));
        }
        // Only the exact string "1" turns the switch on; null or any other value leaves it off.
        toggleBtnFaceID.setChecked("1".equals(userInfo.getFace_flag()));
        showFaces();
    }

    private void initTitleBar() {
        titlebar.setLeftIcon(R.mipmap.back);
        titlebar.setLineVisible(View.GONE);
        titlebar.setTitle(R.string.face_id);
        titlebar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titlebar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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

    /** A slot with a face shows its image and the delete mark; an empty slot shows neither. */
    private void showFaces() {
        showFace(0, iv_faceId_one, iv_deleteFaceId_one);
        showFace(1, iv_faceId_two, iv_deleteFaceId_two);
    }

    private void showFace(int index, ImageView faceView, ImageView deleteView) {
        // Slots follow list order, so the list size decides which slots are filled.
        if (index < faceInfos.size()) {
            // If the image cannot be loaded, Glide shows the default user icon instead.
            Glide.with(this).load(faceInfos.get(index).getImg()).error(R.mipmap.user).into(faceView);
            deleteView.setVisibility(View.VISIBLE);
        } else {
            faceView.setImageResource(R.mipmap.user);
            // INVISIBLE keeps the delete mark's space in the layout.
            deleteView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.face_id_one_iv)
    public void OnClickFaceIDOne() {
        confirmDeleteFace(0);
    }

    @OnClick(R.id.face_id_two_iv)
    public void OnClickFaceIDTwo() {
        confirmDeleteFace(1);
    }

    /** Removes the face in the slot after the user confirms; the server is told on update. */
    private void confirmDeleteFace(final int index) {
        // Tapping an empty slot does nothing.
        if (index >= faceInfos.size()) {
            return;
        }
        Dialogs.showOrdinaryDialog(this, getString(R.string.sure_del_the_face), getString(R.string.yes),
                getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Removing index 0 moves the second face into the first slot, so both
                        // slots are redrawn. Nothing is sent or deleted in the database until the
                        // update.
                        faceInfos.remove(index);
                        showFaces();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends the faces first and then the on/off switch. Both are saved locally and announced with
     * the update_user_faceid broadcast only when the server accepts them.
     */
    @OnClick(R.id.bt_update)
    public void OnClickUpdateFaceID() {
        if (userInfo == null) {
            return;
        }
        // The switch state at the moment of the tap is what gets sent, saved and broadcast.
        final String faceFlag = toggleBtnFaceID.isChecked() ? "1" : "0";
        // The requests read the faces and the flag from userInfo, so they are set on it first; it
        // receives a copy of the list.
        userInfo.setFaceInfos(new ArrayList<>(faceInfos));
        userInfo.setFace_flag(faceFlag);
        loadingDialog.show();
        final String accessToken = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().updateUserFaceInfo(accessToken, userInfo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("FaceIDActivity", "updateUserFaceInfo result = " + result);
                if (!isCodeOk(result)) {
                    showResult(false);
                    return;
                }
                // The switch is sent only after the faces were accepted, using the same token and
                // userInfo.
                RestfulApi.getInstance().updateFaceIDControl(accessToken, userInfo, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        LogUtils.debug("FaceIDActivity", "updateFaceIDControl result = " + result);
                        boolean ok = isCodeOk(result);
                        if (ok) {
                            // Local data changes only when both requests succeeded.
                            saveFaces(faceFlag);
                        }
                        showResult(ok);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        showResult(false);
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                showResult(false);
            }
        });
    }

    /**
     * Returns false for an unparsable body or a missing code field, so unexpected responses count
     * as failure.
     */
    private static boolean isCodeOk(String result) {
        try {
            return "200".equals(new JSONObject(result).getString("code"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void saveFaces(String faceFlag) {
        GDBeanFaceInfoDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
        // All of the user's face rows are deleted first, so faces removed on this screen vanish
        // locally. The kept ones are then written back, each step in its own transaction.
        faceInfoDao.deleteInTx(faceInfoDao.queryBuilder()
                .where(GDBeanFaceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list());
        faceInfoDao.insertOrReplaceInTx(faceInfos);
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplace(userInfo);
        Intent intent = new Intent();
        // Listeners receive the new flag, "1" or "0", under an extra with the same name as the
        // action's last part.
        intent.setAction("com.jaldezo.elneno.update_user_faceid");
        intent.putExtra("update_user_faceid", faceFlag);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    private void showResult(final boolean ok) {
        // The view work is posted to the UI thread, since this runs from the network callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only if the dialog is still showing, because this can be reached from
                // either request's callback.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                tv_detect_result.setText(ok ? R.string.set_success : R.string.set_fail);
            }
        });
    }
}
