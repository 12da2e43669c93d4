/*
 * Shows the signed-in account, loaded from the local GreenDao user table, and lets the user
 * replace its head image or delete the account. A new head comes from the camera thumbnail or from
 * an album pick. uploadHead shrinks it and Base64-encodes it, then sends it after fetching a fresh
 * access token. On code "200" the new URL is stored locally, reloaded into the view and broadcast.
 * Deletion takes the same token-then-request path and, when it succeeds, sends the repeat_login
 * broadcast and closes. TokenCallback is the first step shared by both requests, and loadingDialog
 * is shown before it and hidden on each callback path.
 */
package com.jaldezo.elneno.activity;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import broadcast.LocalBroadcastHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 用户信息: the signed-in account (USERINFO_USERID, from the drawer's head view in MainActivity2).
 * Shows the account and its head image; the head image can be replaced by a new photo or one from
 * the album (uploaded to the server, then MainActivity2 is told through update_head_image), and
 * the account can be deleted on the server, after which the app logs out as MainActivity2 does.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * These codes serve both startActivityForResult and the camera permission request, so
     * onRequestPermissionsResult can relaunch the camera under the same code.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_LOCAL_PHOTO = 2;

    private TitleBar titleBar;
    private ImageView ivHead;
    private TextView tvSetHead;
    private TextView tvAccount;
    private TextView tvDelMyAccount;
    /**
     * Loaded once in onCreate and never null after onCreate returns normally; both server requests
     * send its userid and userpwd.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        titleBar = findViewById(R.id.titleBar);
        ivHead = findViewById(R.id.ivHead);
        tvSetHead = findViewById(R.id.tvSetHead);
        tvAccount = findViewById(R.id.tvAccount);
        tvDelMyAccount = findViewById(R.id.tvDelMyAccount);
        titleBar.setTitle(getString(R.string.user_detail));
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                // Uses a fade in place of the default transition when leaving.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });

        String userId = getIntent().getStringExtra("USERINFO_USERID");
        // A missing extra and a userid with no stored row both end in parameter_error and finish.
        if (userId != null) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        }
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        tvAccount.setText(userInfo.getUserid());
        // R.mipmap.user is shown when the stored URL fails to load.
        Glide.with(this).load(userInfo.getHeadimgurl()).error(R.mipmap.user).centerCrop().into(ivHead);

        // The head image and the "set head" text share this one listener.
        View.OnClickListener setHead = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseHead();
            }
        };
        ivHead.setOnClickListener(setHead);
        tvSetHead.setOnClickListener(setHead);
        tvDelMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteAccount();
            }
        });
    }

    /**
     * 选择头像：拍照或相册
     */
    private void chooseHead() {
        Dialogs.showChooseHeadDialog(this, getString(R.string.take_photo), getString(R.string.local_photo),
                getString(R.string.cancel), new Dialogs.ChooseHeadListener() {
                    @Override
                    public void onFirstClick(Dialog dialog) {
                        dialog.dismiss();
                        // Without camera permission the request is made under REQUEST_TAKE_PHOTO,
                        // and the camera opens only once onRequestPermissionsResult reports a
                        // grant.
                        if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO);
                            return;
                        }
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                    }

                    @Override
                    public void onSecondClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_LOCAL_PHOTO);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled here; a denial leaves the screen unchanged.
        if (requestCode == REQUEST_TAKE_PHOTO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result does nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_TAKE_PHOTO && data.getExtras() != null) {
                // 未指定输出文件时相机返回缩略图
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_LOCAL_PHOTO && data.getData() != null) {
                Uri uri = data.getData();
                // Any failure while opening or decoding the stream is caught below and leaves
                // bitmap null, so nothing is uploaded.
                InputStream in = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            uploadHead(bitmap);
        }
    }

    /**
     * 上传头像 (jpg, 最长边 300 像素, Base64)
     */
    private void uploadHead(Bitmap bitmap) {
        // The longest side is scaled down to 300 px with integer arithmetic. For example, 1200×900
        // has max = 1200 and becomes 1200*300/1200 = 300 by 900*300/1200 = 225. Images of 300 px
        // or less are sent at their own size.
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > 300) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 300 / max, bitmap.getHeight() * 300 / max, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the request value.
        final String headImg = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        // The dialog is shown before the token request; every callback path below hides it.
        showLoading();
        RestfulApi.getInstance().getAccessToken(new TokenCallback() {
            @Override
            void onToken(String accessToken) {
                // The "jpg" format label matches the JPEG compression above.
                RestfulApi.getInstance().uploadHeadImg(accessToken, userInfo.getUserid(), userInfo.getUserpwd(), headImg, "jpg", new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body) {
                        hideLoading();
                        LogUtils.debug("UserInfoActivity", "uploadHeadImg body = " + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // The code is compared as the string "200". Any other code, or a body
                            // that fails to parse, falls through to the failure toast.
                            if ("200".equals(jsonObject.getString("code"))) {
                                String headUrl = jsonObject.getJSONObject("data").getString("headimgurl");
                                userInfo.setHeadimgurl(headUrl);
                                // The local row is updated so that screens which later load this
                                // user get the new URL.
                                GreenDaoHelper.Instance().getUserInfoDao().insertOrReplace(userInfo);
                                // Glide's memory and disk caches are skipped so the image is
                                // fetched again even when the server returns the same URL.
                                Glide.with(UserInfoActivity.this).load(headUrl).error(R.mipmap.user).centerCrop()
                                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivHead);
                                Intent intent = new Intent();
                                // Receivers match on this action and read the new URL from the
                                // head_url extra.
                                intent.setAction("com.jaldezo.elneno.update_head_image");
                                intent.putExtra("head_url", headUrl);
                                LocalBroadcastHelper.getInstance(UserInfoActivity.this).sendBroadcast(intent);
                                showShortToast(R.string.upload_head_img_success);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showShortToast(R.string.upload_head_img_failed);
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideLoading();
                        showShortToast(R.string.upload_head_img_failed);
                    }
                });
            }
        });
    }

    /**
     * 删除账号确认
     */
    private void confirmDeleteAccount() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.are_you_sure_you_want_to_delete_your_account),
                getString(R.string.comfirm), getString(R.string.cancel),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        deleteAccount();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void deleteAccount() {
        showLoading();
        RestfulApi.getInstance().getAccessToken(new TokenCallback() {
            @Override
            void onToken(String accessToken) {
                RestfulApi.getInstance().delAccount(accessToken, userInfo.getUserid(), userInfo.getUserpwd(), new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String body) {
                        hideLoading();
                        LogUtils.debug("UserInfoActivity", "delAccount body = " + body);
                        // code starts empty, so a body that cannot be parsed is reported as a
                        // failure with nothing after it.
                        String code = "";
                        try {
                            code = new JSONObject(body).getString("code");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ("200".equals(code)) {
                            // MainActivity2 logs out on this broadcast (local data, services,
                            // login page), as after the server logout
                            Intent intent = new Intent();
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            intent.putExtra("Notification_Data", getString(R.string.delete_success));
                            LocalBroadcastHelper.getInstance(UserInfoActivity.this).sendBroadcast(intent);
                            // This screen closes right after the broadcast; the logout itself is
                            // left to the receiver.
                            finish();
                        } else {
                            // The server's code is appended so that the reason for the failure can
                            // be seen.
                            showLongToast(getString(R.string.fail) + " " + code);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        hideLoading();
                        showLongToast(getString(R.string.net_request_error) + " ErrCode:" + code);
                    }
                });
            }
        });
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = Dialogs.showLoadingDialog(this, getString(R.string.please_wait));
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        // The isShowing check lets hideLoading run safely when the dialog was never created or is
        // already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取 access_token 后执行请求，并保存新的 token
     */
    private abstract class TokenCallback implements HttpCallback {
        /**
         * Called only after the new token has been saved, with that same token.
         */
        abstract void onToken(String accessToken);

        @Override
        public void onSuccess(int statusCode, String body) {
            try {
                String accessToken = new JSONObject(body).getString("access_token");
                // The token is stored with the current time in milliseconds, as a string, before
                // the real request runs.
                AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), UserInfoActivity.this);
                onToken(accessToken);
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
                showLongToast(R.string.net_request_error);
            }
        }

        @Override
        public void onError(int code, String message) {
            hideLoading();
            showLongToast(R.string.net_request_error);
        }
    }
}
