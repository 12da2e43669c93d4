/*
 * Shows a settings and service screen for one device. It loads a user and device record from the
 * local greenDAO database using the ids passed in the launching Intent, then sets each row's text
 * and visibility from the device's fields. Tapping a row opens another screen, passing the same
 * three extras. When main_or_sub_flag is "0", the share/delete row asks for confirmation and calls
 * the REST delete-share endpoint; on a "200" reply it starts the device channel, deletes the local
 * device and lock rows, and after two seconds broadcasts an update and finishes. A Handler holding
 * the activity weakly shows and hides the loading dialog through messages 1000 and 1001, and a
 * local broadcast receiver reloads the record on update broadcasts. loadDeviceFromIntent must
 * succeed before the click, update and onResume code runs, since they all read deviceInfo.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.playback.SDCardPBSetActivity;
import com.jaldezo.elneno.activity.tenant.settings.AlarmSettingActivity;
import com.jaldezo.elneno.activity.tenant.settings.AlertSettingActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareOrDelActivity;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WiFi4GConfigActivity extends BaseActivity {
    /**
     * Created lazily by connectP2P on the first successful removal and reused on later calls.
     */
    private DeviceChannel p2pClient;
    /**
     * Set by loadDeviceFromIntent from the user id extra; when no record is found the activity
     * finishes.
     */
    private GDBeanUserInfo userInfo;
    /**
     * First device row matching user id, gid and virtual channel number, with its lock rows
     * attached; reloaded on every update broadcast.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created in onCreate before loadDeviceFromIntent runs; it carries both the dialog messages
     * and the delayed runnables of the removal flow.
     */
    private DialogHandler handler;
    /**
     * Created once in onCreate; message 1001 hides it after the delete-share request returns,
     * whether it succeeds or fails.
     */
    private Dialog loadingDialog;

    @BindView(R.id.newVersionPoint)
    View newVersionPoint;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rLayoutCloudService)
    RelativeLayout rLayoutCloudService;
    @BindView(R.id.tvCloudServiceType)
    TextView tvCloudServiceType;
    @BindView(R.id.tvCloudServiceDeadline)
    TextView tvCloudServiceDeadline;
    @BindView(R.id.rLayout4GService)
    RelativeLayout rLayout4GService;
    @BindView(R.id.tv4GService)
    TextView tv4GService;
    @BindView(R.id.tv4GServiceTime)
    TextView tv4GServiceTime;
    @BindView(R.id.rLayoutShareDel)
    RelativeLayout rLayoutShareDel;
    @BindView(R.id.tvShareDel)
    TextView tvShareDel;
    @BindView(R.id.lLayoutAlarmSet)
    LinearLayout lLayoutAlarmSet;
    @BindView(R.id.lLayoutOtherSet)
    LinearLayout lLayoutOtherSet;
    @BindView(R.id.lLayoutRecordingSet)
    LinearLayout lLayoutRecordingSet;
    @BindView(R.id.tvCloudService)
    TextView tvCloudService;
    @BindView(R.id.tvConfigurationAndService)
    TextView tvConfigurationAndService;

    /**
     * Registered in onCreate for the update and repeat-login actions and unregistered in
     * onDestroy.
     */
    private UpdateDataReceiver updateReceiver;
    /**
     * Set only by updateCloudServiceInfo: false when gid_type and pay_model are both "1", which
     * makes the cloud row show a message dialog instead of opening the payment page.
     */
    private boolean cloudServiceLocked = false;

    /**
     * Every branch that opens a screen passes the same three extras (user id, gid, virtual channel
     * number), so the target can reload the same record. The alarm and recording branches first
     * check that both records loaded and that the cached state counts as online.
     */
    @OnClick({R.id.lLayoutAlarmSet, R.id.lLayoutOtherSet, R.id.lLayoutRecordingSet, R.id.rLayoutShareDel, R.id.rLayoutCloudService, R.id.rLayout4GService})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rLayoutShareDel:
                //删除或者分享设备
                String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
                // "0" takes the confirm-and-remove path. Any other value refreshes the row text
                // from gid_type, using the same mapping as loadDeviceFromIntent, and opens the
                // share screen.
                if ("0".equalsIgnoreCase(main_or_sub_flag)) {
                    showDeleteConfirm();
                } else {
                    String gid_type = deviceInfo.getGid_type();
                    if ("1".equalsIgnoreCase(gid_type)) {
                        tvShareDel.setText(R.string.share);
                    } else {
                        tvShareDel.setText(R.string.share_and_delete);
                    }
                    Intent intent = new Intent(this, ShareOrDelActivity.class);
                    //获取相应的userinfo、deviceinfo
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.rLayoutCloudService: {
                //云存储套餐,打开支付界面
                if (!cloudServiceLocked) {
                    // Reached when updateCloudServiceInfo found gid_type and pay_model both "1";
                    // the user gets a message and no payment page opens.
                    showMessageDialog(getString(R.string.contact_property_mgr));
                    return;
                }
                Intent intent = new Intent(this, WebPayActivity.class);
                //获取相应的userinfo、deviceinfo
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.rLayout4GService: {
                //数据流量套餐,打开支付界面
                Intent intent = new Intent(this, WebDataPayActivity.class);
                //获取相应的userinfo、deviceinfo
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.lLayoutAlarmSet:
                //报警设置
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    break;
                }
                if (!isDeviceOnline()) {
                    // The raw cached state number is formatted into the offline message. This path
                    // covers every value other than 1, 2 or 3.
                    int status = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(status)));
                    return;
                }
                Intent intentAlarm = new Intent();
                // AlertSettingActivity opens only when the stored ability JSON has GuardMode equal
                // to 1; otherwise AlarmSettingActivity opens.
                if (hasGuardModeAbility()) {
                    intentAlarm.setClass(this, AlertSettingActivity.class);
                } else {
                    intentAlarm.setClass(this, AlarmSettingActivity.class);
                }
                intentAlarm.putExtra("USERINFO_USERID", userInfo.getUserid());
                intentAlarm.putExtra("DEVICE_GID", deviceInfo.getGid());
                intentAlarm.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intentAlarm);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lLayoutOtherSet: {
                //打开设备设置界面
                Intent intentSet = new Intent();
                intentSet.setClass(this, DeviceConfigActivity.class);
                intentSet.putExtra("USERINFO_USERID", userInfo.getUserid());
                intentSet.putExtra("DEVICE_GID", deviceInfo.getGid());
                intentSet.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intentSet);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.lLayoutRecordingSet:
                //设置录播模式
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }

                if (!isDeviceOnline()) {
                    int status = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(status)));
                    return;
                }
                Intent intentSDCardSet = new Intent(this, SDCardPBSetActivity.class);
                intentSDCardSet.putExtra("USERINFO_USERID", userInfo.getUserid());
                intentSDCardSet.putExtra("DEVICE_GID", deviceInfo.getGid());
                intentSDCardSet.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intentSDCardSet);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the first ability row for this gid, Base64-decodes its stored string and parses it as
     * JSON. It returns true only when a GuardMode key exists with integer value 1. No row, an
     * empty string, a missing key or any decode or parse exception all give false.
     */
    private boolean hasGuardModeAbility() {
        List<GDDeviceAbility> abilityList = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();
        if (!abilityList.isEmpty()) {
            String base64AbilityJson = abilityList.get(0).getAbility_json_base64_str();
            if (TextUtils.isEmpty(base64AbilityJson)) {
                return false;
            }
            try {
                String abilityJson = new String(Base64Util.decode(base64AbilityJson));
                JSONObject jsonObj = new JSONObject(abilityJson);

                LogUtils.debug("WiFi4GConfigActivity", "getGuardModeAbility jsonObj = " + jsonObj);
                // Example: {"GuardMode":1} gives true, while {"GuardMode":0} or {} gives false. A
                // value that getInt cannot convert throws, the exception is caught, and the result
                // is false.
                if (jsonObj.has("GuardMode")) {
                    int guardMode = jsonObj.getInt("GuardMode");
                    return guardMode == 1;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void showDeleteConfirm() {

        // Only the yes button starts the removal request; each button dismisses the dialog itself.
        Dialogs.showOrdinaryDialog(this,
                getString(R.string.warming_delete_device), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        WiFi4GConfigActivity.this.removeSharedUser();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Removes the gid from the long-connection manager, deletes the lock rows attached by
     * loadDeviceFromIntent, then deletes the device row, each in its own transaction. The
     * in-memory deviceInfo still supplies the ids for the later broadcast.
     */
    private void deleteLocalDevice() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);
        // The broadcast and finish run 2000 ms later on the handler's looper, so the screen stays
        // open for that time after the database deletes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //广播通知更新数据界面
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_data");
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                // LocalBroadcastManager.sendBroadcast delivers asynchronously, and finish() is
                // called right after it. This activity's own receiver then sees isFinishing() and
                // ignores the broadcast, while other registered screens reload.
                LocalBroadcastManager.getInstance(WiFi4GConfigActivity.this).sendBroadcast(intent);

                WiFi4GConfigActivity.this.finish();
                WiFi4GConfigActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 2000);
    }

    /**
     * Sends only the first entry of the stored access-token list, the user's id (used for both the
     * details and nickname arguments), the user's password, and the device gid and channel number.
     */
    private void removeSharedUser() {
        ArrayList<String> list = AccountStore.getAccessToken(this);
        String first = list.get(0);
        String attached_details = userInfo.getUserid();
        String attached_password = userInfo.getUserpwd();
        String attached_nickname = userInfo.getUserid();
        String gid = deviceInfo.getGid();
        String vir_no = deviceInfo.getVir_chn_no();
        RestfulApi.getInstance().deleteShareItem(first, attached_details, attached_password, attached_nickname, gid, vir_no, new HttpCallback() {
            @Override
            public void onError(int code, String errorString) {
                // On a transport error the loading dialog is hidden and the HTTP code is appended
                // to the error toast; no local data changes.
                handler.sendEmptyMessage(1001);
                showLongToast(getString(R.string.net_request_error) + " " + code);
            }

            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String resultCode = jsonObject.getString("code");
                    // Only "200" continues the removal. The other listed codes show a matching
                    // message, and an unlisted code shows nothing.
                    switch (resultCode) {
                        case "200":
                            //删除成功
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectP2P();
                                    deleteLocalDevice();
                                }
                            }, 200);
                            break;
                        case "400":
                            //字段非法
                            showLongToast(R.string.uneven_parameters);
                            break;
                        case "403":
                            //账号或密码错误
                            showLongToast(R.string.account_or_password_wrong);
                            break;
                        case "405":
                            //请求方式不支持
                            showLongToast(R.string.request_method_not_supported);
                            break;
                        case "406":
                            //操作失败
                            showLongToast(R.string.fail);
                            break;
                        case "407":
                            //无权限操作
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        case "408":
                            //账号不存在
                            showLongToast(R.string.shared_account_not_exist);
                            break;
                        case "409":
                            //没有分享记录
                            showLongToast(R.string.no_share_record);
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs for every outcome, including a body that fails to parse, so the loading
                    // dialog hides before the 200 ms runnable fires.
                    handler.sendEmptyMessage(1001);
                }
            }
        });
    }

    /**
     * The row shows for gid_type "1", "2" or "3" and stays hidden for null or any other value; it
     * is reset to GONE first so a reload can hide it again.
     */
    private void updateOtherSetVisibility() {
        String gid_type = deviceInfo.getGid_type();
        boolean showOtherSet = "1".equalsIgnoreCase(gid_type) ||
                "2".equalsIgnoreCase(gid_type) || "3".equalsIgnoreCase(gid_type);
        lLayoutOtherSet.setVisibility(View.GONE);
        if (showOtherSet) {
            lLayoutOtherSet.setVisibility(View.VISIBLE);
        }
    }

    private void updateAlarmSetVisibility() {
        // Alarm and recording rows hide only for main_or_sub_flag "0"; null or any other value
        // shows them.
        if ("0".equals(deviceInfo.getMain_or_sub_flag())) {
            lLayoutAlarmSet.setVisibility(View.GONE);
        } else {
            lLayoutAlarmSet.setVisibility(View.VISIBLE);
        }
    }

    private void updateRecordingSetVisibility() {
        if ("0".equals(deviceInfo.getMain_or_sub_flag())) {
            lLayoutRecordingSet.setVisibility(View.GONE);
        } else {
            lLayoutRecordingSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cached states 1, 2 and 3 count as online. Any other value, or a deviceInfo that never
     * loaded, counts as offline.
     */
    private boolean isDeviceOnline() {
        if (deviceInfo == null) return false;

        int status = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return status == 1 || status == 2 || status == 3;
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon finishes with the same fade transition used for forward navigation; the
        // right icon does nothing.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                WiFi4GConfigActivity.this.finish();
                WiFi4GConfigActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * Called from onCreate and from the update receiver. It reloads the user by id, the first
     * device row matching user id, gid and channel number, and that device's lock rows by its
     * primary key, then refreshes every row. A missing id or record shows a parameter error and
     * finishes the activity.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) return;
        String sUserinfoUserid = intent.getStringExtra("USERINFO_USERID");
        String sDeviceInfoGid = intent.getStringExtra("DEVICE_GID");
        String sDeviceInfoVirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // Only the gid and user id are required here; the channel number is not checked before the
        // query.
        if (TextUtils.isEmpty(sDeviceInfoGid) || TextUtils.isEmpty(sUserinfoUserid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + sDeviceInfoGid + " " + sDeviceInfoVirNo);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(sUserinfoUserid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + sUserinfoUserid);
            finish();
            return;
        }
        //queryBuilder().list 查询没有符合条件的结果时为空的集合List。
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(sUserinfoUserid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(sDeviceInfoGid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(sDeviceInfoVirNo)).list();
        if (list != null && list.size() != 0) {
            deviceInfo = list.get(0);
        } else {
            deviceInfo = null;
        }

        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + sDeviceInfoGid + " " + sDeviceInfoVirNo);
            finish();
            return;
        }
        String dev_foreign_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> gdBeanLockInfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(dev_foreign_key))
                .list();
        // The lock list is attached to deviceInfo so deleteLocalDevice can delete exactly these
        // rows. An empty list is set instead of null when none exist.
        if (gdBeanLockInfos != null && gdBeanLockInfos.size() != 0) {
            deviceInfo.setOriLockId(gdBeanLockInfos);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }

        //根据main_or_sub_flag和gid_type设置分享/删除的文字
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        if ("0".equalsIgnoreCase(main_or_sub_flag)) {
            tvShareDel.setText(R.string.remove_shared_tips);
        } else {
            String gid_type = deviceInfo.getGid_type();
            if ("1".equalsIgnoreCase(gid_type)) {
                //分享
                tvShareDel.setText(R.string.share);
            } else {
                //分享并删除
                tvShareDel.setText(R.string.share_and_delete);
            }
        }

        // These calls read the freshly loaded deviceInfo, so they must stay after the null check
        // above.
        updateCloudServiceInfo();
        updateOtherSetVisibility();
        updateAlarmSetVisibility();
        updateRecordingSetVisibility();
        update4GServiceInfo();
    }

    /**
     * For device type 5 the row is hidden, and cloudServiceLocked keeps its earlier value. For
     * other types the row shows the service name and expiry, then sets the lock flag from gid_type
     * and pay_model.
     */
    private void updateCloudServiceInfo() {
        int model = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        if (model == 5) {
            rLayoutCloudService.setVisibility(View.GONE);
        } else {
            rLayoutCloudService.setVisibility(View.VISIBLE);
            String gid_type = deviceInfo.getGid_type();
            String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
            String exptime = deviceInfo.getExptime();
            String exptime_timestamp = deviceInfo.getExptime_timestamp();
            deviceInfo.getStatus();

            GDGidAbilityBean gidAbilityBean = deviceInfo.getGid_ability();
            if (gidAbilityBean != null) {
                LogUtils.debug("WiFi4GConfigActivity", "setCloudServiceInfo gidAbilityBean.getSave_days() = " + gidAbilityBean.getSave_days()
                        + "\ngidAbilityBean.getIs_upload_pic_724() = " + gidAbilityBean.getIs_upload_pic_724());
            }

            LogUtils.info("WiFi4GConfigActivity", "main_or_sub_flag : " + main_or_sub_flag);
            LogUtils.info("WiFi4GConfigActivity", "exptime : " + exptime);
            LogUtils.info("WiFi4GConfigActivity", "exptime_timestamp : " + exptime_timestamp);
            LogUtils.info("WiFi4GConfigActivity", "CurrentTimeSecond : " + System.currentTimeMillis() / 1000);
            LogUtils.info("WiFi4GConfigActivity", "gid_type : " + gid_type);

            //显示套餐名字
            tvCloudServiceType.setText(deviceInfo.getCloud_service_name());
            //显示过期时间
            if (!TextUtils.isEmpty(exptime) && exptime.length() > 10) {
                String[] split = exptime.substring(0, 10).split("-");
                tvCloudServiceDeadline.setText(getString(R.string.valid_until_new) + " " + split[0] + "/" + split[1] + "/" + split[2]);
            }
            String pay_model = deviceInfo.getPay_model();
            LogUtils.info("WiFi4GConfigActivity", "pay_model : " + pay_model);
            // When both values are "1", the renew-plan text overwrites any date set just above.
            if ("1".equals(gid_type) && "1".equals(pay_model)) {
                cloudServiceLocked = false;
                tvCloudServiceDeadline.setText(R.string.how_to_renew_plan);
            } else {
                cloudServiceLocked = true;
            }
        }
    }

    /**
     * The 4G row shows only for device types 5 or 8 with s4g_status other than "2"; every other
     * case leaves it hidden after the reset to GONE.
     */
    private void update4GServiceInfo() {
        int model = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        rLayout4GService.setVisibility(View.GONE);
        if (5 == model || 8 == model) {
            if (!"2".equals(deviceInfo.getS4g_status())) {
                rLayout4GService.setVisibility(View.VISIBLE);
            }
        }
        tv4GService.setText(R.string.data_service);
        //显示套餐名字
        String packageName = deviceInfo.getS4g_service_name();
        String exptime = deviceInfo.getS4g_exptime();
        // Uses the same ten-character slicing as the cloud deadline, prefixed by the package name,
        // e.g. "<name> <valid until> YYYY/MM/DD".
        if (!TextUtils.isEmpty(exptime) && exptime.length() > 10) {
            String[] split = exptime.substring(0, 10).split("-");
            tv4GServiceTime.setText(packageName + " " + getString(R.string.valid_until_new) + " " + split[0] + "/" + split[1] + "/" + split[2]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler and loading dialog are created before loadDeviceFromIntent. The receiver is
        // registered after it, even when loading called finish(), so onDestroy always has a
        // registration to remove.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_4g_congig);
        ButterKnife.bind(this);
        //添加Session到list
        SessionManager.getInstance().addActivity(this);
        //1、加载对话框
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new DialogHandler(this);
        tvConfigurationAndService.setTypeface(boldFont);

        initTitleBar();

        loadDeviceFromIntent(getIntent());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.update_data");
        intentFilter.addAction("com.jaldezo.elneno.repeat_login");
        if (updateReceiver == null) {
            updateReceiver = new UpdateDataReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        SessionManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dot shows only when DeviceCache maps this gid to Boolean true; a missing entry or
        // false hides it. This runs on every return to the screen.
        Boolean hasNewVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
        LogUtils.debug("WiFi4GConfigActivity", "onResume newVersion = " + hasNewVersion);
        if (hasNewVersion != null && hasNewVersion) {
            newVersionPoint.setVisibility(View.VISIBLE);
        } else {
            newVersionPoint.setVisibility(View.GONE);
        }
    }

    //静态内部类，防止内存泄露
    private static class DialogHandler extends Handler {
        /**
         * A weak reference, so queued dialog messages do not keep a destroyed activity reachable.
         */
        WeakReference<WiFi4GConfigActivity> activityRef;

        DialogHandler(WiFi4GConfigActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WiFi4GConfigActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) return;
            switch (msg.what) {
                case 1000:
                    //显示加载对话框
                    try {
                        // Shows the dialog only while the activity is not finishing and the dialog
                        // is not already visible; exceptions from show are printed and ignored.
                        if (!activity.isFinishing() && activity.loadingDialog != null &&
                                !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 1001:
                    //关闭加载对话框
                    try {
                        // Dismisses only a visible dialog, so repeated 1001 messages, such as from
                        // error and finally paths, are harmless.
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving once the activity is finishing or destroyed are ignored; this
            // covers the broadcast sent by deleteLocalDevice.
            if (isFinishing()) return;
            if (isDestroyed()) return;
            // Only the update action is handled; repeat-login is registered but falls through
            // here.
            if ("com.jaldezo.elneno.update_data".equals(intent.getAction())) {
                try {
                    // The incoming ids are overwritten with this screen's own device, so any
                    // update broadcast reloads this device whichever device it named. A null
                    // deviceInfo throws inside the try, and the exception is only printed.
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    loadDeviceFromIntent(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * On the first call it creates the channel, installs a callback and connects with gid and gid
     * password. Later calls force an update when the channel is authorized and reconnect
     * otherwise.
     */
    private void connectP2P() {
        try {
            if (p2pClient == null) {
                p2pClient = new DeviceChannel();
                p2pClient.setCallback(new DeviceChannel.ResultCallback() {
                    @Override
                    public void onResult(int msgid, int result, String response) {
                        // Message id 5448 triggers forceUpdate and 5457 triggers disconnect. Both
                        // are posted through the handler so they run on its looper rather than the
                        // callback's thread.
                        if (msgid == 5448) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    p2pClient.forceUpdate();
                                }
                            });
                        }
                        if (msgid == 5457) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    p2pClient.disconnect();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errno, String errmsg) {
                    }
                });
                p2pClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            } else if (p2pClient.isAuthorized()) {
                p2pClient.forceUpdate();
            } else {
                p2pClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            }
        } catch (Exception ex) {
            // Exceptions are printed and swallowed, so deleteLocalDevice still runs after this
            // call in the 200 ms runnable.
            ex.printStackTrace();
        }
    }
}
