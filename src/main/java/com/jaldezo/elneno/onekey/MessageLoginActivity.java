/*
 * Drives a login by phone number and SMS code: the user asks for a code, types it, and the screen
 * logs in and opens the main screen. Each of the two steps first fetches an access token through
 * callback and runnable classes in this package, which store the token and then call back into the
 * static bridge methods here. A login reply with code 200 replaces the locally stored ads,
 * elevator panels, face records, user, devices and locks, and then saves the account credentials.
 * Dialog, timeout, navigation and countdown work is sent as messages to one UiHandler, so it runs
 * on the main thread in the order sent.
 */
package com.jaldezo.elneno.onekey;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.AppConfig;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.KeyboardUtil;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.WebActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;

import statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONObject;

import network.NetworkPing;

/**
 * 短信验证登录界面
 */
public class MessageLoginActivity extends BaseActivity {

    private static final String TAG = "MessageLoginActivity";

    /**
     * Message codes handled by UiHandler: show the loading dialog, hide it, handle a network
     * timeout, open the main screen from stored credentials, and advance the code countdown.
     */
    private static final int SHOW_THK = 100;
    private static final int HIDE_THK = 101;
    private static final int NET_TIME_OUT = 102;
    private static final int LOGIN_SUCCESS = 103;
    private static final int UPDATE_VERIFICATION_BUTTON_TEXT = 104;

    /**
     * Seconds left before another code may be requested. A successful SMS reply sets it to 60,
     * tickCountdown counts it down, and the request link is enabled again when it reaches zero.
     */
    int countdownSeconds = 0;
    /**
     * These views are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.btnLogin)
    Button btnLogin;

    @BindView(R.id.edtPhoneNumber)
    EditText edtPhoneNumber;
    @BindView(R.id.edtVerificationCode)
    EditText edtVerificationCode;

    @BindView(R.id.tvGetVerification)
    TextView tvGetVerification;
    @BindView(R.id.cb_user_agreement)
    CheckBox cbUserAgreement;
    @BindView(R.id.tvPrivacyAgreement)
    TextView tvPrivacyAgreement;
    @BindView(R.id.tvUserPrivacy)
    TextView tvUserPrivacy;
    @BindView(R.id.tv_other_login)
    TextView tvOtherLogin;
    @BindView(R.id.tv_switch_locale)
    TextView tvSwitchLocale;

    /**
     * Created in onCreate; carries the dialog, timeout, navigation and countdown messages and the
     * delayed navigation runnable.
     */
    private UiHandler uiHandler;
    /**
     * Built once in onCreate; after that it is only shown or dismissed through SHOW_THK and
     * HIDE_THK.
     */
    private Dialog loadingDialog;
    /**
     * The v_code from the last successful SMS reply. submitLogin requests a login token only when
     * the typed code equals it, and it stays null until a code has arrived.
     */
    private String verificationCode;

    /**
     * Holds the activity only through a WeakReference, so a delayed message still queued after the
     * screen has gone does not keep the activity in memory. Once the reference is cleared, such
     * messages are dropped.
     */
    private static class UiHandler extends Handler {
        WeakReference<MessageLoginActivity> activityRef;

