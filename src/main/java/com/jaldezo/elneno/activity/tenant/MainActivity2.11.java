package com.jaldezo.elneno.activity.tenant;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.DeviceAbilityManager;
import app.device.DoorOpenSession;
import app.device.ElevatorAccessChannel;
import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.LogUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.PropertyCallActivity;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.bean.DeviceBindElevator;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainActivity2 extends BaseActivity {

    private TlvLongConnectionServices connectionService;
    DoorOpenSession bindHelper;
    ElevatorAccessChannel accountHelper;
    private GDBeanUserInfo userInfo;
    private MessageHandler handler;
    private View rootView;

    private int currentMode2 = -100;

    private boolean firmwareDialogShowing;

    private ArrayList<GDBeanDeviceInfo> deviceList2;

    private static boolean activityCreated;
    private boolean isActive;
    private boolean isSearching;

    public static int cloudCliType;

    @BindView(R.id.head_img_view)
    ImageView headImgView;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;


    /**
     * Routes events from the connection layer onto the main thread by message code; every case
     * re-reads the activity through the weak reference and does nothing once it is gone.
     */
    public static class MessageHandler extends Handler {
        WeakReference<MainActivity2> activityRef;

        MessageHandler(MainActivity2 parentActivity) {
            activityRef = new WeakReference<MainActivity2>(parentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds only a weak reference, so a message that arrives after the
            // activity is collected is dropped here instead of touching a dead activity.
            MainActivity2 parent = activityRef.get();
            if (parent == null) {
                return;
            }
            switch (msg.what) {
                case 4384:
                    onModeChanged(parent, msg.arg1);
                    break;

                case 4371:
                    String abilityGid = msg.getData().getString("Gid");
                    String ability = msg.getData().getString("ability");
                    LogUtils.debug("MainActivity2", "onDevAbilityCallBack  gid = " + abilityGid + "\nsAbility = " + ability);
                    setDeviceStatus(parent, abilityGid, ability);
                    break;

                case 4372:
                    String gid = msg.getData().getString("Gid");
                    String pushIp = msg.getData().getString("sPushSvrIp");
                    int pushPort = msg.getData().getInt("nPushSvrPort");
                    // Each of codes 4372, 4373 and 4374 fills a different part of the same cache
                    // entry for a gid, so an entry created by one code must keep the fields
                    // already set by the others; that is why an existing entry is updated rather
                    // than replaced with a new one.
                    if (DeviceAbilityManager.abilityCache.containsKey(gid)) {
                        // The entry is changed in place, so the later replace only re-stores the
                        // same object under the same key.
                        DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid);
                        cacheEntry.setToken(pushIp);
                        cacheEntry.setLevel(pushPort);
                        // A null gid is used as a key as-is; whether that is accepted depends on
                        // the map type behind abilityCache.
                        DeviceAbilityManager.abilityCache.replace(gid,cacheEntry);
                    } else {
                        DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
                        cacheEntry.setToken(pushIp);
                        cacheEntry.setLevel(pushPort);
                        DeviceAbilityManager.abilityCache.put(gid,cacheEntry);
                    }
                    break;

                case 4373:
                    String gid_ = msg.getData().getString("Gid");
                    int timeStamp = msg.getData().getInt("timeStamp");
                    if (DeviceAbilityManager.abilityCache.containsKey(gid_)) {
                        DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid_);
                        cacheEntry.setType(timeStamp);
                        DeviceAbilityManager.abilityCache.replace(gid_,cacheEntry);
                    } else {
                        DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
                        cacheEntry.setType(timeStamp);
                        DeviceAbilityManager.abilityCache.put(gid_,cacheEntry);
                    }
                    break;

                case 4374:
                    String gid_2 = msg.getData().getString("Gid");
                    String domain = msg.getData().getString("sDomain");
                    int webPort = msg.getData().getInt("nWebPort");
                    if (DeviceAbilityManager.abilityCache.containsKey(gid_2)) {
                        DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid_2);
                        cacheEntry.setIp(domain);
                        cacheEntry.setPort(webPort);
                        DeviceAbilityManager.abilityCache.replace(gid_2,cacheEntry);
                    } else {
                        DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
                        cacheEntry.setIp(domain);
                        cacheEntry.setPort(webPort);
                        DeviceAbilityManager.abilityCache.put(gid_2,cacheEntry);
                    }
                    break;

                case 4376:
                    loadDeviceList(parent);
                    break;


                case 4359:
                    try {
                        // The dialog is looked up on every call, and show() is skipped while it is
                        // already showing so repeated 4359 messages do not stack dialogs.
                        if (getLoadingDialog(parent) != null && !getLoadingDialog(parent).isShowing())
                            getLoadingDialog(parent).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case 4360:
                    try {
                        if (getLoadingDialog(parent) != null && getLoadingDialog(parent).isShowing())
                            getLoadingDialog(parent).dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case 4369:
                    // A timeout first posts the dismiss message, so the loading dialog goes away
                    // before the toast is shown.
                    sendEmptyMessage(4360);
                    parent.showLongToast(R.string.unlock_timeout);
                    break;

                // The device and lock payloads are read back by casting, so the sender must put
                // serializable values of exactly these types under these keys.
                case 4368:
                    Bundle data = msg.getData();
                    refreshDeviceLockInfo(parent, (GDBeanDeviceInfo) data.getSerializable("DEVICE_INFO"), (GDBeanLockInfo) data.getSerializable("LOCK_INFO"));
                    break;

                case 4355:
                    updateDeviceOrder(parent, msg.arg1, msg.arg2);
                    break;

                case 4370:
                    String from = (String) msg.obj;
                    int roomNo = msg.arg1;
                    applyPush(parent, from, roomNo);
                    break;

                case 4375: {
                    Bundle data_ = msg.getData();
                    String sGid = data_.getString("Gid");
                    String alarmTime = data_.getString("sAlarmTime");
                    String imgPath = data_.getString("sImgPath");
                    int channelNo = data_.getInt("nChannelNo");
                    int state = data_.getInt("nSate");
                    int virNo = data_.getInt("nVirNo");
                    LogUtils.debug("MainActivity2", "onGooSvrDDStateTips sGid = " + sGid + "\nnChannelNo = " + channelNo
                            + "\nnSate = " + state + "\nnVirNo = " + virNo + "\nsAlarmTime = " + alarmTime
                            + "\nsImgPath = " + imgPath);
                    // state 3: the call was hung up; state 2: the call was answered elsewhere
                    if (3 == state) {
                        Intent hangUpIntent = new Intent();
                        hangUpIntent.setAction("com.jaldezo.elneno.hangUp");
                        hangUpIntent.putExtra("DEVICE_GID", sGid);
                        hangUpIntent.putExtra("DEVICEINFO_VIR_NO", virNo);
                        LocalBroadcastManager.getInstance(parent).sendBroadcast(hangUpIntent);
                        break;
                    }
                    if (2 == state) {
                        // Type 12 devices are tracked by PropertyCallActivity, all other types by
                        // RsbCallActivity2, so each branch compares against the gid and virtual
                        // number recorded for its own screen.
                        if (12 == DeviceTypeUtil.getDeviceType(sGid)) {
                            boolean inPropertyCall = PropertyCallActivity.isShowing || PropertyCallActivity.isInCall;
                            // this device is the one in the current call on this phone
                            if (sGid.equals(IntentKeys.propertyCallGid)
                                    && String.valueOf(virNo).equals(IntentKeys.propertyCallVirNo) && inPropertyCall) {
                                // This returns rather than breaks, which also skips
                                // super.handleMessage below; the call screen that answered here
                                // must not be told it was answered elsewhere.
                                return;
                            }
                            Intent acceptIntent = new Intent();
                            acceptIntent.setAction("com.jaldezo.elneno.otherAccept");
                            acceptIntent.putExtra("DEVICE_GID", sGid);
                            acceptIntent.putExtra("DEVICEINFO_VIR_NO", virNo);
                            LocalBroadcastManager.getInstance(parent).sendBroadcast(acceptIntent);
                            // Also a return, so super.handleMessage is skipped on this path as
                            // well, unlike the non-property path that ends with break.
                            return;
                        }
                        boolean inRsbCall = RsbCallActivity2.isShowing || RsbCallActivity2.isInCall;
                        if (sGid.equals(IntentKeys.rsbCallGid)
                                && String.valueOf(virNo).equals(IntentKeys.rsbCallVirNo) && inRsbCall) {
                            return;
                        }
                        Intent acceptIntent = new Intent();
                        acceptIntent.setAction("com.jaldezo.elneno.otherAccept");
                        acceptIntent.putExtra("DEVICE_GID", sGid);
                        acceptIntent.putExtra("DEVICEINFO_VIR_NO", virNo);
                        LocalBroadcastManager.getInstance(parent).sendBroadcast(acceptIntent);
                        break;
                    }
                    // Only states other than 2 and 3 fall through to a device info update.
                    syncDeviceInfo(parent
                            , sGid
                            , channelNo
                            , state
                            , virNo
                            , alarmTime
                            , imgPath);
                    break;
                }

                case 4361:
                    if (parent.checkOverlayPermission(parent)) {
                        parent.checkNotificationSetting(parent);
                    }
                    break;

                case 4357:
                    // The status dot in the title bar is not used in the glook package build;
                    // elsewhere it is shown only while at least one device is listed.
                    if (!"com.jaldezo.elneno.glook".equals(parent.getPackageName())) {
                        if (getDeviceList(parent).size() > 0) {
                            // Codes 4357, 4356 and 4358 differ only in the circle colour (orange,
                            // green, red).
                            parent.mTitleBar.setRightIcon(R.drawable.btn_orange_circle);
                            parent.mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            parent.mTitleBar.setRightIconVisible(View.GONE);
                        }
                    }
                    break;

                case 4356:
                    if (!"com.jaldezo.elneno.glook".equals(parent.getPackageName())) {
                        if (getDeviceList(parent).size() > 0) {
                            parent.mTitleBar.setRightIcon(R.drawable.btn_green_circle);
                            parent.mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            parent.mTitleBar.setRightIconVisible(View.GONE);
                        }
                    }
                    break;

                case 4358:
                    if (!"com.jaldezo.elneno.glook".equals(parent.getPackageName())) {
                        if (getDeviceList(parent).size() > 0) {
                            parent.mTitleBar.setRightIcon(R.drawable.btn_red_circle);
                            parent.mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            parent.mTitleBar.setRightIconVisible(View.GONE);
                        }
                    }
                    break;

                case 4353:
                    String url  = (String)msg.obj;
                    LogUtils.debug("MainActivity2","handleMessage url = " + url);
                    // Loads the avatar into the header image; the listener returns false in both
                    // callbacks so Glide still applies its own placeholder or result handling.
                    Glide.with(parent)
                            .load(url)
                            .z0(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    LogUtils.debug("MainActivity2", "onLoadFailed e.getMessage() = " + e.getMessage());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                            })
                            .h(R.mipmap.user)
                            .c()
                            .override(300, 300)
                            .f0(true)
                            .diskCacheStrategy(DiskCacheStrategy.b)
                            .into(parent.headImgView);
                    break;
                default:
                    break;
            }
            // Reached after every case except the two early returns in the state 2 branch.
            super.handleMessage(msg);
        }
    }

    /**
     * Handles door-open and elevator results; unlike MessageHandler it passes only unknown codes
     * to super.handleMessage.
     */
    private static class OpenDoorHandler extends Handler {

        WeakReference<MainActivity2> activityRef;

        OpenDoorHandler(MainActivity2 activity) {
            activityRef = new WeakReference<MainActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity2 parent = activityRef.get();
            if (parent != null) {
                switch (msg.what) {
                    case 5428: {
                        GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) msg.getData().getSerializable("device_info");
                        String resultMsg = msg.getData().getString("result_msg");
                        int resultCode = msg.getData().getInt("result_code");
                        LogUtils.info("MainActivity2", "receive message from lcService : " + resultCode + " " + resultMsg);

                        // Any positive result code counts as success; zero or negative shows the
                        // failure dialog with the message and code.
                        if (resultCode > 0) {
                            // On success the loading dialog is dismissed and the pending refresh
                            // (4368) and timeout (4369) messages are removed, so no timeout toast
                            // follows a successful open.
                            getHandler(parent).sendEmptyMessage(4360);
                            getHandler(parent).removeMessages(4368);
                            getHandler(parent).removeMessages(4369);

                            if (parent.bindHelper != null) {
                                // The callback is cleared before disconnecting so the session
                                // cannot report back into this activity during teardown.
                                parent.bindHelper.setCallback(null);
                                parent.bindHelper.disconnect();
                            }

                            // The ringtone is addressed by a raw resource id baked into the URI,
                            // so it only resolves while that id matches the resource in this
                            // build.
                            Uri notification = Uri.parse("android.resource://" + parent.getPackageName() + "/2131689537");
                            Ringtone r = RingtoneManager.getRingtone(parent.getApplicationContext(), notification);
                            // getRingtone can return null for a URI it cannot resolve, which would
                            // throw here.
                            r.play();
                            parent.showLongToast(R.string.open_door_success);
                        } else {
                            parent.showMessageDialog(parent.getString(R.string.open_door_failure) + "\n" + resultMsg + "(" + resultCode + ")");
                        }
                    }
                    break;

                    case 5429: {
                        int resultCode = msg.getData().getInt("result_code");
                        String resultMsg = msg.getData().getString("result_msg");
                        LogUtils.info("MainActivity2", "receive message from lcService : " + resultCode + " " + resultMsg);

                        // For elevator results a positive code is a count passed to
                        // onDeviceCountChanged, -100 means a bound elevator is returned in the
                        // bundle, and any other value is a failure.
                        if (resultCode > 0) {
                            onDeviceCountChanged(parent, resultCode);
                        } else if (resultCode == -100) {
                            onElevatorBound(parent, (DeviceBindElevator) msg.getData().getSerializable("device_elevator"));
                        } else {
                            parent.showMessageDialog("Access Elevator Failed!\n" + resultMsg + "(" + resultCode + ")");
                        }
                    }
                    break;

                    // Same success path as 5428, but success is signalled by the exact string
                    // "success" in msg.obj; any other value, including null, is a failure.
                    case 9001: {
                        String resultMsg = (String) msg.obj;

                        if ("success".equals(resultMsg)) {
                            getHandler(parent).sendEmptyMessage(4360);
                            getHandler(parent).removeMessages(4368);
                            getHandler(parent).removeMessages(4369);

                            if (parent.bindHelper != null) {
                                parent.bindHelper.setCallback(null);
                                parent.bindHelper.disconnect();
                            }

                            Uri notification = Uri.parse("android.resource://" + parent.getPackageName() + "/2131689537");
                            Ringtone r = RingtoneManager.getRingtone(parent.getApplicationContext(), notification);
                            r.play();
                            parent.showLongToast(R.string.open_door_success);
                        } else {
                            parent.showMessageDialog(parent.getString(R.string.open_door_failure) + "(" + resultMsg + ")");
                        }
                    }
                    break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }
}
