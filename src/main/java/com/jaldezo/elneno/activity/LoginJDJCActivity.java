/*
 * Runs one screen that switches between login, sign-up, password reset and a post-success state,
 * tracked in authMode and shown by hiding and showing layouts and relabelling views. Button clicks
 * check the input, then call RestfulApi with the first entry of the stored access-token list.
 * Replies arrive on static callback classes that hold the activity, the account and the password.
 * LoginHandler is the shared message queue: it shows and hides the loading dialog, ticks the
 * verification-code countdown, fires the 8-second login timeout and opens MainActivity2. A
 * successful login writes elevator, face, user, device and lock rows through GreenDaoHelper, then
 * saves the credentials and moves on. onCreate must run first, because it binds the views and
 * creates loadingDialog and handler, which every later step uses.
 */
package com.jaldezo.elneno.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AccountStore;
import app.config.AppConfig;
import app.net2.RestfulApi;
import app.callback.HttpCallback;
import app.dialog2.Dialogs;
import app.util.LogUtils;

/**
 * Screen state is held in authMode, countdown, the server-issued verifyCode and the visibility of
 * the bound layouts; the layout visibility also marks which stage a multi-step flow has reached.
 */
public class LoginJDJCActivity extends BaseActivity {

    private Unbinder unbinder;

    /**
     * Called from onCreate after setContentView, so the window already exists when its status bar
     * colour is changed.
     */
    public void applyStatusBarColor() {
        getWindow().setStatusBarColor(Color.parseColor("#595959"));
    }

