package com.jaldezo.elneno.activity.tenant;

import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import app.util.SettingsUtils;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import butterknife.BindView;

import transform.BlurTransformation;

import com.bumptech.glide.Glide;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.bean.DeviceBindElevator;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.onekey.SytaRexActivity;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.BeanCollection;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import java.util.ArrayList;
import java.util.List;

import options.ImageRequestOptions;
import org.json.JSONObject;

import app.device.DoorOpenSession;
import app.device.ElevatorAccessChannel;
import app.config.AccountStore;

public class MainActivity2 extends BaseActivity {

    @BindView(R.id.banner)
    Banner mBanner;
    private List<AdminDeviceBean> adminDeviceList;
    /**
     * 门铃信息
     */
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    private MainDeviceListAdapter deviceAdapter;
    private AlarmDeviceListAdapter alarmDeviceAdapter;
    private XSLinearLayoutManager layoutManager;

    private boolean firmwareDialogShowing;

    DoorOpenSession bindHelper;
    ElevatorAccessChannel accountHelper;

    private MessageHandler handler;

    private boolean isActive;
    /**
     * -100 is the starting value, which sits outside the mode codes used in this class.
     */
    private int currentMode2 = -100;

    /**
     * Builds one push entry per linked admin gid and one per door device, then registers the whole
     * list. If the list is empty, it cancels all pushes instead. mode 4357 sends alarm type "36"
     * with the switch on. mode 4358 sends type "0" with the switch off. Any other mode sends type
     * "0" with the switch on. err_repeat counts retries and is passed through the 4355 messages.
     */
    private void registerDevicePush(final int mode, final int err_repeat) {
        if (deviceList2 == null) {
            return;
        }

        String alarmType;
        String switchSate;
        String spName;
        switch (mode) {
            case 4357:
                alarmType = "36";
                switchSate = "1";
                break;
            case 4358:
                alarmType = "0";
                switchSate = "0";
                break;
            default:
                alarmType = "0";
                switchSate = "1";
                break;
        }

        ArrayList<BeanCollection.DeviceBean> dataList = new ArrayList<BeanCollection.DeviceBean>();

        for (int i = 0; i < deviceList2.size(); i++) {
            final GDBeanDeviceInfo deviceInfo = deviceList2.get(i);
            if (deviceInfo == null) {
                continue;
            }

            // Each admin device whose b_arr holds this door's gid adds its own entry under the
            // admin gid and name. A gid listed twice in b_arr adds two entries.
            if (adminDeviceList != null) {
                for (int j = 0; j < adminDeviceList.size(); j++) {
                    AdminDeviceBean adminDeviceBean = adminDeviceList.get(j);
                    if (adminDeviceBean == null) {
                        continue;
                    }

                    String[] gidArray = adminDeviceBean.getB_arr();
                    if (gidArray == null) {
                        continue;
                    }

                    for (String adminGid : gidArray) {
                        // getGid() is called on deviceInfo, so a door device with a null gid
                        // throws here.
                        if (deviceInfo.getGid().equals(adminGid)) {
                            BeanCollection.DeviceBean deviceBean = new BeanCollection.DeviceBean();
                            deviceBean.company_id = "YOUR_COMPANY_ID";
                            deviceBean.gid = adminDeviceBean.getGid();
                            deviceBean.gid_name = adminDeviceBean.getDevname();

                            try {
                                if (!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                                    deviceBean.channel_vir_no = Integer.parseInt(deviceInfo.getVir_chn_no());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A vir_chn_no that is not a number drops only this admin entry.
                                // The next admin gid is still checked.
                                continue;
                            }

                            deviceBean.alarm_type = alarmType;
                            deviceBean.switch_state = switchSate;

                            dataList.add(deviceBean);
                        }
                    }
                }
            }

            String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
            // 主门铃，子门铃注册推送服务
            BeanCollection.DeviceBean deviceBean = new BeanCollection.DeviceBean();
            deviceBean.company_id = "YOUR_COMPANY_ID";
            deviceBean.gid = deviceInfo.getGid();
            String gid_type = deviceInfo.getGid_type();
            // gid_type "1" is the building type. Its name is building plus unit label, and for the
            // glook package its switch key also includes the channel number, so each unit keeps
            // its own switch.
            if ("1".equalsIgnoreCase(gid_type)) {
                // 分栋型
                deviceBean.gid_name = deviceInfo.getBuliding_name() + " " + deviceInfo.getUnit_label();
            } else {
                // 门铃型
                deviceBean.gid_name = deviceInfo.getDevname();
            }

            try {
                if (!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                    deviceBean.channel_vir_no = Integer.valueOf(deviceInfo.getVir_chn_no());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A vir_chn_no that is not a number skips the door's own entry and also moves on
                // to the next device.
                continue;
            }

            // For the glook package the saved per-device switch replaces the mode. A missing
            // setting counts as on, and alarm_type is always "0".
            if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
                LTFBAPushService.getSingleton().setAliChannelEnable(true);
                deviceBean.alarm_type = "0";
                if ("1".equals(gid_type)) {
                    spName = "spAlarmSwitchDeviceList" + deviceInfo.getGid() + deviceInfo.getVir_chn_no();
                } else {
                    spName = "spAlarmSwitchDeviceList" + deviceInfo.getGid();
                }
                boolean switchOn = SettingsUtils.getBooleanSettingOr(spName, true);
                if (switchOn) {
                    deviceBean.switch_state = "1";
                } else {
                    deviceBean.switch_state = "0";
                }
            } else {
                deviceBean.alarm_type = alarmType;
                // Sub doorbells (flag "2") always register with the switch off, whatever the mode.
                if ("2".equalsIgnoreCase(main_or_sub_flag)) {
                    // 子门铃
                    deviceBean.switch_state = "0";
                } else {
                    deviceBean.switch_state = switchSate;
                }
            }
            dataList.add(deviceBean);
        }

        LTFBAPushService pushService = LTFBAPushService.getSingleton();
        // Region "3" uses the Ali channel only, every other region uses FCM only. This overrides
        // the Ali enable set inside the loop above.
        LTFBAPushService.getSingleton().setAliChannelEnable(false);
        if ("3".equals(AccountStore.getRegion(MainActivity2.this))) {
            LTFBAPushService.getSingleton().setAliChannelEnable(true);
            LTFBAPushService.getSingleton().setFcmChannelEnable(false);
        } else {
            LTFBAPushService.getSingleton().setAliChannelEnable(false);
            LTFBAPushService.getSingleton().setFcmChannelEnable(true);
        }

        // Re-arm the 4355 retry 15 s out before registering: if neither callback arrives, the
        // handler retries with the same mode and count. Skipped while the firmware dialog is
        // showing, so no retry fires behind it.
        if (!firmwareDialogShowing) {
            handler.removeMessages(4355);
            Message msg = handler.obtainMessage(4355);
            msg.arg1 = mode;
            msg.arg2 = err_repeat;
            handler.sendMessageDelayed(msg, 15000);
        }

        if (dataList.size() != 0) {
            pushService.registerDevicesPushService(MainActivity2.this, dataList, new LTFBACallback() {
                @Override
                public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                    LogUtils.debug("MainActivity2", "onLTFBACallbackFailed errorCode = " + errorCode + "\nerrorMessage = " + errorMessage + "\nerr_repeat = " + err_repeat);
                    int err_mode = mode;
                    int err_err_repeat = err_repeat;
                    // Error code 888 retries after 5 s without raising err_repeat, so it never
                    // counts toward any retry limit.
                    if ("888".equals(errorCode)) {
                        MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                        Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                        msg.arg1 = err_mode;
                        msg.arg2 = err_err_repeat;
                        MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                        return;
                    }
                    // In multi-admin mode a failure is shown to the user once and the flag is
                    // cleared, with no retry. Otherwise it retries quietly with err_repeat + 1.
                    // This path has no upper bound on err_repeat.
                    if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                        MainActivity2.setMultiAdmin(MainActivity2.this, false);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                        String msgText_register_failed = String.format(getString(R.string.notification_service_setup_failed_s_please_check_your_network_then_try_again), errorCode);
                        MainActivity2.this.showMessageDialog(msgText_register_failed);
                    } else {
                        MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                        Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                        msg.arg1 = err_mode;
                        msg.arg2 = err_err_repeat + 1;
                        MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                    }
                }

                @Override
                public void onLTFBACallbackSuccess(String response) {
                    LogUtils.debug("MainActivity2", "regDevicePush response : " + response);
                    String msgText;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("re");
                        // Only "re" equal to "1" counts as success. The pending 4355 retry is
                        // removed and the mode is saved before notifications are allowed.
                        if ("1".equalsIgnoreCase(result)) {
                            MainActivity2.setFromPush(MainActivity2.this, true);
                            MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                            MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                            AccountStore.setMode(MainActivity2.this, mode);
                            if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                                msgText = getString(R.string.notification_service_set_up_successfully);
                                showShortToast(msgText);
                            }
                            MainActivity2.setNotifyAllowed(true);
                        } else {
                            if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                                MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                                msgText = String.format(getString(R.string.notification_service_setup_failed_s_please_check_your_network_then_try_again), result);
                                showShortToast(msgText);
                            } else {
                                MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                                Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                                msg.arg1 = mode;
                                msg.arg2 = err_repeat + 1;
                                MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                        if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                            msgText = String.format(getString(R.string.notification_service_setup_failed_s_please_check_your_network_then_try_again), "600");
                            showShortToast(msgText);
                        }
                    } finally {
                        MainActivity2.setMultiAdmin(MainActivity2.this, false);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(mode, 500);
                    }
                }
            });
        } else {
            // An empty dataList means no bound device matched, so all pushes are cancelled instead
            // of registering nothing. The chosen mode is still saved on success.
            pushService.cancelDevicesPushService(MainActivity2.this, new LTFBACallback() {
                @Override
                public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                    LogUtils.debug("MainActivity2", "regDevicePush errorMessage : " + errorMessage);
                    // Cancel failures retry every 5 s while err_repeat is 0 to 4. After five
                    // retries the mode falls back to 4358 and that message is posted.
                    if (err_repeat < 5) {
                        Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                        msg.arg1 = mode;
                        msg.arg2 = err_repeat + 1;
                        MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                    } else {
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                        AccountStore.setMode(MainActivity2.this, 4358);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4358, 500);
                    }
                }

                @Override
                public void onLTFBACallbackSuccess(String response) {
                    LogUtils.debug("MainActivity2", "regDevicePush response : " + response);
                    String msgText;
                    MainActivity2.setMultiAdmin(MainActivity2.this, false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("re");
                        if (!"1".equalsIgnoreCase(result)) {
                            msgText = "regDevicePush failed.";
                            showShortToast(msgText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgText = "regDevicePush error.";
                        showShortToast(msgText);
                    } finally {
                        MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                        LogUtils.debug("MainActivity2", "onLTFBACallbackSuccess mode = " + mode);
                        AccountStore.setMode(MainActivity2.this, mode);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(mode, 100);
                    }
                }
            });
        }
    }


    /**
     * Shown when the stored session can no longer be used. Confirming returns to the one-key login
     * for the two glook packages and to the normal login otherwise, then closes this screen.
     */
    private void showParameterErrorDialog(){
        String info = getString(R.string.parameter_error);
        info += "\n" + getString(R.string.system_recycle_time_out);
        showMessageDialog(info, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                if("com.jaldezo.elneno.glook".equals(getPackageName()) || "com.jaldezo.glook".equals(getPackageName())){
                    startActivity(new Intent(MainActivity2.this, SytaRexActivity.class));
                }else{
                    startActivity(new Intent(MainActivity2.this, LoginActivity.class));
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * Passes the door device and its bound elevators to the elevator channel. The helper is
     * created once and reused.
     */
    private void authorizeElevator(DeviceBindElevator bean) {
        if(accountHelper == null){
            accountHelper = new ElevatorAccessChannel();
        }
        accountHelper.connect(bean.getGDBeanDeviceInfo(), bean.getBindElevatorInfoList(),new ElevatorAccessChannel.ElevatorAccessListener(){
            @Override
            public void onError(int statusCode, String errorMsg) {
                // Teardown is posted to the handler rather than run inside the listener callback.
                MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                    @Override
                    public void run() {
                        accountHelper.setListener(null);
                        accountHelper.stop();
                    }
                });
                String adStr = getString(R.string.video_authorized_err, statusCode);
                showMessageDialog(adStr + "\n" + errorMsg);
            }

            @Override
            public void onSuccess(final int statusCode, String errorMsg) {
                // On success this disconnects bindHelper, the door session, not accountHelper.
                // bindHelper is null unless openDoor has run first.
                MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                    @Override
                    public void run() {
                        bindHelper.setCallback(null);
                        bindHelper.disconnect();
                    }
                });
                // Status 14856 is the value both this code and openDoor treat as success. Any
                // other code is shown as a toast together with its message.
                if (statusCode == 14856) {
                    MainActivity2.onDeviceCountChanged(MainActivity2.this, statusCode);
                } else {
                    showShortToast(errorMsg + "(" + statusCode + ")");
                }
            }
        });
    }

    /**
     * Starts a 10 s 4369 timeout first. Every callback removes it, hides the progress (4360) and
     * disconnects the session, so whichever of onError, onSuccess or onResult arrives first
     * settles the request.
     */
    private void openDoor(GDBeanDeviceInfo deviceInfo,GDBeanLockInfo lockInfo){
        if(bindHelper == null){
            bindHelper = new DoorOpenSession();
        }
        handler.removeMessages(4369);
        handler.sendEmptyMessageDelayed(4369, 10*1000);
        LogUtils.info("MainActivity2", deviceInfo.getGid() + " TlvRequest OpenDoor.");
        // Device type 13 opens through the device itself. Other types go through lockInfo.
        if(13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())){
            bindHelper.connect(deviceInfo, true, new DoorOpenSession.OpenCallback() {
                @Override
                public void onError(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor onFailure");
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    // Status 0 shows the plain open-fail text. Other codes show both the code and
                    // the message.
                    if(statusCode == 0){
                        String adStr = getString(R.string.open_the_door_fail);
                        showMessageDialog(adStr);
                    }else{
                        String adStr = getString(R.string.video_authorized_err, statusCode);
                        showMessageDialog(adStr + "\n" + errorMsg);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor " + errorMsg);
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    if (statusCode == 14856) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast(errorMsg + "(" + statusCode + ")");
                    }
                }

                @Override
                public void onResult(String ifMsg) {
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    // onResult reports success only for the exact string "success". Any other text
                    // is shown in brackets.
                    if ("success".equals(ifMsg)) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast("(" + ifMsg + ")");
                    }
                }
            });
        }else {
            bindHelper.connectWithLock(deviceInfo, lockInfo, new DoorOpenSession.OpenCallback() {
                @Override
                public void onError(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor onFailure");
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    if(statusCode == 0){
                        String adStr = getString(R.string.open_the_door_fail);
                        showMessageDialog(adStr);
                    }else{
                        String adStr = getString(R.string.video_authorized_err, statusCode);
                        showMessageDialog(adStr + "\n" + errorMsg);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor " + errorMsg);
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    if (statusCode == 14856) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast(errorMsg + "(" + statusCode + ")");
                    }
                }

                @Override
                public void onResult(String res) {
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    if ("success".equals(res)) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast("(" + res + ")");
                    }
                }
            });
        }
    }

    /**
     * Each ad image is drawn with a radius 30 blur, and the banner auto-advances every 5 s. The
     * lifecycle observer ties its looping to this activity.
     */
    private void showAdBanner(List<ProductAdBean> adList){
        mBanner.setAdapter(new BannerImageAdapter<ProductAdBean>(adList) {
            @Override
            public void onBindView(BannerImageHolder holder, ProductAdBean data,int position,int size) {
                Glide.with(holder.itemView).load(data.getAd_url())
                        .apply(ImageRequestOptions.bitmapTransform(new BlurTransformation(30))).into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(MainActivity2.this)).setLoopTime(5000).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                ProductAdBean adData = (ProductAdBean)data;
                // A tap opens the product page by ad id. A null item is ignored.
                if(adData != null){
                    Intent intent = new Intent(MainActivity2.this, AdShoppingActivity.class);
                    intent.putExtra("productId", adData.getId());
                    startActivity(intent);
                }
            }
        }).start();
    }
}
