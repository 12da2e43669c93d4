/*
 * Runs one screen in four modes (login, signup, forgot password and success) by switching view
 * visibility. The region spinner changes the API and push hosts and chooses between the phone and
 * email flows. Every server call first fetches an access token through withAccessToken, which
 * shows a loading dialog; each callback path hides it again, usually through okResult. A
 * successful login writes the response into the greenDAO tables with saveLoginData, stores the
 * credentials and opens the main list. A UiHandler with a weak reference shows and hides the
 * loading dialog and drives the 60-second SMS code countdown.
 */
package com.jaldezo.elneno.activity;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.AppConfig;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.jaldezo.elneno.greendao.AccountInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.AccountInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录、注册、忘记密码。中国区用手机号和短信验证码注册和找回密码，其他区域用邮箱。
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    /**
     * The mode decides both which views are visible and what the single operate button does in
     * onClickOperateButton.
     */
    private static final int MODE_LOGIN = 1, MODE_SIGNUP = 2, MODE_FORGET_PASSWORD = 3, MODE_SUCCESS = 4;

    /**
     * Message codes for UiHandler. The handler is created on the main thread in onCreate, so
     * network callbacks can post these to change the dialog and countdown text on that thread.
     */
    private static final int SHOW_LOADING = 100;
    private static final int HIDE_LOADING = 101;
    private static final int UPDATE_COUNTDOWN = 102;

    /**
     * 各区域服务器，与SplashActivity相同：0美国 1欧洲 2新加坡 3中国
     */
    private static final String[] API_HOSTS = {"https://api-usa.cloudhost.example", "https://api-eu.cloudhost.example",
            "https://api-sg.cloudhost.example", "https://api-cn.cloudhost.example"};
    /**
     * Indexed by spinner position in parallel with API_HOSTS. Both arrays must keep the same order
     * and length as the region list.
     */
    private static final String[] PUSH_URLS = {"https://relay-usa.pushhost.example/pda_more_api.php",
            "https://relay-eu.pushhost.example/pda_more_api.php", "https://relay-sg.pushhost.example/pda_more_api.php",
            "https://relay-cn.pushhost.example/pda_more_api.php"};

    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    @BindView(R.id.et_confirm_email_address_layout)
    LinearLayout et_confirm_email_address_layout;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_confirm_email_address)
    EditText et_confirm_email_address;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.cb_pswisshow)
    CheckBox cb_pwd;
    @BindView(R.id.tips_layout)
    LinearLayout tips_layout;
    @BindView(R.id.cb_user_agreement)
    CheckBox cb_userAgreement;
    @BindView(R.id.layout_tips_agreement)
    LinearLayout layout_tips_agreement;
    @BindView(R.id.layout_tips_signup_success)
    LinearLayout layout_tips_signup_success;
    @BindView(R.id.btn_login_signup_forget)
    Button btnOperate;
    @BindView(R.id.tv_tips1)
    TextView tvTips1;
    @BindView(R.id.after_tv)
    TextView afterTv;
    @BindView(R.id.tv_tips2)
    TextView tvTips2;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.region_spinner_layout)
    RelativeLayout mRegionSpinnerLayout;
    @BindView(R.id.region_spinner)
    Spinner regionSpinner;
    @BindView(R.id.operation_title_iv)
    ImageView operationTitleIv;
    @BindView(R.id.operation_title_tv)
    TextView operationTitleTv;
    @BindView(R.id.et_register_phone_account)
    EditText etRegisterPhoneAccount;
    @BindView(R.id.et_register_phone_account_layout)
    LinearLayout etRegisterPhoneAccountLayout;
    @BindView(R.id.tv_verification_tips)
    TextView tvVerificationTips;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.register_phone_layout)
    LinearLayout registerPhoneLayout;
    @BindView(R.id.et_phone_password)
    EditText etPhonePassword;
    @BindView(R.id.cb_phone_pswisshow)
    CheckBox cbPhonePswisshow;
    @BindView(R.id.et_phone_password_layout)
    RelativeLayout etPhonePasswordLayout;
    @BindView(R.id.verification_layout)
    RelativeLayout verificationLayout;
    @BindView(R.id.operation_tips_tv)
    TextView operationTipsTv;

    private int mode = MODE_LOGIN;
    /**
     * Seconds left before another SMS code may be requested. Any value above zero blocks
     * onClickRequestVerificationCode.
     */
    private int countdown = 0;
    /**
     * The code the server returned in v_code. checkPhoneForm compares the typed code against it on
     * the phone, so until one request succeeds it is null and every phone signup or reset fails
     * the code check.
     */
    private String verificationCode;
    /**
     * Created once in onCreate and then shown or hidden only through UiHandler, which uses it
     * without a null check.
     */
    private Dialog loadingDialog;
    private UiHandler uiHandler;

    /**
     * Holds the activity weakly, so a pending delayed countdown message does not keep a closed
     * screen in memory. onDestroy also empties its queue.
     */
    private static class UiHandler extends Handler {
        WeakReference<LoginActivity> activityRef;

        UiHandler(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_LOADING:
                    // The isShowing checks make repeated SHOW or HIDE messages harmless; a single
                    // request can send HIDE more than once, for example in a callback and again in
                    // okResult.
                    if (!activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show();
                    }
                    break;
                case HIDE_LOADING:
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                case UPDATE_COUNTDOWN:
                    activity.tickCountdown();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * 先取access token再发请求
     */
    private interface TokenAction {
        /**
         * Called on the UI thread with a freshly fetched token, and responsible for hiding the
         * loading dialog when its own request ends.
         */
        void run(String accessToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        uiHandler = new UiHandler(this);
        showPasswordOnCheck(cb_pwd, et_password);
        showPasswordOnCheck(cbPhonePswisshow, etPhonePassword);
        setupRegionSpinner();
        showLoginMode();

        // Index 0 of the stored credentials is the account and index 1 the password, matching the
        // argument order of saveUserCredentials.
        et_account.setText(AccountStore.getUserCredentials(this).get(0));
        // 异地登录等通知打开本页面：保留账号，清除保存的密码
        String notification = getIntent().getStringExtra("Notification_Data");
        if (!TextUtils.isEmpty(notification)) {
            AccountStore.saveUserCredentials(et_account.getText().toString(), "", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages stops the countdown, which otherwise posts itself again every
        // second.
        uiHandler.removeCallbacksAndMessages(null);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Switches the field between masked and visible text. setSelection moves the cursor back to
     * the end after the input type changes.
     */
    private void showPasswordOnCheck(CheckBox checkBox, final EditText password) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                password.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                password.setSelection(password.getText().length());
            }
        });
    }

    /**
     * 区域选择：com.jaldezo.glook有四个区域，其他包没有中国区，com.jaldezo.elneno.glook只用中国区
     */
    private void setupRegionSpinner() {
        // In this package the spinner is hidden and no listener is attached, so the region stays
        // as already configured. usesPhone treats this package as phone-based in every case.
        if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
            mRegionSpinnerLayout.setVisibility(View.GONE);
            return;
        }
        List<String> regions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.region_list)));
        if (!"com.jaldezo.glook".equals(getPackageName())) {
            // Keeps the first three entries and drops index 3, the China entry according to the
            // API_HOSTS order.
            regions = regions.subList(0, 3);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, regions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(adapter);
        String region = AccountStore.getRegionIndex(this);
        // "-1" means no saved choice, so the index falls back to AppConfig's region. Any other
        // stored value must be a number, or parseInt throws.
        int index = "-1".equals(region) ? AppConfig.getRegionIndex(this) : Integer.parseInt(region);
        // An index outside the list falls back to 0. For example, a saved 3 with only three
        // entries selects the first region.
        regionSpinner.setSelection(index < regions.size() ? index : 0, false);
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used both as the region code string and as the index into both
                // URL arrays. For example, position 1 stores "1" and switches to the second host
                // pair.
                String region = String.valueOf(position);
                LogUtils.debug(TAG, "region = " + region);
                AccountStore.saveRegionIndex(LoginActivity.this, region);
                AppConfig.regionCode = region;
                AppConfig.setApiBaseUrl(API_HOSTS[position]);
                AppConfig.setPushBaseUrl(PUSH_URLS[position]);
                // Redraws signup or forgot password so the phone or email fields follow the new
                // region. Login mode looks the same for every region, so it is left alone.
                if (mode == MODE_SIGNUP) {
                    showSignupMode();
                } else if (mode == MODE_FORGET_PASSWORD) {
                    showForgetPasswordMode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @OnClick(R.id.region_spinner_down)
    public void clickSpinnerDown() {
        regionSpinner.performClick();
    }

    /**
     * 中国区用手机号
     */
    private boolean usesPhone() {
        // Reads the saved index rather than the spinner. This works because onItemSelected saves
        // the index before redrawing any mode.
        return "3".equals(AccountStore.getRegionIndex(this)) || "com.jaldezo.elneno.glook".equals(getPackageName());
    }

    private void showLoginMode() {
        mode = MODE_LOGIN;
        operationTitleTv.setText(R.string.login);
        edit_layout.setVisibility(View.VISIBLE);
        et_password.setVisibility(View.VISIBLE);
        cb_pwd.setVisibility(View.VISIBLE);
        et_confirm_email_address_layout.setVisibility(View.GONE);
        registerPhoneLayout.setVisibility(View.GONE);
        layout_tips_agreement.setVisibility(View.GONE);
        layout_tips_signup_success.setVisibility(View.GONE);
        tips_layout.setVisibility(View.VISIBLE);
        tvTips1.setText(R.string.no_account);
        afterTv.setText(R.string.register_now);
        tvTips2.setVisibility(View.VISIBLE);
        tvTips2.setText(R.string.forget_password);
        btnOperate.setText(R.string.login);
        // Clearing the shared password field keeps a password typed in signup from carrying over
        // into login.
        et_password.setText("");
    }

    private void showSignupMode() {
        mode = MODE_SIGNUP;
        operationTitleTv.setText(R.string.signup);
        boolean phone = usesPhone();
        // Phone regions hide the account and confirmation inputs and show the phone block with its
        // code and password fields.
        edit_layout.setVisibility(phone ? View.GONE : View.VISIBLE);
        et_password.setVisibility(View.VISIBLE);
        cb_pwd.setVisibility(View.VISIBLE);
        et_confirm_email_address_layout.setVisibility(phone ? View.GONE : View.VISIBLE);
        registerPhoneLayout.setVisibility(phone ? View.VISIBLE : View.GONE);
        layout_tips_agreement.setVisibility(View.VISIBLE);
        layout_tips_signup_success.setVisibility(View.GONE);
        tvTips1.setText(R.string.Already_have_an_account);
        afterTv.setText(R.string.sign_in_now);
        tvTips2.setVisibility(View.GONE);
        btnOperate.setText(R.string.signup);
    }

    private void showForgetPasswordMode() {
        mode = MODE_FORGET_PASSWORD;
        operationTitleTv.setText(R.string.forget_exclamatory);
        boolean phone = usesPhone();
        // 邮箱找回只需要账号，新密码由服务器发到邮箱
        edit_layout.setVisibility(phone ? View.GONE : View.VISIBLE);
        // The email reset needs only the account, so the password field and its toggle are hidden.
        et_password.setVisibility(View.GONE);
        cb_pwd.setVisibility(View.GONE);
        et_confirm_email_address_layout.setVisibility(View.GONE);
        registerPhoneLayout.setVisibility(phone ? View.VISIBLE : View.GONE);
        layout_tips_agreement.setVisibility(View.GONE);
        layout_tips_signup_success.setVisibility(View.GONE);
        tvTips1.setText(R.string.Already_have_an_account);
        afterTv.setText(R.string.sign_in_now);
        // INVISIBLE keeps the link's space in the layout while hiding it, unlike GONE in signup
        // mode.
        tvTips2.setVisibility(View.INVISIBLE);
        btnOperate.setText(R.string.confirm);
    }

    /**
     * 注册或改密码成功，按钮直接用保存的账号登录
     */
    private void showSuccessMode(int title) {
        // Only the mode-specific views are changed here. Leaving this mode goes through after_tv,
        // and because the mode is not login, that always leads to showLoginMode.
        mode = MODE_SUCCESS;
        operationTitleTv.setText(title);
        operationTipsTv.setVisibility(View.GONE);
        edit_layout.setVisibility(View.GONE);
        registerPhoneLayout.setVisibility(View.GONE);
        layout_tips_agreement.setVisibility(View.GONE);
        layout_tips_signup_success.setVisibility(View.VISIBLE);
        btnOperate.setText(R.string.login);
    }

    @OnClick({R.id.after_tv, R.id.tv_tips2, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.after_tv:
                // Every mode other than login, including forgot password and success, returns to
                // login.
                if (mode == MODE_LOGIN) {
                    showSignupMode();
                } else {
                    showLoginMode();
                }
                break;
            case R.id.tv_tips2:
                showForgetPasswordMode();
                break;
            case R.id.tv_agreement:
                // The page name depends on the package, with "policy" as the default, and gets a
                // language suffix. Language "1" loads the _cn page and anything else the _en page.
                String page = "policy";
                if (getPackageName().equals("com.jaldezo.glook")) {
                    page = "glook_useragreement";
                } else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
                    page = "maocam_useragreement";
                }
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/" + page
                        + ("1".equals(AppConfig.getLanguage(this)) ? "_cn.html" : "_en.html"));
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("TextZoom", 40);
                startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.btn_login_signup_forget)
    public void onClickOperateButton() {
        switch (mode) {
            case MODE_LOGIN:
                // Login checks only that both trimmed fields are non-empty; format checks apply
                // only to signup. Leading and trailing spaces in the password are removed before
                // it is sent.
                String account = et_account.getText().toString().trim();
                String pwd = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showShortToast(R.string.please_enter_email);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showShortToast(R.string.email_pwd_not_null);
                    return;
                }
                login(account, pwd);
                break;
            case MODE_SIGNUP:
                if (usesPhone()) {
                    signupWithPhone();
                } else {
                    signupWithEmail();
                }
                break;
            case MODE_FORGET_PASSWORD:
                if (usesPhone()) {
                    resetPasswordWithPhone();
                } else {
                    resetPasswordWithEmail();
                }
                break;
            case MODE_SUCCESS:
                // Logs in with the credentials SavedAccountCallback stored after the successful
                // signup or reset.
                ArrayList<String> credentials = AccountStore.getUserCredentials(this);
                login(credentials.get(0), credentials.get(1));
                break;
        }
    }

    private void withAccessToken(final TokenAction action) {
        // The loading dialog is shown before the token request. From here on, every path, whether
        // token failure, parse failure or the action's own request, must send HIDE_LOADING.
        uiHandler.sendEmptyMessage(SHOW_LOADING);
        RestfulApi.getInstance().getAccessToken(new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.debug(TAG, "getAccessToken onError code = " + errCode + "\nerrMsg = " + errMsg);
                uiHandler.sendEmptyMessage(HIDE_LOADING);
                showShortToast(R.string.net_request_error);
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                try {
                    final String accessToken = new JSONObject(response).getString("access_token");
                    // Stores the token together with the current time in milliseconds, as a
                    // string.
                    AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), LoginActivity.this);
                    // The token callback thread is not assumed. The action runs on the UI thread
                    // because it reads fields and changes views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            action.run(accessToken);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(HIDE_LOADING);
                    showShortToast("AccessToken parse error");
                }
            }
        });
    }

    /**
     * 服务器结果码为200时返回结果，否则显示其消息和结果码并返回null
     */
    private JSONObject okResult(String response) {
        // Always hides the loading dialog first, whatever the outcome. The code is read with
        // getString, which also turns a numeric 200 into "200". For example,
        // {"code":"500","message":"busy"} shows "busy 500" and returns null. A missing code throws
        // and shows the network error toast.
        uiHandler.sendEmptyMessage(HIDE_LOADING);
        try {
            JSONObject json = new JSONObject(response);
            String code = json.getString("code");
            if ("200".equals(code)) {
                return json;
            }
            showLongToast(json.optString("message") + " " + code);
        } catch (JSONException e) {
            e.printStackTrace();
            showLongToast(R.string.net_request_error);
        }
        return null;
    }

    private void login(final String account, final String pwd) {
        // Clears the remote-login flag before the request, whatever its outcome.
        AccountStore.setRepeatLogin(this, false); // 新登录，清除异地登录标记
        withAccessToken(new TokenAction() {
            @Override
            public void run(String accessToken) {
                RestfulApi.getInstance().login(accessToken, account, pwd, new HttpCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        uiHandler.sendEmptyMessage(HIDE_LOADING);
                        showMessageDialog(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                    }

                    @Override
                    public void onSuccess(int responseCode, String response) {
                        onLoginResponse(account, pwd, response);
                    }
                });
            }
        });
    }

    private void onLoginResponse(String account, String pwd, String response) {
        uiHandler.sendEmptyMessage(HIDE_LOADING);
        try {
            // A null data object makes the getter calls throw. The catch block turns that into the
            // parse error toast instead of a crash.
            LoginV2Response loginResponse = new Gson().fromJson(response, LoginV2Response.class);
            LoginResponseGD data = loginResponse.getData();
            switch (loginResponse.getCode()) {
                case "200":
                    // Missing user info is replaced by an empty bean, so saveLoginData does not
                    // reject a 200 response for that reason. The typed account and password are
                    // then written into it.
                    if (data.getUserInfo() == null) {
                        data.setUserInfo(new GDBeanUserInfo());
                    }
                    data.getUserInfo().setUserid(account);
                    data.getUserInfo().setUserpwd(pwd);
                    // Credentials are saved only after the database write succeeds, so a rejected
                    // response never replaces the stored pair.
                    if (saveLoginData(this, data, response)) {
                        AccountStore.saveUserCredentials(account, pwd, getApplicationContext());
                        openMain(this, account);
                    } else {
                        showLongToast("analyze LoginResponse error.");
                    }
                    break;
                case "403":
                    showShortToast(R.string.email_pwd_error);
                    break;
                default:
                    showLongToast(getString(R.string.login_fail) + " " + loginResponse.getCode());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("login data parse error.");
        }
    }

    /**
     * 打开设备列表并关闭登录页面
     */
    public static void openMain(BaseActivity activity, String userId) {
        // Static so that other screens can reuse it with their own activity. CLEAR_TOP removes any
        // screens above an existing main list, and the caller is finished in every case.
        Intent intent = new Intent(activity, MainActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("USERINFO_USERID", userId);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 登录返回的数据存入数据库，与SplashActivity相同：广告、电梯面板、绑定结构、人脸、用户、设备和门锁。
     * 用户或设备列表为空时返回false。
     */
    public static boolean saveLoginData(BaseActivity activity, LoginResponseGD data, String response) {
        // A null device list toasts and returns false. An empty list also toasts, but the save
        // goes on and leaves the device table empty. Null user info returns false before any table
        // is touched.
        ArrayList<GDBeanDeviceInfo> deviceList = data.getDeviceList();
        GDBeanUserInfo userInfo = data.getUserInfo();
        if (deviceList == null || deviceList.size() == 0) {
            activity.showShortToast(R.string.device_list_empty);
        }
        if (deviceList == null || userInfo == null) {
            return false;
        }
        // The ad tables are cleared even when the response has no ads, so old entries never
        // survive a login.
        GreenDaoHelper.Instance().getAdBeanDao().deleteAll();
        if (data.getAd() != null) {
            GreenDaoHelper.Instance().getAdBeanDao().insertOrReplaceInTx(data.getAd());
        }
        GreenDaoHelper.Instance().getProductAdBeanDao().deleteAll();
        if (data.getProduct_ad() != null) {
            GreenDaoHelper.Instance().getProductAdBeanDao().insertOrReplaceInTx(data.getProduct_ad());
        }
        saveElevatorPanels(data, response);

        // Each group's child gids are joined with a trailing separator; children A and B give
        // "A|B|". The string goes to the last device in the list whose gid and password match the
        // parent, ignoring case. This must run before the insert loop below, because it changes
        // the device objects that are saved there.
        ArrayList<MonitorGroup> bindStructs = data.getBindStructs();
        if (bindStructs != null) {
            for (MonitorGroup group : bindStructs) {
                StringBuilder childrenId = new StringBuilder();
                for (MonitorInfo child : group.getC_gid()) {
                    childrenId.append(child.getGid()).append("|");
                }
                MonitorInfo parent = group.getP_gid();
                for (int i = deviceList.size(); i > 0; i--) {
                    GDBeanDeviceInfo deviceInfo = deviceList.get(i - 1);
                    if (deviceInfo.getGid().equalsIgnoreCase(parent.getGid())
                            && deviceInfo.getGid_passwd().equalsIgnoreCase(parent.getPasswd())) {
                        deviceInfo.setChildren_id(childrenId.toString());
                        break;
                    }
                }
            }
        }
        // The face table is replaced only when face_info is non-empty; otherwise its rows are left
        // as they were. A bad entry stops the loop, and the faces inserted before it stay.
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            AbstractDao<GDBeanFaceInfo, ?> faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
            faceInfoDao.deleteAll();
            try {
                JSONArray faces = new JSONArray(userInfo.getFace_info());
                for (int i = 0; i < faces.length(); i++) {
                    JSONObject face = faces.getJSONObject(i);
                    GDBeanFaceInfo faceInfo = new GDBeanFaceInfo();
                    faceInfo.setUserid(userInfo.getUserid());
                    faceInfo.setImg(face.getString("img"));
                    faceInfo.setData(face.getString("data"));
                    faceInfo.setTime_stamp(face.getString("time_stamp"));
                    faceInfo.setScore(face.getString("score"));
                    faceInfoDao.insertOrReplace(faceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // User rows are inserted or replaced, never cleared, so rows for other accounts remain.
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);
        keepAccount(userInfo.getUserid());
        AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Devices and locks are cleared and rebuilt in full from this response.
        deviceInfoDao.deleteAll();
        AbstractDao<GDBeanLockInfo, ?> lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();
        for (GDBeanDeviceInfo device : deviceList) {
            device.setUserid(userInfo.getUserid());
            // The key joins gid and virtual channel; gid X1 with channel 0 gives "X1-0". It is set
            // before the locks are saved, because each lock stores it as its dev_foreign_key.
            device.setSelf_primary_key(device.getGid() + "-" + device.getVir_chn_no());
            if (device.getOriLockId() != null) {
                for (GDBeanLockInfo lock : device.getOriLockId()) {
                    lock.setDev_foreign_key(device.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(lock);
                }
            }
            deviceInfoDao.insertOrReplace(device);
        }
        return true;
    }

    /**
     * 记下本机登录过的账号(修改地点时ModifyPlaceActivity列出这些账号)
     */
    public static void keepAccount(String account) {
        // Adds the account only when no row with the same name exists, so logging in again adds no
        // duplicate. The row is inserted with a null id.
        AccountInfoDao accountInfoDao = GreenDaoHelper.Instance().getAccountInfoDao();
        if (accountInfoDao.queryBuilder().where(AccountInfoDao.Properties.Name.eq(account)).count() == 0) {
            accountInfoDao.insert(new AccountInfo(null, account));
        }
    }

    private static void saveElevatorPanels(LoginResponseGD data, String response) {
        try {
            AbstractDao<GDBeanElevatorInfo, ?> elevatorInfoDao = GreenDaoHelper.Instance().getElevatorInfoDao();
            // The table is cleared first. A response without elevator_panel throws below, and the
            // table is left empty.
            elevatorInfoDao.deleteAll();
            // Expects an object keyed by building id, where each value is an array of panel
            // objects. A panel missing any field stops the parsing, and the rows inserted before
            // it stay.
            JSONObject panels = new JSONObject(response).getJSONObject("data").getJSONObject("elevator_panel");
            // The raw panel JSON is kept on the data object before parsing, even if a later panel
            // fails.
            data.setElevator_panel_json_str(panels.toString());
            Iterator<String> buildingIds = panels.keys();
            while (buildingIds.hasNext()) {
                JSONArray building = panels.getJSONArray(buildingIds.next());
                for (int i = 0; i < building.length(); i++) {
                    JSONObject panel = building.getJSONObject(i);
                    GDBeanElevatorInfo elevator = new GDBeanElevatorInfo();
                    // User info is never null here, because saveLoginData returns early when it
                    // is.
                    elevator.setUserid(data.getUserInfo().getUserid());
                    elevator.setAddress(panel.getString("address"));
                    elevator.setAvailable_time(panel.getString("available_time"));
                    elevator.setBaud_rate(panel.getString("baud_rate"));
                    elevator.setBuilding_id(panel.getString("building_id"));
                    elevator.setCommunication_type(panel.getString("communication_type"));
                    elevator.setElevator_id(panel.getString("elevator_id"));
                    elevator.setFire_mode(panel.getString("fire_mode"));
                    elevator.setIP(panel.getString("IP"));
                    elevator.setPort(panel.getString("port"));
                    elevator.setName(panel.getString("name"));
                    elevator.setElevator_panel(panel.getJSONArray("elevator_panel").toString());
                    elevatorInfoDao.insertOrReplaceInTx(elevator);
                }
            }
        } catch (Exception e) {
            // 没有电梯面板
            LogUtils.debug(TAG, "saveElevatorPanels: " + e.getMessage());
        }
    }

    private boolean isEmail(String account) {
        return Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", account);
    }

    private boolean isPhoneNumber(String account) {
        // Exactly eleven digits starting with 1. A number with a country prefix or spaces fails.
        return Pattern.matches("1\\d{10}", account);
    }

    private void signupWithEmail() {
        final String account = et_account.getText().toString().trim();
        final String pwd = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showShortToast(R.string.please_enter_email);
            return;
        }
        if (!isEmail(account)) {
            showShortToast(R.string.email_format_err);
            return;
        }
        // The confirmation must equal the trimmed account exactly, including letter case.
        if (!account.equals(et_confirm_email_address.getText().toString().trim())) {
            showShortToast(R.string.email_not_match);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showShortToast(R.string.email_pwd_not_null);
            return;
        }
        // The agreement is checked only after all field checks pass, and it is shown as a dialog
        // rather than a toast.
        if (!cb_userAgreement.isChecked()) {
            showMessageDialog(getString(R.string.warning_agreement));
            return;
        }
        withAccessToken(new TokenAction() {
            @Override
            public void run(String accessToken) {
                RestfulApi.getInstance().register(accessToken, account, pwd, new SavedAccountCallback(account, pwd, R.string.signup_success));
            }
        });
    }

    /**
     * 手机号、验证码和密码
     */
    private boolean checkPhoneForm(String phone, String code, String pwd) {
        if (TextUtils.isEmpty(phone)) {
            showShortToast(R.string.phone_number_not_null);
            return false;
        }
        if (!isPhoneNumber(phone)) {
            showShortToast(R.string.must_be_valid_number);
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast(R.string.input_phone_verify_code);
            return false;
        }
        // The typed code is compared with the one stored from the last successful request. A
        // request in another mode or with another number still replaces it.
        if (!code.equals(verificationCode)) {
            showShortToast(R.string.verify_code_error);
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            showShortToast(R.string.email_pwd_not_null);
            return false;
        }
        return true;
    }

    private void signupWithPhone() {
        final String phone = etRegisterPhoneAccount.getText().toString().trim();
        final String code = etVerificationCode.getText().toString().trim();
        final String pwd = etPhonePassword.getText().toString().trim();
        if (!checkPhoneForm(phone, code, pwd)) {
            return;
        }
        // Only signup requires the agreement; the phone reset skips this check.
        if (!cb_userAgreement.isChecked()) {
            showMessageDialog(getString(R.string.warning_agreement));
            return;
        }
        withAccessToken(new TokenAction() {
            @Override
            public void run(String accessToken) {
                RestfulApi.getInstance().verifyCodeRegister(phone, pwd, code, accessToken, new SavedAccountCallback(phone, pwd, R.string.signup_success));
            }
        });
    }

    private void resetPasswordWithPhone() {
        final String phone = etRegisterPhoneAccount.getText().toString().trim();
        final String code = etVerificationCode.getText().toString().trim();
        final String pwd = etPhonePassword.getText().toString().trim();
        if (!checkPhoneForm(phone, code, pwd)) {
            return;
        }
        withAccessToken(new TokenAction() {
            @Override
            public void run(String accessToken) {
                // The phone reset sends the new password directly, and the success screen then
                // logs in with it.
                RestfulApi.getInstance().verifyCodeResetPwd(phone, pwd, code, accessToken, new SavedAccountCallback(phone, pwd, R.string.reset_pwd_success));
            }
        });
    }

    private void resetPasswordWithEmail() {
        final String account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showShortToast(R.string.please_enter_email);
            return;
        }
        withAccessToken(new TokenAction() {
            @Override
            public void run(String accessToken) {
                RestfulApi.getInstance().forgetPwd(accessToken, account, new HttpCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        uiHandler.sendEmptyMessage(HIDE_LOADING);
                        showShortToast(R.string.net_request_error);
                    }

                    @Override
                    public void onSuccess(int responseCode, String response) {
                        // Nothing is stored on success. The dialog tells the user to check the
                        // email, and the screen returns to login.
                        if (okResult(response) != null) {
                            showMessageDialog(getString(R.string.check_email_reset_pwd));
                            showLoginMode();
                        }
                    }
                });
            }
        });
    }

    /**
     * 注册或改密码成功后保存账号密码，显示成功页面
     */
    private class SavedAccountCallback implements HttpCallback {
        final String account;
        final String pwd;
        final int title;

        SavedAccountCallback(String account, String pwd, int title) {
            this.account = account;
            this.pwd = pwd;
            this.title = title;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            uiHandler.sendEmptyMessage(HIDE_LOADING);
            showShortToast(R.string.net_request_error);
        }

        @Override
        public void onSuccess(int responseCode, String response) {
            if (okResult(response) != null) {
                AccountStore.saveUserCredentials(account, pwd, LoginActivity.this);
                showSuccessMode(title);
            }
        }
    }

    /**
     * 获取短信验证码，注册用2，找回密码用3
     */
    @OnClick(R.id.tv_verification_tips)
    public void onClickRequestVerificationCode() {
        // A click during the countdown is ignored quietly, before any field check.
        if (countdown > 0) {
            return;
        }
        final String phone = etRegisterPhoneAccount.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast(R.string.phone_number_not_null);
            return;
        }
        if (!isPhoneNumber(phone)) {
            showShortToast(R.string.must_be_valid_number);
            return;
        }
        // Any mode other than signup, in practice forgot password, requests type 3.
        final int actType = mode == MODE_SIGNUP ? 2 : 3;
        withAccessToken(new TokenAction() {
            @Override
            public void run(String accessToken) {
                RestfulApi.getInstance().requestVerificationCode(phone, actType, accessToken, new HttpCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        uiHandler.sendEmptyMessage(HIDE_LOADING);
                        showShortToast(R.string.net_request_error);
                    }

                    @Override
                    public void onSuccess(int responseCode, String response) {
                        JSONObject result = okResult(response);
                        if (result != null) {
                            verificationCode = result.optString("v_code");
                            showShortToast(R.string.check_phone_verify_code);
                            // The countdown starts only after the server accepts the request, so a
                            // failed request can be retried at once.
                            countdown = 60;
                            uiHandler.sendEmptyMessage(UPDATE_COUNTDOWN);
                        }
                    }
                });
            }
        });
    }

    private void tickCountdown() {
        // Shows the current value, lowers it and posts the next tick one second later. Starting at
        // 60, it shows 60s down to 1s, and the tick after that restores the label. Because the
        // value reaches 0 while "1s" is still shown, a new request is already allowed during that
        // last second.
        if (countdown > 0) {
            tvVerificationTips.setText(countdown + "s");
            countdown--;
            uiHandler.sendEmptyMessageDelayed(UPDATE_COUNTDOWN, 1000);
        } else {
            tvVerificationTips.setText(R.string.get_verification_code);
        }
    }
}
