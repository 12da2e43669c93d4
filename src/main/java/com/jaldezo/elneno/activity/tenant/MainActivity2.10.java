package com.jaldezo.elneno.activity.tenant;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AccountStore;
import app.device.ElevatorAccessChannel;
import app.util.AlertDialogHelper;
import app.util.LogUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceUpdateActivity;
import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.ltfbapush.main.LTFBAPushService;

import glnk.service.GlnkService;
import java.util.List;

public class MainActivity2 extends BaseActivity {
    /**
     * Static flags outlive any single activity instance. They persist across recreation for the
     * life of the process.
     */
    public static boolean glnkInitialized;
    private static boolean firstSubSuccess;
    private static boolean glnkLoginSuccess;
    private long backPressedTime;
    private List<ProductAdBean> productAdList;
    private List<GDBeanDeviceInfo> mDeviceList;
    ElevatorAccessChannel elevatorAccessChannel;
    @BindView(R.id.head_img_view)
    ImageView headImgView;
    private MainHandler mHandler;
    @BindView(R.id.main_device_recyclerview)
    RecyclerView mDeviceRecyclerView;
    private boolean pageResumed;
    private View rootView;
    private MainDeviceListAdapter mainDeviceListAdapter;

    /**
     * Disables list scrolling while a row is being slid, so the swipe gesture is not taken over by
     * the vertical scroll.
     */
    private class DeviceItemClickListener implements MainDeviceListAdapter.DeviceActionListener {
        @Override
        public void onSlideChanged(View view, GDBeanDeviceInfo deviceBean) {
            getLayoutManager(MainActivity2.this).setScrollEnabled(false);
        }
    }

