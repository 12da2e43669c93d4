/*
 * Provides the settings screen for one small-screen monitor device. It loads the user and device
 * rows from the greenDAO database using intent extras, decides whether the device works as a
 * master or an extension, and offers renaming, time sync, Wi-Fi change, playlist and extension
 * screens, log upload and deletion. REST calls go through RestfulApi and the device link goes
 * through AddEMonitorConnect. Their callbacks report back mostly through MonitorHandler messages
 * 100–106, which show or hide the shared loading dialog and raise result dialogs. onCreate must
 * bind views and create the handler before initData and syncTime(false) run, and onResume re-reads
 * the work mode and extension count each time the screen returns.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import app.util.IntentKeys;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.device.AddEMonitorConnect;
import app.device.AddEMonitorConnect.AddEMonitorCallback;
import app.device.ByteReader;
import app.dialog2.Dialogs;
import app.dialog2.Dialogs.CancelListener;
import app.dialog2.Dialogs.ConfirmListener;
import app.net2.LogUploadTask;
import app.net2.RestfulApi;

import broadcast.LocalBroadcastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.monitor2.Monitor2PlayListActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao.Properties;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

/**
 * 编辑小屏幕信息
 */
public class EMonitorSetActivity extends BaseActivity {

    /**
     * Loaded by user id in initData. The click handlers check it for null before building intents.
     */
    private GDBeanUserInfo userInfo;
    /**
     * First row matching user id, gid and virtual channel number. initData sets it and fills its
     * OriLockId list, and loadWorkMode replaces it on each resume when its query finds a row.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Kept from onCreate so that loadWorkMode can read the same three extras on every resume.
     */
    Intent intent;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.device_name_tv)
    TextView deviceName;
    @BindView(R.id.rLayoutSyncTime)
    RelativeLayout rLayoutSyncTime;
    @BindView(R.id.rlUpdateLog)
    RelativeLayout rlUpdateLog;// 更新日志布局
    @BindView(R.id.extension_layout)
    RelativeLayout mExtensionLayout; // 分机信息项
    /**
     * Its text also serves as state: OnClickDeleteDevice reads it back to pick the warning
     * message.
     */
    @BindView(R.id.extension_number_tv)
    TextView mExtensionNumber; // 分机数量

    /**
     * Holds the activity only weakly, so delayed messages such as the 30 s timeout (105) or the 10
     * s success notice (106) do not keep a closed screen alive. Messages that arrive after the
     * activity is collected are dropped. It is created in onCreate on the main thread, so
     * handleMessage runs there and can touch dialogs for callbacks that may come from other
     * threads.
     */
    private static class MonitorHandler extends Handler {
        WeakReference<EMonitorSetActivity> activityRef;

        MonitorHandler(EMonitorSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null here means the activity has been garbage collected, so the message is
            // ignored.
            final EMonitorSetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:// 耗时过长，显示等待对话框
                    if (activity.loadingDialog != null) {
                        // show() is wrapped so that an exception thrown while the window is going
                        // away is printed instead of crashing the app.
                        try {
                            if (!activity.loadingDialog.isShowing())
                                activity.loadingDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 101:// 取消等待对话框
                    try {
                        if (activity.loadingDialog != null) {
                            if (activity.loadingDialog.isShowing())
                                activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:// 当修改成功时提示信息的对话框
                    // Message 101 is queued first, so the loading dialog is hidden before the
                    // result dialog appears.
                    sendEmptyMessage(101);
                    String showToast = activity.getString(R.string.set_monitor_name_suc) + "\n" + activity.getString(R.string.ten_minutes_effect);
                    activity.showMessageDialog(showToast);
                    break;
                case 103:// 解绑超时，提示后退出
                    sendEmptyMessage(101);
                    activity.showMessageDialog(activity.getString(R.string.unbind_indoor_timeout), new BaseActivity.DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            activity.finish();
                        }
                    });
                    break;
                case 104:// 设置时间返回失败
                    sendEmptyMessage(101);
                    activity.showMessageDialog(activity.getString(R.string.monitor_sync_time_fail_tips));
                    break;
                case 105:// 设置时间超时: 限制30秒内
                    sendEmptyMessage(101);
                    // Confirm calls syncTime(true), which reconnects and arms a fresh 30 s
                    // timeout. Cancel closes the screen.
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed), activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            // 继续设置时间
                            activity.syncTime(true);
                        }

                    }, new CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).show();
                    break;
                case 106:// 操作成功，提示重启室内机并退出
                    // Queued 10 s after a successful rename or delete. showErrorDialog hides the
                    // loading dialog, and its confirm button closes the screen.
                    activity.showErrorDialog(activity.getString(R.string.success_please_restart_the_indoor_unit));
                    break;
                default:
                    // Any other code goes to the base Handler, which does nothing with it.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Created in onCreate before initData and syncTime, because syncTime posts to it right away.
     */
    private MonitorHandler handler;
    /**
     * Created once in onCreate and reused. Message 100 shows it only if it is hidden, and 101
     * hides it only if it is showing, so repeated messages are harmless.
     */
    private Dialog loadingDialog;

    /**
     * 工作模式
     * 0.分机模式，1.主机模式
     **/
    private int workMode = 1;
    // 分机需要父设备信息
    private GDBeanDeviceInfo parentDeviceInfo;
    // 分机数据列表
    private ArrayList<GDBeanDeviceInfo> extensionDevices;

    /**
     * Re-queries the device by the intent extras and classifies it from parent_id and children_id.
     * For a master, it counts the extensions that have local rows. children_id holds ids separated
     * by "|". For example, "A|B" becomes two gid queries, and the count is the number of rows
     * found. An empty children_id splits to one empty id, which matches only a row whose gid is
     * empty, so the count is normally 0.
     */
    private void loadWorkMode() {
        final String userid = intent.getStringExtra("USERINFO_USERID");
        final String gid = intent.getStringExtra("DEVICE_GID");
        final String vir = intent.getStringExtra("DEVICEINFO_VIR_NO");

        final AbstractDao<GDBeanDeviceInfo, ?> dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        final List<GDBeanDeviceInfo> deviceList = dao.queryBuilder().where(Properties.Userid.eq(userid), Properties.Gid.eq(gid),
                Properties.Vir_chn_no.eq(vir)).list();
        // If no row matches, deviceInfo keeps the value set by initData.
        if (deviceList != null && deviceList.size() != 0) {
            deviceInfo = deviceList.get(0);
        }
        String parentId = deviceInfo.getParent_id();  //若是分机存的是主机id，若是主机存的是0或空
        String childId = deviceInfo.getChildren_id();   //若是分机存的是0或空，若是主机可能为空或多个分机id
        // Master: parent "0" and no children. Extension: a non-empty, non-"0" parent and no children. In any
        // other combination workMode keeps its previous value, which starts at 1.
        if (parentId.equals("0") && TextUtils.isEmpty(childId)) {
            workMode = 1;
        }

        if (!TextUtils.isEmpty(parentId) && !parentId.equals("0") && TextUtils.isEmpty(childId)) {// 分机模式
            workMode = 0;
            // Extensions normally have a parent row for this user. parentDeviceInfo is null if the
            // parent is missing locally.
            List<GDBeanDeviceInfo> parents = dao.queryBuilder().where(Properties.Userid.eq(userInfo.getUserid()), GDBeanDeviceInfoDao.Properties.Gid_id.eq(parentId))
                    .list();
            // The parent is matched on Gid_id, not Gid.
            parentDeviceInfo = parents.isEmpty() ? null : parents.get(0);
        }
        LogUtils.warn("EMonitorSetActivity", "work_mode_flag : " + workMode);

        // This branch also covers combinations that match neither check above, because workMode
        // starts at 1.
        if (workMode == 1) {
            // The pipe is escaped because split takes a regular expression, in which a bare "|"
            // means alternation.
            String children[] = childId.split("\\|");
            extensionDevices = new ArrayList<>(children.length);
            for (String extensionId : children) {
                List<GDBeanDeviceInfo> infos = dao.queryBuilder().where(Properties.Userid.eq(userid),
                        Properties.Gid.eq(extensionId)).list();
                // Ids with no local row are skipped, so the count shown can be smaller than the
                // number of ids stored.
                if (infos.size() > 0) {
                    extensionDevices.add(infos.get(0));
                }
            }

            mExtensionLayout.setVisibility(View.VISIBLE);
            mExtensionNumber.setVisibility(View.VISIBLE);
            mExtensionNumber.setText(String.valueOf(extensionDevices.size()));
        } else {
            mExtensionLayout.setVisibility(View.GONE);
            mExtensionNumber.setVisibility(View.GONE);
            // Writing "0" here makes OnClickDeleteDevice choose the extension warning for
            // extensions.
            mExtensionNumber.setText("0");
        }
    }

    /**
     * Passes the same three extras this screen was opened with, so the next screen can repeat the
     * same lookup.
     */
    @OnClick(R.id.extension_layout)
    public void OnClickExtensionMgr() {
        if (userInfo == null || deviceInfo == null) {
            showLongToast(R.string.parameter_error);
            return;
        }
        // This local intent shadows the field. The field keeps the extras of the intent that
        // opened this screen.
        Intent intent = new Intent();
        intent.setClass(this, MonitorExtensionMgrActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @OnClick(R.id.play_list_layout)
    public void OnClickPlayList() {
        if (userInfo == null || deviceInfo == null) {
            showLongToast(R.string.parameter_error);
            return;
        }

        if (workMode == 0) { // 分机模式下不可以修改播放列表
            showMessageDialog(getString(R.string.extension_cannot_modify_playlist));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, Monitor2PlayListActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra(IntentKeys.DEVICE_NAME, deviceInfo.getDevname());
        intent.putExtra(IntentKeys.PLAYLIST_FLAG, false);
        intent.putExtra("deviceServicePassword", deviceInfo.getGid_passwd());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Runs after onCreate and again on each return, for example from the extension manager, so the
     * count reflects changes made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在这里检查分机的数量
        loadWorkMode();
    }

    @OnClick(R.id.change_wifi_layout)
    public void OnClickChangeWiFi() {
        if (userInfo == null || deviceInfo == null) {
            showLongToast(R.string.parameter_error);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, MonitorChangeWifiActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * The master warning is used only for a master whose extension count text is not "0". For
     * example, a master showing "2" gets the master warning, while a master showing "0" or any
     * extension gets the extension warning. Deletion starts only after the user chooses yes.
     */
    @OnClick(R.id.delete_device_layout)
    public void OnClickDeleteDevice() {
        String exts = mExtensionNumber.getText().toString().trim();
        String dialogMsg = getString(R.string.warming_delete_master);
        if (this.workMode == 0 || "0".equals(exts)) {
            dialogMsg = getString(R.string.warming_delete_extension);
        }
        Dialogs.showOrdinaryDialog(this, dialogMsg,
                getString(R.string.yes),
                getString(R.string.no), new ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        try {
                            // Exceptions from starting the request are printed, and the finally
                            // block dismisses the dialog either way.
                            deleteDeviceRemote();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }

                }, new CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Asks whether to upload logs for support. Confirm starts uploadLog, and declining shows the
     * contact-support dialog instead.
     */
    @OnClick
    public void onClick() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.isit_check_kefu), getString(R.string.confirm), getString(R.string.no),
                new ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        uploadLog();
                    }

                }, new CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        showContactKefuDialog();
                    }
                }).show();

    }

    /**
     * 上传用户 设备的日志
     */
    private LogUploadTask logUploader = null;

    /**
     * Shows the loading dialog, then creates the upload task on first use only and reuses it for
     * later taps, along with its callback. Both callback paths hide the loading dialog and show
     * the result, adding the error text on failure. onDestroy releases the task.
     */
    private void uploadLog() {
        handler.sendEmptyMessage(100);
        if (logUploader == null) {
            logUploader = new LogUploadTask(this);
            logUploader.setCallback(new LogUploadTask.UploadCallback() {
                @Override
                public void onResult(int responseCode, String msg) {
                    handler.sendEmptyMessage(101);
                    String tipVal = getString(R.string.upload_log_success_tips);
                    showMessageDialog(tipVal);
                }

                @Override
                public void onError2(String msg) {
                    handler.sendEmptyMessage(101);
                    String tipVal = getString(R.string.upload_log_err_tips);
                    showMessageDialog(tipVal + "\n" + msg);
                }
            });
        }
        logUploader.uploadLogForDevice(deviceInfo);
    }

    /**
     * Used by message 106 for the success notice. It removes pending 101 messages and queues a
     * single new one to hide the loading dialog. Confirm closes the screen with a fade.
     */
    private void showErrorDialog(String message) {
        handler.removeMessages(101);
        handler.sendEmptyMessage(101);
        Dialogs.showConfirmDialog(this, message, getString(R.string.comfirm), new ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    /**
     * 删除本地的设备信息
     */
    private void deleteLocalDevice() {
        // Runs on the UI thread after the server confirms deletion. It drops the device from
        // LongConnectManager, deletes the lock rows that initData attached, and deletes the device
        // row. For a master, it also deletes the child rows, then broadcasts so other screens
        // reload.
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());

        // OriLockId is the list initData built from lock rows whose Dev_foreign_key equals this
        // device's self primary key. The list is empty when there are none.
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        AbstractDao<GDBeanDeviceInfo, ?> devInfodao = GreenDaoHelper.Instance().getDeviceInfoDao();
        devInfodao.deleteInTx(deviceInfo);
        // 当删除主机时候，删除所有的子设备
        if (workMode == 1) {
            String childId = deviceInfo.getChildren_id();  //获取主机的子机信息
            // Uses the same "|" split as loadWorkMode. An id without a matching row deletes
            // nothing.
            String children[] = childId.split("\\|");

            for (int i = 0; i < children.length; i++) {
                String did = children[i];
                // Only rows whose gid matches the child id and whose Gid_type equals "4" are
                // removed.
                List<GDBeanDeviceInfo> result = devInfodao.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Gid.eq(did), GDBeanDeviceInfoDao.Properties.Gid_type.eq("4")).list();

                for (int j = 0; j < result.size(); j++) {
                    GDBeanDeviceInfo childDevice = result.get(j);
                    devInfodao.deleteInTx(childDevice);
                }
            }
        }

        // This local broadcast is the same one saveDeviceInfo sends, so listeners reload device
        // data after either change.
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_data");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Puts the new name into the in-memory deviceInfo at once. The database row is written only by
     * saveDeviceInfo after the server accepts the change. Message 100 is queued before the 50 ms
     * runnable, so the loading dialog is shown before the label changes and the request is sent.
     */
    @OnClick(R.id.device_name_tv)
    public void onClickChangeDeviceName() {
        Dialogs.showEditDialogWithText(this, getString(R.string.device_name), deviceInfo.getDevname(), getString(R.string.confirm),
                getString(R.string.cancel), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, final String newName) {
                        dialog.dismiss();
                        // 更换设备的名字
                        deviceInfo.setDevname(newName);
                        handler.sendEmptyMessage(100);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 改变设备名称
                                deviceName.setText(newName);
                                changeMonitorName();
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
     * 更改设备名称
     */
    private void changeMonitorName() {
        // For an extension, it looks up the parent row by Gid_id equal to this device's parent_id
        // and sends the parent's gid. For a master, parentId stays null. The first entry from
        // AccountStore.getAccessToken is sent as the token.
        String parentId = null;
        if (workMode == 0) {
            List<GDBeanDeviceInfo> parentDevices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(Properties.Userid.eq(userInfo.getUserid()), GDBeanDeviceInfoDao.Properties.Gid_id.eq(deviceInfo.getParent_id()))
                    .list();
            if (parentDevices.size() > 0) {
                parentId = parentDevices.get(0).getGid();
            }
        }

        // Index 0 is read without a size check, so the stored token list must not be empty.
        ArrayList<String> bringArr = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().changeMonitorName(bringArr.get(0), userInfo, deviceInfo, parentId, new HttpCallback() {
            @Override
            public void onError(int responseCode, String msg) {
                handler.sendEmptyMessage(101);
                showMessageDialog("Change MonitorName Failed : " + msg + "   " + responseCode);
            }

            @Override
            public void onSuccess(int responseCode, String jsonStr) {
                LogUtils.info("EMonitorSetActivity", "changeMonitorName : " + responseCode + "   " + jsonStr);
                try {
                    // The string "code" from the response body picks the outcome. For example,
                    // {"code":"406"} maps to 2 and shows the data-not-changed dialog. An unlisted
                    // code maps to -1, which matches no case below, so nothing else happens. A
                    // parse failure is only printed.
                    String sName = new JSONObject(jsonStr).getString("code");
                    int code;
                    switch (sName) {
                        case "200":
                            code = 0;
                            break;
                        case "403":
                            code = 1;
                            break;
                        case "406":
                            code = 2;
                            break;
                        case "408":
                            code = 3;
                            break;
                        case "410":
                            code = 4;
                            break;
                        case "412":
                            code = 5;
                            break;
                        default:
                            code = -1;
                            break;

                    }
                    switch (code) {
                        case 0:
                            // saveDeviceInfo touches the database and sends a broadcast, so it is
                            // posted to the UI thread. The device connection is closed first.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (syncHelper != null)
                                        syncHelper.disconnect();
                                    saveDeviceInfo();
                                }
                            });

                            // Removing any pending 106 first leaves only one success notice
                            // scheduled, 10 s from now.
                            handler.removeMessages(106);
                            handler.sendEmptyMessageDelayed(106, 10 * 1000);
                            break;
                        case 1://密码错误

                            handler.sendEmptyMessage(101);
                            String pwdError = getString(R.string.email_pwd_error);
                            showMessageDialog(pwdError);
                            break;
                        case 2://提交数据未发生变化
                            handler.sendEmptyMessage(101);
                            String noChange = getString(R.string.data_not_change);
                            showMessageDialog(noChange);
                            break;
                        case 3://no_permission
                            handler.sendEmptyMessage(101);
                            String nopermission = getString(R.string.no_permission_to_operate);
                            showMessageDialog(nopermission);
                            break;
                        case 4://功能不支持
                            handler.sendEmptyMessage(101);
                            String nosupport = getString(R.string.unsupport_operate);
                            showMessageDialog(nosupport);
                            break;
                        case 5://传入参数错误_入参不符合规范
                            handler.sendEmptyMessage(101);
                            String parms = getString(R.string.playlist_data_incomplete);
                            showMessageDialog(parms);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * If the existing connection is already authorized (auth state 1), it shows the loading dialog
     * and sends the time directly. This path arms no 105 timeout, so the dialog is hidden only by
     * onSyncTimeRsp. Otherwise syncTime(true) reconnects, sends the time after authorization, and
     * arms the 30 s timeout.
     */
    @OnClick(R.id.rLayoutSyncTime)
    public void onClickSyncTime() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.monitor_time_sync_tips), getString(R.string.confirm), getString(R.string.cancel),
                new ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        if (syncHelper != null
                                && syncHelper.getAuthState() == 1) {//设备已经认证成功，直接下发对时协议
                            handler.sendEmptyMessage(100);
                            syncHelper.sendSyncTime();
                        } else {//设备未认证成功，重新连接后对时
                            syncTime(true);
                        }
                    }

                }, new CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Both modes send the device gid. Only an extension also sends its parent_id, and a master
     * sends null. workMode is only ever 0 or 1, so sGid is always set. The first stored access
     * token is used, as in changeMonitorName.
     */
    private void deleteDeviceRemote() {
        handler.sendEmptyMessage(100);
        ArrayList<String> bringArr = AccountStore.getAccessToken(this);
        String parentId = null;
        String sGid = null;
        if (workMode == 0) {
            sGid = deviceInfo.getGid();
            parentId = deviceInfo.getParent_id();
        }
        if (workMode == 1) {
            sGid = deviceInfo.getGid();
        }

        RestfulApi.getInstance().deleteIndoor2(bringArr.get(0), userInfo, sGid, parentId, new HttpCallback() {
            @Override
            public void onError(int responseCode, String msg) {
                handler.sendEmptyMessageDelayed(101, 500);
                showLongToast(getString(R.string.net_request_error) + " " + responseCode);
            }

            @Override
            public void onSuccess(int responseCode, String jsonStr) {
                try {
                    // Maps the response code to a case. For example, "407" becomes 2 and shows the
                    // delete_indoor_407 toast after the loading dialog is queued to close in 500
                    // ms. On "200", the device is removed locally on the UI thread, and message
                    // 106 follows 10 s later. Unlisted codes map to -1 and trigger no action, and
                    // parse errors are only printed.
                    String sName = new JSONObject(jsonStr).getString("code");
                    int code;
                    switch (sName) {
                        case "200":
                            code = 0;
                            break;
                        case "406":
                            code = 1;
                            break;
                        case "407":
                            code = 2;
                            break;
                        case "408":
                            code = 3;
                            break;
                        case "411":
                            code = 4;
                            break;
                        default:
                            code = -1;
                            break;
                    }
                    switch (code) {
                        case 0:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteLocalDevice();
                                    if (syncHelper != null)
                                        syncHelper.disconnect();
                                }
                            });

                            // Removing 106 first keeps a single pending success notice, as in the
                            // rename flow.
                            handler.removeMessages(106);
                            handler.sendEmptyMessageDelayed(106, 10 * 1000);
                            break;
                        case 1:
                            handler.sendEmptyMessageDelayed(101, 500);
                            showLongToast(R.string.delete_indoor_406);
                            break;
                        case 2:
                            handler.sendEmptyMessageDelayed(101, 500);
                            showLongToast(R.string.delete_indoor_407);
                            break;
                        case 3:
                            handler.sendEmptyMessageDelayed(101, 500);
                            showLongToast(R.string.delete_indoor_408);
                            break;
                        case 4:
                            handler.sendEmptyMessageDelayed(101, 500);
                            showLongToast(R.string.delete_indoor_411);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the extras first. A missing user id or gid, or an unknown user, shows a message
     * dialog with the finish flag set. A missing device row shows a short toast and closes the
     * screen. onCreate connects to the device only if deviceInfo ends up non-null.
     */
    private void initData(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        final String vir = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userid)
                || TextUtils.isEmpty(gid)) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }

        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(Properties.Userid.eq(userid),
                Properties.Gid.eq(gid), Properties.Vir_chn_no.eq(vir)).list();
        if (deviceList.size() != 0) {
            deviceInfo = deviceList.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Attaches this device's lock rows, or an empty list, so that deleteLocalDevice can delete
        // them later without another query.
        String self_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockResult = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key)).list();
        if (lockResult == null || lockResult.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(lockResult);
        }


        // Horizontal scrolling keeps a long name on one line that can be scrolled, instead of
        // wrapping.
        deviceName.setMovementMethod(ScrollingMovementMethod.getInstance());
        deviceName.setHorizontallyScrolling(true);
        deviceName.setText(deviceInfo.getDevname());
    }


    /**
     * The left icon closes the screen with a fade. The right icon does nothing.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * 超时不能大于30s
     */
    private void syncTime(final boolean showTimeOutTips) {
        // With showTimeOutTips true, the loading dialog is shown and message 105 is armed for 30
        // s. Any pending copy is removed first, so only one is queued. For example, after a tap:
        // 100 shows the dialog, onAuthorized(1) sends the time, and onSyncTimeRsp(1) hides the
        // dialog and cancels 105. With no reply, 105 offers retry or exit after 30 s. With false,
        // as from onCreate, it only connects and sends no time.
        if (showTimeOutTips) {
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            handler.removeMessages(105);
            handler.sendEmptyMessageDelayed(105, 30 * 1000);
        }
        // The old helper is disconnected before a new one is created, so only one device
        // connection stays open.
        if (syncHelper != null) {
            syncHelper.disconnect();
            syncHelper = null;
        }
        syncHelper = new AddEMonitorConnect();
        syncHelper.setCallback(new AddEMonitorCallback() {
            @Override
            public void onAuthorized(int authCode) {
                LogUtils.debug("EMonitorSetActivity", "onAuthorized resultCode = " + authCode);
                // The time is sent on authorization only when tips are enabled. The silent
                // connection from onCreate stays open, so a later tap can use the direct path.
                if (showTimeOutTips) {
                    if (1 == authCode) {
                        syncHelper.sendSyncTime();
                    }
                }
            }

            @Override
            public void onSyncTimeRsp(int result) {
                LogUtils.debug("EMonitorSetActivity", "onSyncTimeRsp result = " + result);
                // Both outcomes hide the loading dialog and cancel the timeout. Any result other
                // than 1 shows the retry dialog with that number.
                if (1 == result) {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(105);
                } else {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(105);
                    showSyncTimeFailDialog(String.valueOf(result));
                }
            }

            @Override
            public void onIOCtrl(int ioType, byte[] data) {
                switch (ioType) {
                    case 14856: // 强制更新回复
                        // Payload layout: a 4-byte little-endian length, followed by that many
                        // bytes of JSON text. For example, 20 bytes with a length of 16 reads
                        // bytes 4 to 19, while a length of 17 or a negative length drops the
                        // packet. The text is decoded with the platform default charset.
                        if (data == null || data.length < 4) {
                            return;
                        }
                        int mLen = ByteReader.readLittleEndianInt(data, 0);
                        if (mLen < 0 || mLen > data.length - 4) {
                            return;
                        }
                        String content = new String(data, 4, mLen);
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // If "name" is present but "result" is missing, getString throws. The
                            // catch block then prints the error and hides the loading dialog.
                            if (jsonObject.has("name")) {
                                String result = jsonObject.getString("result");
                                if (jsonObject.getString("name").equalsIgnoreCase("forceToUpdate")) {
                                    if (result.equalsIgnoreCase("success")) {//设备进入升级
                                        // When the device reports forceToUpdate success, this
                                        // cancels the pending 106 notice and 101 messages, queues
                                        // one dismiss, shows a toast and closes the screen.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                handler.removeMessages(106);
                                                handler.removeMessages(101);
                                                handler.sendEmptyMessage(101);
                                                showLongToast(R.string.success);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(101);
                        }
                        break;
                }
            }

            @Override
            public void onError(int errorType, String error) {
                // Connection errors are only logged. When tips are enabled, the 105 timeout is
                // what the user sees.
                LogUtils.debug("EMonitorSetActivity", "onFailConnect errorCode = " + errorType + "\n" + "errorMsg = " + error);
            }
        });
        // The device gid and its gid password are the connection credentials.
        syncHelper.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * Replaced in syncTime. It is disconnected on rename or delete success and in onDestroy, and
     * reused directly by onClickSyncTime and by the retry in showSyncTimeFailDialog.
     */
    private AddEMonitorConnect syncHelper;

    private void showContactKefuDialog() {
        // The single yes button only closes the dialog.
        Dialogs.showConfirmDialog(this, getString(R.string.contact_kefu), getString(R.string.yes), new ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
            }

        }).show();
    }

    /**
     * The failure result is shown in parentheses after the message. Retry resends on the current
     * helper without reconnecting, showing the loading dialog or arming the 30 s timeout. Cancel
     * closes the screen.
     */
    private void showSyncTimeFailDialog(final String errorCode) {
        Dialogs.showOrdinaryDialog(this, getString(R.string.sync_time_fail) + "(" + errorCode + ")", getString(R.string.try_again), getString(R.string.cancel), new ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                syncHelper.sendSyncTime();
            }
        }, new CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    /**
     * 保存设备信息，向首页发通知
     */
    private void saveDeviceInfo() {
        // Writes the whole in-memory deviceInfo, including the name set in
        // onClickChangeDeviceName, in a transaction, then sends the update broadcast.
        AbstractDao<GDBeanDeviceInfo, ?> dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        dao.updateInTx(deviceInfo);
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_data");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Views must be bound before initData sets the name label. The handler must exist before
     * syncTime(false) posts to it. The intent field must be set before onResume calls
     * loadWorkMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_monitor);
        ButterKnife.bind(this);

        TextView configurationTV = (TextView) findViewById(R.id.configuration_tv);
        configurationTV.setTypeface(boldFont);

        // The returned dialog is kept for the handler's 100 and 101 messages.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MonitorHandler(this);

        intent = getIntent();
        initTitleBar();

        initData(getIntent());
        // If initData bailed out without a device row, no device connection is opened.
        if (deviceInfo != null) {
            syncTime(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the upload task, closes the device connection, and clears every pending message
        // and runnable. This includes 105, 106 and the 50 ms rename runnable, so none of them
        // fires after the screen is gone.
        super.onDestroy();
        if (logUploader != null) {
            logUploader.release();
            logUploader = null;
        }

        if (syncHelper != null) {
            syncHelper.disconnect();
            syncHelper = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
