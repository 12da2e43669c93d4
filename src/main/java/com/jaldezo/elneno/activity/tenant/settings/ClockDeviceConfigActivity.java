/*
 * Shows the settings screen for one device and carries out its deletion. onCreate loads the user
 * and device rows from GreenDao using three ids from the launching Intent, and each sub-screen it
 * opens receives the same three ids. Deletion runs as a chain: confirmation dialog, server
 * request, a device-side step through DeviceChannel, then removal of the local rows and a local
 * broadcast before the screen closes. ActivityHandler times the chain: message 100 shows the
 * loading dialog, 101 hides it, and 102 is a 15-second fallback that deletes locally.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.config.SessionManager;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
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

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.ClockDevice;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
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

import org.json.JSONObject;

public class ClockDeviceConfigActivity extends BaseActivity {
    @BindView(R.id.titleBar) TitleBar titleBar;
    @BindView(R.id.rLayoutDeviceName) RelativeLayout rLayoutDeviceName;
    @BindView(R.id.rLayoutSetBell) RelativeLayout rLayoutSetBell;
    @BindView(R.id.rLayoutSetVolume) RelativeLayout rLayoutSetVolume;
    @BindView(R.id.rLayoutDelDevice) RelativeLayout rLayoutDelDevice;
    @BindView(R.id.rLayoutMoreSet) RelativeLayout rLayoutMoreSet;
    @BindView(R.id.tvDeviceName) TextView tvDeviceName;
    @BindView(R.id.newVersionPoint) View newVersionPoint;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Created once in onCreate and afterwards shown or hidden only through handler messages 100
     * and 101.
     */
    private Dialog loadingDialog;

    /**
     * Bound to the thread that ran onCreate. It handles the numbered messages and also runs work
     * posted from the device callbacks.
     */
    private ActivityHandler handler;

    /**
     * Created on the first delete attempt that finds the device online, then reused if the delete
     * step runs again.
     */
    private DeviceChannel deviceClient;

    /**
     * Removes duplicate gid_type 3 entries by returning true when an item already has this gid.
     * Each list item must have a non-null gid, because equals is called on it.
     */
    private boolean containsGid(ArrayList<ClockDevice> list, String gid) {
        if (list != null) {
            for (ClockDevice device : list) {
                if (device.getGid().equals(gid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same check keyed on the pair of gid and unit_id, so one gid can appear once per unit.
     * For example, gid A with units 1 and 2 gives two entries, and a second A/1 is dropped.
     */
    private boolean containsDevice(ArrayList<ClockDevice> list, String gid, String unit_id) {
        if (list != null) {
            for (ClockDevice device : list) {
                if (device.getGid().equals(gid) && device.getUnit_id().equals(unit_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isDeviceOnline() {
        if (deviceInfo == null) {
            return false;
        }
        // Cached states 1, 2 and 3 count as online. Every other value, including 0 and negatives,
        // counts as offline, as does a missing deviceInfo.
        int status = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return (status == 1 || status == 2 || status == 3);
    }

    /**
     * Builds one entry per distinct gid_type 3 or gid_type 1 device of the user. The screen only
     * uses the result to require that at least one exists before it opens the bell screen.
     */
    private ArrayList<ClockDevice> buildClockDeviceList() {
        ArrayList<ClockDevice> devices = new ArrayList<ClockDevice>();
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();
        // Every entry starts unchecked, with the first name from the volume_list string array.
        String[] volumeList = getResources().getStringArray(R.array.volume_list);
        String defaultVolumeName = volumeList[0];

        if (deviceList != null && deviceList.size() != 0) {
            for (GDBeanDeviceInfo deviceInfo : deviceList) {
                // Type 3 rows are merged by gid alone and keep their own device name.
                if ("3".equals(deviceInfo.getGid_type())) {
                    if (containsGid(devices, deviceInfo.getGid()) == false) {
                        ClockDevice device = new ClockDevice();
                        device.setDeviceName(deviceInfo.getDevname());
                        device.setCheck(false);
                        device.setGid(deviceInfo.getGid());
                        device.setVolumeName(defaultVolumeName);
                        device.setPwd(deviceInfo.getGid_passwd());
                        device.setGid_id(deviceInfo.getGid_id());
                        device.setUnit_id(deviceInfo.getUnit_id());

                        devices.add(device);
                    }
                }
                // Type 1 rows are merged by gid plus unit_id and are named from the building and
                // the unit label, so building B2 with label 3 becomes B2(3). Rows of any other
                // type are skipped.
                if ("1".equals(deviceInfo.getGid_type())) {
                    if (containsDevice(devices, deviceInfo.getGid(), deviceInfo.getUnit_id()) == false) {
                        ClockDevice device = new ClockDevice();
                        device.setDeviceName(deviceInfo.getBuliding_name() + "(" + deviceInfo.getUnit_label() + ")");
                        device.setCheck(false);
                        device.setGid(deviceInfo.getGid());
                        device.setVolumeName(defaultVolumeName);
                        device.setPwd(deviceInfo.getGid_passwd());
                        device.setGid_id(deviceInfo.getGid_id());
                        device.setUnit_id(deviceInfo.getUnit_id());

                        devices.add(device);
                    }
                }
            }
        }

        return devices;
    }

    /**
     * Fills userInfo and deviceInfo. If an id is missing or matches no row, it shows a toast,
     * finishes the activity and returns, leaving the later fields unset.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String USERINFO_USERID = intent.getStringExtra("USERINFO_USERID");
        String DEVICE_GID = intent.getStringExtra("DEVICE_GID");
        String DEVICEINFO_VIR_NO = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(DEVICE_GID) || TextUtils.isEmpty(USERINFO_USERID)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + DEVICE_GID + " " + DEVICEINFO_VIR_NO);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(USERINFO_USERID);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + USERINFO_USERID);
            finish();
            return;
        }

        // Matches user id, gid and virtual channel number together. If several rows match, the
        // first one returned is used.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(USERINFO_USERID),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(DEVICE_GID),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(DEVICEINFO_VIR_NO)).list();

        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + DEVICE_GID + " " + DEVICEINFO_VIR_NO);
            finish();
            return;
        } else {
            // Attaches the device's lock rows, found through its own primary key, so that
            // deleteDevice can remove them together with the device. When there are none, an empty
            // list is set, so deleteInTx always receives a list.
            String selfPrimaryKey = deviceInfo.getSelf_primary_key();
            List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao()
                    .queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(selfPrimaryKey)).list();
            if (lockInfoList == null || lockInfoList.size() == 0) {
                deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
            } else {
                deviceInfo.setOriLockId(lockInfoList);
            }
        }
        tvDeviceName.setText(deviceInfo.getDevname());
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // The back icon closes the screen with the same fade used to open the sub-screens.
                // The right icon does nothing.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * Has the device side handle the removal before the local delete runs. When the cached state
     * is 0 or below, the device is treated as unreachable and the local delete runs at once.
     * Otherwise a DeviceChannel connects with the stored gid and password, and the delete waits
     * for its result.
     */
    private void disconnectAndDelete() {
        if (DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid()) <= 0) {
            deleteDevice();
            handler.removeMessages(102);
            return;
        }

        try {
            if (deviceClient == null) {
                deviceClient = new DeviceChannel();

                deviceClient.setCallback(new DeviceChannel.ResultCallback() {
                    @Override
                    public void onResult(int op, int resultCode, String result) {
                        // A result with op 5448 triggers the forced update and the local delete.
                        // The work is posted to handler so it runs on the activity's thread.
                        if (op == 5448) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    deviceClient.forceUpdate();
                                    deleteDevice();
                                    handler.removeMessages(102);
                                }
                            });
                        }

                        // A result with op 5457 only closes the channel.
                        if (op == 5457) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    deviceClient.disconnect();
                                }
                            });
                        }
                    }

                    // A failure does nothing here, so the queued 102 message performs the local
                    // delete after 15 seconds.
                    @Override
                    public void onFailure(int op, String error) {

                    }
                });

                deviceClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            } else {
                // If the delete runs again with a channel that is already authorized, the update
                // and delete happen immediately. A channel that is not authorized is reconnected,
                // and the callback above completes the job.
                if (deviceClient.isAuthorized() == true) {
                    deviceClient.forceUpdate();

                    deleteDevice();
                    handler.removeMessages(102);
                } else {
                    deviceClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_device_config);
        ButterKnife.bind(this);
        // The handler must exist before any click can start the delete chain, because every step
        // of that chain posts to it.
        handler = new ActivityHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so the marker reflects updates made while a sub-screen was
        // open. deviceInfo must already have been set by loadIntentData.
        Boolean isHaveNewVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
        LogUtils.debug("ClockDeviceConfigActivity", "onResume newVersion = " + isHaveNewVersion);
        if (isHaveNewVersion != null && isHaveNewVersion == true) {
            newVersionPoint.setVisibility(View.VISIBLE);
        } else {
            newVersionPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Several paths reach here (the direct path, the callback, the authorized branch and the 102
     * timeout); the first three remove the pending 102 timeout, which is queued before them.
     */
    private void deleteDevice() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        // The locks are deleted first and then the device row, each in its own transaction. The
        // lock list is the one loadIntentData attached.
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);
        // The broadcast, toast, session clear and finish run 20 ms later on the handler, after the
        // database deletes above have returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_data");
                // Receivers get the same three ids this screen was opened with, so they can tell
                // which device was removed.
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                LocalBroadcastHelper.getInstance(ClockDeviceConfigActivity.this).sendBroadcast(intent);
                showLongToast(R.string.delete_success);
                SessionManager.getInstance().clearSession();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 20);
    }

    /**
     * Only the yes button goes on to the server request; the no button just closes the dialog.
     */
    public void showDeleteConfirm() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.warming_delete_device), getString(R.string.yes),
                getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        sendDeleteRequest();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Asks the server to remove the device for the first stored account id. The loading dialog is
     * shown first and is hidden after 500 ms on an error or on codes 406, 407, 408 and 411.
     */
    private void sendDeleteRequest() {
        handler.sendEmptyMessage(100);
        ArrayList<String> accountIdList = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deleteIndoor2(accountIdList.get(0), userInfo, deviceInfo.getGid(),
                "", new HttpCallback() {
                    @Override
                    public void onError(int code, String message) {
                        handler.sendEmptyMessageDelayed(101, 500);
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }

                    @Override
                    public void onSuccess(int statusCode, String body) {
                        try {
                            // The body is expected to be JSON with a string field named code. A
                            // parse failure or a missing field is caught and printed below.
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.getString("code");
                            switch (code) {
                                case "200":
                                    // The 200 ms delay runs before disconnectAndDelete; the 15 s
                                    // 102 message, queued first so that a delete disconnectAndDelete
                                    // makes at once removes it too, deletes locally if no device
                                    // result removes it first.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // fall back to a local delete if the device does not answer in time
                                            handler.sendEmptyMessageDelayed(102, 15000);
                                            disconnectAndDelete();
                                        }
                                    }, 200);
                                    break;
                                // Each rejected code hides the loading dialog and shows its own
                                // message. A code not listed here triggers no action.
                                case "406":
                                    handler.sendEmptyMessageDelayed(101, 500);
                                    showLongToast(R.string.delete_indoor_406);
                                    break;
                                case "407":
                                    handler.sendEmptyMessageDelayed(101, 500);
                                    showLongToast(R.string.delete_indoor_407);
                                    break;
                                case "408":
                                    handler.sendEmptyMessageDelayed(101, 500);
                                    showLongToast(R.string.delete_indoor_408);
                                    break;
                                case "411":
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
     * Each of the four sub-screens receives the same three extras that loadIntentData reads, so it
     * can load the same user and device rows.
     */
    @OnClick({R.id.rLayoutDeviceName, R.id.rLayoutSetBell, R.id.rLayoutSetVolume, R.id.rLayoutDelDevice, R.id.rLayoutMoreSet})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rLayoutDeviceName:
                // Checks for a missing user or device before either one is read for the extras.
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }
                Intent intent = new Intent(this, EditDeviceActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rLayoutSetBell:
                // The built list is only used to require at least one type 1 or type 3 device; it
                // is not passed on.
                ArrayList<ClockDevice> devices = buildClockDeviceList();
                if (devices.size() == 0) {
                    showMessageDialog(getString(R.string.please_add_doorbell_device_first));
                    return;
                }

                intent = new Intent();
                intent.setClass(this, SetBellActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            case R.id.rLayoutSetVolume:
                // The volume screen opens only when the cached state is 1 to 3. Otherwise the raw
                // state number, such as 0, is inserted into the offline message.
                if (isDeviceOnline() == false) {
                    int status = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(status)));
                    return;
                }
                intent = new Intent();
                intent.setClass(this, SetVolumeActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rLayoutDelDevice:
                showDeleteConfirm();
                break;
            case R.id.rLayoutMoreSet:
                intent = new Intent();
                intent.setClass(this, DeviceConfigActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
        }
    }

    /**
     * Holds the activity through a weak reference so that delayed messages, such as the 15-second
     * 102, do not keep a closed activity alive. Messages that arrive after the activity is
     * collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<ClockDeviceConfigActivity> activityRef;

        ActivityHandler(ClockDeviceConfigActivity activity) {
            this.activityRef = new WeakReference<ClockDeviceConfigActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ClockDeviceConfigActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 100:
                    // show the loading dialog
                    try {
                        // Shows the dialog only when the activity is not finishing and the dialog
                        // is not already visible.
                        if (activity.isFinishing() == false && activity.loadingDialog != null &&
                                activity.loadingDialog.isShowing() == false) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    // hide the loading dialog
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing() == true) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    // timed out waiting for the device: delete locally
                    removeMessages(102);
                    activity.deleteDevice();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