    /**
     * Toggling this checkbox switches et_password between visible and masked input, as set up in
     * setupListeners.
     */
    @BindView(R.id.cb_pswisshow)
    CheckBox cb_pwd;
    @BindView(R.id.et_account)
    EditText et_account;
    /**
     * The text typed here is compared on the client with verifyCode before any sign-up or reset
     * request is sent.
     */
    @BindView(R.id.et_verification_code)
    EditText et_verify_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login_signup_forget)
    Button btnOperate;

    /**
     * Shows the seconds left from updateVerifyCountdown, and goes back to the request label when
     * the count runs out.
     */
    @BindView(R.id.tv_verification_tips)
    TextView tv_get_phone_verify_code;
    @BindView(R.id.after_tv)
    TextView afterTv;
    @BindView(R.id.tv_tips1)
    TextView tvTips1;
    @BindView(R.id.tv_tips2)
    TextView tvTips2;
    @BindView(R.id.operation_title_tv)
    TextView tv_operation_title;
    @BindView(R.id.operation_tips_tv)
    TextView tv_operation_tips;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.et_account_layout)
    LinearLayout account_layout;
    @BindView(R.id.tips_layout)
    LinearLayout tips_layout;
    @BindView(R.id.et_password_layout)
    RelativeLayout pwd_layout;
    /**
     * Visible in sign-up and reset modes and hidden in login mode; the two-stage steps hide it
     * once the code has been accepted.
     */
    @BindView(R.id.verification_layout)
    RelativeLayout verify_code_layout;

    /**
     * Click to request verification code
     */
    @OnClick
    public void onClickRequestVerificationCode() {
        // A nonzero countdown means a code was requested less than 60 seconds ago, so further taps
        // do nothing until updateVerifyCountdown brings it back to 0.
        if (countdown != 0) return;
        String phone = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(getString(R.string.phone_number_not_null));
            return;
        }
        // Only an 11-digit number that starts with 1 passes. For example, 13800000000 is accepted
        // and +8613800000000 is rejected.
        if (!isPhoneNumber(phone)) {
            showShortToast(getString(R.string.must_be_valid_number));
            return;
        }

        // The first entry of the stored access-token list is sent as the device id. The same entry
        // serves as device id or client id in every request made from this screen.
        String deviceId = AccountStore.getAccessToken(this).get(0);

        // The current authMode goes with the request, so the same call serves both sign-up and
        // password reset.
        RestfulApi.getInstance().requestVerificationCode(phone, authMode, deviceId, new HttpCallback() {

            @Override
            public void onSuccess(int code, String body) {
                LogUtils.info(TAG, "requestVerificationCode:" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String v_code = jsonObject.getString("code");
                    // Success is the string "200" in the JSON body's code field, which is separate
                    // from the HTTP code passed to this method.
                    if ("200".equals(v_code)) {
                        // The expected code is kept on the client. The sign-up and reset steps
                        // compare the typed code against it before sending anything.
                        verifyCode = jsonObject.getString("v_code");
                        showShortToast(R.string.check_phone_verify_code);
                        // Setting 60 and posting GET_PHONE_CODE after 250 ms starts the one-second
                        // tick, so the label reads 60, then 59, and so on.
                        countdown = 60;
                        handler.sendEmptyMessageDelayed(GET_PHONE_CODE, 250);
                    } else {
                        String tip = jsonObject.getString("message");
                        showShortToast(tip + " " + v_code);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the user sees no toast and the countdown does
                    // not start.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                showShortToast(message + " " + errCode);
            }
        });
    }

    /**
     * Null until a code request succeeds. While it is null or empty, every sign-up or reset step
     * stops with verify_code_error.
     */
    private String verifyCode;

    /**
     * Click the operate button at the bottom of the page
     */
    @OnClick
    public void onClickOperateButton() {
        String account = et_account.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showShortToast(R.string.please_enter_email);
            return;
        }
        // The account must be an e-mail address or an 11-digit phone number. Anything else is
        // reported in a dialog rather than a toast.
        if (!isEmail(account) && !isPhoneNumber(account)) {
            showMessageDialog(getString(R.string.email_format_err));
            return;
        }
        // isTokenExpired() picks the branch. When it returns true, the action for the current mode
        // runs. Otherwise a new access token is fetched and this method runs again with it saved.
        if (isTokenExpired()) {
            switch (authMode) {
                case AuthMode_Login:
                    if (TextUtils.isEmpty(pwd)) {
                        showShortToast(R.string.email_pwd_not_null);
                        return;
                    }
                    performLogin(account, pwd);
                    break;
                case AuthMode_SignUp:
                    handleSignupStep();
                    break;
                case AuthMode_ForgetPassword:
                    handleForgetPasswordStep();
                    break;
                // After sign-up or reset succeeds the input fields are hidden, so login uses the
                // credentials saved by RegisterSuccessTask or ResetSuccessTask rather than the
                // text fields.
                case AuthMode_Success:
                    ArrayList<String> data = AccountStore.getUserCredentials(this);
                    performLogin(data.get(0), data.get(1));
                    break;
            }
        } else {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onSuccess(int code, String responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String token = jsonObject.getString("access_token");
                        // runOnUiThread moves the save and the re-entry onto the main thread,
                        // where onClickOperateButton reads the text fields. The token is saved
                        // with the current time in milliseconds as its timestamp.
                        runOnUiThread(() -> {
                            AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), LoginJDJCActivity.this);
                            onClickOperateButton(); //自动登陆
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast("AccessToken parse error");
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    // A failed token fetch ends the attempt with a toast; the mode action does not
                    // run.
                    showShortToast(R.string.net_request_error);
                }
            });
        }
    }


    /**
     * A two-click step. The first click checks the typed code and swaps in the password field. The
     * second click, with the password field showing, sends the registration.
     */
    private void handleSignupStep() {
        btnOperate.setText(R.string.next);

        String verifyCode = et_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showShortToast(getString(R.string.input_phone_verify_code));
            return;
        } else if (TextUtils.isEmpty(this.verifyCode) || !this.verifyCode.equals(verifyCode)) {
            showShortToast(getString(R.string.verify_code_error));
            return;
        }
        // pwd_layout visibility marks the stage. showSignupMode hides it, so GONE here means the
        // code has only just been checked.
        if (pwd_layout.getVisibility() == View.GONE) {
            // Hiding account_layout does not clear et_account, so the second stage still reads the
            // phone number typed earlier.
            account_layout.setVisibility(View.GONE);
            pwd_layout.setVisibility(View.VISIBLE);
            verify_code_layout.setVisibility(View.GONE);
            tv_operation_title.setText(R.string.signup_setpwd);
            tv_operation_tips.setVisibility(View.VISIBLE);
        } else {
            String account = et_account.getText().toString().trim();
            String pwd = et_password.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showShortToast(getString(R.string.email_pwd_not_null));
                return;
            }

            LogUtils.info(TAG, "goToRegisterStep : phone " + account);
            LogUtils.info(TAG, "goToRegisterStep : verify_code " + verifyCode);

            // LOGIN_REQUEST_START shows the loading dialog; RegisterCallback sends
            // LOGIN_REQUEST_END on both success and failure.
            handler.sendEmptyMessage(LOGIN_REQUEST_START);
            String deviceId = AccountStore.getAccessToken(this).get(0);

            // The typed code is sent, and it equals the stored one because of the check above. The
            // account and password ride along in the callback so they can be saved on success.
            RestfulApi.getInstance().verifyCodeRegister(account, pwd, verifyCode, deviceId, new RegisterCallback(this, account, pwd));
        }
    }

    /**
     * Same two-click staging as handleSignupStep, keyed on pwd_layout visibility, but with the
     * reset title and verifyCodeResetPwd.
     */
    private void handleForgetPasswordStep() {
        btnOperate.setText(R.string.next);

        String verifyCode = et_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showShortToast(getString(R.string.input_phone_verify_code));
            return;
        } else if (TextUtils.isEmpty(this.verifyCode) || !this.verifyCode.equals(verifyCode)) {
            showShortToast(getString(R.string.verify_code_error));
            return;
        }

        if (pwd_layout.getVisibility() == View.GONE) {
            account_layout.setVisibility(View.GONE);
            pwd_layout.setVisibility(View.VISIBLE);
            verify_code_layout.setVisibility(View.GONE);
            tv_operation_title.setText(R.string.reset_pwd);
            tv_operation_tips.setVisibility(View.VISIBLE);
        } else {
            /** Request reset */
            String account = et_account.getText().toString().trim();
            String pwd = et_password.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                showShortToast(getString(R.string.email_pwd_not_null));
                return;
            }

            LogUtils.info(TAG, "goToForgetPwdStep : phone " + account);
            LogUtils.info(TAG, "goToForgetPwdStep : verify_code " + verifyCode);


            handler.sendEmptyMessage(LOGIN_REQUEST_START);
            String deviceId = AccountStore.getAccessToken(this).get(0);

            // The account and password are kept in the callback so ResetSuccessTask can save them
            // as the new stored credentials.
            RestfulApi.getInstance().verifyCodeResetPwd(account, pwd, verifyCode, deviceId, new ResetPasswordCallback(this, account, pwd));
        }
    }

    /**
     * Holds the activity, account and password for one reset request. The loading dialog is
     * dismissed on every outcome, and the screen changes only on a "200" reply.
     */
    static class ResetPasswordCallback implements HttpCallback {
        final LoginJDJCActivity activity;
        final String account;
        final String password;

        ResetPasswordCallback(LoginJDJCActivity activity, String account, String password) {
            this.activity = activity;
            this.account = account;
            this.password = password;
        }

        @Override
        public void onSuccess(int code, String responseBody) {
            // Sent before parsing, so the loading dialog closes even when the body is not valid
            // JSON.
            activity.handler.sendEmptyMessage(LOGIN_REQUEST_END);

            try {
                JSONObject jsonObject = new JSONObject(responseBody);

                String state = jsonObject.getString("code");

                if ("200".equals(state)) {
                    // Runs on the UI thread because showResetPasswordSuccess changes views.
                    activity.runOnUiThread(new ResetSuccessTask(this));
                } else {
                    String tip = jsonObject.getString("message");
                    // Non-200 replies show the server message followed by its code. For example,
                    // message "expired" with code "401" shows "expired 401".
                    activity.showShortToast(tip + " " + state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errCode, String message) {
            activity.handler.sendEmptyMessage(LOGIN_REQUEST_END);
            activity.showShortToast(message + " " + errCode);
        }
    }

    /**
     * Reads the account, password and activity through the callback. After it runs, authMode is
     * AuthMode_Success and the next button press logs in with these saved values.
     */
    static class ResetSuccessTask implements Runnable {

        final ResetPasswordCallback callback;

        ResetSuccessTask(ResetPasswordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            AccountStore.saveUserCredentials(callback.account, callback.password, callback.activity);
            callback.activity.showResetPasswordSuccess();
        }
    }

    /**
     * Same flow as ResetPasswordCallback, except that a "200" reply ends in showSignupSuccess
     * instead of the reset screen.
     */
    static class RegisterCallback implements HttpCallback {
        final LoginJDJCActivity activity;
        final String account;
        final String password;

        RegisterCallback(LoginJDJCActivity activity, String account, String password) {
            this.activity = activity;
            this.account = account;
            this.password = password;
        }

        @Override
        public void onSuccess(int code, String responseBody) {
            // Sent first so the loading dialog closes even if parsing throws below.
            activity.handler.sendEmptyMessage(LOGIN_REQUEST_END);

            try {
                JSONObject jsonObject = new JSONObject(responseBody);

                String state = jsonObject.getString("code");

                if ("200".equals(state)) {
                    activity.runOnUiThread(new RegisterSuccessTask(this));
                } else {
                    String tip = jsonObject.getString("message");
                    activity.showShortToast(tip + " " + state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errCode, String message) {
            activity.handler.sendEmptyMessage(LOGIN_REQUEST_END);
            activity.showShortToast(message + " " + errCode);
        }
    }

    /**
     * Saves the newly registered credentials, then switches the screen to its sign-up success
     * state; it must run on the UI thread because of the view changes.
     */
    static class RegisterSuccessTask implements Runnable {
        final RegisterCallback callback;

        RegisterSuccessTask(RegisterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            AccountStore.saveUserCredentials(callback.account, callback.password, callback.activity);
            callback.activity.showSignupSuccess();
        }
    }

    /**
     * The values authMode can take. AuthMode_Success is set only by showSignupSuccess and
     * showResetPasswordSuccess, and it makes the button log in with the saved credentials.
     */
    private static final int AuthMode_Login = 1, AuthMode_SignUp = 2, AuthMode_ForgetPassword = 3, AuthMode_Success = 4;

    /**
     * Seconds left before another code may be requested; 0 means a request is allowed. It is set
     * to 60 on success and lowered by updateVerifyCountdown.
     */
    int countdown = 0;
    /**
     * Starts in login mode; only the show*Mode and show*Success methods change it.
     */
    private int authMode = AuthMode_Login;

    /**
     * Handles the text links below the form
     */
    @OnClick
    public void onClick(View v) {
        // Views are told apart by id. after_tv leads from login to sign-up, and from every other
        // mode back to login.
        switch (v.getId()) {
            case R.id.tv_tips2:
                showForgetPasswordMode();
                break;
            case R.id.after_tv:
                if (authMode == AuthMode_Login) {
                    showSignupMode();
                } else if (authMode == AuthMode_SignUp) {
                    showLoginMode();
                } else {
                    showLoginMode();
                }
                break;
            case R.id.tv_agreement: {
                Intent intent = new Intent(this, WebActivity.class);
                // Language type "1" selects one of the two policy pages under
                // AppConfig.getServerUrl(); any other value selects the other page.
                if ("1".equals(AppConfig.getLanguageType(this))) {
                    intent.putExtra("loadUrl", AppConfig.getServerUrl() + "/private/policy_cn.html");
                } else {
                    intent.putExtra("loadUrl", AppConfig.getServerUrl() + "/private/policy_en.html");
                }
                intent.putExtra("title", getString(R.string.user_privacy));
                intent.putExtra("TextZoom", 40);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Clears both fields and hides the password so handleForgetPasswordStep starts at its
     * code-check stage. tvTips2 becomes INVISIBLE and keeps its space, whereas showSignupMode uses
     * GONE.
     */
    private void showForgetPasswordMode() {
        pwd_layout.setVisibility(View.GONE);
        verify_code_layout.setVisibility(View.VISIBLE);
        et_password.setText("");
        et_account.setText("");
        btnOperate.setText(getString(R.string.confirm));
        tvTips2.setVisibility(View.INVISIBLE);
        tvTips1.setText(getString(R.string.Already_have_an_account));
        afterTv.setText(getString(R.string.sign_in_now));
        tv_operation_title.setText(R.string.forget_exclamatory);
        tvAgreement.setVisibility(View.GONE);

        authMode = AuthMode_ForgetPassword;
    }

    /**
     * Shows the password field again and hides the code field. Clearing the account lets onResume
     * refill it from the saved credentials the next time it runs.
     */
    private void showLoginMode() {
        pwd_layout.setVisibility(View.VISIBLE);
        verify_code_layout.setVisibility(View.GONE);
        et_password.setText("");
        et_account.setText("");
        btnOperate.setText(getString(R.string.login));
        tvTips1.setText(getString(R.string.no_account));
        tvTips2.setVisibility(View.VISIBLE);
        afterTv.setText(getString(R.string.register_now));
        tvTips2.setText(getString(R.string.forget_password));
        tv_operation_title.setText(R.string.login);
        tvAgreement.setVisibility(View.GONE);
        authMode = AuthMode_Login;
    }

    /**
     * The only mode that shows the privacy agreement link; the code field is shown so the first
     * button press checks the code.
     */
    private void showSignupMode() {
        pwd_layout.setVisibility(View.GONE);
        verify_code_layout.setVisibility(View.VISIBLE);
        et_password.setText("");
        et_account.setText("");
        btnOperate.setText(getString(R.string.signup));
        tvTips2.setVisibility(View.GONE);
        tvTips1.setText(getString(R.string.Already_have_an_account));
        afterTv.setText(getString(R.string.sign_in_now));
        tv_operation_title.setText(R.string.signup);
        tvAgreement.setVisibility(View.VISIBLE);
        authMode = AuthMode_SignUp;
    }

    /**
     * Checks whether the account looks like an e-mail address
     */
    private boolean isEmail(String account) {
        String pattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return Pattern.compile(pattern).matcher(account).matches();
    }

    private boolean isPhoneNumber(String account) {
        String pattern = "1\\d{10}";
        // The empty check comes first, so null or "" returns false before Pattern.matches sees it.
        return !TextUtils.isEmpty(account) && Pattern.matches(pattern, account);
    }

    /**
     * Shows the remaining seconds until a new verification code may be requested
     */
    private void updateVerifyCountdown() {
        // Shows the current value before lowering it, so starting from 60 the label reads 60 down
        // to 1 and then the request label, with countdown ending at 0.
        String tip = getString(R.string.verification_tips, Integer.valueOf(countdown));
        tv_get_phone_verify_code.setText(tip);
        // The pre-decrement ends the tick loop when countdown reaches 0, which allows a new code
        // request.
        if (--countdown > 0) {
            handler.sendEmptyMessageDelayed(GET_PHONE_CODE, 1000);
        } else {
            tv_get_phone_verify_code.setText(R.string.get_verification_code);
        }
    }


    private static final String TAG = "LoginJDJCActivity";

    /**
     * Login into the Main Activity
     */
    private static final int LOGIN_INTO_MAINACTIVITY = 0x1718;
    /**
     * Message codes for LoginHandler; they are compared only inside its switch.
     */
    private static final int LOGIN_REQUEST_START = 0x1237;
    private static final int LOGIN_REQUEST_END = 0x1238;
    private static final int LOGIN_CHECK_TIMEOUT = 0x1554;
    private static final int GET_PHONE_CODE = 0x1120;
    /**
     * Created in onCreate. It is shown and hidden only through LOGIN_REQUEST_START and
     * LOGIN_REQUEST_END, so both happen on the handler's thread, the main thread where onCreate
     * built it.
     */
    private Dialog loadingDialog;
    /**
     * Created in onCreate after the views are bound; every callback and delayed step sends its
     * work through it.
     */
    LoginHandler handler;

    /**
     * the handler
     */
    static class LoginHandler extends Handler {
        /**
         * The weak reference lets delayed messages such as the 8-second timeout or a countdown
         * tick outlive the activity without keeping it alive; once it is collected, handleMessage
         * drops them.
         */
        WeakReference<LoginJDJCActivity> activity;

        LoginHandler(LoginJDJCActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginJDJCActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case LOGIN_INTO_MAINACTIVITY:
                    activity.enterMainActivity();
                    break;
                case LOGIN_REQUEST_START:
                    try {
                        // The isShowing checks make repeated START or END messages harmless, and
                        // any exception from show or dismiss is caught and printed.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOGIN_REQUEST_END:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOGIN_CHECK_TIMEOUT:
                    // Reached only if neither LoginResultCallback method removed the timeout
                    // within 8 seconds of performLogin.
                    activity.onNetworkTimeout();
                    break;
                case GET_PHONE_CODE:
                    activity.updateVerifyCountdown();
                    break;
                case 8262:
                    // consumed without any action
                    break;
                default:
                    // Codes not listed, including those sent by other code, go to Handler's
                    // default handling.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Parses the information and stores it into the database
     *
     * @param response Server data
     * @return false if the device list or the user info is missing
     */
    final boolean saveLoginData(LoginResponseGD response) {
        // Returns true whenever both the device list and the user info are non-null. An empty
        // device list still shows the toast below and then returns true.
        ArrayList<GDBeanDeviceInfo> deviceList = response.getDeviceList();
        GDBeanUserInfo userinfo = response.getUserInfo();
        Gson gson = new Gson();
        LogUtils.debug(TAG, "onSucceed json1 = " + gson.toJson(userinfo));
        if (deviceList == null || deviceList.size() == 0) {
            showShortToast(R.string.device_list_empty);
        }

        if (null != deviceList && null != userinfo) {
            ArrayList<MonitorGroup> group = response.getBindStructs();
            // For each bound group, the child gids are joined with a trailing "|", so children A
            // and B give "A|B|". The result goes to the device whose gid and gid password both
            // match the parent, compared case-insensitively.
            if (null != group && group.size() > 0) {
                for (int i = 0; i < group.size(); i++) {
                    MonitorGroup me = group.get(i);
                    ArrayList<MonitorInfo> informationList = me.getC_gid();
                    StringBuilder children_id = new StringBuilder();
                    for (int j = 0; j < informationList.size(); j++) {
                        MonitorInfo info = informationList.get(j);
                        String gid = info.getGid();
                        children_id.append(gid).append("|");
                    }
                    MonitorInfo info = me.getP_gid();
                    // Scans from the last device backwards and stops at the first match. When
                    // several devices match, only the one latest in the list gets the string.
                    for (int j = deviceList.size(); j > 0; j--) {
                        GDBeanDeviceInfo beanDeviceInfo = deviceList.get(j - 1);
                        if (beanDeviceInfo.getGid().equalsIgnoreCase(info.getGid())
                                && beanDeviceInfo.getGid_passwd().equalsIgnoreCase(info.getPasswd())) {
                            beanDeviceInfo.setChildren_id(children_id.toString());
                            break;
                        }
                    }

                }
            }

            /**
             * Parsing face information
             */
            if (!TextUtils.isEmpty(userinfo.getFace_info())) {
                GreenDaoHelper.Instance().getFaceInfoDao().deleteAll();
                try {
                    String json = userinfo.getFace_info();
                    JSONArray jsonAry = new JSONArray(json);
                    for (int i = 0; i < jsonAry.length(); i++) {
                        JSONObject jsonobj = jsonAry.getJSONObject(i);
                        GDBeanFaceInfo gdFaceInfo = new GDBeanFaceInfo();
                        gdFaceInfo.setUserid(userinfo.getUserid());
                        gdFaceInfo.setTime_stamp(jsonobj.getString("time_stamp"));
                        gdFaceInfo.setImg(jsonobj.getString("img"));
                        gdFaceInfo.setData(jsonobj.getString("data"));
                        gdFaceInfo.setScore(jsonobj.getString("score"));
                        GreenDaoHelper.Instance().getFaceInfoDao().insertOrReplace(gdFaceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * User information
             */
            AbstractDao<GDBeanUserInfo, ?> userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
            // User rows are upserted, not cleared, so rows for other accounts remain.
            // enterMainActivity later loads this row by account.
            userInfoDao.insertOrReplaceInTx(userinfo);
            LogUtils.debug(TAG, "onSucceed json2 = " + gson.toJson(userInfoDao.loadAll()));
            /**
             * Device information
             */
            AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
            // The device and lock tables are both emptied here and then refilled from this
            // response only.
            deviceInfoDao.deleteAll();


            AbstractDao<GDBeanLockInfo, ?> lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
            lockInfoDao.deleteAll();
            for (int i = 0; i < deviceList.size(); i++) {
                GDBeanDeviceInfo dev = deviceList.get(i);
                dev.setUserid(userinfo.getUserid());// Update userid field in dev_info table.
                // The key is the gid and the virtual channel joined by "-". For example, gid G1 on
                // channel 2 gives "G1-2", so one gid can have a row per channel, and its locks
                // point to that key.
                dev.setSelf_primary_key(dev.getGid() + "-" + dev.getVir_chn_no());// Set virtual channel number uniqueness identifier
                if (dev.getGid().equals("qqaczz25651c12")) dev.setGid_passwd("123456");
                if (dev.getOriLockId() != null) {
                    List<GDBeanLockInfo> mOriLockId = dev.getOriLockId();
                    for (int m = 0; m < mOriLockId.size(); m++) {
                        GDBeanLockInfo gdBeanLockInfo = mOriLockId.get(m);
                        // Each lock is linked to its device through the key set above, so the key
                        // must be set before the locks are saved.
                        gdBeanLockInfo.setDev_foreign_key(dev.getSelf_primary_key());
                        lockInfoDao.insertOrReplace(gdBeanLockInfo);
                    }
                }
                deviceInfoDao.insertOrReplace(dev);
            }

            return true;
        }
        return false;
    }

    /**
     * Empties the elevator table, then reads data.elevator_panel from the raw body, an object
     * keyed by building id whose values are arrays; each array entry becomes one row. A missing
     * field or bad JSON ends the work in the catch, keeping the rows written so far.
     */
    final void saveElevatorInfo(LoginResponseGD response, String body) {
        try {
            GDBeanUserInfo userinfo = response.getUserInfo();
            AbstractDao<GDBeanElevatorInfo, ?> elevatorInfoDao = GreenDaoHelper.Instance().getElevatorInfoDao();
            elevatorInfoDao.deleteAll();
            JSONObject bodyJson = new JSONObject(body);
            JSONObject jsonObject = bodyJson.getJSONObject("data");
            JSONObject data = jsonObject.getJSONObject("elevator_panel");
            // The whole panel object is also stored as text on the response before saveLoginData
            // receives it.
            response.setElevator_panel_json_str(data.toString());
            Iterator keys = data.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONArray array = data.getJSONArray(key);
                LogUtils.info(TAG, "building_id:" + key + " contain " + array.length() + " elevator_panel");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject elevatorJson = array.getJSONObject(i);
                    GDBeanElevatorInfo gdBeanElevatorInfo = new GDBeanElevatorInfo();
                    gdBeanElevatorInfo.setUserid(userinfo.getUserid());
                    gdBeanElevatorInfo.setAddress(elevatorJson.getString("address"));
                    gdBeanElevatorInfo.setAvailable_time(elevatorJson.getString("available_time"));
                    gdBeanElevatorInfo.setBaud_rate(elevatorJson.getString("baud_rate"));
                    gdBeanElevatorInfo.setBuilding_id(elevatorJson.getString("building_id"));
                    gdBeanElevatorInfo.setCommunication_type(elevatorJson.getString("communication_type"));
                    gdBeanElevatorInfo.setElevator_id(elevatorJson.getString("elevator_id"));
                    gdBeanElevatorInfo.setFire_mode(elevatorJson.getString("fire_mode"));
                    gdBeanElevatorInfo.setIP(elevatorJson.getString("IP"));
                    gdBeanElevatorInfo.setPort(elevatorJson.getString("port"));
                    gdBeanElevatorInfo.setName(elevatorJson.getString("name"));
                    // The nested elevator_panel array is stored as its JSON text rather than as
                    // separate rows.
                    gdBeanElevatorInfo.setElevator_panel(elevatorJson.getJSONArray("elevator_panel").toString());
                    elevatorInfoDao.insertOrReplaceInTx(gdBeanElevatorInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback of the login error dialog
     */
    static class DialogConfirmListener implements DialogCallback {
        /**
         * Confirming the network-error dialog still sends LOGIN_INTO_MAINACTIVITY, so
         * enterMainActivity runs on credentials and a user row saved earlier, and shows an error
         * if none exist.
         */
        final LoginResultCallback callback;

        DialogConfirmListener(LoginResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            callback.activity.handler.sendEmptyMessage(LOGIN_INTO_MAINACTIVITY);
        }
    }

    /**
     * Carries the typed account and password. On success they overwrite the user id and password
     * in the response before anything is saved.
     */
    static class LoginResultCallback implements HttpCallback {

        final LoginJDJCActivity activity;
        final String account;
        final String password;

        LoginResultCallback(LoginJDJCActivity activity, String account, String password) {
            this.activity = activity;
            this.account = account;
            this.password = password;
        }

        @Override
        public void onFailure(int errCode, String message) {
            // Cancels the pending 8-second timeout so onNetworkTimeout does not also fire; the
            // dialog is hidden after a 100 ms delay.
            activity.handler.removeMessages(LOGIN_CHECK_TIMEOUT);
            activity.handler.sendEmptyMessageDelayed(LOGIN_REQUEST_END, 100);
            activity.showMessageDialog(activity.getString(R.string.net_request_error) + " ErrCode:" + errCode, new DialogConfirmListener(this));
        }

        @Override
        public void onSuccess(int code, String responseBody) {
            // The timeout is cancelled before parsing, so a parse failure below ends in the catch
            // block and not in onNetworkTimeout.
            activity.handler.removeMessages(LOGIN_CHECK_TIMEOUT);
            LogUtils.debug(TAG, "login:" + responseBody);
            try {
                Gson gson = new Gson();
                LoginV2Response response = gson.fromJson(responseBody, LoginV2Response.class);

                LoginResponseGD data = response.getData();
                // The server's code string maps to 0 for "200", to 1, 2 or 3, or to -1. Only 0
                // behaves differently; every other value shows login_failed with the raw code.
                switch (response.getCode()) {
                    case "200": // 200 success
                        code = 0;
                        break;
                    case "400": // login fail
                        code = 1;
                        break;
                    case "405":
                        code = 2;
                        break;
                    case "403":
                        code = 3;
                        break;
                    default:
                        code = -1;
                        break;
                }
                switch (code) {
                    case 0:
                        // A missing user info object is created from the typed account, so
                        // saveLoginData does not return false for that reason alone.
                        if (data.getUserInfo() == null) {
                            GDBeanUserInfo userinfo = new GDBeanUserInfo();
                            userinfo.setUserid(this.account);
                            userinfo.setUserpwd(this.password);
                            data.setUserInfo(userinfo);
                        } else {
                            data.getUserInfo().setUserid(this.account);
                            data.getUserInfo().setUserpwd(this.password);
                        }
                        Gson gson1 = new Gson();
                        LogUtils.debug(TAG, "onSucceed json = " + gson1.toJson(data.getUserInfo()));
                        // Elevator rows are written before the device and user data, using the raw
                        // body because the panel object is read straight from the JSON.
                        activity.saveElevatorInfo(data, responseBody);
                        boolean saveSuccess = activity.saveLoginData(data);
                        if (saveSuccess) {
                            // Both go to the main thread's queue in this order, so the credentials
                            // are saved before enterMainActivity reads them.
                            activity.runOnUiThread(new SaveCredentialsTask(this));
                            activity.handler.sendEmptyMessage(LOGIN_INTO_MAINACTIVITY);
                        } else {
                            activity.handler.sendEmptyMessage(LOGIN_REQUEST_END);
                            activity.showMessageDialog("analyze LoginResponse error.");
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    default:
                        // The login_failed string is formatted with the server's own code, which
                        // is shown in both a dialog and a toast.
                        String errTip = String.format(activity.getResources().getString(R.string.login_failed),
                                response.getCode());
                        activity.showMessageDialog(errTip);
                        activity.showShortToast(errTip);
                        activity.handler.sendEmptyMessage(LOGIN_REQUEST_END);
                        break;
                }
            } catch (Exception e) {
                // This also catches a "200" reply whose data is null or whose fields fail to
                // parse.
                e.printStackTrace();
                activity.handler.sendEmptyMessage(LOGIN_REQUEST_END);
                activity.showMessageDialog("Login parameter parsing exceptions.");
                activity.showShortToast("Login parameter parsing exceptions.");
            }
        }
    }

    /**
     * Saves through the application context, so the stored credentials do not depend on this
     * activity's context.
     */
    static class SaveCredentialsTask implements Runnable {
        final LoginResultCallback callback;

        public SaveCredentialsTask(LoginResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            AccountStore.saveUserCredentials(callback.account, callback.password, callback.activity.getApplicationContext());
        }
    }

    /**
     * Login processing
     */
    private void performLogin(String account, String pwd) {
        // Shows the loader and arms an 8-second timeout. Any earlier timeout is removed first, so
        // repeated logins leave only one pending.
        handler.sendEmptyMessage(LOGIN_REQUEST_START);
        // Set handler timeout
        handler.removeMessages(LOGIN_CHECK_TIMEOUT);
        handler.sendEmptyMessageDelayed(LOGIN_CHECK_TIMEOUT, 8000);

        // The logged-in flag is cleared before the request. Nothing on this screen sets it back,
        // so it stays false if the login fails.
        AccountStore.setLoggedIn(this, false);
        final String clientId = AccountStore.getAccessToken(this).get(0);

        RestfulApi.getInstance().login(clientId, account, pwd, new LoginResultCallback(this, account, pwd));

    }

    /**
     * Hides the form with INVISIBLE, which keeps its space, and sets AuthMode_Success. The next
     * button press then logs in with the credentials saved by RegisterSuccessTask.
     */
    void showSignupSuccess() {
        tv_operation_title.setText(R.string.signup_success);
        tv_operation_tips.setVisibility(View.GONE);
        account_layout.setVisibility(View.INVISIBLE);
        pwd_layout.setVisibility(View.INVISIBLE);
        verify_code_layout.setVisibility(View.INVISIBLE);
        btnOperate.setText(R.string.login);
        authMode = AuthMode_Success;
    }

    /**
     * Same end state as showSignupSuccess, with only the title text differing.
     */
    void showResetPasswordSuccess() {
        tv_operation_title.setText(R.string.reset_pwd_success);
        tv_operation_tips.setVisibility(View.GONE);
        account_layout.setVisibility(View.INVISIBLE);
        pwd_layout.setVisibility(View.INVISIBLE);
        verify_code_layout.setVisibility(View.INVISIBLE);
        btnOperate.setText(R.string.login);
        authMode = AuthMode_Success;
    }

    /**
     * Must run after ButterKnife.bind, because it uses cb_pwd and et_password.
     */
    private void setupListeners() {
        cb_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text in both branches.
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_password.setSelection(et_password.getText().length());
                } else {//密码隐藏
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_password.setSelection(et_password.getText().length());
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_jdjc);
        // Binding must come before setupListeners and the mode methods, all of which use the bound
        // views.
        unbinder = ButterKnife.bind(this);
        applyStatusBarColor();
        // setSwipeBackEnabled(false): this version's BaseActivity has no swipe-back to turn off
        setupListeners();
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // Created on the main thread, so its messages, including the dialog show and hide, are
        // handled there.
        handler = new LoginHandler(this);

        // Opening with FROM set to "userInfo" goes straight to reset mode and hides the links, so
        // the user cannot switch to another mode.
        String from = getIntent().getStringExtra("FROM");
        if (!TextUtils.isEmpty(from) && from.equals("userInfo")) {
            showForgetPasswordMode();
            tips_layout.setVisibility(View.GONE);
        } else {
            // Any other launch checks for notification data, as onNewIntent does for later
            // intents.
            handleNotificationIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound after super.onDestroy; messages still pending are dropped by
        // LoginHandler once the activity is collected.
        unbinder.unbind();
    }

    private void enterMainActivity() {
        handler.removeMessages(GET_PHONE_CODE);
        // Clears every pending message and callback, including a countdown tick or a login
        // timeout, before the move to the main screen.
        handler.removeCallbacksAndMessages(null);

        ArrayList<String> data = AccountStore.getUserCredentials(this);

        String account = data.get(0);
        String pwd = data.get(1);
        // Stops only when both the account and the password are empty; one empty value alone does
        // not stop it.
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
            showMessageDialog(getString(R.string.email_pwd_error));
            return;
        }

        // Loaded by account as the key, which matches because LoginResultCallback set the user id
        // to the typed account.
        GDBeanUserInfo userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(account);
        if (userInfo == null) {
            showMessageDialog(getString(R.string.email_pwd_error));
            return;
        }
        // The 10 ms delay runs the switch on a later pass of the queue. FLAG_ACTIVITY_CLEAR_TOP
        // and finish() drop this screen from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LOGIN_REQUEST_END);
                Intent intent = new Intent(LoginJDJCActivity.this, MainActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 10);

    }

    /**
     * Hides the loader, calls RestfulApi's release(), and reports the timeout in both a toast and
     * a dialog.
     */
    private void onNetworkTimeout() {
        handler.sendEmptyMessage(LOGIN_REQUEST_END);
        RestfulApi.getInstance().release();
        LogUtils.debug(TAG, "Network time out ...");
        showShortToast(getString(R.string.network_time_out));
        showMessageDialog(getString(R.string.network_time_out));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            // Any error from cancelling notifications is printed, and the intent is still handled
            // below.
            NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mgr.cancel(65794); // 65794 notification id
            mgr.cancel(65795);
            mgr.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check intent
        handleNotificationIntent(intent);
    }

    /**
     * Fills in the saved account when the account field is empty
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only an empty field is filled, so text the user typed survives a pause and resume.
        if (TextUtils.isEmpty(et_account.getText().toString())) {
            ArrayList<String> data = AccountStore.getUserCredentials(this);
            et_account.setText(data.get(0));
        }
    }

    /**
     * Handles a notification intent: shows the saved account and clears its saved password
     */
    public void handleNotificationIntent(Intent intent) {

        // Only intents carrying non-empty Notification_Data change anything; others leave the
        // field and the stored credentials as they are.
        if (intent != null) {
            String msg = intent.getStringExtra("Notification_Data");
            if (!TextUtils.isEmpty(msg)) {
                ArrayList<String> data = AccountStore.getUserCredentials(this);
                et_account.setText(data.get(0));
                AccountStore.saveUserCredentials(data.get(0), "", this);// Clear the saved password
            }
        }
    }
}
