package com.jaldezo.elneno.activity.tenant.monitor;

import app.util.DateUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.TitleBar;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.LogUploadTask;
import app.net2.RestfulApi;
import broadcast.LocalBroadcastHelper;
import udpconfig.UdpConfigClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

/**
 * 门口机设置界面
 */

public class MonitorSetActivity extends BaseActivity {

    @BindView(R.id.configuration_tv)
    TextView deviceName;
    @BindView(R.id.tenant_extension_layout)
    RelativeLayout mExtensionLayout;
    @BindView(R.id.tenant_extension_number)
    TextView mExtensionNumber;

    @BindView(R.id.rl_sync_time)
    RelativeLayout rLayoutSyncTime;

    @BindView(R.id.rl_updata_log)
    RelativeLayout rlUpdateLog;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo device;

    private GDBeanDeviceInfo parentDevice;
    /**
     * 模式 1 主机 0 分机
     */
    private int workMode = 1;
    private ArrayList<GDBeanDeviceInfo> childDevices;
    private Dialog loadingDialog;
    private MonitorHandler handler;
    @BindView(R.id.detail_title_bar)
    TitleBar titleBar;
    Intent intent;
    UdpConfigClient connection;
    String targetGid;

    @OnClick(R.id.rLayoutSyncTime)
    public void onClickSyncTime() {
        String msg = getString(R.string.monitor_time_sync_tips);
        String left = getString(R.string.confirm);
        String right = getString(R.string.cancel);
        Dialogs.showOrdinaryDialog(this, msg, left,
                right, new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        handler.sendEmptyMessage(4119);
                        sendSyncTime();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.device_name_tv)
    public void onClickChangeDeviceName() {
        String ok = this.getString(R.string.confirm);
        String cancel = this.getString(R.string.cancel);
        String title = this.getString(R.string.device_name);

        Dialogs.showEditDialogWithText(this, title, device.getDevname(), ok, cancel, new Dialogs.InputConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, final String name) {
                dialog.dismiss();
                device.setDevname(name);

                handler.sendEmptyMessage(4119);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deviceName.setText(name);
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

    @OnClick(R.id.rlUpdateLog)
    public void onClick() {
        String msg = this.getString(R.string.isit_check_kefu);
        String ok = this.getString(R.string.confirm);
        String cancel = this.getString(R.string.no);

        Dialogs.showOrdinaryDialog(this, msg, ok, cancel, new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                uploadLog();
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.cancel();
                showContactKefu();
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_monitor);
        ButterKnife.bind(this);

        TextView tv = findViewById(R.id.configuration_tv);
        tv.setTypeface(boldFont);

        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MonitorHandler(this);
        intent = this.getIntent();

        initTitleBar();

        initFromIntent(getIntent());
        initConnection();
    }

    private static class MonitorHandler extends Handler {
        WeakReference<MonitorSetActivity> activityRef;

        MonitorHandler(MonitorSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MonitorSetActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case 4119: {
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 4120: {
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                // 发送解绑后一段时间，没等到回馈结果
                case 4129: {
                    sendEmptyMessage(4120);
                    String message = activity.getString(R.string.unbind_indoor_timeout);
                    activity.showMessageDialog(message, new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            activity.finish();
                        }

                    });

                }
                break;

                case 4121: {
                    removeMessages(4121);
                    sendEmptyMessage(4120);
                    String message = activity.getString(R.string.set_monitor_name_suc)
                            + "\n" + activity.getString(R.string.ten_minutes_effect);
                    activity.showMessageDialog(message);
                }
                break;

                case 4130: {
                    sendEmptyMessage(4120);
                    String message = activity.getString(R.string.monitor_sync_time_fail_tips);
                    activity.showMessageDialog(message);
                }
                break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            connection.removeListener(this.toString());
            connection.stop();
            connection = null;
        }

        if (logUploader != null) {
            logUploader.release();
            logUploader = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDeviceInfo();
    }

    private void loadDeviceInfo() {

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNO = intent.getStringExtra("DEVICEINFO_VIR_NO");

        AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        QueryBuilder<GDBeanDeviceInfo> queryBuilder = deviceInfoDao.queryBuilder();

        List<GDBeanDeviceInfo> arrayList = queryBuilder.where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNO)
                ).list();

        if (arrayList != null && arrayList.size() != 0) {
            this.device = arrayList.get(0);
        }

        String dev_id = device.getParent_id();
        String dev_children_id = device.getChildren_id();

        // 如果parent_id==0，并且children_id==null，模式为主机模式
        if (dev_id.equals("0") && TextUtils.isEmpty(dev_children_id)) {
            this.workMode = 1;
        }

        // 如果parent_id不等于0，并且children_id==null，模式为子设备模式
        if (!dev_id.equals("0") && TextUtils.isEmpty(dev_children_id)) {
            workMode = 0;

            List<GDBeanDeviceInfo> parents = deviceInfoDao.queryBuilder().where(
                    GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid()),
                    GDBeanDeviceInfoDao.Properties.Gid_id.eq(dev_id)).list();
            parentDevice = parents.isEmpty() ? null : parents.get(0);
        }
        LogUtils.warn("MonitorSet", "work_mode_flag : " + workMode);

        if (workMode == 1) {
            // a master without extensions has no children_id
            String[] childIds = TextUtils.isEmpty(dev_children_id) ? new String[0] : dev_children_id.split("\\|");
            childDevices = new ArrayList<>(childIds.length);

            for (String id : childIds) {
                List<GDBeanDeviceInfo> otherDevices = deviceInfoDao.queryBuilder()
                        .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                                GDBeanDeviceInfoDao.Properties.Gid.eq(id)).list();
                if (otherDevices.size() > 0) {
                    childDevices.add(otherDevices.get(0));
                }
            }

            mExtensionLayout.setVisibility(View.VISIBLE);
            mExtensionNumber.setVisibility(View.VISIBLE);
            mExtensionNumber.setText(String.valueOf(childDevices.size()));
        } else {
            mExtensionLayout.setVisibility(View.GONE);
            mExtensionNumber.setVisibility(View.GONE);
            mExtensionNumber.setText("0");
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onLeftIconClick(View v) {
                MonitorSetActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }

        });
    }

    private void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNO = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gid)) {
            String value = getString(R.string.parameter_error);
            showMessageDialogAndMaybeFinish(value, true);
            return;
        }

        this.userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            String value = getString(R.string.parameter_error);
            showMessageDialogAndMaybeFinish(value, true);
            return;
        }

        List<GDBeanDeviceInfo> arrayList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNO)).list();
        if (arrayList.size() != 0) {
            this.device = arrayList.get(0);
        }

        if (device == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        String dev_table_primary_key = device.getSelf_primary_key();
        List<GDBeanLockInfo> beanLockInfos =
                GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                        .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(dev_table_primary_key))
                        .list();

        if (beanLockInfos != null && beanLockInfos.size() != 0) {
            device.setOriLockId(beanLockInfos);
        } else {
            device.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }


        // 设置待机名的内容，如果太长，可以水平拖动
        deviceName.setMovementMethod(ScrollingMovementMethod.getInstance());
        deviceName.setHorizontallyScrolling(true);
        deviceName.setText(device.getDevname());
    }

    private void initConnection() {
        connection = UdpConfigClient.getInstance(this);
        connection.start2();
        connection.addListener(toString(), new UdpConfigClient.ReceiveListener() {
            @Override
            public void onMessage(int msgId, String json, String fromIp) {
                boolean active = isFinishing() || isDestroyed();
                if (active) {
                    return;
                }

                switch (msgId) {
                    // 修改设备名称回馈
                    case 4440: {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String command = jsonObject.getString("name");
                            String deviceGid = jsonObject.getString("gid");
                            String result = jsonObject.getString("result");
                            if ("modify_device_respond".equalsIgnoreCase(command) &&
                                    targetGid.equalsIgnoreCase(deviceGid)) {

                                if ("1".equalsIgnoreCase(result)) {
                                    showShortToast(R.string.set_monitor_name_suc);
                                } else {
                                    String successTip = getString(R.string.set_monitor_name_suc);
                                    String delayTip = getString(R.string.ten_minutes_effect);
                                    showShortToast(successTip + "\n" + delayTip);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.sendEmptyMessage(4120);
                            handler.removeMessages(4121);
                        }
                    }
                    break;

                    // 同步设备时间回馈
                    case 4448: {
                        handler.removeMessages(4130);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String command = jsonObject.getString("name");
                            String deviceGid = jsonObject.getString("gid");
                            String result = jsonObject.getString("result");
                            if ("modify_device_respond".equalsIgnoreCase(command) &&
                                    targetGid.equalsIgnoreCase(deviceGid)) {

                                if ("1".equalsIgnoreCase(result)) {
                                    showShortToast(R.string.success);
                                } else {
                                    String msg = getString(R.string.monitor_sync_time_fail_tips);
                                    showShortToast(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.sendEmptyMessage(4120);
                            handler.removeMessages(4121);
                        }

                    }
                    break;

                    // 取消绑定反馈
                    case 4439: {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String command = jsonObject.getString("name");
                            String deviceGid = jsonObject.getString("gid");
                            String result = jsonObject.getString("result");

                            if ("unbind_device_respond".equalsIgnoreCase(command) &&
                                    device.getGid().equalsIgnoreCase(deviceGid)) {
                                if ("1".equalsIgnoreCase(result)) {
                                    String msg = getString(R.string.unbind_success);
                                    showShortToast(msg);

                                    handler.removeMessages(4129);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.sendEmptyMessage(4120);
                        }
                    }
                    break;
                }
            }
        });
    }

    private void showContactKefu() {
        String msg = getString(R.string.contact_kefu);
        String ok = getString(R.string.yes);
        Dialogs.showConfirmDialog(this, msg, ok, new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
            }
        }).show();
    }

    private LogUploadTask logUploader;

    private void uploadLog() {
        handler.sendEmptyMessage(4119);

        if (logUploader == null) {
            logUploader = new LogUploadTask(this);
            logUploader.setCallback(new LogUploadTask.UploadCallback() {
                @Override
                public void onResult(int ret, String reason) {
                    handler.sendEmptyMessage(4120);
                    String msg = getString(R.string.upload_log_success_tips);
                    showMessageDialog(msg);
                }

                @Override
                public void onError2(String errMsg) {
                    handler.sendEmptyMessage(4120);
                    String msg = getString(R.string.upload_log_err_tips) + '\n' + errMsg;
                    showMessageDialog(msg);
                }
            });
        }

        logUploader.uploadLogForDevice(device);
    }

    @OnClick(R.id.play_list_layout)
    public void OnClickPlayList() {
        if (userInfo != null && device != null) {
            // 如果当前设备是子设备，不支持设置播放列表
            if (workMode == 0) {
                // 显示子设备不支持修改播放列表的提示
                String msg = getString(R.string.extension_cannot_modify_playlist);
                showMessageDialog(msg);
                return;

            }

            Intent intent = new Intent();
            intent.setClass(MonitorSetActivity.this, MonitorPlaylistActivity.class);
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", device.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            showLongToast(R.string.parameter_error);
        }
    }

    @OnClick(R.id.extension_layout)
    public void OnClickExtensionMgr() {
        if (userInfo != null && device != null) {
            Intent intent = new Intent();
            intent.setClass(MonitorSetActivity.this, MonitorExtensionMgrActivity.class);
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", device.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            showLongToast(R.string.parameter_error);
        }
    }

    @OnClick(R.id.change_wifi_layout)
    public void OnClickChangeWiFi() {
        if (userInfo != null && device != null) {
            Intent intent = new Intent();
            intent.setClass(MonitorSetActivity.this, MonitorChangeWifiActivity.class);
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", device.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            showLongToast(R.string.parameter_error);
        }
    }

    @OnClick(R.id.delete_device_layout)
    public void OnClickDeleteDevice() {
        String extensionSum = mExtensionNumber.getText().toString().trim();
        String alert = getString(R.string.warming_delete_master);
        if (workMode == 0 || "0".equals(extensionSum)) {
            alert = getString(R.string.warming_delete_extension);
        }

        Dialogs.showOrdinaryDialog(this, alert, getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                try {
                    unbindDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }

            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    //发送同步设备时间，
    private void sendSyncTime() {

        targetGid = device.getGid();
        handler.sendEmptyMessage(4119);

        try {
            handler.sendEmptyMessageDelayed(4130, 15000);

            final JSONObject json = new JSONObject();
            Random random = new Random();
            json.put("id", random.nextInt() % 1000);
            json.put("name", "modify_device");
            json.put("target", device.getGid());
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));
            json.put("zone", String.valueOf(DateUtils.getTimeZoneHours()));
            connection.sendAsync(json.toString(), 4448);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (connection != null) {
                        connection.sendAsync(json.toString(), 4448);
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unbindDevice() {
        handler.sendEmptyMessage(4119);

        String token = AccountStore.getAccessToken(this).get(0);
        String gid = null;
        String gidPrimary = null;
        if (workMode == 0) {// 解绑子设备，device 参数为子设备
            gid = device.getGid();
            gidPrimary = device.getParent_id();
        }

        if (workMode == 1) {// 解绑主机，device 参数为主设备
            gid = device.getGid();
        }

        RestfulApi.getInstance().deleteIndoor2(token, userInfo, gid, gidPrimary, new HttpCallback() {
            @Override
            public void onError(int code, String message) {
                handler.sendEmptyMessageDelayed(4120, 500);
                showLongToast(getString(R.string.net_request_error) + " " + code);
            }

            @Override
            public void onSuccess(int code, String message) {
                try {
                    JSONObject json = new JSONObject(message);
                    String requestState = json.getString("code");
                    char status = '\uffff';

                    switch (requestState) {
                        case "200":
                            status = '\u0000';
                            break;
                        case "406":
                            status = '\u0001';
                            break;
                        case "407":
                            status = '\u0002';
                            break;
                        case "408":
                            status = '\u0003';
                            break;
                        case "411":
                            status = '\u0004';
                            break;
                    }

                    switch (status) {
                        // OK
                        case '\u0000':
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    deleteDevice();
                                }
                            });

                            try {
                                targetGid = device.getGid();

                                // 给门口机发送解绑命令
                                Random random = new Random();
                                JSONObject command = new JSONObject();
                                command.put("id", random.nextInt(1000));
                                command.put("name", "unbind_device");
                                command.put("target", device.getGid());
                                connection.sendAsync(command.toString(), 4439);

                                // 通知子设备更新
                                syncChildDevices();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            handler.sendEmptyMessageDelayed(4129, 5000);
                            break;

                        case '\u0001':
                            handler.sendEmptyMessageDelayed(4120, 500);
                            showLongToast(R.string.delete_indoor_406);
                            break;

                        case '\u0002':
                            handler.sendEmptyMessageDelayed(4120, 500);
                            showLongToast(R.string.delete_indoor_407);
                            break;

                        case '\u0003':
                            handler.sendEmptyMessageDelayed(4120, 500);
                            showLongToast(R.string.delete_indoor_408);
                            break;

                        case '\u0004':
                            handler.sendEmptyMessageDelayed(4120, 500);
                            showLongToast(R.string.delete_indoor_411);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void syncChildDevices() {
        if (childDevices.size() == 0) return;

        int size = childDevices.size();
        for (int i = 0; i < size; ++i) {
            try {
                GDBeanDeviceInfo childDevice = childDevices.get(i);

                Random random = new Random();
                JSONObject json = new JSONObject();
                json.put("name", "modify_device");
                json.put("id", random.nextInt() % 1000);
                json.put("target", childDevice.getGid());
                json.put("timestamp", String.valueOf(System.currentTimeMillis()));
                json.put("zone", String.valueOf(DateUtils.getTimeZoneHours()));

                final JSONObject modifyRequest = json;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connection.sendAsync(modifyRequest.toString(), 4440);
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void changeMonitorName() {

        // 发送设置设备待机名请求到服务器，并等待服务器返回结果
        String sno = null;

        // 子设备添加的上层设备的sno,
        if (workMode == 0) {
            QueryBuilder<GDBeanDeviceInfo> queryBuilder = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder();
            List<GDBeanDeviceInfo> arrayList = queryBuilder.where(
                    GDBeanDeviceInfoDao.Properties.Userid
                            .eq(userInfo.getUserid()), GDBeanDeviceInfoDao.Properties.Gid_id.eq
                            (device.getParent_id())).list();
            if (arrayList.size() > 0) {
                sno = arrayList.get(0).getGid();
            } else {
                sno = null;
            }
        }

        String token = AccountStore.getAccessToken(this).get(0);

        RestfulApi.getInstance().changeMonitorName(token, userInfo, device, sno, new HttpCallback() {
            @Override
            public void onError(int code, String message) {
                handler.sendEmptyMessage(4120);
                showMessageDialog("Change MonitorName Failed : " + message + "   " + code);
            }

            @Override
            public void onSuccess(int code, String message) {
                LogUtils.info("MonitorSet", "changeMonitorName : " + code + "   " + message);

                // 根据设置设备待机名应答中 code 码做出处理
                try {
                    JSONObject json = new JSONObject(message);
                    String requestState = json.getString("code");

                    char act = '\uffff';
                    switch (requestState) {
                        case "200":
                            act = '\u0000';
                            break;
                        case "403":
                            act = '\u0001';
                            break;
                        case "406":
                            act = '\u0002';
                            break;
                        case "408":
                            act = '\u0003';
                            break;
                        case "410":
                            act = '\u0004';
                            break;
                        case "412":
                            act = '\u0005';
                            break;
                    }
                    switch (act) {
                        // 操作成功
                        case '\u0000': {
                            // 通知门口机更新设备信息
                            if (workMode == 1) {
                                sendModifyDevice(device.getGid());
                            } else {
                                if (parentDevice != null) {
                                    sendModifyDevice(parentDevice.getGid());
                                }
                            }


                            handler.removeMessages(4121);
                            handler.sendEmptyMessageDelayed(4121, 3000L);
                        }
                        break;

                        case '\u0001':
                            handler.sendEmptyMessage(4120);
                            showMessageDialog(getString(R.string.email_pwd_error));
                            break;

                        //数据不更改
                        case '\u0002':
                            handler.sendEmptyMessage(4120);
                            showMessageDialog(getString(R.string.data_not_change));
                            break;

                        case '\u0003':
                            handler.sendEmptyMessage(4120);
                            showMessageDialog(getString(R.string.no_permission_to_operate));
                            break;

                        case '\u0004':
                            handler.sendEmptyMessage(4120);
                            showMessageDialog(getString(R.string.unsupport_operate));
                            break;

                        case '\u0005':
                            handler.sendEmptyMessage(4120);
                            showMessageDialog(getString(R.string.playlist_data_incomplete));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendModifyDevice(String target) {
        this.targetGid = target;
        try {
            handler.removeMessages(4121);
            handler.sendEmptyMessageDelayed(4121, 5000);

            final JSONObject json = new JSONObject();
            Random random = new Random();
            json.put("id", random.nextInt() % 1000);
            json.put("name", "modify_device");
            json.put("target", target);
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));
            json.put("zone", String.valueOf(DateUtils.getTimeZoneHours()));
            connection.sendAsync(json.toString(), 4440);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (connection != null) {
                        connection.sendAsync(json.toString(), 4440);
                    }
                    saveDeviceInfo();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteDevice() {

        // 断开设备长链接
        LongConnectManager.getInstance().removeDevice(device.getGid());

        // 删除此设备的钥匙
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(device.getOriLockId());

        AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        deviceInfoDao.deleteInTx(device);

        if (workMode == 1) {
            // 删除它的子设备
            String[] childIds = TextUtils.isEmpty(device.getChildren_id()) ? new String[0] : device.getChildren_id().split("\\|");
            for (int j = 0; j < childIds.length; j++) {
                String child_id = childIds[j];
                // 每个子设备使用新的查询，避免条件叠加
                QueryBuilder<GDBeanDeviceInfo> queryBuilder = deviceInfoDao.queryBuilder();
                List<GDBeanDeviceInfo> matchedChildren = queryBuilder.where(
                        GDBeanDeviceInfoDao.Properties.Gid.eq(child_id),
                        GDBeanDeviceInfoDao.Properties.Gid_type.eq("4"))
                        .list();
                for (int i = 0; i < matchedChildren.size(); i++) {
                    deviceInfoDao.deleteInTx(matchedChildren.get(i));
                }
            }
        }

        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_data");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    //保存设备信息到数据库
    private void saveDeviceInfo() {
        GreenDaoHelper.Instance().getDeviceInfoDao().updateInTx(device);

        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_data");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }
}