        UiHandler(MessageLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageLoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_THK:
                    // The isShowing checks make a repeated show or hide do nothing. Any exception
                    // from the dialog is printed and ignored, so a failed show or dismiss does not
                    // crash the screen.
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HIDE_THK:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Both login callbacks remove any pending NET_TIME_OUT as soon as a reply arrives,
                // so this case runs only if no reply has come.
                case NET_TIME_OUT:
                    activity.onNetworkTimeout();
                    break;
                // Opens the main screen using the credentials saved in the store, not the reply
                // held in memory.
                case LOGIN_SUCCESS:
                    activity.navigateToMainFromCache();
                    break;
                case UPDATE_VERIFICATION_BUTTON_TEXT:
                    activity.tickCountdown();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Hides the loading dialog first, then calls release on the shared RestfulApi instance and
     * shows the timeout message.
     */
    private void onNetworkTimeout() {
        uiHandler.sendEmptyMessage(HIDE_THK);
        RestfulApi.getInstance().release();
        LogUtils.debug(TAG, "Network time out ...");
        showMessageDialog(getString(R.string.network_time_out));
    }

    /**
     * ButterKnife.bind must follow setContentView so that the annotated views exist. The dialog
     * and the handler are created here, before any click can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_login);
        ButterKnife.bind(this);
        StatusBarHelper.beginWith(this)
                .setFitSystemWindows(true)
                .setDarkStatusIcon(true)
                .apply();
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        uiHandler = new UiHandler(this);
        // The isOneKey extra decides whether the other-login link is shown, but the package check
        // below can still hide it.
        boolean isOneKey = getIntent().getBooleanExtra("isOneKey", false);
        LogUtils.debug(TAG, "onCreate isOneKey = " + isOneKey);
        if (isOneKey){
            tvOtherLogin.setVisibility(View.VISIBLE);
        } else {
            tvOtherLogin.setVisibility(View.GONE);
        }
        // Visibility depends on the package name. The first package shows the language switch. The
        // second keeps the switch's space but hides it (INVISIBLE rather than GONE) and always
        // hides other-login, whatever isOneKey says. Any other package keeps the visibility set by
        // the layout.
        if (getPackageName().equals("com.jaldezo.glook")) {
            tvSwitchLocale.setVisibility(View.VISIBLE);//切换语言
        } else if (getPackageName().equals("com.jaldezo.elneno.glook")){
            tvSwitchLocale.setVisibility(View.INVISIBLE);
            tvOtherLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the elevator table from the raw reply text. In that text, data.elevator_panel is an
     * object that maps each building id to an array of panels, and each panel becomes one row
     * tagged with the user's id. The table is cleared first, and any missing field or null user
     * info throws into the catch, so after a failure only the rows inserted before it remain.
     */
    private void saveElevatorPanels(LoginResponseGD response, String resp) {
        try {
            GDBeanUserInfo userInfo = response.getUserInfo();
            AbstractDao eleDao = GreenDaoHelper.Instance().getElevatorInfoDao();
            eleDao.deleteAll();
            JSONObject json = new JSONObject(resp);
            JSONObject data = json.getJSONObject("data");
            JSONObject elevator_panel = data.getJSONObject("elevator_panel");
            // This is set before the loop, so it is kept even if a later panel fails.
            response.setElevator_panel_json_str(elevator_panel.toString());
            Iterator<String> iterator = elevator_panel.keys();
            String buildingid = "";
            while (iterator.hasNext()) {
                buildingid = iterator.next();
                // getJSONArray throws when a building id maps to something other than an array,
                // and that stops the whole import, not just this building.
                JSONArray panels = elevator_panel.getJSONArray(buildingid);
                LogUtils.info(TAG, "building_id:" + buildingid + " contain " + panels.length() + " elevator_panel");
                for (int i = 0; i < panels.length(); i++) {
                    JSONObject panel = panels.getJSONObject(i);
                    GDBeanElevatorInfo beanElevatorInfo = new GDBeanElevatorInfo();
                    beanElevatorInfo.setUserid(userInfo.getUserid());
                    beanElevatorInfo.setAddress(panel.getString("address"));
                    beanElevatorInfo.setAvailable_time(panel.getString("available_time"));
                    beanElevatorInfo.setBaud_rate(panel.getString("baud_rate"));
                    beanElevatorInfo.setBuilding_id(panel.getString("building_id"));
                    beanElevatorInfo.setCommunication_type(panel.getString("communication_type"));
                    beanElevatorInfo.setElevator_id(panel.getString("elevator_id"));
                    beanElevatorInfo.setFire_mode(panel.getString("fire_mode"));
                    beanElevatorInfo.setIP(panel.getString("IP"));
                    beanElevatorInfo.setPort(panel.getString("port"));
                    beanElevatorInfo.setName(panel.getString("name"));
                    // The panel's nested elevator_panel array is stored as JSON text and is not
                    // parsed.
                    beanElevatorInfo.setElevator_panel(panel.getJSONArray("elevator_panel").toString());
                    // A row whose key already exists replaces the old one, and each row is written
                    // in its own transaction.
                    eleDao.insertOrReplaceInTx(beanElevatorInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the parsed login result and returns false only when the device list or the user info
     * is null. In order, it links parent devices to their children, replaces the face records,
     * saves the user, and then replaces all devices and their locks.
     */
    private boolean saveLoginData(LoginResponseGD response) {
        ArrayList<GDBeanDeviceInfo> mDeviceInfoList = response.getDeviceList();
        GDBeanUserInfo userInfo = response.getUserInfo();

        // An empty device list shows a warning but the save still goes on; only a null list stops
        // it at the next check.
        if (mDeviceInfoList == null || mDeviceInfoList.size() == 0) {
            showShortToast(R.string.device_list_empty);
        }

        if (mDeviceInfoList == null || userInfo == null) {
            return false;
        }
        // Each bind group names one parent device and its children. The children's gids are
        // joined, each followed by a bar, so children A and B give "A|B|".
        ArrayList<MonitorGroup> mOriBindStructList = response.getBindStructs();
        // 解析绑定结构体
        if (mOriBindStructList != null && mOriBindStructList.size() > 0) {
            for (int bindIndex = 0; bindIndex < mOriBindStructList.size(); bindIndex ++) {
                MonitorGroup monitorGroup = mOriBindStructList.get(bindIndex);
                ArrayList<MonitorInfo> childMonitorInfoList = monitorGroup.getC_gid();
                StringBuilder childrenId = new StringBuilder();
                for(int childIndex = 0; childIndex < childMonitorInfoList.size(); childIndex ++) {
                    String gid = childMonitorInfoList.get(childIndex).getGid();
                    childrenId.append(gid);
                    childrenId.append("|");
                }
                MonitorInfo parentMonitorInfo = monitorGroup.getP_gid();
                // The search runs from the end of the list and stops at the first match on gid and
                // password, both compared ignoring case. So if two devices match, the later one in
                // the list gets the children string, and only one device is updated for each
                // group.
                for(int i = mDeviceInfoList.size(); i > 0; i--) {
                    GDBeanDeviceInfo deviceInfo = mDeviceInfoList.get(i - 1);
                    if(deviceInfo.getGid().equalsIgnoreCase(parentMonitorInfo.getGid())
                            && deviceInfo.getGid_passwd().equalsIgnoreCase(parentMonitorInfo.getPasswd())) {
                        deviceInfo.setChildren_id(childrenId.toString());
                        break;
                    }
                }
            }
        }
        //保存人脸信息
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            // Face records are replaced only when face_info is non-empty; it holds a JSON array of
            // objects with time_stamp, img, data and score. The table is cleared before parsing,
            // so a malformed array leaves it empty or only partly filled.
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
            faceInfoDao.deleteAll();
            try {
                String faceInfo = userInfo.getFace_info();
                JSONArray jsonArray = new JSONArray(faceInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    GDBeanFaceInfo info = new GDBeanFaceInfo();
                    info.setUserid(userInfo.getUserid());
                    info.setTime_stamp(json.getString("time_stamp"));
                    info.setImg(json.getString("img"));
                    info.setData(json.getString("data"));
                    info.setScore(json.getString("score"));
                    faceInfoDao.insertOrReplace(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The user row is keyed by the user id, and navigateToMainFromCache later loads it by the
        // saved account, which the login reply copies into that id.
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);
        LoginActivity.keepAccount(userInfo.getUserid());
        // 保存设备信息
        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Devices and locks are wiped and rebuilt as one set, so anything missing from this reply
        // disappears from the local tables.
        deviceInfoDao.deleteAll();
        AbstractDao bleLockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        bleLockInfoDao.deleteAll();
        for(int i = 0; i < mDeviceInfoList.size(); i++) {
            GDBeanDeviceInfo device = mDeviceInfoList.get(i);
            device.setUserid(userInfo.getUserid());
            // The device key joins gid and vir_chn_no with a hyphen: gid X with vir_chn_no 2 gives
            // "X-2". Each lock row stores this key as its link to the device.
            device.setSelf_primary_key(device.getGid()+ "-" + device.getVir_chn_no());
            if(device.getGid().equals("qqaczz25651c12")){
                device.setGid_passwd("123456");
            }
            // Devices without lock entries skip this loop. Lock rows are inserted one at a time
            // into the table wiped above.
            if(device.getOriLockId() != null) {
                List<GDBeanLockInfo> oriLockInfo = device.getOriLockId();
                for (int j = 0; j < oriLockInfo.size(); j++) {
                    oriLockInfo.get(j).setDev_foreign_key(device.getSelf_primary_key());
                    bleLockInfoDao.insertOrReplace(oriLockInfo.get(j));
                }
            }
            deviceInfoDao.insertOrReplace(device);
        }
        return true;
    }

    /**
     * 请求获取短信验证码
     */
    private void getVerificationCode() {
        // Checks that the number is present and well formed, then disables the request link before
        // the network call so repeated taps cannot send a second request. The link is enabled
        // again by requestVerificationCode's error replies or when the countdown ends.
        String phone = edtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessageDialog(getString(R.string.phone_number_not_null));
            return;
        }
        if (!isValidPhoneNumber(phone)) {
            showMessageDialog(getString(R.string.must_be_valid_number));
            return;
        }
        edtVerificationCode.requestFocus();
        tvGetVerification.setEnabled(false);
        // Chain: the token is fetched, VerificationTokenCallback parses it,
        // VerificationTokenRunnable stores it on the main thread, and then requestVerificationCode
        // sends the SMS request with it.
        RestfulApi.getInstance().getAccessToken(new VerificationTokenCallback(this, phone));
    }

    /**
     * Opens the main screen for the account saved in the credential store. It needs the user row
     * that saveLoginData wrote under that same id, and it returns without navigating when that row
     * is missing.
     */
    private void navigateToMainFromCache() {
        ArrayList<String> info = AccountStore.getUserCredentials(this);
        String account = info.get(0);
        String pwd = info.get(1);

        // Only an empty account together with an empty password counts as an error here; an empty
        // account alone falls through to the database lookup.
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
            showLongToast(R.string.email_pwd_error);
            return;
        } else {

            final GDBeanUserInfo userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(account);

            if (userInfo == null) {
                return;
            }

            // Posted through the handler with a 10 ms delay. It hides the loading dialog, starts
            // MainActivity2 with NEW_TASK and CLEAR_TOP and the user id, then finishes this screen
            // with a fade.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(HIDE_THK);
                    Intent intent = new Intent(MessageLoginActivity.this, MainActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                    startActivity(intent);
                    finish(); // 关闭登录界面
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }, 10);
        }
    }

    /**
     * ButterKnife sends all six bound views to this one method, and the view id picks the action.
     */
    @OnClick({R.id.btnLogin, R.id.tvGetVerification, R.id.tvUserPrivacy, R.id.tvPrivacyAgreement, R.id.tv_other_login, R.id.tv_switch_locale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetVerification:
                // 获取验证码
                edtVerificationCode.setText("");
                // The code field is cleared just before this call, so the user types the new code
                // instead of editing an old one.
                getVerificationCode();
                break;
            case R.id.btnLogin:
                // 登录
                KeyboardUtil.hideKeyboard(this);
                // After the keyboard is hidden, focus leaves both fields and moves to the button
                // before validation runs.
                edtVerificationCode.clearFocus();
                edtPhoneNumber.clearFocus();
                btnLogin.requestFocus();
                submitLogin();
                break;
            case R.id.tvPrivacyAgreement:
                // 隐私政策
                Intent privacyIntent = new Intent(MessageLoginActivity.this, WebActivity.class);
                // Language "1" picks the _cn page and any other value the _en page. The page
                // family depends on the package name, and any other package falls back to the
                // shared policy pages. A TextZoom of 40 is passed with the page.
                String language = AppConfig.getLanguage(this);
                if (getPackageName().equals("com.jaldezo.glook")) {
                    if ("1".equals(language)) {
                        privacyIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/glook_privacyagreement_cn.html");
                    } else {
                        privacyIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/glook_privacyagreement_en.html");
                    }
                } else if (getPackageName().equals("com.jaldezo.elneno.glook")){
                    if ("1".equals(language)) {
                        privacyIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/maocam_privacyagreement_cn.html");
                    } else {
                        privacyIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/maocam_privacyagreement_en.html");

                    }
                } else {
                    if ("1".equals(language)) {
                        privacyIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/policy_cn.html");
                    } else {
                        privacyIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/policy_en.html");
                    }
                }
                privacyIntent.putExtra("title", getString(R.string.privacy_agreement));
                privacyIntent.putExtra("TextZoom", 40);
                startActivity(privacyIntent);
                break;
            case R.id.tvUserPrivacy:
                // 用户协议
                Intent agreementIntent = new Intent(MessageLoginActivity.this, WebActivity.class);
                // Same choice as the privacy case but with the user-agreement pages; the fallback
                // package again uses the policy pages.
                language = AppConfig.getLanguage(this);
                if (getPackageName().equals("com.jaldezo.glook")) {
                    if ("1".equals(language)) {
                        agreementIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/glook_useragreement_cn.html");
                    } else {
                        agreementIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/glook_useragreement_en.html");
                    }
                } else if (getPackageName().equals("com.jaldezo.elneno.glook")){
                    if ("1".equals(language)) {
                        agreementIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/maocam_useragreement_cn.html");
                    } else {
                        agreementIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/maocam_useragreement_en.html");
                    }
                } else {
                    if ("1".equals(language)) {
                        agreementIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/policy_cn.html");
                    } else {
                        agreementIntent.putExtra("loadUrl", AppConfig.getBaseUrl()+"/private/policy_en.html");
                    }
                }
                agreementIntent.putExtra("title", getString(R.string.user_agreement));
                agreementIntent.putExtra("TextZoom", 40);
                startActivity(agreementIntent);
                break;
            case R.id.tv_other_login:
                // Both navigation links start the next screen and then finish this one, so going
                // back does not return here.
                startActivity(new Intent(this, SytaRexActivity.class));
                finish();
                break;
            case R.id.tv_switch_locale:
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("isSwitchLocal", true);
                startActivity(loginIntent);
                finish();
                break;
        }
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Checks stop at the first failure, in this order: agreement box, empty phone, phone
        // format, empty code, then a match with the last code received. If no code has been
        // received yet, any typed code is reported as wrong.
        String phone = edtPhoneNumber.getText().toString().trim();
        String verificationCode = edtVerificationCode.getText().toString().trim();
        boolean checkedAggrrement = cbUserAgreement.isChecked();
        if (!checkedAggrrement) {
            showMessageDialog(getString(R.string.warning_agreement));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showMessageDialog(getString(R.string.phone_number_not_null));
            return;
        }
        if (!isValidPhoneNumber(phone)) {
            showMessageDialog(getString(R.string.must_be_valid_number));
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showMessageDialog(getString(R.string.input_phone_verify_code));
            return;
        }
        //请求token用于登录
        if (!TextUtils.isEmpty(this.verificationCode) && this.verificationCode.equals(verificationCode)) {
            // A match starts the token fetch; LoginAccessTokenCallback and then LoginTokenRunnable
            // store the token and call loginWithPhone.
            RestfulApi.getInstance().getAccessToken(new LoginAccessTokenCallback(this, phone, verificationCode));
        }else{
            showMessageDialog(getString(R.string.verify_code_error));
        }
    }

    /**
     * The whole string must match: a 1 followed by exactly ten digits, eleven digits in all. A
     * ten-digit number, one that starts with 2, or one with spaces or a leading plus sign fails.
     */
    private boolean isValidPhoneNumber(String number){
        Pattern pattern = Pattern.compile("1\\d{10}");
        Matcher matcher = pattern.matcher(number);
        return !TextUtils.isEmpty(number) && matcher.matches();
    }

    /**
     * 根据手机号、验证码登录
     */
    private void loginWithPhone(final String number, String verificationCode) {

        // Shows the loading dialog, turns repeat login off, and reads the token that
        // LoginTokenRunnable saved just before this call.
        uiHandler.sendEmptyMessage(SHOW_THK);

        AccountStore.setRepeatLogin(this, false); // 不自动登录

        final ArrayList<String> accountlist = AccountStore.getAccessToken(this);

        String token = accountlist.get(0);

        RestfulApi.getInstance().verificationCodeLogin(token, number, verificationCode, new HttpCallback() {

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.debug(TAG, "onFailure 4 code = " + errCode + "\nerrMsg = " + errMsg);
                // A pending timeout is removed before anything else so NET_TIME_OUT cannot fire
                // after a reply, and the dialog is hidden 100 ms later.
                uiHandler.removeMessages(NET_TIME_OUT);
                uiHandler.sendEmptyMessageDelayed(HIDE_THK, 100);
                showMessageDialog(getString(R.string.net_request_error) + " ErrCode:" + errCode, new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        uiHandler.sendEmptyMessage(LOGIN_SUCCESS);
                    }
                });
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                uiHandler.removeMessages(NET_TIME_OUT);
                LogUtils.debug(TAG, "login: response received");
                try {
                    LoginResponseGD responseGD;
                    // Gson parses the body, and the code arrives as a string. A null code, or null
                    // data on a 200 reply, throws into the catch, which hides the dialog.
                    LoginV2Response gdResponse = new Gson().fromJson(response, LoginV2Response.class);
                    responseGD = gdResponse.getData();
                    switch (gdResponse.getCode()) {
                        case "200":
                            String signFlag = responseGD.getSign_flag();
                            AccountStore.saveRegionIndex(MessageLoginActivity.this, "3");
                            String account = "";
                            String passwd = "";
                            // Both branches give the same result. The user info, created if
                            // absent, takes account and passwd from extra_data, or empty strings
                            // when extra_data is null; for example, sign_flag "2" without
                            // extra_data falls to the else branch and gets empty strings.
                            if (!TextUtils.isEmpty(signFlag) && "2".equals(signFlag) && responseGD.getExtra_data() != null) {
                                account = responseGD.getExtra_data().getAccount();
                                passwd = responseGD.getExtra_data().getPasswd();
                                if (responseGD.getUserInfo() == null) {
                                    GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                    userInfo.setUserid(account);
                                    userInfo.setUserpwd(passwd);
                                    responseGD.setUserInfo(userInfo);
                                } else {
                                    GDBeanUserInfo userInfo = responseGD.getUserInfo();
                                    userInfo.setUserid(account);
                                    userInfo.setUserpwd(passwd);
                                }
                            } else {
                                if (responseGD.getExtra_data() != null) {
                                    account = responseGD.getExtra_data().getAccount();
                                    passwd = responseGD.getExtra_data().getPasswd();
                                }
                                if (responseGD.getUserInfo() == null) {
                                    GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                    userInfo.setUserid(account);
                                    userInfo.setUserpwd(passwd);
                                    responseGD.setUserInfo(userInfo);
                                } else {
                                    GDBeanUserInfo userInfo = responseGD.getUserInfo();
                                    userInfo.setUserid(account);
                                    userInfo.setUserpwd(passwd);
                                }
                            }

                            // The ad tables are cleared even when the reply has no ads, so old
                            // entries never survive a login.
                            GreenDaoHelper.Instance().getAdBeanDao().deleteAll();
                            if (responseGD.getAd() != null) {
                                GreenDaoHelper.Instance().getAdBeanDao().insertOrReplaceInTx(responseGD.getAd());
                            }
                            GreenDaoHelper.Instance().getProductAdBeanDao().deleteAll();
                            if (responseGD.getProduct_ad() != null) {
                                GreenDaoHelper.Instance().getProductAdBeanDao().insertOrReplaceInTx(responseGD.getProduct_ad());
                            }
                            // Panels are saved after the user id was filled in above, because each
                            // panel row copies it; they are read from the raw reply text.
                            saveElevatorPanels(responseGD, response);
                            // Credentials are saved before LOGIN_SUCCESS because its handler reads
                            // them back to find the user row. When saveLoginData returns false,
                            // nothing is saved and only the dialog is hidden.
                            if (saveLoginData(responseGD)) {
                                AccountStore.saveUserCredentials(account, passwd, getApplicationContext());
                                uiHandler.sendEmptyMessage(LOGIN_SUCCESS); // 直接登录成功
                            } else {
                                uiHandler.sendEmptyMessage(HIDE_THK);
                                showLongToast("analyze LoginResponse error.");
                            }
                            break;
                        // Every non-200 code shows a toast and hides the dialog, and unknown codes
                        // use the general login-failure text.
                        case "400":
                            showLongToast(R.string.uneven_parameters);
                            uiHandler.sendEmptyMessage(HIDE_THK);
                            break;
                        case "405":
                            showLongToast(R.string.request_method_not_supported);
                            uiHandler.sendEmptyMessage(HIDE_THK);
                            break;
                        case "406":
                            showLongToast(R.string.login_has_failed);
                            uiHandler.sendEmptyMessage(HIDE_THK);
                            break;
                        case "407":
                            showLongToast(R.string.mobile_phone_has_been_registered);
                            uiHandler.sendEmptyMessage(HIDE_THK);
                            break;
                        case "408":
                            showLongToast(R.string.verify_code_error);
                            uiHandler.sendEmptyMessage(HIDE_THK);
                            break;
                        default:
                            showLongToast(R.string.login_has_failed);
                            uiHandler.sendEmptyMessage(HIDE_THK);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug(TAG, "onSucceed e.getMessage() = " + e.getMessage());
                    uiHandler.sendEmptyMessage(HIDE_THK);
                } finally {
                    Debug.stopMethodTracing();
                }
            }
        });
    }

    /**
     * First called 250 ms after a code is sent, with countdownSeconds at 60, and then once a
     * second. Each call shows the value, decrements it and reschedules while the result is above
     * zero. Trace: the label shows 60s, 59s and so on; on the tick that shows 1s the value drops
     * to 0, so the label is reset to the request text at once and the link is enabled, about 59.25
     * s after sending.
     */
    private void tickCountdown() {
        String text = countdownSeconds + "s";
        tvGetVerification.setText(text);

         if (--countdownSeconds > 0) {
             uiHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATION_BUTTON_TEXT, 1000);
         } else {
             tvGetVerification.setText(R.string.get_verification_code);
             tvGetVerification.setEnabled(true);
         }
    }

    /**
     * Package-level static bridges that let the callback and runnable classes in this package
     * reach this activity's private fields and methods.
     */
    static UiHandler getUiHandler(MessageLoginActivity activity) {
        return activity.uiHandler;
    }

    static Dialog getLoadingDialog(MessageLoginActivity activity) {
        return activity.loadingDialog;
    }

    static void setVerificationCode(MessageLoginActivity activity, String verificationCode) {
        activity.verificationCode = verificationCode;
    }

    static void onNetworkTimeoutFor(MessageLoginActivity activity) {
        activity.onNetworkTimeout();
    }

    static void saveElevatorPanelsFor(MessageLoginActivity activity, LoginResponseGD response, String resp) {
        activity.saveElevatorPanels(response, resp);
    }

    static boolean saveLoginDataFor(MessageLoginActivity activity, LoginResponseGD response) {
        return activity.saveLoginData(response);
    }

    static void requestVerificationCodeFor(MessageLoginActivity activity, String number, String accessToken) {
        activity.requestVerificationCode(number, accessToken);
    }

    static void navigateToMainFromCacheFor(MessageLoginActivity activity) {
        activity.navigateToMainFromCache();
    }

    static void loginWithPhoneFor(MessageLoginActivity activity, String number, String verificationCode) {
        activity.loginWithPhone(number, verificationCode);
    }

    static void tickCountdownFor(MessageLoginActivity activity) {
        activity.tickCountdown();
    }

    /**
     * Sends the SMS code request with the token from VerificationTokenRunnable. On a network error
     * or codes 400 to 409, the request link is enabled again so the user can retry; a 200 reply
     * keeps it disabled and starts the countdown.
     */
    private void requestVerificationCode(final String phone, String accessToken) {
        RestfulApi.getInstance().requestVerificationCode(phone,1, accessToken, new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.debug(TAG, "onFailure availableByPing = " + NetworkPing.isAvailable());
                showMessageDialog(getString(R.string.network_exception_please_check_your_phone_network));
                // The view change is wrapped in runOnUiThread so it runs on the main thread,
                // whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvGetVerification.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                LogUtils.info(TAG, "requestVerificationCode:");
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    switch (code) {
                        case "200":
                            // Stores the code for submitLogin to compare against, then starts the
                            // 60-second countdown, whose first tick comes after 250 ms.
                            verificationCode = json.getString("v_code");
                            showShortToast(R.string.check_phone_verify_code);
                            countdownSeconds = 60;
                            uiHandler.sendEmptyMessageDelayed(UPDATE_VERIFICATION_BUTTON_TEXT, 250);
                            break;
                        case "400":
                            showLongToast(R.string.uneven_parameters);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "405":
                            showLongToast(R.string.request_method_not_supported);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "406":
                            String errorMsg = getString(R.string.sms_sending_failed) + " (406)";
                            showLongToast(errorMsg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "407":
                            showLongToast(R.string.illegal_mobile_phone_number);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "408":
                            showLongToast(R.string.account_does_not_exist);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "409":
                            showLongToast(R.string.account_already_exists);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        // Other codes show nothing and change nothing; a body that is not JSON, or
                        // has no code field, is only printed in the catch.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
