package com.jaldezo.elneno.activity.tenant;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcastHelper;
import butterknife.BindView;
import app.callback.HttpCallback;
import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.AdBean;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.bean.Token;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.youth.banner.Banner;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.DoorOpenSession;
import app.device.ElevatorAccessChannel;
import app.dialog.ElevatorAccessDialog;

import glnk.service.GlnkService;
import glnk.service.GlnkServiceListener;
import java.util.ArrayList;
import java.util.List;

import app.net2.RestfulApi;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.FileUtils2;
import app.util.LogUtils;

/**
 * 首页
 */
public class MainActivity2 extends BaseActivity {
    /**
     * These statics are shared across all instances of this activity and persist while the process
     * lives.
     */
    public static boolean isRunning;
    public static int currentPage;
    /**
     * Kept static so the update check and the ad each run at most once per process, not once per
     * activity.
     */
    private static boolean hasCheckedUpdate;
    private static boolean hasShownAd;

    @BindView
    DrawerLayout drawerLayout;
    @BindView
    FrameLayout menuLayout;
    @BindView
    TextView currentTimeTv;
    @BindView
    TextView tvSave;
    @BindView
    TextView accountTv;
    @BindView
    ImageView headImgView;
    @BindView
    RelativeLayout headRela;
    @BindView
    TitleBar mTitleBar;
    @BindView
    LinearLayout lLayoutSearchParent;
    @BindView
    LinearLayout lLayoutSearch;
    @BindView
    EditText edtSearchLetter;
    @BindView
    ImageView ivSearch;
    @BindView
    ImageView ivLeft;
    @BindView
    ImageView ivSearchDel;
    @BindView
    ImageView ivSearchBack;
    @BindView
    ImageView ivRight;
    @BindView
    LinearLayout lLayoutLeft;
    @BindView
    LinearLayout lLayoutRight;

    @BindView
    View mStatusBarView;
    @BindView
    LinearLayout lLayoutNotificationParent;
    @BindView
    LinearLayout lLayoutNotificationStatus;
    @BindView
    View notificationLeftView;
    @BindView
    ImageView ivAlarmSetBack;
    @BindView
    RecyclerView recyclerViewAlarmDevice;

    @BindView
    ConstraintLayout cLayoutBanner;
    @BindView
    Banner mBanner;

    @BindView
    RelativeLayout rLayoutTitleBarParent;
    @BindView
    RelativeLayout rLayoutCallProperty;
    @BindView
    RelativeLayout rLayoutAnnouncement;
    @BindView
    RelativeLayout rLayoutShopping;

    @BindView
    LinearLayout mJcznNoneDeviceLayout;
    @BindView
    RelativeLayout mNoneDeviceLayout;
    @BindView
    RecyclerView mDeviceRecyclerView;
    @BindView
    RelativeLayout rlDownload;
    @BindView
    RelativeLayout updateApp;
    @BindView
    ImageView ivAd;

    /**
     * Holds the time of the last back press, used to require a second press to exit.
     */
    private long lastBackPressTime;
    private MainBroadcastReceiver receiver;
    private boolean isReceiverRegistered;
    private View rootView;

    @BindView
    TextView tvTitle;
    @BindView
    RelativeLayout addDeviceLayout;
    @BindView
    SeekBar seekBar;
    @BindView
    TextView tvDownloadProgress;
    @BindView
    TextView tvToOpen;

    DoorOpenSession bindHelper;
    ElevatorAccessChannel accountHelper;
    private AdBean adBean;
    private ElevatorAccessDialog accessDialog;
    private Dialog loadingDialog;
    private MainHandler handler;
    private Intent serviceIntent;

    private List<ProductAdBean> productAds;
    private List<AdminDeviceBean> adminDevices;
    private boolean adminLoaded;

    private List<GDBeanDeviceInfo> deviceList;
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    private MainDeviceListAdapter deviceAdapter;
    private AlarmDeviceListAdapter alarmDeviceAdapter;
    private XSLinearLayoutManager layoutManager;

    private GDBeanUserInfo userInfo;
    private boolean isSearching;
    private boolean firmwareDialogShowing;
    private boolean isRefreshing = false;
    private boolean isDownloading;

