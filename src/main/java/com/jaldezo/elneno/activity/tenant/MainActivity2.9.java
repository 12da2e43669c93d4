package com.jaldezo.elneno.activity.tenant;

import app.config.DeviceAbilityManager;
import app.device.DoorOpenSession;
import app.device.ElevatorAccessChannel;
import app.util.AlertDialogHelper;
import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.channels.ChannelHistoryActivity;
import com.jaldezo.elneno.activity.channels.ChannelPlayActivity;
import com.jaldezo.elneno.activity.channels.ChannelsConfigActivity;
import com.jaldezo.elneno.activity.h.H4GConfigActivity;
import com.jaldezo.elneno.activity.h.HHistory4gActivity;
import com.jaldezo.elneno.activity.monitor2.Monitor2PlayListActivity;
import com.jaldezo.elneno.activity.multi.MultiDeviceSettingActivity;
import com.jaldezo.elneno.activity.playcloud.CloudHistory4gActivity;
import com.jaldezo.elneno.activity.playcloud.CloudHistoryActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorSetActivity;
import com.jaldezo.elneno.activity.tenant.settings.ClockDeviceConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorSettingActivity;
import com.jaldezo.elneno.bean.DeviceBindElevator;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import java.util.ArrayList;
import java.util.List;

public class MainActivity2 extends BaseActivity {
    private GDBeanUserInfo userInfo;
    private MessageHandler handler;
    public static int cloudCliType = 0;
    private static boolean firstSubSuccess = false;
    private XSLinearLayoutManager layoutManager;
    private PopupWindow popupWindow;

    @BindView(R.id.mDrawerLayout)
    DrawerLayout drawerLayout;

    ElevatorAccessChannel accountHelper;

    private List<GDBeanDeviceInfo> deviceList;
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    DoorOpenSession bindHelper;
    private boolean isBindSuccess;

    static void callShowParameterErrorDialog(MainActivity2 activity) {
        activity.showParameterErrorDialog();
    }

    static void callAuthorizeElevator(MainActivity2 activity, DeviceBindElevator elevator) {
        activity.authorizeElevator(elevator);
    }

