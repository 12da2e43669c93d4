// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper, not
// served). The real SDK asks the mobile operator for this phone's number and shows a one-tap page;
// the app sends the token it gets to its own cloud, which turns it into the number. Here the number is
// the one the phone reports for its SIM (TelephonyManager.getLine1Number), the page is the plain
// LoginAuthActivity, and the token is "pns:" + that number.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneNumberAuthHelper {
    static PhoneNumberAuthHelper instance;

    TokenResultListener tokenListener;
    AuthUIControlClickListener clickListener;
    ActivityResultListener activityResultListener;
    AuthUIConfig uiConfig = new AuthUIConfig();
    final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    String number;
    Activity page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    /**
     * Opens the auth page for this phone's number; without a number the listener gets a failure.
     */
    public void getLoginToken(Context context, int timeout) {
        // The timeout is ignored here; the real SDK ends the request with a failure when it runs
        // longer than timeout.
        String line1 = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            line1 = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(line1)) {
            tokenListener.onTokenFailed(result("600007", "no phone number", null));
            return;
        }
        number = line1;
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the page when login is pressed with the agreements accepted. */
    void sendToken() {
        tokenListener.onTokenSuccess(result("600000", "success", "pns:" + number));
    }

    static String result(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegistViewConfig(String key, AuthRegisterViewConfig config) {
        viewConfigs.put(key, config);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }
}