    private class MainBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("MainActivity2", "onReceive intent.getAction() = " + intent.getAction());
            // Each action is checked independently. Only one matches per intent because the action
            // strings are distinct.
            if ("com.jaldezo.elneno.repeat_login".equals(intent.getAction())) {
                String message = intent.getStringExtra("Notification_Data");
                showLongToast(message);
                // The pending-push check is posted to the UI thread. The toast is shown first,
                // from the receiver callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPendingPush(MainActivity2.this);
                    }
                });
            }
            if ("com.jaldezo.elneno.PropertyNotice".equals(intent.getAction())) {
                String message = intent.getStringExtra("Notification_Data");
                showLongToast(message);
            }
            if ("com.jaldezo.elneno.update_data".equals(intent.getAction())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset the long connection before re-handling the pending intent, so the
                        // intent is processed against a fresh connection state.
                        if (getLongConnectionService(MainActivity2.this) != null) {
                            getLongConnectionService(MainActivity2.this).reset();
                        }
                        handleIntent(MainActivity2.this, getPendingIntent(MainActivity2.this), true);
                        // Scroll back to the top only when the adapter has items. Scrolling an
                        // empty list to position 0 would have no row to target.
                        if (mDeviceRecyclerView != null && getMainAdapter(MainActivity2.this).getItemCount() > 0) {
                            mDeviceRecyclerView.smoothScrollToPosition(0);
                        }

                        int currentRemindCount = AccountStore.getCurrentRemindCount(MainActivity2.this);
                        LogUtils.debug("MainActivity2", "run resetTokenList 1 = ");
                        // Clear push tokens and disable notifications before reordering devices,
                        // so the new order is applied with no stale tokens registered.
                        LTFBAPushService.getSingleton().resetTokenList();
                        setNotifyAllowed(false);
                        // The remind count is read from the account store before the token reset,
                        // and that value is passed to the reorder.
                        updateDeviceOrder(MainActivity2.this, currentRemindCount, 0);
                    }
                });

            }
            if ("com.jaldezo.elneno.onFront".equals(intent.getAction())) {
                LogUtils.debug("MainActivity2", "onReceive 后台 -> 前台 action = ");
                if (getDeviceList(MainActivity2.this) != null && getDeviceList(MainActivity2.this).size() > 0) {
                    // 前20个设备立即处理，其余的延迟2秒处理
                    for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                        GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) getDeviceList(MainActivity2.this).get(i);
                        // Only the first 20 positions are handled in this pass. The rest are left
                        // to the delayed runnable below.
                        if (i < 20) {
                            LogUtils.debug("MainActivity2", "onReceive deviceInfo.getGid() = " + deviceInfo.getGid());
                            GlnkService.getInstance().addGid(deviceInfo.getGid());
                            // 设置时区
                            if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // timezone string. Only empty and null values are filtered out
                                // beforehand.
                                GlnkService.getInstance()
                                        .setDevTimeZone(deviceInfo.getGid(),
                                                Integer.parseInt(deviceInfo.getTimezone()));
                            }
                        }
                    }

                    // The delayed pass re-reads the device list when it runs, two seconds later.
                    // It therefore covers positions from 20 up to the list size at that moment.
                    // With 35 devices it registers positions 20 to 34. With 20 or fewer the loop
                    // body never runs.
                    getHandler(MainActivity2.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 20; i < getDeviceList(MainActivity2.this).size(); i++) {
                                GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) getDeviceList(MainActivity2.this).get(i);
                                LogUtils.debug("MainActivity2", "onReceive deviceInfo.getGid() = "
                                        + deviceInfo.getGid());
                                GlnkService.getInstance().addGid(deviceInfo.getGid());
                                // 设置时区
                                if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
                                    GlnkService.getInstance()
                                            .setDevTimeZone(deviceInfo.getGid(),
                                                    Integer.parseInt(deviceInfo.getTimezone()));
                                }
                            }
                        }
                    }, 2000L);
                }

            }

            if ("com.jaldezo.elneno.UpdateAlarmSwitch".equals(intent.getAction())) {
                // 清空 token
                int currentRemindCount = AccountStore.getCurrentRemindCount(MainActivity2.this);
                LogUtils.debug("MainActivity2", "run resetTokenList 122 = ");
                LTFBAPushService.getSingleton().resetTokenList();
                setNotifyAllowed(false);
                updateDeviceOrder(MainActivity2.this, currentRemindCount, 0);
                List<GDBeanDeviceInfo> list = getOnlineDevices(MainActivity2.this);
                getAlarmAdapter(MainActivity2.this).setData(list);
            }

            if ("com.jaldezo.elneno.RegetLoginData".equals(intent.getAction())) {
                startConnectionService(MainActivity2.this, MainActivity2.this);
            }
            if ("com.jaldezo.elneno.update_device_list".equals(intent.getAction())) {

                LogUtils.debug("MainActivity2", "onReceive 设备列表变化了,重置云存  = ");
                // The device set changed, so cloud authorization is reset before the list is
                // reloaded asynchronously.
                GlnkService.getInstance().resetCloudAuth();

                new UpdateDeviceListTask(MainActivity2.this).execute();
            }

            if ("com.jaldezo.elneno.update_head_image".equals(intent.getAction())) {
                String headUrl = intent.getStringExtra("head_url");
                LogUtils.debug("MainActivity2", "onReceive url = " + headUrl);
                if (!TextUtils.isEmpty(headUrl)) {
                    // Loads the new avatar into the header at 300 by 300. Both listener callbacks
                    // return false, so Glide still delivers the result or error placeholder to the
                    // view itself; the listener only logs.
                    Glide.with(context).load(headUrl)
                            .z0(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                                    LogUtils.debug("MainActivity2", "onLoadFailed e.getMessage() = " + e.getMessage());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target,
                                        DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .h(R.mipmap.user).c().override(300, 300)
                            .f0(true).diskCacheStrategy(DiskCacheStrategy.b).into(headImgView);
                }
            }

            if ("com.jaldezo.elneno.new_firmware_version".equals(intent.getAction())) {
                FirmwareVersionBean firmwareVersionBean = (FirmwareVersionBean) intent
                        .getSerializableExtra("FirmwareVersionBean");
                String gid = firmwareVersionBean.getGid();
                LogUtils.debug("MainActivity2", "onReceive gid = " + gid);
                // Returning here ends onReceive entirely. Since the action strings are exclusive,
                // no later branch is affected.
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = (GDBeanDeviceInfo) getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            // The position is passed as the change payload, which lets the adapter
                            // do a partial rebind of the single row rather than a full redraw.
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive i = " + i);
                            // The break sits inside the adapter null check. When the adapter is
                            // null, the loop keeps scanning the remaining devices.
                            break;
                        }
                    }
                }
                // Force-upgrade dialog rules: it only opens when the device's force flag is "1",
                // the page is resumed and no other dialog is flagged as showing. The flag is set
                // before the dialog is built, so a second broadcast arriving meanwhile cannot open
                // a duplicate.
                if (firmwareVersionBean.getForce_flag().equals("1") && isPageResumed(MainActivity2.this)
                        && !isDialogShowing(MainActivity2.this)) {
                    // 强制升级
                    setDialogShowing(MainActivity2.this, true);
                    // The loop variable is copied into a final local so the anonymous confirm
                    // listener can capture it. It holds whichever device the loop last assigned.
                    final GDBeanDeviceInfo finalDeviceBean = deviceBean;
                    AlertDialogHelper.createUpgradeDialog(MainActivity2.this,
                            firmwareVersionBean.getVersion(),
                            firmwareVersionBean.getRemark(), new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    // 点击确定-设备升级跳转:
                                    dialog.dismiss();
                                    // Clear the showing flag on confirm, or every later
                                    // force-upgrade broadcast would be suppressed for the rest of
                                    // the activity's life.
                                    setDialogShowing(MainActivity2.this, false);
                                    Intent intent = new Intent(MainActivity2.this, DeviceUpdateActivity.class);
                                    intent.putExtra("deviceInfo", finalDeviceBean);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                                }
                            }).show();
                }
            }

            // Same single-row refresh as the firmware branch, keyed by the DEVICE_GID extra.
            if ("com.jaldezo.elneno.update_firmware_version_setting_image".equals(intent.getAction())) {
                String gid = intent.getStringExtra("DEVICE_GID");
                LogUtils.debug("MainActivity2", "onReceive gid = " + gid);
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = (GDBeanDeviceInfo) getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive i = " + i);
                            break;
                        }
                    }
                }
            }

            // Channel enable state changed on a multi-channel device, so only that device's row is
            // rebound.
            if ("com.jaldezo.elneno.channelEnableUpdate".equals(intent.getAction())) {
                // 通道使能变更
                String gid = intent.getStringExtra("DEVICE_GID");
                LogUtils.debug("MainActivity2", "onReceive 多通道设备某通道使能变更 gid = " + gid);
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = (GDBeanDeviceInfo) getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive 多通道设备某通道使能变更 position = " + i);
                            break;
                        }
                    }
                }
            }

           // Onboard lock enable state changed, so only the matching device's row is rebound.
           if ("com.jaldezo.elneno.onBoardLockEnableUpdate".equals(intent.getAction())) {
               String gid = intent.getStringExtra("DEVICE_GID");
               LogUtils.debug("MainActivity2", "onReceive 多通道设备直连锁使能变更 gid = " + gid);
               if (getDeviceList(MainActivity2.this) == null) {
                   return;
               }
               GDBeanDeviceInfo deviceBean = null;
               for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                   deviceBean = (GDBeanDeviceInfo) getDeviceList(MainActivity2.this).get(i);
                   if (deviceBean.getGid().equals(gid)) {
                       if (getMainAdapter(MainActivity2.this) != null) {
                           getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                           LogUtils.debug("MainActivity2", "onReceive 多通道设备直连锁使能变更 position = " + i);
                           break;
                       }
                   }
               }
           }


            // New alarm record: the matching row is refreshed. Return rather than break ends the
            // receiver, since this is the last branch.
            if ("com.jaldezo.elneno.newAlarmMessageRecord".equals(intent.getAction())) {
                String gid = intent.getStringExtra("DEVICE_GID");
                LogUtils.debug("MainActivity2", "onReceive gid = " + gid);
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = (GDBeanDeviceInfo) getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive i = " + i);
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

}