    @OnClick(R.id.ll_check_update)
    @SuppressLint("WrongConstant")
    public void OnClickUpdateAPP() {
        // 8388611 is the value of Gravity.START, so this closes the drawer on the start side. It
        // does not check for an update.
        drawerLayout.d(8388611);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    private boolean isActive;//是否活动中
    private boolean isResumed;//是否处于前台
    private MainBroadcastReceiver receiver;

    private class DeviceItemClickListener implements MainDeviceListAdapter.DeviceActionListener {
        @Override
        public boolean onElevatorClicked(View v, GDBeanDeviceInfo deviceInfo, ArrayList<GDBeanElevatorInfo> lockList) {
            // Every tap on an elevator turns list scrolling back on, even when the long connection
            // service is null and no request is sent.
            getLayoutManager(MainActivity2.this).setScrollEnabled(true);
            if (null != getLongConnectionService(MainActivity2.this)) {
                getLongConnectionService(MainActivity2.this).requestElevator(deviceInfo, lockList);
            }
            return false;
        }

        @Override
        public void onDeviceSelected(GDBeanDeviceInfo deviceInfo, final int index) {
        }


        /**
         * 设备选项被点击
         *
         * @param roundImageView
         * @param deviceInfo
         */
        @Override
        public void onPlayClicked(ImageView roundImageView, GDBeanDeviceInfo deviceInfo, int position) {
            String deviceID = deviceInfo.getGid();
            // Gids shorter than 4 characters, or empty, are ignored with no feedback, because
            // substring(3, 4) needs at least 4 characters. The character at index 3 (the fourth)
            // selects 4G or dual-network devices: for example, in "abcd..." it is "d".
            if (!TextUtils.isEmpty(deviceID) && deviceID.length() >= 4) {
                // 判断是不是4G或双网
                String thirdCharacter = deviceID.substring(3, 4);
                boolean isTenGidForUnable = "d".equals(thirdCharacter) || "h".equals(thirdCharacter) || "n".equals(thirdCharacter);
                if (isTenGidForUnable) {
                    String expireDate = deviceInfo.getS4g_exptime();
                    String package4Gname = deviceInfo.getS4g_service_name();
                    String package4GPrice = deviceInfo.getS4g_servicerid();
                    // 判断是否更新过4g服务了
                    boolean isS4GServiceInfoUpdated = !TextUtils.isEmpty(expireDate) || !TextUtils.isEmpty(package4Gname) || !TextUtils.isEmpty(package4GPrice);
                    // If none of the three 4G service fields is set yet, the device info is
                    // fetched first and the tap is not processed further. The tag "clickedOnPlay"
                    // and the position are passed so the flow can be told apart from the playback
                    // path.
                    if (!isS4GServiceInfoUpdated) {
                        // 更新数据
                        updateDeviceInfo(MainActivity2.this, deviceInfo, "clickedOnPlay", position);
                        return;
                    } else {
                        String packageState = deviceInfo.getS4g_status();
                        // s4g_status "0" and "2" stop the tap; any other value, including null,
                        // falls through to the settings screen.
                        if ("0".equals(packageState)) {
                            handleDeviceUpdate(MainActivity2.this, deviceInfo);
                            return;
                        } else if ("2".equals(packageState)) {// 套餐过期
                            String expireTip = getString(R.string.Your_device_does_not_support_4G_connection_service_has_expired);
                            Dialog alertDialog = AlertDialogHelper.createConfirmDialog(MainActivity2.this, getString(R.string.notify), expireTip, getString(R.string.confirm), new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            return;
                        }
                    }
                }
                showDeviceSettings(MainActivity2.this, deviceInfo, position);
            }
        }

        /**
         * 通道视频被打开
         *
         * @param deviceInfo
         * @param channel
         */
        @Override
        public void onChannelClicked(GDBeanDeviceInfo deviceInfo, int channel, int position) {
            LogUtils.debug("MainActivity2", "clickedChannel deviceInfo.getGid() = " + deviceInfo.getGid() + "\nchannel = " + channel + "\nposition = " + position);
            // isValidGid is used here as the online check; when it fails, the cached state number
            // from DeviceAbilityManager is formatted into the device_offline message.
            if (!isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                MainActivity2.this.showMessageDialog(tipInfo);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(MainActivity2.this, ChannelPlayActivity.class);
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            intent.putExtra(IntentKeys.CHANNEL, channel);
            startActivity(intent);
            LogUtils.debug("MainActivity2", "clickedOnPlay isBindSuccess = " + isPendingReload(MainActivity2.this));
            // The pending-reload flag is cleared before unbindService, so the service is unbound
            // at most once per pending reload. This runs after startActivity, while the next
            // screen is starting.
            if (null != getLongConnectionService(MainActivity2.this)) {
                if (isPendingReload(MainActivity2.this)) {
                    setPendingReload(MainActivity2.this, false);
                    unbindService(getServiceConnection(MainActivity2.this));
                }
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // The list position is stored so the list can scroll back to this item later.
            setPendingScrollPosition(MainActivity2.this, position);
        }

        /**
         * 设备回放被点击
         *
         * @param deviceInfo
         */
        @Override
        public void onPlayListClicked(GDBeanDeviceInfo deviceInfo, int channel) {
            if (getUserInfo(MainActivity2.this) == null) {
                callShowParameterErrorDialog(MainActivity2.this);
                return;
            }
            Intent intent = new Intent();
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

            // Only device type 10 opens a play list; for every other type the tap does nothing.
            if (10 == deviceType) {
                intent.setClass(MainActivity2.this, Monitor2PlayListActivity.class);
                intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra(IntentKeys.DEVICE_NAME, deviceInfo.getDevname());
                intent.putExtra(IntentKeys.PLAY_FLAG, false);
                intent.putExtra("deviceServicePassword", deviceInfo.getGid_passwd());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

        /**
         * 设备历史记录被点击
         *
         * @param deviceInfo
         */
        @Override
        public boolean onHistoryClicked(ImageView roundImageView, GDBeanDeviceInfo deviceInfo, final int position) {
            final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            // A main_or_sub_flag of "2" means history is not allowed for this device, whatever its
            // type.
            if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
                MainActivity2.this.showShortToast(R.string.permission_not_support_feature);
                return false;
            }
            String gid_type = deviceInfo.getGid_type();
            String status = deviceInfo.getStatus();
            // For types 5 and 8, s4g_status "0" and "2" block history, and any other value
            // continues. Online status is not checked in this branch.
            if (deviceType == 5 || deviceType == 8) {
                String exptime = deviceInfo.getS4g_status();

                if ("0".equals(exptime)) {
                    handleDeviceUpdate(MainActivity2.this, deviceInfo);
                    return false;
                } else if ("2".equals(exptime)) {// 套餐过期
                    String expireTip = getString(R.string.Your_device_does_not_support_4G_connection_service_has_expired);
                    Dialog alertDialog = AlertDialogHelper.createConfirmDialog(MainActivity2.this, getString(R.string.notify), expireTip, getString(R.string.confirm), new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    return false;
                }
            } else if (2 == deviceType || 3 == deviceType) {
                String defence_status = deviceInfo.getTriggertype();
                // Types 2 and 3 are blocked only when status is "0" and triggertype is not "256";
                // an offline device with trigger type "256" still opens history.
                if ("0".equals(status) && !"256".equals(defence_status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return false;
                }
            } else {
                String func_flag = deviceInfo.getFunc_flag();
                if ("1".equalsIgnoreCase(gid_type)) {
                    if ("0".equals(func_flag)) {
                        removeDevice(MainActivity2.this, deviceInfo);
                        return false;
                    }
                    if (!"1".equalsIgnoreCase(status)) {
                        refreshDeviceStatus(MainActivity2.this, deviceInfo);
                        return false;
                    }
                }
                // This also covers gid_type "1" devices, but those with a status other than "1"
                // already returned above, so here it only affects other gid types.
                if (!"1".equalsIgnoreCase(status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return false;
                }
            }
            Intent intent = new Intent();
            GDGidAbilityBean gid_ability = deviceInfo.getGid_ability();
            if (3 == deviceType) {
                if (DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid())) {
                    intent.setClass(MainActivity2.this, ChannelHistoryActivity.class);
                } else {
                    intent.setClass(MainActivity2.this, CloudHistoryActivity.class);
                }
            } else if (13 == deviceType) {
                intent.setClass(MainActivity2.this, ChannelHistoryActivity.class);
            } else if (2 == deviceType) {
                intent.setClass(MainActivity2.this, CloudHistoryActivity.class);
            } else if (gid_ability != null && "1".equals(gid_ability.getIs_upload_av())) {
                if (8 == deviceType) {
                    if (isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                        SettingsUtils.putIntSetting("spNewAlarmMessageNum" + deviceInfo.getGid(), 0);
                        getMainAdapter(MainActivity2.this).notifyItemChanged(position, position);
                        intent.setClass(MainActivity2.this, HHistory4gActivity.class);
                    } else {
                        int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                        String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                        MainActivity2.this.showMessageDialog(tipInfo);
                        return false;
                    }
                } else {
                    intent.setClass(MainActivity2.this, CloudHistoryActivity.class);
                }
            } else {
                // Type 1 is exempt from the online check, so it opens 4G cloud history even when
                // isValidGid fails.
                if (deviceType != 1 && !isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                    int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                    MainActivity2.this.showMessageDialog(tipInfo);
                    return false;
                }
                if (8 == deviceType) {
                    SettingsUtils.putIntSetting("spNewAlarmMessageNum" + deviceInfo.getGid(), 0);
                    getMainAdapter(MainActivity2.this).notifyItemChanged(position, position);
                    intent.setClass(MainActivity2.this, HHistory4gActivity.class);
                } else {
                    intent.setClass(MainActivity2.this, CloudHistory4gActivity.class);
                }
            }
            // getUserInfo is not null-checked in this method, unlike in onPlayListClicked, so a
            // null user here throws.
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return false;
        }

        @Override
        public void onPlaybackClicked(ImageView roundImageView, GDBeanDeviceInfo deviceInfo) {
            String deviceID = deviceInfo.getGid();
            String serviceIDPart;
            // This mirrors the 4G gate in onPlayClicked, but passes position 0 and the tag
            // "clickedOnPlayback". Gids shorter than 4 characters are ignored.
            if (!TextUtils.isEmpty(deviceID) && deviceID.length() >= 4) {
                int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                // 判断是不是4G或双网
                serviceIDPart = deviceID.substring(3, 4);
                boolean isTenGidForUnable = "d".equals(serviceIDPart) || "h".equals(serviceIDPart) || "n".equals(serviceIDPart);
                if (isTenGidForUnable) {
                    String expireDate = deviceInfo.getS4g_exptime();
                    String package4Gname = deviceInfo.getS4g_service_name();
                    String package4GPrice = deviceInfo.getS4g_servicerid();
                    // 判断是否更新过4g服务了
                    boolean isS4GServiceInfoUpdated = !TextUtils.isEmpty(expireDate) || !TextUtils.isEmpty(package4Gname) || !TextUtils.isEmpty(package4GPrice);
                    if (!isS4GServiceInfoUpdated) {
                        // 更新数据
                        updateDeviceInfo(MainActivity2.this, deviceInfo, "clickedOnPlayback", 0);
                        return;
                    } else {
                        String packageState = deviceInfo.getS4g_status();
                        if ("0".equals(packageState)) {
                            handleDeviceUpdate(MainActivity2.this, deviceInfo);
                            return;
                        } else if ("2".equals(packageState)) {// 套餐过期
                            String expireTip = getString(R.string.Your_device_does_not_support_4G_connection_service_has_expired);
                            Dialog alertDialog = AlertDialogHelper.createConfirmDialog(MainActivity2.this, getString(R.string.notify), expireTip, getString(R.string.confirm), new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            return;
                        }
                    }
                }
                // Types 1 and 3 skip the online check before the detail screen opens.
                if (deviceType != 1 && deviceType != 3 && !isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                    int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                    MainActivity2.this.showMessageDialog(tipInfo);
                    return;
                }
                openDeviceDetail(MainActivity2.this, deviceInfo);
            }
        }

        /**
         * 闪光按钮被点击
         *
         * @param deviceInfo
         */
        @Override
        public void onFlashClicked(View flashButton, GDBeanDeviceInfo deviceInfo) {

            getLayoutManager(MainActivity2.this).setScrollEnabled(true);
        }

        /**
         * 设备设置被点击
         *
         * @param deviceInfo
         */
        @Override
        public void onSettingsClicked(ImageView roundImageView, GDBeanDeviceInfo deviceInfo) {
            if (getUserInfo(MainActivity2.this) == null) {
                callShowParameterErrorDialog(MainActivity2.this);
                return;
            }
            Intent intent = new Intent();
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

            // The settings screen is chosen by device type; type 3 depends on its channel
            // capability, and any unlisted type falls back to ConfigActivity.
            if (4 == deviceType) {
                intent.setClass(MainActivity2.this, MonitorSetActivity.class);
            } else if (5 == deviceType || 2 == deviceType || 7 == deviceType) {
                intent.setClass(MainActivity2.this, WiFi4GConfigActivity.class);
            } else if (10 == deviceType) {
                intent.setClass(MainActivity2.this, MultiDeviceSettingActivity.class);
            } else if (8 == deviceType) {
                intent.setClass(MainActivity2.this, H4GConfigActivity.class);
            } else if (6 == deviceType) {
                intent.setClass(MainActivity2.this, ClockDeviceConfigActivity.class);
            } else if (3 == deviceType) {
                if (DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid())) {
                    intent.setClass(MainActivity2.this, ChannelsConfigActivity.class);
                } else {
                    intent.setClass(MainActivity2.this, ConfigActivity.class);
                }
            } else if (13 == deviceType) {
                intent.setClass(MainActivity2.this, DoorSettingActivity.class);
            } else {
                intent.setClass(MainActivity2.this, ConfigActivity.class);
            }
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        /**
         * 共享设备被点击
         */
        @Override
        public void onShareClicked(GDBeanDeviceInfo deviceInfo) {
            // deviceInfo is null-checked only in this handler; the other handlers dereference it
            // directly.
            if (getUserInfo(MainActivity2.this) == null || deviceInfo == null) {
                MainActivity2.this.showShortToast(R.string.parameter_error);
                return;
            }
            Intent intent = new Intent(MainActivity2.this, ShareDeviceActivity.class);
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        /**
         * 开门码被点击
         */
        @Override
        public void onDoorCodeClicked(ImageView roundImageView, GDBeanDeviceInfo deviceInfo) {
            // The order is fixed: sub-device permission, then gid_type "1" removal or refresh,
            // then online status, and only last the user info check, so a missing user is reported
            // only for an eligible online device.
            if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
                MainActivity2.this.showToast(R.string.permission_not_support_feature);
                return;
            }
            String gid_type = deviceInfo.getGid_type();
            String status = deviceInfo.getStatus();
            String func_flag = deviceInfo.getFunc_flag();
            if ("1".equalsIgnoreCase(gid_type)) {
                if ("0".equals(func_flag)) {
                    removeDevice(MainActivity2.this, deviceInfo);
                    return;
                }
                if (!"1".equalsIgnoreCase(status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return;
                }
            }
            if (!"1".equalsIgnoreCase(status)) {
                refreshDeviceStatus(MainActivity2.this, deviceInfo);
                return;
            }
            if (getUserInfo(MainActivity2.this) == null) {
                callShowParameterErrorDialog(MainActivity2.this);
                return;
            }
            Intent intent = new Intent(MainActivity2.this, DoorCodeActivity.class);
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }


        /**
         * 门禁 开门
         *
         * @param deviceInfo 设备信息
         * @param lockInfo   锁信息
         */
        @Override
        public boolean onUnlockClicked(View v, GDBeanDeviceInfo deviceInfo, GDBeanLockInfo lockInfo) {
            getLayoutManager(MainActivity2.this).setScrollEnabled(true);
            String gid_type = deviceInfo.getGid_type();
            String status = deviceInfo.getStatus();
            String func_flag = deviceInfo.getFunc_flag();
            // When gid_type is "1", func_flag "0" removes the device instead of unlocking, and any
            // status other than "1" triggers a refresh. Devices of other gid types go on to unlock
            // whatever their status.
            if ("1".equalsIgnoreCase(gid_type)) {
                if ("0".equals(func_flag)) {
                    removeDevice(MainActivity2.this, deviceInfo);
                    return false;
                }
                if (!"1".equalsIgnoreCase(status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return false;
                }
            }

            // lockInfo may be null; only the log line depends on it, and null is still put into
            // the bundle and passed to openLock.
            if (lockInfo != null) {
                LogUtils.info("MainActivity2", deviceInfo.getSelf_primary_key() + " " + lockInfo.getIo_other_name() + "request unlock");

            }
            // Message 4359 is sent before any unlock path runs, so it is handled first on the
            // handler queue, ahead of the 4368 fallback message.
            getHandler(MainActivity2.this).sendEmptyMessage(4359);
            // This message carries the device and lock info, but it is sent only when the device
            // has no long connection or the long connection service is null; otherwise it is
            // discarded unsent.
            Message message = getHandler(MainActivity2.this).obtainMessage(4368);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DEVICE_INFO", deviceInfo);
            bundle.putSerializable("LOCK_INFO", lockInfo);
            message.setData(bundle);
            getHandler(MainActivity2.this).removeMessages(4369);
            // 开门超时
            getHandler(MainActivity2.this).sendEmptyMessageDelayed(4369, 10000);
            if (LongConnectManager.getInstance().isConnected(deviceInfo.getGid())) {
                /*  门铃 */
                if (null != getLongConnectionService(MainActivity2.this)) {
                    if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                        // parseInt throws NumberFormatException if getVir_chn_no() is null, empty
                        // or not a plain integer, so a doorbell (type 13) must hold a numeric
                        // virtual channel number here.
                        int ui_vir_no = Integer.parseInt(deviceInfo.getVir_chn_no());
                        getLongConnectionService(MainActivity2.this).openDoorbellLock(ui_vir_no, getUserInfo(MainActivity2.this).getUserpwd(), getUserInfo(MainActivity2.this).getUserid(), deviceInfo.getGid());
                    } else {
                        getLongConnectionService(MainActivity2.this).openLock(deviceInfo, lockInfo);
                    }
                } else {
                    getHandler(MainActivity2.this).sendMessage(message);
                }
            } else {
                getHandler(MainActivity2.this).sendMessage(message);
            }
            return true;
        }

    }
}
