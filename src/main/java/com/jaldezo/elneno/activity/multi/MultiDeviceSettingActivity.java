/*
 * Settings screen for a single device record. Its user and device rows are looked up in the local
 * greenDAO database from three intent extras, and the screen shows the device name, a share or
 * remove-share label and the service-expiry text. Entries that the device's flag or ability values
 * rule out are hidden. The rename, delete-device and remove-share actions each call RestfulApi,
 * and their callbacks post to ActivityHandler. That handler shows the one loading dialog (100),
 * dismisses it (101) and raises a closing prompt (102). On success, local rows are updated or
 * deleted and a local broadcast tells other screens to refresh. onCreate must fill deviceInfo
 * before initView and authorizeDevice run, because both dereference it.
 */
package com.jaldezo.elneno.activity.multi;

import app.util.IntentKeys;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.databinding.DeviceSettingsBinding;
import app.device.DeviceCallbacks;
import app.device.DeviceConnect;
import app.device.TlvForceUpdateConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.monitor2.Monitor2PlayListActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.MonitorBindListDeviceInfoDao;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class MultiDeviceSettingActivity extends BaseActivity {

    /**
     * Set in onCreate and nulled first thing in onDestroy; the rename success runnable checks it
     * before touching the name label.
     */
    private DeviceSettingsBinding binding;

    /**
     * Null until bindDeviceInfo finds a matching row, then replaced by loadDeviceInfo on every
     * resume; its OriLockId list always holds the device's lock rows (possibly empty) so the
     * delete paths can remove them.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Loaded by primary key from the user table; passed to the REST calls and used for the ids put
     * into outgoing intents.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Created in onCreate before any request can start; all loading-dialog changes and delayed
     * steps go through it, so onDestroy can cancel them in one call.
     */
    private ActivityHandler handler;
    /**
     * Created once in onCreate; afterwards only ActivityHandler shows or dismisses it.
     */
    private Dialog loadingDialog;

    /**
     * At most one connection is kept: authorizeDevice disconnects an existing one before replacing
     * it, and both delete paths and onDestroy disconnect it.
     */
    private TlvForceUpdateConnect authorizer;

    /**
     * Opens a device connection with the record's gid and gid password and reacts to the owner-set
     * result; the connection is stored in the field so the delete paths can close it.
     */
    private void authorizeDevice() {
        DeviceConnect conn = authorizer;
        if (conn != null) {
            conn.disconnect();
            authorizer = null;
        }

        authorizer = new TlvForceUpdateConnect();
        authorizer.setListener(new DeviceCallbacks() {
            @Override
            public void onDeviceOwnerSet(String result) {
                super.onDeviceOwnerSet(result);
                // Only the exact string "success" closes the screen; any other result leaves it
                // open and leaves a pending 102 prompt in place.
                if (result.equals("success")) {
                    handler.sendEmptyMessage(101);
                    // Dropping 102 stops the delayed closing prompt queued by deleteMasterRemote
                    // from appearing over a screen that is already finishing.
                    handler.removeMessages(102);
                    finish();
                }

            }

            @Override
            public void onDeviceCodeReceived(int result) {
                super.onDeviceCodeReceived(result);
                // The device code is logged and nothing else is done with it.
                LogUtils.debug("MultiDeviceSettingActivity", "onAuthorized result = " + result);

            }
        });
        authorizer.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * Sets up the title bar; the left icon closes the screen with a fade and the right icon does
     * nothing.
     */
    private void initTitleBar() {
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setTitle(R.string.setting);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    private void onRenameClick(View view) {
        showRenameDialog();
    }

    /**
     * Resolves the user and device from the intent extras and fills the views. On any lookup
     * failure it toasts the bad value and calls finish, leaving deviceInfo null so onCreate stops.
     * The failure cases are an empty gid or userId, an unknown user id, or no device row matching
     * userId, gid and virNo together.
     */
    private void bindDeviceInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // virNo is not checked here; a missing value only surfaces when the device query below
        // finds no row.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId)) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showLongToast(getString(R.string.parameter_error) + " userinfo_userid：" + userId);
            finish();
            return;
        }

        final GDBeanDeviceInfoDao dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> infos = dao.queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo))
                .list();
        // If several rows match, the first one the query returns is used.
        if (infos != null && infos.size() != 0) {
            deviceInfo = infos.get(0);
        }

        if (deviceInfo == null) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }

        // Lock rows refer to their device by its self primary key; attaching them, or an empty
        // list, gives deleteInTx a non-null list later.
        String devForeignKey = deviceInfo.getSelf_primary_key();
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        List<GDBeanLockInfo> listLockInfo = lockInfoDao.queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(devForeignKey))
                .list();

        if (listLockInfo != null && listLockInfo.size() != 0) {
            deviceInfo.setOriLockId(listLockInfo);
        } else {
            deviceInfo.setOriLockId(new ArrayList<>());
        }

        // Flag "0" marks a device shared to this user, so the row reads as remove-share with no
        // arrow; any other value offers sharing. onShareClick branches on the same test.
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            binding.tvShareDel.setText(R.string.remove_shared_tips);
            binding.ivShareDelNext.setVisibility(View.GONE);
        } else {
            deviceInfo.getGid_type();
            binding.tvShareDel.setText(R.string.share_device);
            binding.ivShareDelNext.setVisibility(View.VISIBLE);
        }

        binding.tvDeviceName.setText(deviceInfo.getDevname());

        String gid_type = deviceInfo.getGid_type();
        //主屏或副屏
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        //有效日期
        String exptime = deviceInfo.getExptime();
        String exptime_timestamp = deviceInfo.getExptime_timestamp();
        deviceInfo.getStatus();
        GDGidAbilityBean gdGidAbilityBean = deviceInfo.getGid_ability();
        if (gdGidAbilityBean != null) {
            LogUtils.debug("MultiDeviceSettingActivity",
                    "setCloudServiceInfo gidAbilityBean.getSave_days() = "+gdGidAbilityBean.getSave_days()
                            +"\ngidAbilityBean.getIs_upload_pic_724() = "+gdGidAbilityBean.getIs_upload_pic_724());
        }

        LogUtils.info("MultiDeviceSettingActivity","main_or_sub_flag : " + main_or_sub_flag);
        LogUtils.info("MultiDeviceSettingActivity","exptime : " + exptime);
        LogUtils.info("MultiDeviceSettingActivity","exptime_timestamp : " + exptime_timestamp);
        LogUtils.info("MultiDeviceSettingActivity","CurrentTimeSecond : " + System.currentTimeMillis() / 1000);
        LogUtils.info("MultiDeviceSettingActivity","gid_type : " + gid_type);

        // Only a string longer than ten characters is parsed, and its first ten are taken as a
        // dash-separated date, e.g. "2025-03-14 08:00:00" gives "2025/03/14". A prefix with fewer
        // than two dashes would throw on dateParts[1] or dateParts[2].
        if (!TextUtils.isEmpty(exptime) && exptime.length() > 10) {
            String date = exptime.substring(0, 10);
            String[] dateParts = date.split("-");
            StringBuilder builder = new StringBuilder();
            // Status "1" shows "valid until" in the blue colour; any other status, including null,
            // shows "expired on" in red.
            if ("1".equals(deviceInfo.getStatus())) {
                builder.append(getString(R.string.valid_until_new));
                binding.tvVipServiceTime.setTextColor(getResources().getColor(R.color.color_2f5597));
            } else {
                binding.tvVipServiceTime.setTextColor(getResources().getColor(R.color.red_50));
                builder.append(getString(R.string.expired_on_new));
            }

            builder.append(" ")
                    .append(dateParts[0])
                    .append("/")
                    .append(dateParts[1])
                    .append("/")
                    .append(dateParts[2]);

            binding.tvVipServiceTime.setText(builder.toString());
        }
    }

    /**
     * Holds the activity weakly so queued or delayed messages do not keep a destroyed screen in
     * memory; a message arriving after the activity is collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<MultiDeviceSettingActivity> activityRef;

        ActivityHandler(MultiDeviceSettingActivity activity) {
            activityRef = new WeakReference<MultiDeviceSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiDeviceSettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:  //弹出加载等待
                    try {
                        // Skipped while finishing or when already showing, so repeated 100
                        // messages give one dialog; an exception from showing on a window no
                        // longer usable is caught and printed.
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:  //关闭加载等待框
                    try {
                        // Dismisses only when showing, so extra 101 messages from several paths do
                        // nothing.
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    // Clears any other 102 still queued, so the closing prompt appears at most
                    // once.
                    removeMessages(102);
                    activity.showFinishDialog(activity.getString(R.string.success_please_restart_the_indoor_unit));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Prefills an edit dialog with the current name. On confirm the new name is written into
     * deviceInfo in memory, the loading dialog is requested, and the server call starts; only a
     * 200 reply writes the name to the database.
     */
    private void showRenameDialog() {
        String title = getString(R.string.device_name);

        Dialogs.showEditDialogWithText(this, title, deviceInfo.getDevname(), getString(R.string.confirm), getString(R.string.cancel), new Dialogs.InputConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String input) {
                dialog.dismiss();
                deviceInfo.setDevname(input);
                handler.sendEmptyMessage(100);
                // Posted 50 ms after the 100 message on the same handler, so the loading dialog is
                // shown before the request starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        renameMonitor();
                    }
                }, 50);
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends the renamed deviceInfo with userInfo and the first access-token entry. A transport
     * failure dismisses the loading dialog and shows the reason and code. A parsed reply is
     * handled by its string code.
     */
    private void renameMonitor() {
        ArrayList<String> infos = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().changeMonitorName(infos.get(0), userInfo, deviceInfo, null, new HttpCallback() {
            @Override
            public void onFailure(int code, String reason) {
                handler.sendEmptyMessage(101);
                showMessageDialog("Change MonitorName Failed : " + reason + "   " + code);
            }

            @Override
            public void onSuccess(int statusCode, String body) {
                LogUtils.info("MultiDeviceSettingActivity", "changeMonitorName : " + statusCode + "   " + body);
                try {
                    JSONObject response = new JSONObject(body);
                    String code = response.getString("code");
                    // Only codes listed here close the loading dialog; an unknown code leaves it
                    // showing.
                    switch (code) {
                        // On 200 the label and the database row are updated together on the UI
                        // thread; saveDeviceInfo also sends the refresh broadcast.
                        case "200":
                            handler.sendEmptyMessage(101);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (binding != null) {
                                        binding.tvDeviceName.setText(deviceInfo.getDevname());
                                    }
                                    saveDeviceInfo();
                                }
                            });
                            break;

                        case "403":
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.email_pwd_error));
                            break;

                        case "412":
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.playlist_data_incomplete));
                            break;

                        case "408":
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.no_permission_to_operate));
                            break;

                        case "410":
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.unsupport_operate));
                            break;

                        case "406":
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.data_not_change));
                            break;

                        // Unlisted codes do nothing here, and a reply that fails to parse only
                        // prints the exception; either way the loading dialog stays up.
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the in-memory deviceInfo over its row before broadcasting, so any receiver that
     * reloads reads the new values.
     */
    private void saveDeviceInfo() {
        GreenDaoHelper.Instance().getDeviceInfoDao().updateInTx(deviceInfo);
        {
            // 刷新
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.update_data");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Asks for confirmation before removing the share; "yes" dismisses the prompt and starts
     * removeSharedAccount.
     */
    private void showRemoveShareConfirm() {
        Dialogs.showOrdinaryDialog(MultiDeviceSettingActivity.this,
                getString(R.string.warming_delete_device),
                getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        removeSharedAccount();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Any exception thrown while starting the delete request is printed, and the finally block
     * still closes the prompt.
     */
    private void confirmDeleteMaster() {
        Dialogs.showOrdinaryDialog(MultiDeviceSettingActivity.this,
                getString(R.string.warming_delete_master),
                getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        try {
                            deleteMasterRemote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }
                },
                new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 删除服务端记录
     */
    private void deleteMasterRemote() {
        // Shows the loading dialog, then asks the server to delete the device by gid. On 200 the
        // local rows are removed and the connection closed on the UI thread. A 102 closing prompt
        // is also scheduled 10 seconds later; it dismisses the loading dialog and finishes on
        // confirm.
        handler.sendEmptyMessage(100);
        ArrayList<String> infos = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deleteIndoor2(infos.get(0), userInfo, deviceInfo.getGid(), null, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String reason) {
                // Error paths dismiss the loading dialog after 500 ms instead of at once.
                handler.sendEmptyMessageDelayed(101, 500);
                showShortToast(getString(R.string.net_request_error) + " " + statusCode);
            }

            @Override
            public void onSuccess(int len, String json) {
                try {
                    JSONObject response = new JSONObject(json);
                    String code = response.getString("code");

                    switch (code) {
                        case "200":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteDeviceAndChildren();
                                    if (authorizer != null) {
                                        authorizer.disconnect();
                                    }
                                }
                            });
                            // Removing first keeps a single pending prompt. Example: a 200 reply
                            // at time t schedules the prompt for t plus 10000 ms, unless the
                            // owner-set listener removes it earlier.
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 10000);
                            break;

                        case "406":
                            handler.sendEmptyMessageDelayed(101, 500);
                            showShortToast(R.string.delete_indoor_406);
                            break;

                        case "407":
                            handler.sendEmptyMessageDelayed(101, 500);
                            showShortToast(R.string.delete_indoor_407);
                            break;

                        case "408":
                            handler.sendEmptyMessageDelayed(101, 500);
                            showShortToast(R.string.delete_indoor_408);
                            break;

                        case "411":
                            handler.sendEmptyMessageDelayed(101, 500);
                            showShortToast(R.string.delete_indoor_411);
                            break;

                        // Unlisted codes leave the loading dialog showing.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes everything held locally for this device. It removes the device from
     * LongConnectManager and deletes the bind-list rows whose MonitorGid equals the gid, the
     * attached lock rows and the device row. It then deletes any child rows named in Children_id
     * and sends the RegetLoginData broadcast.
     */
    private void deleteDeviceAndChildren() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        MonitorBindListDeviceInfoDao monitorBindListDeviceInfoDao = GreenDaoHelper.Instance().getMonitorBindListDeviceInfoDao();
        QueryBuilder<MonitorBindListDeviceInfo> monitor_gid = monitorBindListDeviceInfoDao.queryBuilder().where(MonitorBindListDeviceInfoDao.Properties.MonitorGid.eq(deviceInfo.getGid()));
        List<MonitorBindListDeviceInfo> list = monitor_gid.build().list();
        monitorBindListDeviceInfoDao.deleteInTx(list);
        // OriLockId is always set by bindDeviceInfo or loadDeviceInfo before this runs, so the
        // list is never null.
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GDBeanDeviceInfoDao nodeInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        nodeInfoDao.deleteInTx(deviceInfo);
        // This builder is replaced at the start of each pass in the loop, so where conditions do
        // not carry over from earlier passes.
        QueryBuilder<GDBeanDeviceInfo> gid_imei = nodeInfoDao.queryBuilder();

        final String foreign_id = deviceInfo.getChildren_id();
        // Children_id holds gids separated by "|". For example, "a|b" gives two passes querying
        // gid "a" and gid "b". A null or empty value gives an empty array and skips the loop.
        String[] childGids = TextUtils.isEmpty(foreign_id) ? new String[0] : foreign_id.split("\\|");
        for (int i = 0; i < childGids.length; i++) {
            final String childGid = childGids[i];
            gid_imei = nodeInfoDao.queryBuilder();
            // Child rows are matched by gid and Gid_type "4" only, not by user id.
            List<GDBeanDeviceInfo> nodeInfos = gid_imei.where(GDBeanDeviceInfoDao.Properties.Gid.eq(childGid), GDBeanDeviceInfoDao.Properties.Gid_type.eq("4")).list();
            for (int j = 0; j < nodeInfos.size(); j++) {
                nodeInfoDao.deleteInTx(nodeInfos.get(j));
            }
        }

        // Sent after all deletes so receivers reload data without this device.
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.RegetLoginData");
        LocalBroadcastManager.getInstance(MultiDeviceSettingActivity.this).sendBroadcast(intent);
    }

    /**
     * Removes this user's share of the device on the server. Removing a queued 100 before sending
     * one keeps a single pending show request. On 200 the connection is closed and the local rows
     * removed after a short delay.
     */
    private void removeSharedAccount() {
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
        ArrayList<String> infos = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deleteShareItem(infos.get(0), userInfo.getUserid(), userInfo.getUserpwd(), userInfo.getUserid(), deviceInfo.getGid(), deviceInfo.getVir_chn_no(), new HttpCallback() {
            @Override
            public void onFailure(int code, String reason) {
                handler.sendEmptyMessage(101);
                showShortToast(getString(R.string.net_request_error) + " " + code);
            }

            @Override
            public void onSuccess(int statusCode, String body) {
                try {
                    JSONObject response = new JSONObject(body);
                    String code = response.getString("code");
                    // Any code other than 200, listed below or not, dismisses the loading dialog,
                    // while 200 keeps it up until deleteLocalDeviceAndNotify finishes.
                    if (!"200".equals(code)) {
                        handler.sendEmptyMessage(101);
                    }
                    switch (code) {
                        case "200":
                            // The loading dialog stays visible through the 200 ms delay here and
                            // the 2000 ms delay in deleteLocalDeviceAndNotify, about 2.2 seconds
                            // in all before the screen closes.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    authorizer.disconnect();
                                    deleteLocalDeviceAndNotify();
                                }
                            }, 200);
                            break;
                        case "400":
                            showShortToast(R.string.uneven_parameters);
                            break;
                        case "403":
                            showShortToast(R.string.account_or_password_wrong);
                            break;
                        case "405":
                            showShortToast(R.string.request_method_not_supported);
                            break;
                        case "406":
                            showShortToast(R.string.fail);
                            break;
                        case "407":
                            showShortToast(R.string.no_permission_to_operate);
                            break;
                        case "408":
                            showShortToast(R.string.shared_account_not_exist);
                            break;
                        case "409":
                            showShortToast(R.string.no_share_record);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the device from LongConnectManager and deletes its lock rows and device row at once.
     * Unlike deleteDeviceAndChildren, it touches no bind-list or child rows.
     */
    private void deleteLocalDeviceAndNotify() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);
        // Two seconds later it dismisses the loading dialog and broadcasts update_data carrying
        // the three keys that identify the removed device. It then closes the screen. The ids are
        // still read from the in-memory deviceInfo after its row is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(101);
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_data");
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                LocalBroadcastManager.getInstance(MultiDeviceSettingActivity.this).sendBroadcast(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 2000);

    }

    /**
     * Reached only through message 102. A queued 101 is dropped and one sent now, so the loading
     * dialog is gone before the prompt shows; confirming closes the screen.
     */
    private void showFinishDialog(String info) {
        handler.removeMessages(101);
        handler.sendEmptyMessage(101);
        Dialogs.showConfirmDialog(this, info, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    /**
     * Wires the row clicks and hides rows the device cannot use.
     */
    private void initView() {
        binding.lLayoutDeviceName.setOnClickListener(this::onRenameClick);
        binding.lLayoutChannels.setOnClickListener(this::openMonitorPlayList);
        binding.lLayoutShareAccess.setOnClickListener(this::onShareClick);
        binding.lLayoutInterfaces.setOnClickListener(this::openInterfaces);
        binding.lLayoutSystemSetting.setOnClickListener(this::openSystemSettings);
        binding.tvDeleteDevice.setOnClickListener(this::onDeleteClick);
        binding.lLayoutExtensionMonitor.setOnClickListener(this::openMonitorExtensions);

        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        // Only flags "1" and "3" keep the device-owner rows; any other value, including "0" and
        // null, hides them all.
        if (!"1".equals(main_or_sub_flag) && !"3".equals(main_or_sub_flag)) {
            binding.lLayoutDeviceName.setVisibility(View.GONE);
            binding.lLayoutChannels.setVisibility(View.GONE);
            binding.lLayoutInterfaces.setVisibility(View.GONE);
            binding.lLayoutExtensionMonitor.setVisibility(View.GONE);
            binding.lLayoutSystemSetting.setVisibility(View.GONE);
            binding.tvDeleteDevice.setVisibility(View.GONE);
        }

        // The share row is hidden here for every flag value, after the flag check above.
        binding.lLayoutShareAccess.setVisibility(View.GONE);

        int simpleAlarmAbility = DeviceAbilityManager.getInstance().getSimpleAlarmAbility(deviceInfo.getGid());
        int advancedAlarmAbility = DeviceAbilityManager.getInstance().getAdvancedAlarmAbility(deviceInfo.getGid());
        int rtl7PlusAlarmAbility = DeviceAbilityManager.getInstance().getRtl7PlusAlarmAbility(deviceInfo.getGid());
        // The interfaces row stays visible if any one alarm ability is positive. For example,
        // abilities 0, 0 and 1 keep it; all three at zero or below hide it.
        if (simpleAlarmAbility <= 0
                && advancedAlarmAbility <= 0
                && rtl7PlusAlarmAbility <= 0) {
            binding.lLayoutInterfaces.setVisibility(View.GONE);
        }

        // The VIP service row is hidden when the notify ability for this gid is zero or below.
        if (DeviceAbilityManager.getInstance().getNotifyAbility(deviceInfo.getGid()) <= 0) {
            binding.lLayoutVipService.setVisibility(View.GONE);
        }
    }

    /**
     * Goes through the confirmation prompt before any delete request is sent.
     */
    private void onDeleteClick(View view) {
        confirmDeleteMaster();
    }

    /**
     * Passes the device password as an extra and flagKey as false; the virNo extra is not passed
     * here, unlike the other child screens.
     */
    private void openMonitorPlayList(View view) {
        Intent intent = new Intent();
        intent.setClass(this, Monitor2PlayListActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra(IntentKeys.deviceNameKey, deviceInfo.getDevname());
        intent.putExtra(IntentKeys.flagKey, false);
        intent.putExtra("deviceServicePassword", deviceInfo.getGid_passwd());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Uses the same flag-"0" test as the label in bindDeviceInfo: a shared device gets the remove
     * prompt, and any other opens the share screen with the three identifying extras.
     */
    private void onShareClick(View view) {
        if (userInfo == null || deviceInfo == null) {
            showMessageDialog(getString(R.string.parameter_error));
            return;
        }

        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            showRemoveShareConfirm();
        } else {
            Intent intent = new Intent(this, ShareDeviceActivity.class);
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Opens the interfaces screen with the same three extras this screen reads on start.
     */
    private void openInterfaces(View view) {
        if (userInfo == null || deviceInfo == null) {
            showMessageDialog(getString(R.string.parameter_error));
            return;
        }

        Intent intent = new Intent(this, MultiInterfacesActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the system settings screen with the same three extras this screen reads on start.
     */
    private void openSystemSettings(View view) {
        if (userInfo == null || deviceInfo == null) {
            showMessageDialog(getString(R.string.parameter_error));
            return;
        }

        Intent intent = new Intent(this, MultiSystemSettingActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the extension-monitor list with the three identifying extras; missing data gives a
     * toast here rather than the message dialog the sibling methods use.
     */
    private void openMonitorExtensions(View view) {
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, MultiMonitorExtensionListActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before bindDeviceInfo, which writes into its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_device_setting);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // Created before any code path can post to it, including the owner-set listener opened by
        // authorizeDevice.
        handler = new ActivityHandler(this);
        bindDeviceInfo(getIntent());
        // When lookup fails, bindDeviceInfo has already called finish; returning here skips
        // initView and authorizeDevice, which would dereference the null deviceInfo.
        if (deviceInfo == null) {
            return;
        }
        initTitleBar();
        initView();
        authorizeDevice();
    }

    @Override
    protected void onDestroy() {
        // Nulled first so a late rename success runnable skips the label update.
        binding = null;
        super.onDestroy();
        if (authorizer != null) {
            authorizer.disconnect();
        }
        if (handler != null) {
            // Clears every queued message and delayed runnable, such as the 50 ms rename start,
            // the 200 ms and 2000 ms share-removal steps and the 10 second closing prompt, so none
            // runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first start too, so deviceInfo is read twice on entry.
        loadDeviceInfo();
    }

    /**
     * Reloads the row on each resume so edits made on child screens are picked up. The lock list
     * is loaded onto the new object as in bindDeviceInfo, and when no row matches the old
     * object is kept.
     */
    private void loadDeviceInfo() {
        final String userId = getIntent().getStringExtra("USERINFO_USERID");
        final String gid = getIntent().getStringExtra("DEVICE_GID");
        final String virNo = getIntent().getStringExtra("DEVICEINFO_VIR_NO");
        final GDBeanDeviceInfoDao dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> infos = dao.queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo))
                .list();
        // No matching row, for example after the device was deleted elsewhere, returns early and
        // keeps the previous object.
        if (infos == null || infos.size() == 0) {
            return;
        }
        GDBeanDeviceInfo info = infos.get(0);
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        List<GDBeanLockInfo> listLockInfo = lockInfoDao.queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(info.getSelf_primary_key()))
                .list();
        if (listLockInfo != null && listLockInfo.size() != 0) {
            info.setOriLockId(listLockInfo);
        } else {
            info.setOriLockId(new ArrayList<>());
        }
        // The field now points at the freshly read object; code that runs later reads this new
        // object's values.
        deviceInfo = info;
    }
}
