/*
 * Shows a settings screen for one device, picked by the user id, gid and channel number in the
 * launching intent, and sends taps on to the payment, PIN, face, password, device-config and share
 * screens. loadDeviceInfo reads the user and device rows from the GreenDao database and attaches
 * the lock rows. The update* methods then decide which rows are visible from gid type, device
 * type, status and cached ability JSON. Removing a shared device calls the REST API, reconnects
 * through DeviceChannel, deletes the local rows, broadcasts update_data and finishes. A local
 * broadcast receiver reloads the device on update_data, and a weak-referenced Handler shows and
 * hides the single progress dialog.
 */
package com.jaldezo.elneno.activity.tenant;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.config.SessionManager;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.Base64Util;
import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.CallPropertyActivity;
import com.jaldezo.elneno.activity.CommonProblemActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.tenant.settings.ChangePinActivity;
import com.jaldezo.elneno.activity.tenant.settings.ConfigFaceActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareOrDelActivity;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.TitleBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on onCreate binding the views and creating messageHandler before loadDeviceInfo runs.
 * loadDeviceInfo writes into bound TextViews, and the delete flow posts all its delayed work to
 * that handler.
 */
public class ConfigActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tvCommonProblem)
    TextView tvCommonProblem;

    @BindView(R.id.configuration_tv)
    TextView configurationTv;

    @BindView(R.id.cloudservice_layout)
    RelativeLayout cloudserviceLayout;
    @BindView(R.id.cloudservice_tv)
    TextView cloudServiceTv;
    @BindView(R.id.cloudservice_type_tv)
    TextView cloudServiceTypeTv;
    @BindView(R.id.cloudservice_deadline_tv)
    TextView cloudServiceDeadlineTv;

    @BindView(R.id.data_service_layout)
    RelativeLayout dataServiceLayout;
    @BindView(R.id.data_service_tv)
    TextView dataServiceTv;
    @BindView(R.id.service_time_tv)
    TextView serviceTimeTv;

    @BindView(R.id.rLayoutFaceUnlock)
    RelativeLayout rLayoutFaceUnlock;

    @BindView(R.id.rLayoutPasswordUnlock)
    RelativeLayout rLayoutPasswordUnlock;

    @BindView(R.id.device_config_layout)
    RelativeLayout deviceConfigLayout;

    @BindView(R.id.my_pin_layout)
    RelativeLayout myPinLayout;
    @BindView(R.id.pin_tv)
    TextView pinTv;
    @BindView(R.id.devicename_tv)
    TextView deviceNameTv;
    @BindView(R.id.valid_orNot_tv)
    TextView validOrnotTv;

    @BindView(R.id.share_delete_layout)
    RelativeLayout shareDeleteLayout;
    @BindView(R.id.share_delete_tv)
    TextView shareDeleteTv;

    @BindView(R.id.online_service_layout)
    RelativeLayout onlineServiceLayout;

    @BindView(R.id.new_version_point)
    View newVersionPoint;

    /**
     * Created once in onCreate; afterwards it is shown or dismissed only through MSG_SHOW_PROGRESS
     * and MSG_DISMISS_PROGRESS on messageHandler, so both happen on the main thread.
     */
    private Dialog progressDialog;
    /**
     * Loaded from the user table by the intent's user id. Its id and password go into the
     * delete-share request, and its id is the user extra for DeviceConfigActivity and
     * DoorCodeActivity.
     */
    private GDBeanUserInfo userInfo;
    /**
     * The row matched on user id, gid and channel number, with its lock rows attached by
     * setOriLockId. A reload that matches nothing does not replace it.
     */
    private GDBeanDeviceInfo deviceInfo;
    private MessageHandler messageHandler;
    private UpdateReceiver updateReceiver;

    /**
     * Set by updateCloudServiceInfo. It ends up false only when gid type and pay model are both
     * "1", and then a tap on the cloud service row shows a message instead of opening
     * WebPayActivity.
     */
    private boolean cloudServiceBlocked = false;

    /**
     * Dispatches on the tapped view id. Most branches hand the target the same three extras (user
     * id, gid, channel number), so the target can find the same device row, and they use a fade
     * transition. The device-config and door-code branches take the user id from userInfo; the
     * others take it from deviceInfo.
     */
    @OnClick({
            R.id.cloudservice_layout, R.id.rLayoutFaceUnlock, R.id.data_service_layout,
            R.id.device_config_layout, R.id.share_delete_layout, R.id.my_pin_layout, R.id.rLayoutPasswordUnlock, R.id.tvCommonProblem})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cloudservice_layout:
                // Example: gid type "1" with pay model "1" leaves the flag false, so the
                // contact-property message appears and nothing opens. Any other combination opens
                // the pay page.
                if (!cloudServiceBlocked) {
                    showMessageDialog(getString(R.string.contact_property_mgr));
                    return;
                }
                intent = new Intent(this, WebPayActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.data_service_layout:
                intent = new Intent(this, WebDataPayActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.device_config_layout:
                intent = new Intent();
                intent.setClass(this, DeviceConfigActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.my_pin_layout:
                // The PIN screen opens only for gid type "3"; a tap on any other type returns
                // without doing anything.
                if (!"3".equalsIgnoreCase(deviceInfo.getGid_type())) {
                    return;
                }
                intent = new Intent(this, ChangePinActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rLayoutFaceUnlock:
                String status = deviceInfo.getStatus();
                int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                String funFlag = deviceInfo.getFunc_flag();
                // Device type 1 with func flag "0" goes straight to the call-property flow. For
                // such a device, status is never checked and the face screen never opens.
                if (1 == deviceType && "0".equals(funFlag)) {
                    callProperty(deviceInfo);
                    return;
                }
                // Status "0" shows the expired dialog, whose content depends on the pay model. Any
                // other status, including null, opens the face configuration screen.
                if ("0".equals(status)) {
                    showExpiredDialog();
                } else {
                    intent = new Intent(this, ConfigFaceActivity.class);
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.rLayoutPasswordUnlock:
                intent = new Intent(this, DoorCodeActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.share_delete_layout:
                // Flag "0" takes the removal path, behind a confirmation, and loadDeviceInfo
                // labels this row remove_shared_tips for that value. Otherwise the label is
                // refreshed by the same gid-type rule loadDeviceInfo uses, and the share screen
                // opens.
                if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
                    showDeleteConfirm();
                } else {
                    if ("1".equalsIgnoreCase(deviceInfo.getGid_type())) {
                        shareDeleteTv.setText(R.string.share);
                    } else {
                        shareDeleteTv.setText(R.string.share_and_delete);
                    }
                    intent = new Intent(this, ShareOrDelActivity.class);
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.tvCommonProblem:
                intent = new Intent(this, CommonProblemActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Uses return rather than break. Nothing follows the switch, so both end the
                // method the same way.
                return;
            default:
                break;
        }
    }

    /**
     * Sends the delete-share request with the first stored access token, the user's id and
     * password, the user id again as the share target, and the device's gid and channel. The
     * pending show message is removed before a new one is sent, so at most one is queued. On code
     * "200" the dialog stays up until deleteDeviceLocally dismisses it, about 2.2 seconds later
     * (200 ms plus 2000 ms).
     */
    private void removeShare() {
        messageHandler.removeMessages(MSG_SHOW_PROGRESS);
        messageHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        // Takes the first entry of the stored token list as the request token.
        ArrayList<String> list = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deleteShareItem(list.get(0), userInfo.getUserid(), userInfo.getUserpwd(),
                userInfo.getUserid(), deviceInfo.getGid(), deviceInfo.getVir_chn_no(),
                new HttpCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // A transport-level error dismisses the progress dialog and shows a toast
                        // with the numeric code appended after a space.
                        messageHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }

                    @Override
                    public void onSuccess(int statusCode, String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // The "code" string inside the JSON body, not the HTTP status, decides
                            // the outcome. If the body is not JSON or has no "code" key, the
                            // exception is only printed and no dismiss message is sent from this
                            // callback.
                            String strResult = jsonObject.getString("code");
                            // Every code other than "200" dismisses the dialog here. That includes
                            // codes with no case below, which then end silently with no toast.
                            if (!"200".equals(strResult)) {
                                messageHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                            }
                            switch (strResult) {
                                case "200":    // ok
                                    // On success, the reconnect and the local delete run 200 ms
                                    // later on the handler, which was created on the main thread
                                    // in onCreate, so both run on the main thread.
                                    messageHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            connectDevice();
                                            deleteDeviceLocally();
                                        }
                                    }, 200);
                                    break;
                                case "400":   // - 参数不对或不全。
                                    showLongToast(R.string.uneven_parameters);
                                    break;
                                case "403":  //账号或密码错误
                                    showLongToast(R.string.account_or_password_wrong);
                                    break;
                                case "405":  // Method NOT Allowed 请求的方法不支持
                                    showLongToast(R.string.request_method_not_supported);
                                    break;
                                case "406":
                                    showLongToast(R.string.fail);
                                    break;
                                case "407":
                                    showLongToast(R.string.no_permission_to_operate);
                                    break;
                                case "408":  // No such user 被共享账号不存在
                                    showLongToast(R.string.shared_account_not_exist);
                                    break;
                                case "409":  // 该设备未共享给此账号
                                    showLongToast(R.string.no_share_record);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Yes dismisses the dialog and starts removeShare; No only dismisses it.
     */
    private void showDeleteConfirm() {

        Dialogs.showOrdinaryDialog(this, getString(R.string.warming_delete_device), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        removeShare();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Drops the gid from LongConnectManager and deletes the attached lock rows, then the device
     * row, each in a transaction. Two seconds later it dismisses the progress dialog, broadcasts
     * update_data with the device's ids and finishes. LocalBroadcastManager.sendBroadcast delivers
     * asynchronously, so this activity's own receiver runs after finish() and skips the reload
     * through its isFinishing check.
     */
    private void deleteDeviceLocally() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        // loadDeviceInfo always sets this to a list, empty when the device has no lock rows, so
        // deleteInTx gets a list even then.
        List<GDBeanLockInfo> originalLockId = deviceInfo.getOriLockId();
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(originalLockId);
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_data");
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                LocalBroadcastManager.getInstance(ConfigActivity.this).sendBroadcast(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 2000);
    }

    /**
     * Takes the ability string from the DeviceAbilityManager cache first and falls back to the
     * first database row for the gid. It Base64-decodes that string, parses it as JSON and returns
     * true only when "FaceID" reads as "1". Android's getString also turns a numeric 1 into "1". A
     * missing key throws a JSONException, which is caught, giving false; so {"FaceID":"0"} and {}
     * both give false.
     */
    private boolean hasFaceUnlockAbility() {
        // 判断设备是否有人脸功能
        String abilityJsonBase64 = DeviceAbilityManager.getInstance().getCachedAbility(deviceInfo.getGid());
        if (TextUtils.isEmpty(abilityJsonBase64)) {
            List<GDDeviceAbility> list = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder()
                    .where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();
            if (!list.isEmpty()) {
                abilityJsonBase64 = list.get(0).getAbility_json_base64_str();
            }
        }
        if (!TextUtils.isEmpty(abilityJsonBase64)) {
            try {
                String decode = new String(Base64Util.decode(abilityJsonBase64));
                JSONObject jsonObject = new JSONObject(decode);
                String faceId = jsonObject.getString("FaceID");
                return "1".equals(faceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @return true:支持密码; false:不支持密码
     */
    private boolean hasKeyboardAbility() {
        // 判断设备是否有密码功能
        String abilityJsonBase64 = DeviceAbilityManager.getInstance().getCachedAbility(deviceInfo.getGid());
        // Same lookup order and decoding as hasFaceUnlockAbility: the in-memory cache first, then
        // the first stored ability row for this gid.
        if (TextUtils.isEmpty(abilityJsonBase64)) {
            List<GDDeviceAbility> list = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder()
                    .where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();
            if (!list.isEmpty()) {
                abilityJsonBase64 = list.get(0).getAbility_json_base64_str();
            }
        }
        if (!TextUtils.isEmpty(abilityJsonBase64)) {
            try {
                String decode = new String(Base64Util.decode(abilityJsonBase64));
                JSONObject jsonObject = new JSONObject(decode);
                // A missing "Keyboard" key throws and is caught, so the method falls through to
                // false; only a value reading as "1" gives true.
                String keyboard = jsonObject.getString("Keyboard");
                return "1".equals(keyboard);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Looks for an admin device that lists this gid. With none, it shows the suspended-VIP
     * message. With one, Yes on the confirmation opens CallPropertyActivity with that admin bean
     * as the DEVICE_INFO extra.
     */
    private void callProperty(GDBeanDeviceInfo devInfo) {
        AdminDeviceBean adminDeviceBean = findAdminDevice(devInfo.getGid());
        if (adminDeviceBean == null) {
            showMessageDialog(getString(R.string.the_vip_function_of_your_room_has_been_suspended_please_contact_the_property));
        } else {
            Dialogs.showOrdinaryDialog(this, getString(R.string.you_want_to_call_the_property_now), getString(R.string.yes), getString(R.string.no),
                    new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(ConfigActivity.this, CallPropertyActivity.class);
                            intent.putExtra(IntentKeys.DEVICE_INFO, adminDeviceBean);
                            startActivity(intent);
                        }
                    }, new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Scans every stored AdminDeviceBean in loadAll order and returns the first whose b_arr
     * contains gid. Null beans and null lists are skipped, and null is returned when nothing
     * matches.
     */
    private AdminDeviceBean findAdminDevice(String gid) {
        List<AdminDeviceBean> list = GreenDaoHelper.Instance().getAdminDeviceBeanDao().loadAll();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AdminDeviceBean adminDeviceBean = list.get(i);
                if (adminDeviceBean != null) {
                    List<String> b_arr = adminDeviceBean.getB_arr();
                    if (b_arr != null) {
                        for (String b_gid : b_arr) {
                            if (gid.equals(b_gid)) {
                                return adminDeviceBean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called from onCreate and again from UpdateReceiver on every update_data broadcast. An empty
     * gid or user id shows a toast and finishes. The channel number is not checked and goes into
     * the query as it is.
     */
    private void loadDeviceInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        }

        // Loads by primary key, so the user id must be the key of an existing user row; otherwise
        // the activity finishes.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
            finish();
            return;
        }
        List<GDBeanDeviceInfo> list = GreenDaoHelper
                .Instance()
                .getDeviceInfoDao()
                .queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid))
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(gid))
                .where(GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no))
                .list();
        // deviceInfo is only overwritten when a match is found. On a reload that finds nothing,
        // the old object stays in memory and the activity finishes.
        if (list != null && list.size() != 0) {
            deviceInfo = list.get(0);
        }

        // Checked after the assignment. A reload that finds no row still finishes here, even
        // though deviceInfo keeps the earlier object.
        if (deviceInfo == null || list == null || list.size() == 0) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        }

        // The device's own key links it to lock rows through their Dev_foreign_key column.
        String self_primary_key = deviceInfo.getSelf_primary_key();

        List<GDBeanLockInfo> beanLockInfoList = GreenDaoHelper
                .Instance()
                .getLockInfoDao()
                .queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key))
                .list();

        // Always stores a list, never null, so deleteDeviceLocally can hand it directly to
        // deleteInTx.
        if (beanLockInfoList == null || beanLockInfoList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<>());
        } else {
            deviceInfo.setOriLockId(beanLockInfoList);
        }

        // Label rule: main/sub flag "0" gives remove_shared_tips; otherwise gid type "1" gives
        // share; anything else gives share_and_delete.
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            shareDeleteTv.setText(R.string.remove_shared_tips);
        } else if ("1".equalsIgnoreCase(deviceInfo.getGid_type())) {
            shareDeleteTv.setText(R.string.share);
        } else {
            shareDeleteTv.setText(R.string.share_and_delete);
        }

        pinTv.setText(deviceInfo.getLock_passwd());
        deviceNameTv.setText(deviceInfo.getDevname());

        // updateCloudServiceInfo also sets cloudServiceBlocked, which onClick reads for the cloud
        // service row.
        updateCloudServiceInfo();
        updateDeviceConfigVisibility();
        updatePasswordUnlockVisibility();
        updateDataServiceInfo();
        updateFaceUnlockVisibility();
    }

    /**
     * Only the left icon acts: it finishes with the fade transition, the same way the
     * device-delete flow leaves the screen.
     */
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

    /**
     * Created lazily by connectDevice and reused by later calls for the life of the activity.
     */
    private DeviceChannel deviceConnection;

    /**
     * The first call creates the channel, installs the result callback and connects with the gid
     * and its password. Later calls force an update when the channel is already authorized and
     * reconnect otherwise. Any exception is only printed.
     */
    private void connectDevice() {
        try {
            if (deviceConnection == null) {
                deviceConnection = new DeviceChannel();
                deviceConnection.setCallback(new DeviceChannel.ResultCallback() {
                    @Override
                    public void onFailure(int code, String message) {

                    }

                    @Override
                    public void onResult(final int code, int arg, String result) {
                        // Only result codes 5448 and 5457 are acted on. Each reaction is posted to
                        // the main-thread handler instead of running on the callback's thread.
                        if (code == 5448) {
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    deviceConnection.forceUpdate();
                                }
                            });
                        }
                        if (code == 5457) {
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    deviceConnection.disconnect();
                                }
                            });
                        }
                    }
                });
                deviceConnection.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            } else {
                if (deviceConnection.isAuthorized()) {
                    deviceConnection.forceUpdate();
                } else {
                    deviceConnection.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Device types 5 and 8 hide the row and return early. For them, cloudServiceBlocked keeps
     * whatever value it had before: false on the first load.
     */
    private void updateCloudServiceInfo() {
        if ((DeviceTypeUtil.getDeviceType(deviceInfo.getGid()) != 5)
                && (DeviceTypeUtil.getDeviceType(deviceInfo.getGid()) != 8)) {
            cloudserviceLayout.setVisibility(View.VISIBLE);
        } else {
            cloudserviceLayout.setVisibility(View.GONE);
            return;
        }
        String gidType = deviceInfo.getGid_type();
        String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
        String exptime = deviceInfo.getExptime();
        String exptime_timestamp = deviceInfo.getExptime_timestamp();
        GDGidAbilityBean gidAbilityBean = deviceInfo.getGid_ability();
        if (gidAbilityBean != null) {
            LogUtils.debug("ConfigActivity"
                    , "setCloudServiceInfo gidAbilityBean.getSave_days() = " + gidAbilityBean.getSave_days()
                            + "\ngidAbilityBean.getIs_upload_pic_724() = " + gidAbilityBean.getIs_upload_pic_724()
            );
        }
        LogUtils.info("ConfigActivity", "main_or_sub_flag : " + mainOrSubFlag);
        LogUtils.info("ConfigActivity", "exptime : " + exptime);
        LogUtils.info("ConfigActivity", "exptime_timestamp : " + exptime_timestamp);
        LogUtils.info("ConfigActivity", "CurrentTimeSecond : "
                + System.currentTimeMillis() / 1000);
        LogUtils.info("ConfigActivity", "gid_type : " + gidType);

        // Only an expiry longer than ten characters is shown. Its first ten characters, in
        // yyyy-MM-dd form, are split on "-" and rejoined as yyyy/MM/dd after the prefix. Status
        // "1" gives the blue valid-until prefix; any other status gives the red expired-on prefix.
        if (!TextUtils.isEmpty(exptime) && exptime.length() > 10) {
            String newExptime = exptime.substring(0, 10);
            String[] split = newExptime.split("-");
            StringBuilder deadlineText = new StringBuilder();
            if ("1".equals(deviceInfo.getStatus())) {
                deadlineText.append(getString(R.string.valid_until_new));
                cloudServiceDeadlineTv.setTextColor(getResources().getColor(R.color.color_2f5597));
            } else {
                cloudServiceDeadlineTv.setTextColor(getResources().getColor(R.color.red_50));
                deadlineText.append(getString(R.string.expired_on_new));
            }
            deadlineText.append(" ").append(split[0]).append("/").append(split[1]).append("/").append(split[2]);
            cloudServiceDeadlineTv.setText(deadlineText.toString());
        }
        String triggerType = deviceInfo.getTriggertype();
        // Trigger type "256" shows only the service name and hides the deadline. Any other value
        // appends " - " and shows the deadline after it.
        if ("256".equals(triggerType)) {
            cloudServiceTypeTv.setText(deviceInfo.getCloud_service_name());
            cloudServiceDeadlineTv.setVisibility(View.GONE);
        } else {
            cloudServiceTypeTv.setText(deviceInfo.getCloud_service_name() + " - ");
            cloudServiceDeadlineTv.setVisibility(View.VISIBLE);
        }
        String payModel = deviceInfo.getPay_model();
        LogUtils.info("ConfigActivity", "pay_model : " + payModel);
        // Only gid type "1" together with pay model "1" clears the flag; every other pair,
        // including nulls, sets it.
        if ("1".equals(gidType) && "1".equals(payModel)) {
            cloudServiceBlocked = false;
        } else {
            cloudServiceBlocked = true;
        }

    }

    /**
     * The row is visible only for device type 5. Its title text is set for every type, and the
     * service time is set only when the stored expiry is longer than ten characters. That expiry
     * is reformatted the same way as the cloud expiry and preceded by the service name.
     */
    private void updateDataServiceInfo() {
        String gid = deviceInfo.getGid();
        int deviceType = DeviceTypeUtil.getDeviceType(gid);
        dataServiceLayout.setVisibility(View.GONE);
        if (5 == deviceType) {
            dataServiceLayout.setVisibility(View.VISIBLE);
        }
        dataServiceTv.setText(R.string.data_service);
        String team = deviceInfo.getS4g_service_name();
        String s4gExptime = deviceInfo.getS4g_exptime();
        if (!TextUtils.isEmpty(s4gExptime) && s4gExptime.length() > 10) {
            String newExptime = s4gExptime.substring(0, 10);
            String[] split = newExptime.split("-");
            String expireTime = getString(R.string.valid_until_new);
            serviceTimeTv.setText(team + " " + expireTime + " "
                    + split[0] + "/" + split[1] + "/" + split[2]);
        }
    }

    /**
     * Shown for gid types "1", "2" and "3", compared ignoring case, and hidden for any other
     * value, including null.
     */
    private void updateDeviceConfigVisibility() {
        String gidType = deviceInfo.getGid_type();
        boolean showDeviceConfigLayout = "1".equalsIgnoreCase(gidType)
                || "2".equalsIgnoreCase(gidType)
                || "3".equalsIgnoreCase(gidType);
        deviceConfigLayout.setVisibility(View.GONE);
        if (showDeviceConfigLayout) {
            deviceConfigLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gid type "1" follows the building's face flag; type "3" follows the device's FaceID ability.
     * Any other type leaves the row's visibility unchanged.
     */
    private void updateFaceUnlockVisibility() {
        String gidType = deviceInfo.getGid_type();
        if ("1".equals(gidType)) {
            String faceFlag = deviceInfo.getBuilding_face_flag();
            if ("1".equals(faceFlag)) {
                // 用户住的楼栋启用了人脸识别功能才显示
                rLayoutFaceUnlock.setVisibility(View.VISIBLE);
            } else {
                rLayoutFaceUnlock.setVisibility(View.GONE);
            }
        } else if ("3".equals(gidType)) {
            if (hasFaceUnlockAbility()) {
                rLayoutFaceUnlock.setVisibility(View.VISIBLE);
            } else {
                rLayoutFaceUnlock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts hidden and is shown for gid type "1" when tmp_enabled is not "2", or for gid type "3"
     * when the ability JSON has Keyboard "1". Example: type "1" with tmp_enabled "2" stays hidden.
     */
    private void updatePasswordUnlockVisibility() {
        String gidType = deviceInfo.getGid_type();
        rLayoutPasswordUnlock.setVisibility(View.GONE);
        boolean isBluetoothLock_1 = false;
        boolean isBridgeThreeLock = false;
        String type = deviceInfo.getTmp_enabled();
        if ("1".equalsIgnoreCase(gidType)
                && !"2".equals(type)) {
            isBluetoothLock_1 = true;
        }
        if ("3".equalsIgnoreCase(gidType)
                && hasKeyboardAbility()) {
            isBridgeThreeLock = true;
        }
        if (isBluetoothLock_1 || isBridgeThreeLock) {
            rLayoutPasswordUnlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pay model "1" gets a one-button notice. Any other model gets a Yes/No dialog whose title
     * text is set only for pay model "2" and is empty otherwise, and Yes opens WebPayActivity for
     * this device.
     */
    private void showExpiredDialog() {
        String payModel = deviceInfo.getPay_model();
        if ("1".equals(payModel)) {
            Dialogs.showConfirmDialog(this, getString(R.string.your_cloud_service_has_expired_you_cannot_use_this_feature_please_contact_the_property_manager), getString(R.string.yes), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            String title = "";
            if ("2".equals(payModel)) {
                title = getString(R.string.your_cloud_service_has_expired_you_cannot_use_this_feature_do_you_want_to_subscribe_to_the_service_now);
            }
            Dialogs.showTitleDialog(this, title, getString(R.string.notify), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(ConfigActivity.this, WebPayActivity.class);
                            intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }, new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }
            ).show();
        }
    }

    /**
     * Views, the progress dialog and the handler are all set up before loadDeviceInfo, which
     * writes to the views. The receiver is registered even when loadDeviceInfo has already called
     * finish(), so the unregister in onDestroy always has a matching registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congig);
        ButterKnife.bind(this);
        SessionManager.getInstance().addActivity(this);

        progressDialog = Dialogs.showLoadingDialog(ConfigActivity.this, "");
        messageHandler = new MessageHandler(this);

        configurationTv.setTypeface(boldFont);
        initTitleBar();
        loadDeviceInfo(getIntent());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.update_data");
        // repeat_login is registered here, but UpdateReceiver only acts on update_data.
        intentFilter.addAction("com.jaldezo.elneno.repeat_login");
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);

        // loadDeviceInfo has already called finish() when no device was found
        if (deviceInfo == null) {
            return;
        }
        // Only device type 5, which this method calls a cat eye, shows the common-problem link.
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        boolean isCatEye = (5 == deviceType);
        if (isCatEye) {
            tvCommonProblem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes the two registrations made in onCreate: the local broadcast receiver and the
     * SessionManager entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        SessionManager.getInstance().removeActivity(this);
    }

    /**
     * Runs on every return to this screen, so a flag set in DeviceCache.newVersionMap while
     * another screen was open shows up here. A true value shows the dot; false or no entry hides
     * it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
        LogUtils.debug("ConfigActivity", "onResume newVersion = " + newVersion);
        if (newVersion != null && newVersion) {
            newVersionPoint.setVisibility(View.VISIBLE);
        } else {
            newVersionPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites the incoming intent's extras with this activity's own device ids. An update_data
     * broadcast about any device therefore reloads the device shown here. Exceptions during the
     * reload are only printed.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips broadcasts that arrive after finish() or destroy, such as the one
            // deleteDeviceLocally sends just before finishing.
            if (isFinishing()) return;
            if (isDestroyed()) return;
            String action = intent.getAction();
            if ("com.jaldezo.elneno.update_data".equals(action)) {
                try {
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    loadDeviceInfo(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The what values MessageHandler switches on; every other what value is passed on to the base
     * Handler.
     */
    private static final int MSG_SHOW_PROGRESS = 1000;
    private static final int MSG_DISMISS_PROGRESS = 1001;

    /**
     * Static and holding the activity only through a WeakReference, so delayed messages do not
     * keep a finished activity in memory. Messages that arrive after the activity is collected are
     * ignored.
     */
    private static class MessageHandler extends Handler {

        WeakReference<ConfigActivity> activityRef;

        MessageHandler(ConfigActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfigActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    try {
                        // Shows the dialog only while the activity is not finishing and the dialog
                        // exists and is not already showing. Repeated show messages therefore do
                        // not stack dialogs.
                        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                            activity.progressDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DISMISS_PROGRESS:

                    try {
                        // Dismisses only a dialog that is currently showing, so extra dismiss
                        // messages, as sent on several error paths, have no effect.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
