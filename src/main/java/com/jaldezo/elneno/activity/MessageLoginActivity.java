/*
 * Runs the SMS-code login screen. The user requests a code for an 11-digit number starting with 1,
 * and a main-thread handler then counts down 60 seconds before another request is allowed. Login
 * compares the typed code with the one the server returned, fetching and saving an access token
 * first if needed and then retrying itself. On a 200 response it rewrites the GreenDao tables
 * (ads, product ads, elevator panels, face info, user, devices, locks) and saves the account. A
 * handler message then opens MainActivity2 by loading that saved account's user row. LoginHandler
 * is the one place where the loading dialog, countdown, timeout and navigation messages run, and
 * it holds the activity weakly.
 */
package com.jaldezo.elneno.activity;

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

import d1.PingUtils;

import app.dialog2.Dialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u4.StatusBar;

import app.net2.RestfulApi;

import v6.LoginCallback;

import app.config.AccountStore;
import app.config.AppConfig;

import app.util.LogUtils;
import x6.KeyboardUtils;

/**
 * The views below are injected by ButterKnife.bind in onCreate, so every field and click handler
 * here depends on onCreate having run first.
 */
public class MessageLoginActivity extends BaseActivity {

    private static final String TAG = "MessageLoginActivity";

    @BindView(R.id.edtPhoneNumber)
    EditText edtPhoneNumber;
    @BindView(R.id.edtVerificationCode)
    EditText edtVerificationCode;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvGetVerification)
    TextView tvGetVerification;
    @BindView(R.id.cbUserAgreement)
    CheckBox cbUserAgreement;
    @BindView(R.id.tvUserPrivacy)
    TextView tvUserPrivacy;
    @BindView(R.id.tvPrivacyAgreement)
    TextView tvPrivacyAgreement;

    /**
     * Created in onCreate on the main thread; network callbacks post all dialog, countdown and
     * navigation work through it, so it must exist before any request starts.
     */
    private LoginHandler handler;
    /**
     * Code returned by the server in a 200 verify-code response; attemptLogin compares the typed
     * code to it, so it stays null and login is refused until a request has succeeded.
     */
    private String verifyCode;
    /**
     * Shown and dismissed only through MSG_SHOW_LOADING and MSG_DISMISS_LOADING, whose isShowing
     * checks make repeated messages harmless.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_login);
        // Must follow setContentView, because the bound ids are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        StatusBar.with(this).fitsSystemWindows(true).darkFont(true).init();
        loadingDialog = Dialogs.createLoadingDialog(this, "");
        // Created after the dialog, since the handler's show and dismiss messages act on that
        // dialog.
        handler = new LoginHandler(this);
    }

    /**
     * matches() requires the whole string to fit, so exactly 11 digits beginning with 1 pass:
     * 13800000000 passes, while 1380000000 (10 digits) and +8613800000000 fail; an empty string
     * fails either way.
     */
    private boolean isValidPhone(String phoneNum) {
        String reg = "1\\d{10}";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(phoneNum);
        return !TextUtils.isEmpty(phoneNum) && matcher.matches();
    }

    /**
     * Validates the number, disables the send link so it cannot be tapped twice, and asks the
     * server for a code. A 200 reply leaves the link disabled until the countdown ends, and each
     * listed error code re-enables it at once.
     */
    private void requestVerifyCode() {
        String phoneNum = edtPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showWarning(getString(R.string.phone_number_not_null));
            return;
        }
        if (!isValidPhone(phoneNum)) {
            showWarning(getString(R.string.must_be_valid_number));
            return;
        }
        // Moves focus to the code field so the SMS code can be typed as soon as it arrives.
        edtVerificationCode.requestFocus();
        tvGetVerification.setEnabled(false);
        // The first entry of the stored beat info is sent with the request; get(0) needs that list
        // to hold at least one element.
        String beatDey = AccountStore.getBeatInfo(this).get(0);
        RestfulApi.getInstance().requestVerifyCode(phoneNum, 1, beatDey, new LoginCallback() {
            @Override
            public void onFailure(int code, String errMsg) {
                // Logs the ping reachability result next to the failure before the warning is
                // shown.
                LogUtils.d(TAG, "onFailure availableByPing = " + PingUtils.isAvailableByPing());

                showWarning(getString(R.string.network_exception_please_check_your_phone_network));
                // The callback's thread is not fixed here, so the view change is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvGetVerification.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(int code, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The status is read as a string, so the cases compare text such as "200"; a
                    // missing code or v_code key throws and lands in the catch below, which only
                    // prints the trace.
                    String oKey = jsonObject.getString("code");
                    switch (oKey) {
                        case "200":
                            // Get v_code
                            verifyCode = jsonObject.getString("v_code");
                            showToast(R.string.check_phone_verify_code);
                            // The countdown starts at 60 and the first tick fires after 250 ms;
                            // tickVerifyCountdown then reschedules itself once a second.
                            countdownSeconds = 60;
                            handler.sendEmptyMessageDelayed(MSG_VERIFY_COUNTING, 250);
                            break;
                        // Each error case below shows its own message and re-enables the send link
                        // so the user can request again.
                        case "405":
                            // The request method is not supported
                            showErrorToast(R.string.request_method_not_supported);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "400":
                            // Uneven parameters
                            showErrorToast(R.string.uneven_parameters);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "406":
                            // SMS Sending failed
                            showErrorToast(R.string.sms_sending_failed);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "407":
                            // Illegal mobile phone number
                            showErrorToast(R.string.illegal_mobile_phone_number);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "408":
                            // Account does not exist
                            showErrorToast(R.string.account_does_not_exist);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                        case "409":
                            // Account already exists
                            showErrorToast(R.string.account_already_exists);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGetVerification.setEnabled(true);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the saved account (index 0 name, index 1 password) and loads the local user row keyed
     * by that name. If a row is found, it opens MainActivity2 with the row's id after 10 ms; with
     * no row it returns silently and stays on this screen.
     */
    private void enterHomeWithSavedUser() {
        ArrayList<String> strings = AccountStore.getSavedAccount(this);
        final String username = strings.get(0);
        final String userpwd = strings.get(1);
        // The error shows only when both values are empty; a single empty value still goes on to
        // the database lookup.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(userpwd)) {
            showErrorToast(R.string.email_pwd_error);
            return;
        }
        AbstractDao<GDBeanUserInfo, String> userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        final GDBeanUserInfo userInfo = userInfoDao.load(username);
        if (userInfo == null) {
            return;
        }
        // Runs the navigation on the handler's main thread and queues the dismiss message before
        // the next screen starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                Intent intent = new Intent(MessageLoginActivity.this, MainActivity2.class);
                // CLEAR_TOP with NEW_TASK, together with finish() below, removes this screen, so
                // going back from home does not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                MessageLoginActivity.this.startActivity(intent);
                MessageLoginActivity.this.finish();
                MessageLoginActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 10);
    }

    /**
     * Checks in order: agreement box, non-empty number, number format, non-empty code, and
     * equality with the server-returned code. The first failing check shows a warning and stops.
     * With a stored token it logs in directly; otherwise it fetches a token, saves it, and calls
     * itself again, which then takes the direct path.
     */
    private void attemptLogin() {
        final String phoneNum = edtPhoneNumber.getText().toString().trim();
        final String verify_code = edtVerificationCode.getText().toString().trim();
        if (!cbUserAgreement.isChecked()) {
            showWarning(getString(R.string.warning_agreement));
            return;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            showWarning(getString(R.string.phone_number_not_null));
            return;
        }

        if (!isValidPhone(phoneNum)) {
            showWarning(getString(R.string.must_be_valid_number));
            return;
        }

        if (TextUtils.isEmpty(verify_code)) {
            showWarning(getString(R.string.input_phone_verify_code));
            return;
        }

        // The comparison is exact and case-sensitive; e.g. server code 482913 with typed 482913
        // passes, while typed 48291 or no earlier request is refused.
        if (TextUtils.isEmpty(verifyCode) || !verifyCode.equals(verify_code)) {
            showWarning(getString(R.string.verify_code_error));
            return;
        }

        // 判断token是否为空
        boolean localSession = hasAccessToken();
        if (localSession) {
            loginWithCode(phoneNum, verify_code);
        } else {
            // 获取access_token
            RestfulApi.getInstance().requestAccessToken(new LoginCallback() {
                @Override
                public void onFailure(int code, String errMsg) {
                    LogUtils.d(TAG, "onFailure 2 code = " + code + "\nerrMsg = " + errMsg);
                    // No loading dialog has been shown yet on this path, so a toast is all that is
                    // needed.
                    showToast(R.string.net_request_error);
                }

                @Override
                public void onSuccess(int code, String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when access_token is absent, which sends control to the
                        // JSONException branch below.
                        final String accessToken = jsonObject.getString("access_token");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Saved on the main thread together with the current time in
                                // milliseconds as a string, before the retry reads the session
                                // state again.
                                AccountStore.saveAccessToken(accessToken, String.valueOf(System
                                        .currentTimeMillis()), MessageLoginActivity.this);
                                // 再次执行登录
                                attemptLogin();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorMessage("AccessToken parse error");
                    }
                }
            });
        }
    }

    /**
     * Static, and it holds only a weak reference, so queued delayed messages such as countdown
     * ticks do not keep a closed activity alive. It binds to the looper of the thread that creates
     * it, which is the main thread in onCreate.
     */
    private static class LoginHandler extends Handler {
        WeakReference<MessageLoginActivity> activityRef;

        LoginHandler(MessageLoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; every case needs the activity, so the
            // message is dropped.
            MessageLoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // Dialog calls are wrapped because show and dismiss can throw once the
                    // activity's window is gone.
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DISMISS_LOADING:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DISMISS_TIME_OUT:
                    // Routes a timeout to onNetworkTimeout, which also cancels all requests.
                    activity.onNetworkTimeout();
                    break;
                case MSG_SUCCESSFULLY:
                    // This message is sent both after a successful save and when the user confirms
                    // the login error dialog; either way it tries to enter home with the saved
                    // account.
                    activity.enterHomeWithSavedUser();
                    break;
                case MSG_VERIFY_COUNTING:
                    activity.tickVerifyCountdown();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Message codes used only by LoginHandler; they only need to differ from each other.
     */
    private static final int MSG_SHOW_LOADING = 100;
    private static final int MSG_DISMISS_LOADING = 101;
    private static final int MSG_DISMISS_TIME_OUT = 102;
    private static final int MSG_SUCCESSFULLY = 103;
    private static final int MSG_VERIFY_COUNTING = 104;
    /**
     * Seconds left before another code can be requested; set to 60 by a successful request and
     * decremented by each tick on the main thread.
     */
    int countdownSeconds = 0;

    /**
     * Shows the loading dialog, marks the stored login state false, and posts the number and code
     * to the verify-code login. Every response path ends by dismissing the dialog or by sending
     * MSG_SUCCESSFULLY.
     */
    private void loginWithCode(String phone, String verifyCode) {
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        AccountStore.setLoginState(this, false);
        String beatDey = AccountStore.getBeatInfo(this).get(0);
        RestfulApi.getInstance().loginByVerifyCode(beatDey, phone, verifyCode, new LoginCallback() {
            @Override
            public void onFailure(final int errCode, String errMsg) {
                LogUtils.d(TAG, "onFailure 4 code = " + errCode + "\nerrMsg = " + errMsg);
                // Removes any pending timeout message so it cannot fire after a response has
                // arrived.
                handler.removeMessages(MSG_DISMISS_TIME_OUT);
                handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, 100);
                showErrorDialog(getString(R.string.net_request_error) +
                        " ErrCode:" + errCode, new BaseActivity.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Confirming goes on to enterHomeWithSavedUser, which opens home only when
                        // an account saved earlier has a row in the local user table.
                        handler.sendEmptyMessage(MSG_SUCCESSFULLY);
                    }
                });
            }

            @Override
            public void onSuccess(int code, String json) {
                // Clears the pending timeout here too, before any parsing that could throw.
                handler.removeMessages(MSG_DISMISS_TIME_OUT);
                // The response carries account credentials, so only the status is logged
                LogUtils.d(TAG, "login: code = " + code);
                try {
                    // Gson maps the whole body; only the 200 branch dereferences getData(), and a
                    // null code makes the string switch throw a NullPointerException into the
                    // catch below.
                    LoginV2Response loginV2Response = new Gson().fromJson(json, LoginV2Response.class);
                    LoginResponseGD loginResponse = loginV2Response.getData();
                    String retCode = loginV2Response.getCode();
                    switch (retCode) {
                        case "200":
                            String sign_flag = loginResponse.getSign_flag();
                            String contactTxt = "";
                            String passwdTxt = "";
                            // With sign_flag "2", account and password come from extra_data; the
                            // else branch copies them too whenever extra_data exists. So both
                            // leave the user info holding those values, e.g. account "a" and
                            // passwd "p" give userid "a", or empty strings when extra_data is
                            // null.
                            if (!TextUtils.isEmpty(sign_flag) && "2".equals(sign_flag)
                                    && loginResponse.getExtra_data() != null) {
                                contactTxt = loginResponse.getExtra_data().getAccount();
                                passwdTxt = loginResponse.getExtra_data().getPasswd();
                                // A missing user info is created here, so saveElevatorPanels and
                                // saveLoginData always have a user whose id they can attach rows
                                // to.
                                if (loginResponse.getUserInfo() == null) {
                                    GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                    userInfo.setUserid(contactTxt);
                                    userInfo.setUserpwd(passwdTxt);
                                    loginResponse.setUserInfo(userInfo);
                                } else {
                                    loginResponse.getUserInfo().setUserid(contactTxt);
                                    loginResponse.getUserInfo().setUserpwd(passwdTxt);
                                }
                            } else {
                                if (loginResponse.getExtra_data() != null) {
                                    contactTxt = loginResponse.getExtra_data().getAccount();
                                    passwdTxt = loginResponse.getExtra_data().getPasswd();
                                }
                                if (loginResponse.getUserInfo() == null) {
                                    GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                    userInfo.setUserid(contactTxt);
                                    userInfo.setUserpwd(passwdTxt);
                                    loginResponse.setUserInfo(userInfo);
                                } else {
                                    loginResponse.getUserInfo().setUserid(contactTxt);
                                    loginResponse.getUserInfo().setUserpwd(passwdTxt);
                                }
                            }
                            // Update AD list
                            GreenDaoHelper.Instance().getAdBeanDao().deleteAll();
                            // The table is cleared before the null check, so a response without
                            // ads leaves it empty instead of keeping older rows; the product-ad
                            // table below follows the same rule.
                            if (loginResponse.getAd() != null) {
                                GreenDaoHelper.Instance().getAdBeanDao().
                                        insertOrReplaceInTx(loginResponse.getAd());
                            }
                            // Update product AD list
                            GreenDaoHelper.Instance().getProductAdBeanDao().deleteAll();
                            if (loginResponse.getProduct_ad() != null) {
                                GreenDaoHelper.Instance().getProductAdBeanDao().
                                        insertOrReplaceInTx(loginResponse.getProduct_ad());
                            }
                            // 保存电梯面板
                            saveElevatorPanels(loginResponse, json);
                            // The account is saved only after the database writes succeed. This
                            // order matters: MSG_SUCCESSFULLY reads that saved account to load the
                            // user row that saveLoginData has just written.
                            if (saveLoginData(loginResponse)) {
                                AccountStore.saveAccount(contactTxt, passwdTxt, getApplicationContext());
                                handler.sendEmptyMessage(MSG_SUCCESSFULLY);
                            } else {
                                // Analyze error
                                handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                                showFailureMessage("analyze LoginResponse error.");
                            }
                            break;
                        case "400":
                            // uneven parameters
                            showErrorToast(R.string.uneven_parameters);
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                            break;
                        case "405":
                            // The request method is not supported
                            showErrorToast(R.string.request_method_not_supported);
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                            break;
                        case "406":
                            // login failure
                            showErrorToast(R.string.login_has_failed);
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                            break;
                        case "407":
                            // Mobile phone has been registered
                            showErrorToast(R.string.mobile_phone_has_been_registered);
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                            break;
                        case "408":
                            // Verification code error
                            showErrorToast(R.string.verify_code_error);
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                            break;
                        // Unlisted codes only dismiss the dialog, with no message.
                        default:
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d(TAG, "onSucceed e.getMessage() = " + e.getMessage());
                    handler.sendEmptyMessage(MSG_DISMISS_LOADING);
                } finally {
                    // Runs on every outcome of the success callback, including exceptions.
                    Debug.stopMethodTracing();
                }
            }
        });
    }

    /**
     * Save elevator panels
     */
    private void saveElevatorPanels(LoginResponseGD loginResponse, String loginResponseStr) {
        // Reads the raw body with org.json: data.elevator_panel is an object keyed by building id,
        // each key holding an array of panels, e.g. {"b1":[{...},{...}]} gives two rows for b1.
        // Any exception is swallowed and login carries on.
        try {
            GDBeanUserInfo userInfo = loginResponse.getUserInfo();
            AbstractDao elevatorInfoDao = GreenDaoHelper.
                    Instance().getElevatorInfoDao();
            // The table is emptied first, so a failure partway through leaves only the rows
            // inserted before it.
            elevatorInfoDao.deleteAll();
            JSONObject jsonObject = new JSONObject(loginResponseStr);
            JSONObject dataJSONObject = jsonObject.getJSONObject("data");
            JSONObject elevatorJSONObject = dataJSONObject.getJSONObject("elevator_panel");
            // The whole panel object is also kept as text on the response bean.
            loginResponse.setElevator_panel_json_str(elevatorJSONObject.toString());
            Iterator<String> iterator = elevatorJSONObject.keys();
            while (iterator.hasNext()) {
                String building_id = iterator.next();
                JSONArray jsonArray = elevatorJSONObject.getJSONArray(building_id);
                LogUtils.i(TAG, "building_id:" + building_id + " " +
                        "contain " + jsonArray.length() + " elevator_panel");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objectJSONObject = jsonArray.getJSONObject(i);
                    GDBeanElevatorInfo elevatorInfo = new GDBeanElevatorInfo();
                    // Every row takes the current user's id; userInfo is non-null here because
                    // loginWithCode creates it before calling this method.
                    elevatorInfo.setUserid(userInfo.getUserid());
                    elevatorInfo.setAddress(objectJSONObject.getString("address"));
                    elevatorInfo.setAvailable_time(objectJSONObject.getString("available_time"));
                    elevatorInfo.setBaud_rate(objectJSONObject.getString("baud_rate"));
                    // building_id is read from the row itself, not from the key being iterated.
                    elevatorInfo.setBuilding_id(objectJSONObject.getString("building_id"));
                    elevatorInfo.setCommunication_type(objectJSONObject.getString("communication_type"));
                    elevatorInfo.setElevator_id(objectJSONObject.getString("elevator_id"));
                    elevatorInfo.setFire_mode(objectJSONObject.getString("fire_mode"));
                    elevatorInfo.setIP(objectJSONObject.getString("IP"));
                    elevatorInfo.setPort(objectJSONObject.getString("port"));
                    elevatorInfo.setName(objectJSONObject.getString("name"));
                    // The nested panel array is stored as its JSON text.
                    elevatorInfo.setElevator_panel(objectJSONObject.
                            getJSONArray("elevator_panel").toString());
                    // getString and getJSONArray throw on a missing key, which skips all remaining
                    // rows and buildings through the catch below.
                    elevatorInfoDao.insertOrReplaceInTx(elevatorInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存登录返回的数据到数据库中
     *
     * @param data 登录返回的数据
     * @return true保存成功 false保存失败
     */
    private boolean saveLoginData(LoginResponseGD data) {
        // Returns false only when the device list or the user info is null; an empty device list
        // shows a toast but is still saved and returns true.
        ArrayList<GDBeanDeviceInfo> deviceList = data.getDeviceList();
        GDBeanUserInfo userInfo = data.getUserInfo();
        if (deviceList == null || deviceList.size() == 0) {
            showToast(R.string.device_list_empty);
        }
        if (deviceList != null && userInfo != null) {
            // 重新整理视频列表
            ArrayList<MonitorGroup> bindStructs = data.getBindStructs();
            // For each bind group, builds a pipe-terminated list of child gids, e.g. children g2
            // and g3 give "g2|g3|". It attaches that list to the device whose gid and gid password
            // both match the parent's, ignoring case.
            if (bindStructs != null && bindStructs.size() > 0) {
                for (int i = 0; i < bindStructs.size(); i++) {
                    MonitorGroup monitorGroup = bindStructs.get(i);
                    ArrayList<MonitorInfo> c_gid = monitorGroup.getC_gid();
                    StringBuilder childrenId = new StringBuilder();
                    for (int i1 = 0; i1 < c_gid.size(); i1++) {
                        childrenId.append(c_gid.get(i1).getGid()).append("|");
                    }
                    MonitorInfo p_gid = monitorGroup.getP_gid();
                    // Scans from the end and stops at the first hit, so when several devices
                    // match, the last one in the list gets the children string.
                    for (int i1 = deviceList.size(); i1 > 0; --i1) {
                        GDBeanDeviceInfo gdBeanDeviceInfo = deviceList.get(i1 - 1);
                        if (gdBeanDeviceInfo.getGid().equalsIgnoreCase(p_gid.getGid())
                                && gdBeanDeviceInfo.getGid_passwd().equalsIgnoreCase(p_gid.getPasswd())) {
                            gdBeanDeviceInfo.setChildren_id(childrenId.toString());
                            break;
                        }
                    }
                }
            }
            // Face rows are replaced only when the user carries face info, which is parsed as a
            // JSON array; otherwise the existing face table is kept.
            if (!TextUtils.isEmpty(userInfo.getFace_info())) {
                // 保存人脸信息表
                AbstractDao faceInfoDao = GreenDaoHelper.
                        Instance().getFaceInfoDao();
                // Cleared before parsing; a parse error is caught just below, and the user, device
                // and lock saves still go ahead.
                faceInfoDao.deleteAll();
                try {
                    String face_info_datas = userInfo.getFace_info();
                    JSONArray jsonArray = new JSONArray(face_info_datas);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectJSONObject = jsonArray.getJSONObject(i);
                        GDBeanFaceInfo faceInfo = new GDBeanFaceInfo();
                        faceInfo.setUserid(userInfo.getUserid());
                        faceInfo.setTime_stamp(objectJSONObject.getString("time_stamp"));
                        faceInfo.setImg(objectJSONObject.getString("img"));
                        faceInfo.setData(objectJSONObject.getString("data"));
                        faceInfo.setScore(objectJSONObject.getString("score"));
                        faceInfoDao.insertOrReplace(faceInfo);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            AbstractDao<GDBeanUserInfo, String> userInfoDao = GreenDaoHelper.
                    Instance().getUserInfoDao();
            // Written with insertOrReplace under the String key that enterHomeWithSavedUser later
            // passes to load(), which is the account saved after this returns.
            userInfoDao.insertOrReplaceInTx(userInfo);

            AbstractDao deviceInfoDao = GreenDaoHelper.
                    Instance().getDeviceInfoDao();
            // Device and lock tables are both replaced in full for this login.
            deviceInfoDao.deleteAll();

            // 保存锁信息表
            AbstractDao lockInfoDao = GreenDaoHelper.
                    Instance().getLockInfoDao();
            lockInfoDao.deleteAll();

            for (int i = 0; i < deviceList.size(); i++) {

                GDBeanDeviceInfo deviceInfo = deviceList.get(i);
                deviceInfo.setUserid(userInfo.getUserid());
                // The device key joins gid and virtual channel with a dash, e.g. gid ab12 on
                // channel 3 gives "ab12-3"; the lock rows below store it as their foreign key.
                String identifyKey = deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no();
                deviceInfo.setSelf_primary_key(identifyKey);
                if (deviceInfo.getGid().equals("qqaczz25651c12")) {
                    deviceInfo.setGid_passwd("123456");
                }
                // Each lock is tagged with its device's key before it is inserted, so locks can be
                // found from their device row.
                if (deviceInfo.getOriLockId() != null) {
                    List<GDBeanLockInfo> oriLockIdList = deviceInfo.getOriLockId();
                    for (int i1 = 0; i1 < oriLockIdList.size(); i1++) {
                        oriLockIdList.get(i1).setDev_foreign_key(deviceInfo.getSelf_primary_key());
                        lockInfoDao.insertOrReplace(oriLockIdList.get(i1));
                    }
                }
                deviceInfoDao.insertOrReplace(deviceInfo);
            }
            return true;
        }
        return false;
    }

    /**
     * Formats the label before decrementing, so starting at 60 the link shows 60 down to 1, one
     * second apart. When the value reaches 0 the original label returns and the link is enabled
     * again.
     */
    private void tickVerifyCountdown() {
        String msgStr = getString(R.string.verification_tips, countdownSeconds);
        tvGetVerification.setText(msgStr);
        --countdownSeconds;
        if (countdownSeconds > 0) {
            handler.sendEmptyMessageDelayed(MSG_VERIFY_COUNTING, 1000);
        } else {
            tvGetVerification.setText(R.string.get_verification_code);
            tvGetVerification.setEnabled(true);
        }
    }

    /**
     * Dismisses loading, cancels every request through RestfulApi, and warns the user.
     */
    private void onNetworkTimeout() {
        handler.sendEmptyMessage(MSG_DISMISS_LOADING);
        RestfulApi.getInstance().cancelAllRequests();
        LogUtils.d(TAG, "Network time out ...");
        showWarning(getString(R.string.network_time_out));
    }

    /**
     * Dispatches on the clicked view id; only these four ids are handled, and any other view does
     * nothing.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Hides the keyboard and moves focus off both fields before validation runs.
                KeyboardUtils.hideSoftInput(this);
                edtVerificationCode.clearFocus();
                edtPhoneNumber.clearFocus();
                btnLogin.requestFocus();
                attemptLogin();
                break;
            case R.id.tvGetVerification:
                // Clears any code typed for an earlier request before asking for a new one.
                edtVerificationCode.setText("");
                requestVerifyCode();
                break;
            case R.id.tvPrivacyAgreement:
                // Chooses the page by package name and language: language "1" picks the _cn page
                // and any other value the _en page, while packages whose name lacks the checked
                // text load from AppConfig's base URL.
                Intent policyIntent = new Intent(this, WebActivity.class);
                String language = AppConfig.getLanguageType(this);
                String pkgName = this.getPackageName();
                if (pkgName.contains("glook")) {
                    if ("1".equals(language)) {
                        policyIntent.putExtra("loadUrl", "https://app-cn.example/private/app_privacyagreement_cn.html");
                    } else {
                        policyIntent.putExtra("loadUrl", "https://app-cn.example/private/app_privacyagreement_en.html");
                    }
                } else {
                    if ("1".equals(language)) {
                        policyIntent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_cn.html");
                    } else {
                        policyIntent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_en.html");
                    }
                }
                policyIntent.putExtra("title", getString(R.string.privacy_agreement));
                // WebActivity receives the page address, a title and a text zoom of 40.
                policyIntent.putExtra("TextZoom", 40);
                startActivity(policyIntent);
                break;
            // Same selection as the privacy link, using the user-agreement pages in the first
            // package case.
            case R.id.tvUserPrivacy:
                Intent intent = new Intent(this, WebActivity.class);
                String language1 = AppConfig.getLanguageType(this);
                String pkgName1 = this.getPackageName();
                if (pkgName1.contains("glook")) {
                    if ("1".equals(language1)) {
                        intent.putExtra("loadUrl", "https://app-cn.example/private/app_useragreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", "https://app-cn.example/private/app_useragreement_en.html");
                    }
                } else {
                    if ("1".equals(language1)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_en.html");
                    }
                }
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("TextZoom", 40);
                startActivity(intent);
                break;
        }
    }

}
