/*
 * Walks the user through giving a camera its Wi-Fi details by QR code. The screen goes through
 * four steps: confirm the current network, type the Wi-Fi password, show a QR code holding the
 * SSID and password as JSON, then wait for the device to connect. The step field decides which
 * layouts are visible; onClick moves forward, while the back button and the title-bar back icon
 * move backward. If a GID arrives in the intent, MessageHandler checks that device's cached online
 * state every second until it is positive, and checkConfigured then opens the matching add or
 * naming screen. Without a GID, repeated LAN searches look for a type-7 GID the account does not
 * already own, and the server is asked whether that device may be added. AddPermissionCallback
 * turns the server's reply into a naming screen, a toast or an error dialog.
 */
package com.jaldezo.elneno.activity.deviceqrscan;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebActivity;
import com.jaldezo.elneno.activity.configdevice3.AddMonitorActivity;
import com.jaldezo.elneno.activity.configdevice4.AddEMonitorActivity;
import com.jaldezo.elneno.activity.configdevice4.SetDoorClockNameActivity;
import com.jaldezo.elneno.activity.configdevice4.SetNameActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.AppConfig;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import app.util.WifiAdmin;

import app.search.SearchDeviceInfo;

import glnk.client.LanSearcher;
import glnk.client.LanSearcherListener;
import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// 生成WiFi二维码供设备扫描配网

public class DeviceQrScanActivity extends BaseActivity
{
	/**
	 * Created in onCreate and bound to the main looper. Online polling (100), search results (101,
	 * 102, 103) and the loading dialog (104, 105) all pass through it. onDestroy clears all of its
	 * pending messages.
	 */
	private MessageHandler handler;
    /**
     * Set from the DEVICE_GID extra. When it is empty the screen searches the LAN for a new device
     * instead of polling a known one.
     */
    private String deviceGid;
    private WifiAdmin wifiHelper;
    private Dialog loadingDialog;
    /**
     * Fixed once in initFromIntent. It chooses whether the later steps schedule message 100 (poll
     * the given GID) or message 103 (LAN search).
     */
    private boolean hasDeviceGid;
    /**
     * Set only in checkConfigured, just before openDeviceSetting. Later positive polls then return
     * early and do not open a second screen.
     */
    private boolean hasRequestedAdd; // 是否已经请求添加 防止重复
    private ArrayList<GDBeanDeviceInfo> deviceInfoList;
    /**
     * Loaded in initFromIntent from the USERINFO_USERID extra. It stays null if that extra is
     * missing, and checkAddPermission reads its user id and password.
     */
    private GDBeanUserInfo userInfo;
    /**
     * At most one searcher is alive at a time, because innerSearch and releaseSearcher release the
     * old one before replacing or dropping it.
     */
    LanSearcher lanSearcher;
    /**
     * Held while message 102 removes already-owned GIDs from searchGids and picks a candidate from
     * what is left.
     */
    private final Object lock = new Object();

