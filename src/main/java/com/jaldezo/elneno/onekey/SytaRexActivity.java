/*
 * Runs one-tap login as a chain of callbacks. onCreate builds the SDK helper with a token
 * listener, configures the authorization page and requests a token. A success code passes the
 * token to loginWithToken, which fetches and saves an access token, then sends both tokens through
 * sytaRex. onLoginResponse stores the returned account and opens the main screen. Every later
 * failure only shows a toast, while a token failure switches to SMS login.
 */
package com.jaldezo.elneno.onekey;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.net2.RestfulApi;
import app.util.LogUtils;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import sytarex.AuthPageConfig;

/**
 * 本机号码一键登录：号码认证SDK的授权页给出token，云端用token换出手机号并登录。
 * 授权页上可转到短信登录(MessageLoginActivity)，com.jaldezo.glook还可转到账号登录(LoginActivity)。
 */
public class SytaRexActivity extends BaseActivity {

    private static final String TAG = "SytaRexActivity";

    /**
     * Created once in onCreate from the application context; its listener is the only way token
     * results reach this activity, and onLoginResponse uses it again to close the authorization
     * page.
     */
    private PhoneNumberAuthHelper authHelper;
    private AuthPageConfig pageConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    JSONObject json = new JSONObject(ret);
                    LogUtils.debug(TAG, "onTokenSuccess code = " + json.optString("code"));
                    // getString is used rather than optString, so a reply without code or token
                    // throws JSONException, which is printed and otherwise ignored; any other code
                    // makes no login request.
                    if ("600000".equals(json.getString("code"))) { // 获取token成功
                        loginWithToken(json.getString("token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // 本机号码不能用(如没有SIM卡)，改用短信登录
                LogUtils.debug(TAG, "onTokenFailed " + ret);
                // finish removes this activity, so the SMS screen replaces it instead of stacking
                // above it.
                startActivity(new Intent(SytaRexActivity.this, MessageLoginActivity.class));
                finish();
            }
        });
        pageConfig = AuthPageConfig.create2(0, this, authHelper);
        pageConfig.configure();
        // The result is not returned here; it arrives later in onTokenSuccess or onTokenFailed.
        authHelper.getLoginToken(this, 5000);
    }

    /**
     * 授权页转去的短信或账号登录页面(请求码1002)回来时，一键登录页面已关闭，本页面也关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageConfig.release();
    }

    private void loginWithToken(final String token) {
        AccountStore.setRepeatLogin(this, false); // 新登录，清除异地登录标记
        RestfulApi.getInstance().getAccessToken(new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                loginFailed(getString(R.string.net_request_error) + " ErrCode:" + errCode);
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                try {
                    // The access token is saved with the current time in milliseconds as text,
                    // then used at once; a reply without access_token skips sytaRex and ends in
                    // loginFailed.
                    String accessToken = new JSONObject(response).getString("access_token");
                    AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), SytaRexActivity.this);
                    // Sends the saved access token together with the SDK token, and the reply body
                    // goes unchanged to onLoginResponse.
                    RestfulApi.getInstance().sytaRex(accessToken, token, new HttpCallback() {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            loginFailed(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                        }

                        @Override
                        public void onSuccess(int responseCode, String response) {
                            onLoginResponse(response);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginFailed("AccessToken parse error");
                }
            }
        });
    }

    /**
     * 云端按手机号找到或建好账号，在extra_data中返回账号和密码
     */
    private void onLoginResponse(String response) {
        LogUtils.debug(TAG, "sytaRex: response received");
        try {
            LoginV2Response loginResponse = new Gson().fromJson(response, LoginV2Response.class);
            LoginResponseGD data = loginResponse.getData();
            // Success needs code "200" plus non-null data and extra_data; for example, code "500"
            // shows the login_fail text followed by 500.
            if (!"200".equals(loginResponse.getCode()) || data == null || data.getExtra_data() == null) {
                loginFailed(getString(R.string.login_fail) + " " + loginResponse.getCode());
                return;
            }
            String account = data.getExtra_data().getAccount();
            String passwd = data.getExtra_data().getPasswd();
            // An empty user info is created when none came back, so the account and password can
            // still be set on it before data reaches saveLoginData.
            if (data.getUserInfo() == null) {
                data.setUserInfo(new GDBeanUserInfo());
            }
            data.getUserInfo().setUserid(account);
            data.getUserInfo().setUserpwd(passwd);
            // Credentials are saved, the SDK page closed and the main screen opened only when
            // saveLoginData returns true; otherwise the page stays for another try.
            if (LoginActivity.saveLoginData(this, data, response)) {
                AccountStore.saveUserCredentials(account, passwd, getApplicationContext());
                authHelper.quitLoginPage();
                LoginActivity.openMain(this, account);
            } else {
                loginFailed("analyze LoginResponse error.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginFailed("login data parse error.");
        }
    }

    /**
     * 登录失败时一键登录页面留着，可再试或换别的登录方式
     */
    private void loginFailed(String message) {
        showLongToast(message);
    }
}