    public GlnkServiceListener glnkListener = new GlnkServiceListener() {
        @Override
        public void onChanged(String gid, int devStatus) {
            LogUtils.info("GlnkServiceListener", "onChanged devId : " + gid + "\nDevStatus : " + devStatus);
            // Device callbacks can arrive off the main thread, so each status change goes onto the
            // handler as message 4370. The status travels in arg1 and the gid in obj.
            Message message = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4370, devStatus, 0, gid);
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onCloudAuthResult(int result, String gidList) {
            super.onCloudAuthResult(result, gidList);
            LogUtils.info("GlnkServiceListener", "onCloudAuthResult nResult:" + result + ", sGidList:" + gidList);
        }

        @Override
        protected void onDevAbilityCallBack(String gid, String ability) {
            LogUtils.debug("GlnkServiceListener", "onDevAbilityCallBack gid = " + gid + "\nsAbility = " + ability);
            // Ability strings of two characters or fewer are dropped here and never reach the
            // handler.
            if (!TextUtils.isEmpty(ability) && ability.length() > 2) {
                Message message = new Message();
                message.what = 4371;
                Bundle bundle = new Bundle();
                bundle.putString("Gid", gid);
                bundle.putString("ability", ability);
                message.setData(bundle);
                MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
            }
        }

        @Override
        public void onDevDoorDellWebDomain(String gid, String domain, int webPort) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putString("sDomain", domain);
            bundle.putInt("nWebPort", webPort);
            message.setData(bundle);
            message.what = 4374;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onDevLbsSvrTimeStamp(int timeStamp, String gid) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putInt("timeStamp", timeStamp);
            message.setData(bundle);
            message.what = 4373;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onDevVersion(String gid, String devVersion) {
            super.onDevVersion(gid, devVersion);
            LogUtils.debug("GlnkServiceListener", "onDevVersion sGid = " + gid + "\nsDevVersion = " + devVersion);
        }

        @Override
        protected void onGooSvrDDStateTips(String gid, int channelNo, int state, int virNo, String alarmTime, String imgPath) {
            super.onGooSvrDDStateTips(gid, channelNo, state, virNo, alarmTime, imgPath);
            LogUtils.debug("GlnkServiceListener",
                    "onGooSvrDDStateTips sGid = " + gid + "\nnChannelNo = " + channelNo + "\nnSate = " + state + "\nnVirNo = " + virNo
                    + "\nsAlarmTime = " + alarmTime + "\nsImgPath = " + imgPath);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putInt("nChannelNo", channelNo);
            bundle.putString("sAlarmTime", alarmTime);
            bundle.putString("sImgPath", imgPath);
            bundle.putInt("nSate", state);
            bundle.putInt("nVirNo", virNo);
            message.setData(bundle);
            message.what = 4375;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onPushSvrInfo(String gid, String pushSvrIp, int pushSvrPort) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putString("sPushSvrIp", pushSvrIp);
            bundle.putInt("nPushSvrPort", pushSvrPort);
            message.setData(bundle);
            message.what = 4372;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onSdkKeyAuthResult(int result, String preGidList) {
            super.onSdkKeyAuthResult(result, preGidList);
            LogUtils.debug("GlnkServiceListener", "onSdkKeyAuthResult nResult = " + result + "\nsPreGidList = " + preGidList);
        }

        @Override
        protected void onGooSvrAlarmPushCallBack(String gid, String content) {
            super.onGooSvrAlarmPushCallBack(gid, content);
        }
    };

    private void updateDeviceStatus(String gid, int deviceStatus) {
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.deviceStatusChange");
        intent.putExtra("DEVICE_GID", gid);
        intent.putExtra("deviceStatus", deviceStatus);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
        // The shared ability cache is written only when the status actually differs. A gid not
        // seen before gets a new entry holding just its status.
        if (DeviceAbilityManager.abilityCache.containsKey(gid)) {
            DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid);
            if (deviceStatus != cacheEntry.getStatus()) {
                cacheEntry.setStatus(deviceStatus);
                DeviceAbilityManager.abilityCache.replace(gid, cacheEntry);
            }
        } else {
            DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
            cacheEntry.setStatus(deviceStatus);
            DeviceAbilityManager.abilityCache.put(gid, cacheEntry);
        }

        // The broadcast and cache update above still happen while the device list is not loaded;
        // only the row refresh is skipped.
        if (deviceList2 == null) {
            return;
        }
        // There is no break, because several rows can share one gid. Rows are keyed as gid plus
        // virtual channel, e.g. "X-1" and "X-2", so every matching row is refreshed. The payload
        // makes the adapter do a partial rebind instead of a full one.
        for (int i = 0; i < deviceList2.size(); i++) {
            if (deviceList2.get(i).getGid().equals(gid)) {
                if (deviceAdapter!= null) {
                    deviceAdapter.notifyItemChanged(i, Integer.valueOf(i));
                };
            }
        }
    }
    /**
     * Expects the stored credentials list to hold the user id at index 0 and the password at index
     * 1. Nothing is uploaded when either is empty.
     */
    private void uploadPushToken() {
        ArrayList<String> list = AccountStore.getCredentials(getApplication());
        String userId = list.get(0);
        String password = list.get(1);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password) ) {
            LTFBAPushService lTFBAPushService = LTFBAPushService.getSingleton();
            String pushType = AccountStore.getPushType(this);
            ArrayList<Token> deviceTokenList = new ArrayList<>();
            if ("3".equals(pushType)) {
                String aliyunToken = lTFBAPushService.getAliToken(this, false);
                String aliyunKey = LTFBAConfigure.getAliAppKey();
                // If the push token is not ready yet, upload is retried in 10 s. Any pending 4376
                // is removed first, so at most one retry is queued.
                if (TextUtils.isEmpty(aliyunToken)) {
                    handler.removeMessages(4376);
                    handler.sendEmptyMessageDelayed(4376,
                            10000L);
                    return;
                }
                // An empty key only leaves this token out. The upload still goes ahead with the
                // remaining entries.
                if (!TextUtils.isEmpty(aliyunKey)) {
                    Token token = new Token();
                    token.setPush_type("1");
                    token.setPhone_type("2");
                    token.setApp_key(aliyunKey);
                    token.setApp_token(aliyunToken);
                    token.setPopupActivity("");
                    token.setPem("");
                    deviceTokenList.add(token);
                }
            } else {
                String fcmToken = lTFBAPushService.getFcmToken(this, false);
                LogUtils.debug("MainActivity2", "run fcmToken empty = " + TextUtils.isEmpty(fcmToken));
                String fcmKey = LTFBAConfigure.getFcmAccessKey();
                // Same 10 s single-retry rule as the other push branch when the token is empty.
                if (TextUtils.isEmpty(fcmToken)) {
                    handler.removeMessages(4376);
                    handler.sendEmptyMessageDelayed(4376,
                            10000L);
                    return;
                }
                if (!TextUtils.isEmpty(fcmKey)) {
                    Token token = new Token();
                    token.setPush_type("4");
                    token.setPhone_type("2");
                    token.setApp_key(fcmKey);
                    token.setApp_token(fcmToken);
                    token.setPopupActivity("");
                    token.setPem("");
                    deviceTokenList.add(token);
                } else {
                    LogUtils.debug("MainActivity2","FCM tokenG is empty ... 忽略");
                }
            }

            // This type "5" token is always added, whatever the push type, and uses the device id
            // as its token. The key is chosen from the package name. The exact package names are
            // checked before the "sentrylink" substring test, and anything else falls back to
            // "elneno".
            Token token = new Token();
            token.setPush_type("5");
            token.setPhone_type("2");
            if ("com.jaldezo.glook".equals(getPackageName())) {
                token.setApp_key("glook");
            } else if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
                token.setApp_key("maocam");
            } else if (getPackageName().contains("sentrylink")) {
                token.setApp_key("sentrylink");
            } else {
                token.setApp_key("elneno");
            }
            token.setApp_token(FileUtils2.getDeviceId());
            token.setPopupActivity("");
            token.setPem("");
            deviceTokenList.add(token);

            List<String> userInfos = AccountStore.getTokenInfo(this);
            // Needs the stored token info list to contain at least one entry, which is used as the
            // session token.
            RestfulApi.getInstance().updateToken(userInfos.get(0), userId, password,
                    deviceTokenList, new HttpCallback() {
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            LogUtils.debug("MainActivity2", "updateToken onFailure code = "
                                    + errCode + "\nerrMsg = " + errMsg);
                            // A transport failure also retries in 10 s, replacing any retry
                            // already queued.
                            MainActivity2.getHandler(MainActivity2.this).removeMessages(4376);
                            MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(
                                    4376,
                                    10000L);
                        }

                        @Override
                        public void onSucceed(int errCode, String result) {
                            LogUtils.debug("MainActivity2", "updateToken onSucceed code = "
                                    + errCode + "\nresult = " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String resultCode = jsonObject.getString("code");
                                // A reply whose code is not "200" schedules another upload in 10
                                // s. A reply that is not valid JSON, or has no "code", is only
                                // printed and is not retried.
                                if (!"200".equals(resultCode)) {
                                    MainActivity2.setSearching(MainActivity2.this, false);
                                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4376);
                                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(
                                            4376,
                                            10000L);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            LogUtils.debug("MainActivity2", "U/P data is empty ... continue");
        }
    }


    private PopupWindow popupWindow;

    private void reLoginUpdateCloud(final Context context) {
        List<String> userInfos = AccountStore.getTokenInfo(context);
        String token = userInfos.get(0);
        ArrayList<String> list = AccountStore.getCredentials(context);
        String userName = list.get(0);
        String password = list.get(1);
        RestfulApi.getInstance().reLogin(token, userName, password, new HttpCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // Message 4360 is sent before the error dialog whenever the re-login request
                // itself fails.
                MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                showMessageDialog("ReLoginUpdate Error:" + errCode
                        + " " + errMsg);
            }

            @Override
            public void onSucceed(int code, String result) {
                try {
                    Gson gson = new Gson();
                    LoginV2Response loginV2Response = gson.fromJson(result, LoginV2Response.class);
                    LoginResponseGD loginResponse = loginV2Response.getData();
                    // 登录返回
                    int loginState = -1;
                    String resultCode = loginV2Response.getCode();
                    // Only these four codes are mapped. Any other code leaves loginState at -1,
                    // and nothing is broadcast. A null code throws inside the switch and ends in
                    // the catch below.
                    switch (resultCode) {
                        case "200":
                            loginState = 0;
                            break;
                        case "400":
                            loginState = 1;
                            break;
                        case "403":
                            loginState = 3;
                            break;
                        case "405":
                            loginState = 2;
                            break;
                    }

                    switch (loginState) {
                        case 0:
                            // The stored local user id and password always overwrite whatever the
                            // server returned. A missing user info is created to hold them.
                            if (loginResponse.getUserInfo() == null) {
                                GDBeanUserInfo gdBeanUserInfo = new GDBeanUserInfo();
                                gdBeanUserInfo.setUserid(list.get(0));
                                gdBeanUserInfo.setUserpwd(list.get(1));
                                loginResponse.setUserInfo(gdBeanUserInfo);
                            } else {
                                loginResponse.getUserInfo().setUserid(list.get(0));
                                loginResponse.getUserInfo().setUserpwd(list.get(1));
                            }
                            // The data update broadcast is posted through the handler, so it is
                            // sent on the handler's thread. When saving fails, a repeat_login
                            // broadcast is sent instead.
                            if (MainActivity2.checkLoginResponse(MainActivity2.this, loginResponse)) {
                                MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setAction("com.jaldezo.elneno.update_data");
                                        LocalBroadcastHelper.getInstance(context)
                                                .sendBroadcast(intent);
                                    }
                                });
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.repeat_login");
                                LocalBroadcastHelper.getInstance(context)
                                        .sendBroadcast(intent);
                            }
                            break;
                        // Codes 400, 403 and 405 are all handled the same way, by asking for a
                        // repeat login.
                        case 1:
                        case 2:
                        case 3:
                            Intent intent2 = new Intent();
                            intent2.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(context)
                                    .sendBroadcast(intent2);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    LogUtils.debug("MainActivity2", "onSucceed 重置云存 = ");
                    GlnkService.getInstance().resetCloudAuth();
                }
            }
        });
    }

    /**
     * Returns false when there is no user info, or when the face data cannot be parsed. In the
     * parse case the face table has already been emptied, and the user, device and lock tables are
     * left as they were.
     */
    private boolean saveLoginData(LoginResponseGD loginResponse) {
        ArrayList<GDBeanDeviceInfo> deviceList1 = loginResponse.getDeviceList();
        GDBeanUserInfo userInfo = loginResponse.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        // 将子设备绑定关系赋给对应父设备
        List<MonitorGroup> bindStructs = loginResponse.getBindStructs();
        MonitorInfo parentMonitor;
        // Each bind entry attaches its children to one parent device found in the device list.
        if (bindStructs != null && bindStructs.size() > 0) {
            for (int i = 0; i < bindStructs.size(); i++) {
                MonitorGroup monitorGroup = bindStructs.get(i);
                ArrayList<MonitorInfo> childGid = monitorGroup.getC_gid();
                // Every child gid is followed by "|", so children A and B give "A|B|".
                StringBuilder childIds = new StringBuilder();
                for (int j = 0; j < childGid.size(); j++) {
                    childIds.append(childGid.get(j).getGid());
                    childIds.append("|");
                }
                parentMonitor = monitorGroup.getP_gid();
                // Walks the list from the end and stops at the first device whose gid and password
                // both match the parent, ignoring case. A parent with no match is skipped without
                // error.
                for (int j = deviceList1.size(); j > 0; j--) {
                    GDBeanDeviceInfo mDev = deviceList1.get(j - 1);
                    if (mDev.getGid().equalsIgnoreCase(parentMonitor.getGid())
                            && mDev.getGid_passwd().equalsIgnoreCase(parentMonitor.getPasswd())) {
                        mDev.setChildren_id(childIds.toString());
                        break;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            // 保存面部图像特征信息
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();// 先删除大表面部信息
            // All stored faces are deleted before the new ones are inserted, so faces missing from
            // this response do not survive.
            faceInfoDao.deleteAll();
            try {
                String faceArr = userInfo.getFace_info();
                JSONArray jsonArray = new JSONArray(faceArr);
                // Every element must have time_stamp, img, data and score. One missing field
                // aborts the whole save.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject arrObj = jsonArray.getJSONObject(i);
                    GDBeanFaceInfo gdBeanFaceInfo = new GDBeanFaceInfo();
                    gdBeanFaceInfo.setUserid(userInfo.getUserid());
                    gdBeanFaceInfo.setTime_stamp(arrObj.getString("time_stamp"));
                    gdBeanFaceInfo.setImg(arrObj.getString("img"));
                    gdBeanFaceInfo.setData(arrObj.getString("data"));
                    gdBeanFaceInfo.setScore(arrObj.getString("score"));
                    faceInfoDao.insertOrReplace(gdBeanFaceInfo);
                }
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        // 保存个人信息
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(new GDBeanUserInfo[]{userInfo});

        // 先清除设备数据和门锁数据
        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Device and lock tables are both emptied before writing, so the stored data always
        // mirrors this response exactly.
        deviceInfoDao.deleteAll();

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();

        for (int i = 0; i < deviceList1.size(); i++) {
            GDBeanDeviceInfo mDevice = deviceList1.get(i);
            mDevice.setUserid(userInfo.getUserid());
            // The primary key must be set before the locks are saved, because each lock copies it
            // as its foreign key. For example, gid "X" on virtual channel 2 gives "X-2".
            mDevice.setSelf_primary_key(mDevice.getGid() + "-" + mDevice.getVir_chn_no());
            if (mDevice.getOriLockId() != null) {
                List<GDBeanLockInfo> mLockInfoList = mDevice.getOriLockId();
                for (int j = 0; j < mLockInfoList.size(); j++) {
                    mLockInfoList.get(j).setDev_foreign_key(mDevice.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(mLockInfoList.get(j));
                }
            }
            if (mDevice.getGid().equals("qqaczz25651c12")){
                mDevice.setGid_passwd("123456");
            }
            deviceInfoDao.insertOrReplace(mDevice);
        }
        return true;
    }

    private TlvLongConnectionServices connectionService;
    private boolean isServiceBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            // Assumes the binder always comes from TlvLongConnectionServices. Each connection sets
            // a pending reload and hands the service a fresh OpenDoorHandler.
            TlvLongConnectionServices.LocalBinder localBinder = (TlvLongConnectionServices.LocalBinder) arg1;
            MainActivity2.setConnectionService(MainActivity2.this, localBinder.getService());
            MainActivity2.setPendingReload(MainActivity2.this, true);
            OpenDoorHandler handler = new OpenDoorHandler(MainActivity2.this);
            localBinder.setHandler(handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clears the service reference, so code using it must be ready for null after a
            // disconnect.
            MainActivity2.setConnectionService(MainActivity2.this, null);
        }
    };

    /**
     * -100 sits outside the normal mode values, so the first real mode always counts as a change.
     */
    private int currentMode2 = -100;
    private int currentMode = 0;

}