    // 账户下已有的类型7设备
    Set<String> sampleGids = Collections.synchronizedSet(new HashSet<String>());
    // 局域网搜索到的类型7设备
    Set<String> searchGids = Collections.synchronizedSet(new HashSet<String>());
    private int step = 1; //当前步骤：1 确认信息，2 输入WiFi密码，3 显示二维码，4 等待设备连接
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.tvConfigurationTips) TextView tvConfigurationTips;
    @BindView(R.id.lLayoutConfirmInformation) LinearLayout lLayoutConfirmInformation; // 确认信息
    @BindView(R.id.tvWifiName) TextView tvWifiName;
    @BindView(R.id.tvPermissionTips) TextView tvPermissionTips;
    @BindView(R.id.lLayoutSearchTips)LinearLayout lLayoutSearchTips; // 搜索提示
    @BindView(R.id.lLayoutInputWifiMessage)LinearLayout lLayoutInputWifiMessage; // 输入WiFi信息
    @BindView(R.id.lLayoutQrCode)LinearLayout lLayoutQrCode; // 显示二维码
    @BindView(R.id.ivQrCode)ImageView ivQrCode; // Device QrCode
    @BindView(R.id.lLayoutConnectWiFiTips)LinearLayout lLayoutConnectWiFiTips;// 显示WiFi连接灯
    @BindView(R.id.rLayoutContinue)RelativeLayout rLayoutContinue;
    @BindView(R.id.btnContinue)Button btnContinue;
    @BindView(R.id.edtPassword)EditText edtPassword;
    @BindView(R.id.cbEye)CheckBox cbEye; // checkbox 可见不可见
    /**
     * Starts empty and is overwritten by the intent extra, which is null if the extra is absent. A
     * "passwd" field in a code-200 server reply replaces it. Every follow-up screen receives it as
     * the deviceServicePassword extra.
     */
    private String servicePassword = "";
    @BindView(R.id.ivAnimation)ImageView ivAnimation; // 转圈动画
    @BindView(R.id.tvGoSwitchWifi)TextView tvGoSwitchWifi;
    @BindView(R.id.tvIHeardConFailed)TextView tvIHeardConFailed;
    @BindView(R.id.tvLearnMore)TextView tvLearnMore;
    
    /**
     * 返回前一步
     */
    private void returnToPreviousStep() {
        // Steps 1 and 2 both close the screen. Step 3 returns to password entry, and any other
        // step (4) returns to the QR code. Messages already scheduled on the handler are not
        // cancelled here.
        if (step == 1) {
            finish();
        } else if (step == 2) {
            finish();
        } else if (step == 3) {
            // 显示输入WiFi密码
            step = 2;
            tvConfigurationTips.setVisibility(View.VISIBLE);
            btnContinue.setText(R.string.start_configuration);  // 开始配置
            lLayoutConfirmInformation.setVisibility(View.GONE);
            lLayoutSearchTips.setVisibility(View.GONE);
            lLayoutInputWifiMessage.setVisibility(View.VISIBLE);
            lLayoutQrCode.setVisibility(View.GONE);
            lLayoutConnectWiFiTips.setVisibility(View.GONE); // 显示WiFi连接灯
            tvIHeardConFailed.setVisibility(View.GONE); // 未听到
            // The link to the phone's Wi-Fi settings is shown only when a GID was supplied, that
            // is, when an existing device is being reconfigured.
            if(TextUtils.isEmpty(deviceGid)){
                tvGoSwitchWifi.setVisibility(View.GONE); // 无需去设置WIFI
            }else{
                tvGoSwitchWifi.setVisibility(View.VISIBLE); // 需要去设置WIFI
            }
        } else {
            // 显示二维码
            step = 3;
            btnContinue.setText(R.string.hear_camera_say); // 听到摄像头语音提示词
            lLayoutSearchTips.setVisibility(View.GONE);
            lLayoutInputWifiMessage.setVisibility(View.GONE);
            lLayoutQrCode.setVisibility(View.VISIBLE);
            lLayoutConnectWiFiTips.setVisibility(View.GONE); // 显示WiFi连接灯
            tvIHeardConFailed.setVisibility(View.GONE); // 未听到
        }
    }
    /**
     * Message 104 shows the loading dialog before the request is sent, and both callback paths
     * send 105 to hide it. The first entry from AccountStore.getAccessToken is passed along with
     * the stored user id and password, so userInfo must already be loaded.
     */
    private void checkAddPermission(final String gid){
        handler.sendEmptyMessage(104);
        ArrayList<String> userIdList = AccountStore.getAccessToken(DeviceQrScanActivity.this);
        RestfulApi.getInstance().checkAddPermission(userIdList.get(0), userInfo.getUserid(), userInfo.getUserpwd(), gid, new AddPermissionCallback(this, gid));

    }

    /*
	 * 获取当前位置是否开启gps定位
	 */
    private boolean isGpsEnabled() {
        // Returns false when no LocationManager is available, so a missing service counts the same
        // as GPS being off.
        LocationManager lm = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        if (lm == null)
            return false;
        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }
	
	/**
	 * Reached from message 100 once the cached online state of deviceGid is above zero. deviceGid
	 * is non-empty here because polling is scheduled only when a GID was given.
	 */
	private void checkConfigured() {
        //已经请求过添加了 防止重复
        if (hasRequestedAdd) {
            return;
        }
		// 到这里说明配网成功了
        List<GDBeanDeviceInfo> infoList = GreenDaoHelper.Instance().getDeviceInfoDao().loadAll();
        // If the GID is already in the local device table, the device is already bound to the
        // account. Only a success message is shown and the screen finishes, with no add flow.
        if(infoList != null && infoList.size() > 0){
            for(GDBeanDeviceInfo config : infoList){
                if(deviceGid.equals(config.getGid())) {
                    SessionManager.getInstance().clearSession();
                    showMessageDialogAndMaybeFinish(getString(R.string.wifi_configuration_succeeded), true);
                    return;
                }
            }
        }
        // The flag is set before the screen switch so that the next poll stops at the guard above.
        hasRequestedAdd = true;
		openDeviceSetting(deviceGid);
	}

    /**
     * 根据GID生成设备显示名称
     */
    private String getDeviceDisplayName(String deviceGid){
        // Builds a label from the first two characters plus the last four, with a prefix chosen by
        // the fourth character. Example: "abcqXYZ1234" has 'q' as its fourth character and gives
        // "IPC-" + "ab" + "1234" = "IPC-ab1234". A GID of four or fewer characters, or one with an
        // unlisted fourth character, is returned unchanged.
        String orgName = deviceGid; // 原始名称
        String newName = deviceGid; // 新名称
        StringBuilder sb = new StringBuilder();
        if(orgName.length() > 4){
            String prefix = orgName.substring(0, 2);
            String letter0 = orgName.substring(2, 3); // 2
            String letter = orgName.substring(3, 4); // 3
            switch (letter){ // 第四个字母
                case "c":
                case "q":
                    sb.append("IPC-");
                    sb.append(prefix);
                    sb.append(orgName.substring(orgName.length() - 4, orgName.length()));
                    newName = sb.toString();
                    break;
                case "g":
                case "m":
                case "s":
                    sb.append("Doorbell-");
                    sb.append(prefix);
                    sb.append(orgName.substring(orgName.length() - 4, orgName.length()));
                    newName = sb.toString();
                    break;
                case "e":
                case "p":
                    sb.append("Monitor-");
                    sb.append(prefix);
                    sb.append(orgName.substring(orgName.length() - 4, orgName.length()));
                    newName = sb.toString();
                    break;
                case "d":
                    sb.append("4G-");
                    sb.append(prefix);
                    sb.append(orgName.substring(orgName.length() - 4, orgName.length()));
                    newName = sb.toString();
                    break;
                default:
                    break;
            }
        }
        return newName;
    }

    private void openDeviceSetting(final String gid) {
				// substring(3, 4) below needs at least four characters, so shorter or empty GIDs
				// return without opening anything.
				if (TextUtils.isEmpty(gid) || gid.length() < 4) {
					return;
				}
				
				// runOnUiThread runs the block at once when already on the UI thread, which is the
				// case when it comes from the main-looper handler, and posts it otherwise.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String letter = gid.substring(3, 4);
						// The fourth GID character picks the next screen. 'b' opens
						// SetDoorClockNameActivity. c, d, g, m, q and s open SetNameActivity. 'e'
						// opens AddEMonitorActivity and 'p' opens AddMonitorActivity, both with a
						// SearchDeviceInfo holding only the GID. Any other character opens nothing
						// and leaves this screen open.
						switch (letter) {
	    					case "b":
	    					  	// The user id for the next screen comes from the first
	    					  	// AccountStore credential, not from userInfo.
	    					  	String userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
								Intent intent = new Intent();
								intent.putExtra("DEVICE_GID", gid);
								intent.putExtra("deviceServicePassword", servicePassword);
								intent.putExtra("USERINFO_USERID", userId);
								intent.putExtra("FROM", "MAIN");
								intent.setClass(DeviceQrScanActivity.this, SetDoorClockNameActivity.class);
								startActivity(intent);
								// The session is cleared and this activity is finished right after
								// the start, so pressing back on the next screen does not return
								// to the wizard.
								SessionManager.getInstance().clearSession();
								finish();
						  		break;
							case "c":
							case "d":
							case "g":
							case "m":
							case "q":
							case "s":
								String userId2 = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
								Intent setNameIntent = new Intent();
								setNameIntent.putExtra("DEVICE_GID", gid);
								setNameIntent.putExtra("deviceServicePassword", servicePassword);
								setNameIntent.putExtra("USERINFO_USERID", userId2);
								setNameIntent.putExtra("FROM", "MAIN");
								setNameIntent.setClass(DeviceQrScanActivity.this, SetNameActivity.class);
								startActivity(setNameIntent);
								SessionManager.getInstance().clearSession();
								finish();
						  		break;
							case "e":
								String userId3= AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
								SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo();
								searchDeviceInfo.setGid(gid);
								Intent addEMonitorIntent = new Intent();
								addEMonitorIntent.putExtra("SEARCH_DEVICE_INFO", searchDeviceInfo);
								addEMonitorIntent.putExtra("USERINFO_USERID", userId3);
								addEMonitorIntent.putExtra("deviceServicePassword", servicePassword);
								addEMonitorIntent.putExtra("FROM", "MAIN");
								addEMonitorIntent.setClass(DeviceQrScanActivity.this, AddEMonitorActivity.class);
								SessionManager.getInstance().clearSession();
								startActivity(addEMonitorIntent);
								finish();
								break;
							case "p":
								String userId4 = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
								SearchDeviceInfo seInfo = new SearchDeviceInfo();
								seInfo.setGid(gid);
								Intent addMonitorIntent = new Intent();
								addMonitorIntent.putExtra("SEARCH_DEVICE_INFO",seInfo);
								addMonitorIntent.putExtra("USERINFO_USERID",userId4);
								addMonitorIntent.putExtra("deviceServicePassword", servicePassword);
								addMonitorIntent.putExtra("FROM", "MAIN");
								addMonitorIntent.setClass(DeviceQrScanActivity.this, AddMonitorActivity.class);
								SessionManager.getInstance().clearSession();
								startActivity(addMonitorIntent);
								finish();
								break;
							default:
								break;
						}
					}
				});
    }

     private void initFromIntent(Intent intent) {
         // A null intent leaves deviceGid null and hasDeviceGid at its default of false, so the
         // screen falls into search mode.
         if (intent == null) {
             return;
         }
         String userId = intent.getStringExtra("USERINFO_USERID");
         deviceGid = intent.getStringExtra("DEVICE_GID");
         servicePassword = intent.getStringExtra("deviceServicePassword");
         // The mode is decided once here; nothing else in this class changes hasDeviceGid.
         if (TextUtils.isEmpty(deviceGid)) { // 未指定设备，搜索新设备
             hasDeviceGid = false;
         } else { // 重新配置Wi-Fi
             hasDeviceGid = true;
         }
         LogUtils.debug("DeviceQrScanActivity", "initFromIntent mGid = " + deviceGid);
         // Without a user id the method ends here. userInfo stays null, sampleGids stays empty and
         // the password-visibility listener below is not attached.
         if (TextUtils.isEmpty(userId)) {
             return;
         }
         userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
         if (userInfo == null) {
             // An unknown user id makes the dialog close the whole screen once it is confirmed.
             showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                 @Override
                 public void onConfirm(Dialog dialog) {
                     finish();
                 }
             });
             return;
         }

         if (deviceInfoList == null) {
             deviceInfoList = new ArrayList<>();
         } else {
             deviceInfoList.clear();
         }
         // Loads the current user's devices. Their type-7 GIDs go into sampleGids, so that message
         // 102 can ignore devices the account already owns.
         List<GDBeanDeviceInfo> infoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();
         for (int i = 0; i < infoList.size(); i++) {
             GDBeanDeviceInfo info = infoList.get(i);
             if (7 == DeviceTypeUtil.getDeviceType(info.getGid())) {
                 sampleGids.add(info.getGid());
             }
         }

         // 切换密码是否可见
         cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // Both branches keep TYPE_CLASS_TEXT and change only the variation, which
                 // switches the field between masked and plain password display.
                 if (isChecked) {
                     //选择状态 显示明文--设置为可见的密码
                     edtPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                             InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                 } else {
                     //默认状态 隐藏密码
                     edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                 }
             }
         });
     }

     private void initTitleBar() {
         title_bar.setLeftIcon(R.mipmap.back);
         title_bar.setLineVisible(View.GONE);
         title_bar.setTitle(R.string.wifi_configuration);
         title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
         // The left icon goes through the same step-back logic as the hardware back button, so
         // both behave alike at every step.
         title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
             @Override
             public void onLeftIconClick(View v) {
                 returnToPreviousStep();
             }

             @Override
             public void onRightIconClick(View v) {

             }
         });
     }

     /**
      * Null-safe and idempotent. It is called before each new search, when a candidate is found
      * and in onDestroy.
      */
     private void releaseSearcher() {
         if (lanSearcher != null) {
             lanSearcher.release();
             lanSearcher = null;
         }
     }

    private void showGpsDialog() {
        // "Yes" hides the permission tip and opens the system location-source settings. "No"
        // finishes the screen with a fade, because provisioning cannot continue without GPS.
        Dialogs.showOrdinaryDialog(this, getString(R.string.need_gps_service), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                tvPermissionTips.setVisibility(View.GONE);
                // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
                String VIEW_ACTION = "android.settings.LOCATION_SOURCE_SETTINGS";
                Intent intent = new Intent(VIEW_ACTION);
                startActivity(intent);
            }
        }, new Dialogs.CancelListener() {

            @Override
            public void onCancel(Dialog dialog) {
                dialog.cancel();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    /**
     * Shown after the runtime request is denied. "Yes" opens this app's details page in system
     * settings so that location can be granted by hand. "No" closes the screen.
     */
    private void showLocationPermissionDialog() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.need_location_permission), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                Intent mIntent = new Intent();
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A "package:" URI built from getPackageName() makes the settings page open on
                // this app.
                mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(mIntent);
            }
        }, new Dialogs.CancelListener() {

            @Override
            public void onCancel(Dialog dialog) {
                dialog.cancel();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

     /**
      * 检测设备类型，提示无权限添加或无法添加未知设备
      * @param gid
      * @param type
      */
     private void checkDeviceType(String gid, String type) {
         // Reached only for server codes outside 200, 400, 403, 405, 406 and 407. The unhandled
         // code is passed in as type.
         if (TextUtils.isEmpty(gid)) {
             return;
         }
         // The listed fourth characters are the known device kinds. They get a "no permission"
         // dialog. Any other character is reported as an unknown device, with the code attached.
         String letter = gid.substring(3, 4);
         switch (letter) {
             case "c":
             case "d":
             case "e":
             case "g":
             case "m":
             case "p":
             case "q":
             case "s":
                 showNoPermissionDialog(gid, type);
                 break;
             default:
                 // 无法添加未知设备
                 String errorMsg = getString(R.string.cannot_add_unknown_device) + " " + type;
                 showMessageDialogAndMaybeFinish(errorMsg, true);
                 break;
         }

     }

    // 无权限添加监控
    private void showNoPermissionDialog(String gid, String type) {
        // The format string is filled with the display name and the server code, for example
        // "IPC-ab1234" and the raw code string.
        String tip = String.format(getResources().getString(R.string.no_permission_toadd_monitor), getDeviceDisplayName(gid), type);
         Dialog dialog = Dialogs.showConfirmDialog(this, tip, getString(R.string.yes), new Dialogs.ConfirmListener() {
             @Override
             public void onConfirm(Dialog dialog) {
                 // Confirming clears the session and leaves the wizard. There is no retry path
                 // from this dialog.
                 dialog.dismiss();
                 SessionManager.getInstance().clearSession();
                 finish();
             }
         });
        dialog.show();
     }

     /**
      * 开启旋转动画
      */
     private void startRotateAnimation() {
         // The spinner is made visible only here, when the wizard enters step 4.
         ivAnimation.setVisibility(View.VISIBLE);
         Animation animation = AnimationUtils.loadAnimation(DeviceQrScanActivity.this,
                 R.anim.rotate_anim);
         LinearInterpolator interpolator = new LinearInterpolator();
         // The animation is reset before it starts, so entering step 4 again restarts the spin
         // from the beginning.
         animation.reset();
         animation.setInterpolator(interpolator);
         ivAnimation.startAnimation(animation);
     }


    /**
     * Static, with only a weak reference to the activity, so messages still queued cannot keep a
     * finished activity in memory. Messages that arrive after the activity is collected are
     * ignored.
     */
    static class MessageHandler extends Handler
    {

        WeakReference<DeviceQrScanActivity> activityRef;

        MessageHandler(DeviceQrScanActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final DeviceQrScanActivity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
            // Polls once per second while the cached state is zero or below. Removing pending 100
            // messages first keeps only one poll queued at a time.
            case 100: // 查询设备在线状态
            	int state = DeviceAbilityManager.getInstance().getCachedState(activity.deviceGid);
            	LogUtils.debug("DeviceQrScanActivity", "handleMessage status = " + state);
            	if (state <= 0) { // <= 0 继续请求
                    removeMessages(100);
                    sendEmptyMessageDelayed(100, 1000);
            	} else {
                    activity.checkConfigured();
            	}
            	break;
        	// Search hits are handed over from LanSearcher's callback. Removing pending 101
        	// messages drops any hits already queued behind this one, and only GIDs of device type
        	// 7 are kept.
        	case 101: // 局域网搜索到设备
        	    removeMessages(101);
        	    String gid = msg.getData().getString("gid");
                if (7 == DeviceTypeUtil.getDeviceType(gid)) {
                    activity.searchGids.add(gid);
                }
        		break;
        	case 102: // 一轮搜索结束
        		// The next search round is scheduled 100 ms ahead first. It is cancelled below if
        		// a new device turns up; otherwise searching continues.
        		sendEmptyMessageDelayed(103, 100);
                LogUtils.debug("DeviceQrScanActivity", "INNER_SEARCH mSampleSet : " + activity.sampleGids.size());
				LogUtils.debug("DeviceQrScanActivity", "INNER_SEARCH mSearchSet : " + activity.searchGids.size());
				if(activity.searchGids.size() != 0){
					synchronized (activity.lock) {
						// Removes owned devices from the results. Example: sampleGids {A} and
						// searchGids {A, B} leave {B}, so B is checked. If the result was {A}, it
						// becomes empty and the search loop goes on. searchGids is never cleared
						// between rounds, so hits build up until a new GID appears.
						activity.searchGids.removeAll(activity.sampleGids);
						if(activity.searchGids.size() > 0){
	        				// The pending round is cancelled and the searcher released, so only
	        				// one candidate is checked. Which GID the iterator returns first
	        				// depends on HashSet order when several remain.
	        				removeMessages(103);
	        				activity.releaseSearcher();
	        				String searchedGid = activity.searchGids.iterator().next();

	                        // The candidate GID is registered with GlnkService before the server
	                        // is asked about permission.
	                        GlnkService.getInstance().addGid(searchedGid);
                            activity.checkAddPermission(searchedGid);
	        			}
        			}
				}
				break;
        	case 103: // 开始局域网搜索
        	    activity.innerSearch();
        		break;
            case 104:
                try {
                    // Loading-dialog calls are wrapped in try/catch so a window problem is only
                    // logged and does not crash the handler.
                    if(activity.loadingDialog != null && !activity.loadingDialog.isShowing()){
                        activity.loadingDialog.show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 105:
                try {
                    if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                        activity.loadingDialog.dismiss();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
            }

        }

    }

    /**
     * Every search starts with a fresh LanSearcher. The listener turns callbacks into handler
     * messages, so the sets and decisions are handled on the handler's thread.
     */
    private void innerSearch() {
        LogUtils.debug("DeviceQrScanActivity", "innerSearch ... ");
        try {
            releaseSearcher();
            lanSearcher = new LanSearcher(this, new LanSearcherListener() {

                @Override
                public void onSearchFinish() {
                	// Removing pending 102 messages keeps one end-of-round message in the queue
                	// even if finish is reported more than once.
                	handler.removeMessages(102);
                    handler.sendEmptyMessage(102);
                }

                @Override
                public void onSearched(String gid, String ipPort) {
                    LogUtils.debug("DeviceQrScanActivity", "onSearched gid = " + gid);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("gid", gid);
                    bundle.putString("ipport", ipPort);
                    msg.setData(bundle);
                    msg.what = 101;
                    handler.sendMessage(msg);
                }
            });
            lanSearcher.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 	Android 6.0以上检测定位权限及是否开启gps定位
     */
    public boolean checkLocationPermission() {
        // Below Android 6.0 there is no runtime permission or GPS check, and the method always
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android 6.x版本以上申请Manifest.permission.ACCESS_FINE_LOCATION权限
            if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The tip text joins the general permission description and the location text,
                // formatted with the app name, separated by a blank line.
                String contentStr = String.format(getString(R.string.permission_location), getString(com.mobile.auth.R.string.app_name));
                String warmTipStr = getString(R.string.permission_description);
                StringBuffer sb = new StringBuffer();
                sb.append(warmTipStr);
                sb.append("\n\n");
                sb.append(contentStr);

                tvPermissionTips.setText(sb.toString());
                tvPermissionTips.setVisibility(View.VISIBLE);
                // Returns false right after asking. The answer arrives later in
                // onRequestPermissionsResult under the same request code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5940);
                return false;
            } else {// 如申请通过判断手机GPS是否开启
                // With permission already granted, GPS being off still blocks the flow, through
                // showGpsDialog.
                if (!isGpsEnabled()) {
                    tvPermissionTips.setVisibility(View.GONE);
                    showGpsDialog();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 292 closes this screen. Other results are passed to
        // the superclass and otherwise ignored.
        if (requestCode == 292 && resultCode == RESULT_OK){
            finish();
        }
    }

    @OnClick({R.id.btnContinue, R.id.tvGoSwitchWifi, R.id.tvIHeardConFailed, R.id.tvLearnMore})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btnContinue:
                if(step == 1){

                    // Step 1 to 2: hides the confirmation layout and shows password entry.
                    step = 2;
                    tvConfigurationTips.setVisibility(View.VISIBLE);
                    tvIHeardConFailed.setVisibility(View.GONE); // 未听到
                    tvIHeardConFailed.setVisibility(View.GONE); // 未听到
                    btnContinue.setText(R.string.start_configuration);  // 开始配置
                    lLayoutConfirmInformation.setVisibility(View.GONE);
                    lLayoutSearchTips.setVisibility(View.GONE);
                    lLayoutInputWifiMessage.setVisibility(View.VISIBLE);
                    lLayoutQrCode.setVisibility(View.GONE);
                    lLayoutConnectWiFiTips.setVisibility(View.GONE); // 显示WiFi连接灯
                }else if(step == 2){ // 显示二维码
                    // The SSID is read again at click time, so a network changed after onResume is
                    // still the one placed in the QR code.
                    String ssid = wifiHelper.getCurrentSsid(this);
                    String wifiPassword = edtPassword.getText().toString().trim();

                    // isOpenNetwork is true when the network needs a password
                    if (!wifiHelper.isOpenNetwork(wifiHelper.getCurrentSsid(this))) {
                        // 开放网络
                        if (!TextUtils.isEmpty(wifiPassword)) { // 不能输入密码
                            showMessageDialog(getString(R.string.check_not_encrypt_wifi));
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(wifiPassword)) {  // 不能为空
                            showMessageDialog(getString(R.string.check_empty_wifi_pwd));
                            return;
                        }
                    }
                    try {
                        // The QR payload is a JSON object, for example
                        // {"ssid":"Home","pwd":"secret"}, drawn as an 800 by 800 pixel bitmap by
                        // the HMS ScanKit builder.
                        JSONObject object = new JSONObject();
                        object.put("ssid", ssid);
                        object.put("pwd", wifiPassword);
                        LogUtils.debug("DeviceQrScanActivity", "onClick ssid = " + ssid);
                        Bitmap qrCodeBitmap = ScanUtil.buildBitmap(object.toString(), 3, 800, 800,
                                new HmsBuildBitmapOption.Creator().create());
                        // If the bitmap is null or an exception is thrown, the image view keeps
                        // its previous content, but the flow still moves on to step 3.
                        if(qrCodeBitmap != null) {
                            ivQrCode.setImageBitmap(qrCodeBitmap);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    step = 3;
                    tvIHeardConFailed.setVisibility(View.GONE); // 未听到
                    btnContinue.setText(R.string.hear_camera_say); // 听到摄像头语音提示词
                    lLayoutSearchTips.setVisibility(View.GONE);
                    lLayoutInputWifiMessage.setVisibility(View.GONE);
                    lLayoutQrCode.setVisibility(View.VISIBLE);
                    lLayoutConnectWiFiTips.setVisibility(View.GONE); // 显示WiFi连接灯
                    tvIHeardConFailed.setVisibility(View.GONE); // 未听到
                    // Waiting starts 5 seconds after the QR code appears: polling for a given GID,
                    // or a LAN search otherwise. Removing the same message first keeps repeated
                    // passes from stacking timers.
                    if (hasDeviceGid) {
                        if (!TextUtils.isEmpty(deviceGid)) {
                            GlnkService.getInstance().addGid(deviceGid);
                        }
                        handler.removeMessages(100);
                        handler.sendEmptyMessageDelayed(100, 5000);
                    } else {
                        handler.removeMessages(103);
                        handler.sendEmptyMessageDelayed(103, 5000);
                    }

                }else if(step == 3){ // 等待设备连接
                    // Step 3 to 4: the user reports hearing the camera. The same wait starts again
                    // after only 500 ms, and the "didn't hear" link appears.
                    step = 4;
                    btnContinue.setText(R.string.hear_camera_say_connect_success); // 听到摄像头语音提示词
                    tvIHeardConFailed.setVisibility(View.VISIBLE); // 未听到
                    lLayoutSearchTips.setVisibility(View.GONE);
                    lLayoutInputWifiMessage.setVisibility(View.GONE);
                    lLayoutQrCode.setVisibility(View.GONE);
                    lLayoutConnectWiFiTips.setVisibility(View.VISIBLE);

                    if (hasDeviceGid) {
                        if (!TextUtils.isEmpty(deviceGid)) {
                            GlnkService.getInstance().addGid(deviceGid);
                        }
                        handler.removeMessages(100);
                        handler.sendEmptyMessageDelayed(100, 500);
                    } else {
                        handler.removeMessages(103);
                        handler.sendEmptyMessageDelayed(103, 500);
                    }
                    // 显示转圈动画
                    startRotateAnimation();
                }else{
                    // At step 4 the user opens the naming screen by hand. In search mode deviceGid
                    // may still be null here, and it is passed through as it is.
                    String userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                    Intent intent = new Intent();
                    intent.putExtra("DEVICE_GID", deviceGid);
                    intent.putExtra("deviceServicePassword", servicePassword);
                    intent.putExtra("USERINFO_USERID", userId);
                    intent.putExtra("FROM", "MAIN");
                    intent.setClass(DeviceQrScanActivity.this, SetNameActivity.class);
                    startActivity(intent);
                    SessionManager.getInstance().clearSession();
                    finish();
                }
                break;
            case R.id.tvGoSwitchWifi: // 去手机设置WiFi
                Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiSettingIntent);
                break;
            case R.id.tvIHeardConFailed: // 未听到
                // 显示获取信息
                step = 2;
                tvConfigurationTips.setVisibility(View.GONE);
                tvIHeardConFailed.setVisibility(View.GONE); // 未听到
                btnContinue.setText(R.string.start_configuration);  // 开始配置
                lLayoutConfirmInformation.setVisibility(View.VISIBLE);
                lLayoutSearchTips.setVisibility(View.GONE);
                lLayoutInputWifiMessage.setVisibility(View.VISIBLE);
                lLayoutQrCode.setVisibility(View.GONE);
                lLayoutConnectWiFiTips.setVisibility(View.GONE); // 显示WiFi连接灯
                break;
            case R.id.tvLearnMore: // 了解更多
                Intent learnMoreIntent = new Intent(this, WebActivity.class);
                // The help URL depends on the package name and on whether the stored region equals
                // "1". All branches open WebActivity with the same title and a text zoom of 100.
                String region = AppConfig.getRegion(this);
                if(getPackageName().contains("jdjc")){
                    learnMoreIntent.putExtra("loadUrl", "https://docs.vendor.example/doc/manual.html");
                }else if(getPackageName().equals("com.jaldezo.elneno.glook")){
                    if("1".equals(region)){
                        learnMoreIntent.putExtra("loadUrl", "https://docs-cn.vendor.example/doc/apphelp.jpg");
                    }else {
                        learnMoreIntent.putExtra("loadUrl", "http://www.vendor.example/support/en/default.html");
                    }
                }else if(getPackageName().equals("com.jaldezo.glook")){
                    if("1".equals(region)){
                        learnMoreIntent.putExtra("loadUrl", "https://docs-cn.vendor.example/doc/apphelp.jpg");
                    }else {
                        learnMoreIntent.putExtra("loadUrl", "http://www.vendor.example/support/en/default.html");
                    }
                }else{
                    if("1".equals(region)){
                        learnMoreIntent.putExtra("loadUrl", "http://www.vendor.example/support/cn/default.html");
                    }else {
                        learnMoreIntent.putExtra("loadUrl", "http://www.vendor.example/support/en/default.html");
                    }
                }
                learnMoreIntent.putExtra("title", getString(R.string.help));
                learnMoreIntent.putExtra("TextZoom", 100);
                startActivity(learnMoreIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets immersive mode with the navigation bar hidden before the layout is inflated.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(attributes);
        setContentView(R.layout.activity_device_qr_scan);
        // Views must be bound before initFromIntent, because it attaches a listener to cbEye.
        ButterKnife.bind(this);
        initFromIntent(getIntent());
        initTitleBar();
        wifiHelper = new WifiAdmin(this);
        // The dialog object is kept so that handler messages 104 and 105 can show and hide it
        // later.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // Created after initFromIntent. Nothing in initFromIntent uses the handler, but every
        // click path after step 2 does.
        handler = new MessageHandler(this);
        // The return value is not used here. A denial or GPS being off is handled through dialogs
        // and the permission callback.
        checkLocationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the searcher and clearing every handler message stops polling and searching
        // once the screen is gone. Dismissing the dialog avoids leaving its window attached.
        releaseSearcher();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5940) {
            boolean isAllGranted = true;
            // Any denied entry makes the result false. An empty grantResults array, as from a
            // cancelled request, leaves it true.
            for (int i : grantResults) {
                isAllGranted = isAllGranted && (i == PackageManager.PERMISSION_GRANTED);
            }
            LogUtils.debug("DeviceQrScanActivity", "onRequestPermissionsResult isAllGranted = " + isAllGranted);
            if (!isAllGranted) { // 没有权限
                showLocationPermissionDialog();
            } else {
                // A grant only hides the tip. GPS is not checked again on this path.
                tvPermissionTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the SSID on every resume, so returning from Wi-Fi settings shows the newly joined
        // network.
        String currentSsid = wifiHelper.getCurrentSsid(this);
        tvWifiName.setText(currentSsid);
    }

    @Override
    public void onBackPressed() {
        // Back moves one step back through the wizard instead of closing the screen right away.
        returnToPreviousStep();
    }

    /**
     * Holds a strong reference to the activity and the GID being checked. Each reply first sends
     * 105 to hide the loading dialog, then acts on the "code" field of the JSON body.
     */
    static class AddPermissionCallback implements HttpCallback {
        final DeviceQrScanActivity activity;
        final String gid;

        @Override
        public void onError(int err, String error) {
            activity.handler.sendEmptyMessage(105);
            // The server's error text is shown as it is.
            activity.showMessageDialog(error);
        }

        @Override
        public void onSuccess(int id, String content) {
            String TAG = "DeviceQrScanActivity";
            LogUtils.info(TAG, "DEBUG_INFO checkAddPermission onSucceed");
            activity.handler.sendEmptyMessage(105);
            try {
                final JSONObject object = new JSONObject(content);
                // The code is read as a string, so a body without "code", or a body that is not
                // JSON, ends in the catch below with only the loading dialog hidden.
                final String code = object.getString("code");
                switch (code) {
                    case "200": // 200 成功
                        // 可以直接添加设备
                        activity.runOnUiThread(new OpenSetNameRunnable(this, object));
                        break;
                    case "400": // 400 参数不均
                        activity.showLongToast(R.string.uneven_parameters);
                        break;
                    case "403":
                        //403 用户密码错误
                        activity.showLongToast(activity.getString(R.string.user_pwd_wrong));
                        break;
                    case "405": // 405 请求方法不支持
                        activity.showLongToast(R.string.request_method_not_supported);
                        break;
                    case "406": // 406 已经被其它用户绑定
                        try {
                            final String account = object.getString("account");
                            StringBuffer sb = new StringBuffer();
                            if (!account.contains("@")) {
                                sb.append(account.substring(0, 3));
                                sb.append("****");
                                sb.append(account.substring(7));
                            } else {
                                int index = account.lastIndexOf("@");
                                LogUtils.debug(TAG, "onSucceed lastIndexOf = " + index);
                                String emailExtra = account.substring(index);
                                String accountPrefix = account.substring(0, index);
                                LogUtils.debug(TAG, "onSucceed suffix = " + emailExtra + "\nprefix = " + accountPrefix);
                                if (accountPrefix.length() > 4) {
                                    sb.append(account.substring(0, accountPrefix.length() - 4));
                                    sb.append("****");
                                    sb.append(emailExtra);
                                } else {
                                    sb.append(account);
                                }
                            }
                            LogUtils.debug(TAG, "onSucceed sb.toString() = " + sb.toString());
                            final String tip = String.format(activity.getString(R.string.the_device_is_already_bound_by_another_user), sb.toString());
                            LogUtils.debug(TAG, "onSucceed tip = " + tip);
                            activity.runOnUiThread(new ShowErrorRunnable(this, tip));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "407": // 407 设备中央数据库不存在
                        activity.showLongToast(R.string.device_does_exist_in_the_central_database);
                        break;
                    default:
                        // Any other code leads to the device-type check, which shows a
                        // no-permission or unknown-device dialog with that code.
                        activity.runOnUiThread(new CheckDeviceTypeRunnable(this, code));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AddPermissionCallback(DeviceQrScanActivity activity, String gid) {
            this.activity = activity;
            this.gid = gid;
        }

        static class OpenSetNameRunnable implements Runnable {
            final AddPermissionCallback callback;
            final JSONObject object;

            @Override
            public void run() {
                try {
                    // Replaces servicePassword only when the reply carries "passwd". Otherwise the
                    // value from the intent is forwarded.
                    if (object.has("passwd")) {
                        callback.activity.servicePassword = object.getString("passwd");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.debug("DeviceQrScanActivity", "run servicePwd isEmpty = " + TextUtils.isEmpty(callback.activity.servicePassword));
                String userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                Intent intent = new Intent();
                // Uses the GID this callback was created for, the searched device, not deviceGid.
                intent.putExtra("DEVICE_GID", callback.gid);
                intent.putExtra("deviceServicePassword", callback.activity.servicePassword);
                intent.putExtra("USERINFO_USERID", userId);
                intent.putExtra("FROM", "MAIN");
                intent.setClass(callback.activity, SetNameActivity.class);
                callback.activity.startActivity(intent);
                // As in openDeviceSetting, the session is cleared and the wizard finishes once the
                // naming screen is started.
                SessionManager.getInstance().clearSession();
                callback.activity.finish();
            }

            OpenSetNameRunnable(AddPermissionCallback callback, JSONObject object) {
                this.callback = callback;
                this.object = object;
            }
        }

        static class ShowErrorRunnable implements Runnable {
            final AddPermissionCallback callback;
            final String tip;

            ShowErrorRunnable(AddPermissionCallback callback, String tip) {
                this.callback = callback;
                this.tip = tip;
            }

            @Override
            public void run() {
                // Shows the masked "already bound" message built in onSuccess. The dialog does not
                // finish the screen.
                callback.activity.showMessageDialog(tip);
            }
        }

        static class CheckDeviceTypeRunnable implements Runnable {
            final AddPermissionCallback callback;
            final String code;

            @Override
            public void run() {
                // Runs checkDeviceType for the checked GID, passing the unhandled server code as
                // the type shown in the dialog.
                callback.activity.checkDeviceType(callback.gid, code);
            }

            CheckDeviceTypeRunnable(AddPermissionCallback callback, String code) {
                this.callback = callback;
                this.code = code;
            }
        }
    }
}
