/*
 * Sets up a full-screen portrait login page. configure() registers one listener for the helper's
 * page events and clears earlier custom registrations. It then applies one of two setups, chosen
 * by the app's package name. The first package gets an XML layout with two links that start other
 * login screens. The second gets a button built in code, plus an activity-result listener that
 * closes the page. Both compute an orientation, refresh the inherited screen sizes, build
 * agreement links from the base URL and language, and install an AuthUIConfig. A package matching
 * neither gets only the listener and the cleared state. showToast shows the custom toast used when
 * login is pressed with the box unchecked.
 */
package sytarex;

import app.util.LogUtils;
import app.config.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.onekey.MessageLoginActivity;
import com.jaldezo.elneno.single.GlnkApplication;
import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 */
public class FullPortraitAuthPage extends AuthPageConfig {

    /**
     * Used as the tag for every log line written by this page.
     */
    private final String styleName = "全屏竖屏样式";

    public FullPortraitAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * The event listener is registered before the package check, so it applies whichever branch
     * runs, including neither.
     */
    @Override
    public void configure() {

        // 授权页元素点击回调
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {

                // jsonObject stays null when the payload is empty. Malformed JSON becomes an empty
                // object, so optBoolean then returns false and optString returns an empty string.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // Event codes with no case here are ignored.
                switch (code) {
                    case "700001": // 切换其他登录方式
                        LogUtils.error(styleName, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700003": // checkbox状态变化
                        LogUtils.error(styleName, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004": // 点击协议
                        LogUtils.error(styleName, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700002": // 点击登录按钮
                        // The SDK's own login-button toast is hidden by
                        // setLogBtnToastHidden(true), so this custom toast takes its place. A
                        // missing isChecked key reads as false and also shows it.
                        if (!jsonObject.optBoolean("isChecked")) {
                            showToast(R.string.custom_toast);
                        }
                        break;
                    case "700000": // 点击默认返回按钮
                        LogUtils.error(styleName, "点击了授权页默认返回按钮");
                        // Each of the three exit cases both closes the SDK page and finishes the
                        // hosting Activity, so the user does not land back on an empty host
                        // screen.
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    case "700010": // 左上角返回按钮
                        LogUtils.error(styleName, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    case "700011": // 物理返回键
                        LogUtils.error(styleName, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                }
            }
        });

        // 若之前设置过相关property，可随时使用removeAuthRegisterXmlConfig()进行移除
        authHelper.removeAuthRegisterXmlConfig();
        // All four kinds of earlier registration are cleared before new ones are added, so calling
        // configure() again does not stack duplicate views or layouts.
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        // The first package uses an XML layout whose delegate wires two clickable views after the
        // layout is inflated.
        if (appContext.getPackageName().equals("com.jaldezo.glook")) {
            authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            //1.切换地区
                            findViewById(R.id.tv_switch_locale).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens LoginActivity with isSwitchLocal set, using request
                                    // code 1002, then closes the SDK page. Starting the next
                                    // screen first keeps the two steps in that order.
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    intent.putExtra("isSwitchLocal", true);
                                    activity.startActivityForResult(intent, 1002);
                                    authHelper.quitLoginPage();
                                }
                            });

                            //2.其他登录方式
                            findViewById(R.id.tv_other_login).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same pattern as the locale link, but it opens
                                    // MessageLoginActivity with isOneKey set.
                                    Intent intent = new Intent(activity, MessageLoginActivity.class);
                                    intent.putExtra("isOneKey", true);
                                    activity.startActivityForResult(intent, 1002);
                                    authHelper.quitLoginPage();
                                }
                            });
                        }
                    }).build());


            // Exactly API 26 gets BEHIND and every other level gets SENSOR_PORTRAIT. The same
            // value goes to updateScreenSizes and to setScreenOrientation, so the sizes and the
            // page orientation agree.
            int screenOrientation;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//Android 8
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            } else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
            updateScreenSizes(screenOrientation);

            String userAgreementName = GlnkApplication.getInstance().getString(R.string.user_agreement);
            String privacyAgreementName = GlnkApplication.getInstance().getString(R.string.privacy_agreement);
            String userAgreementUrl;
            String privacyAgreementUrl;

            // Only a language value of "1" selects the _cn pages. Any other value, including null
            // (which "1".equals handles without throwing), selects the _en pages.
            if ("1".equals(AppConfig.getLanguage(GlnkApplication.getInstance()))) {
                //cn
                userAgreementUrl = AppConfig.getBaseUrl();
                // Each link is the base URL followed by a fixed path. The base URL is read again
                // for each link rather than stored once.
                userAgreementUrl += "/private/glook_useragreement_cn.html";
                privacyAgreementUrl = AppConfig.getBaseUrl();
                privacyAgreementUrl += "/private/glook_privacyagreement_cn.html";

            } else {
                //en
                userAgreementUrl = AppConfig.getBaseUrl();
                userAgreementUrl += "/private/glook_useragreement_en.html";
                privacyAgreementUrl = AppConfig.getBaseUrl();
                privacyAgreementUrl += "/private/glook_privacyagreement_en.html";
            }


            // This builder hides the nav bar, logo and slogan, and places the number field at 270
            // and the login button at 330 on the Y offset. It sets the status bar colour to 0 with
            // the full-screen layout flag, so the page draws behind the status bar.
            authHelper.setAuthUIConfig(new AuthUIConfig.Builder()


                    //设置协议内容
                    .setAppPrivacyOne(userAgreementName, userAgreementUrl)
                    .setAppPrivacyTwo(privacyAgreementName, privacyAgreementUrl)
                    .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                    .setSwitchAccHidden(true)
                    .setLogBtnToastHidden(true)  //隐藏页面登录按钮默认的toast提示信息

                    // <editor-fold desc="标题栏区域">
                            .setNavHidden(true)    //  标题栏是否隐藏，true则隐藏，false则显示
                            // </editor-fold>
                            .setLogoHidden(true)        //隐藏标志
                            .setSloganHidden(true)      //隐藏slogan
                            .setWebHiddeProgress(true)   //隐藏网页进度条
                            .setNumFieldOffsetY(270)
                            .setLogBtnOffsetY(330)
                            .setWebViewStatusBarColor(Color.parseColor("#ffffff"))
                            .setStatusBarColor(0)
                            .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                            .setNavReturnHidden(true)                       //  标题栏返回按钮是否隐藏

                            .setLightColor(true)  //设置导航栏状态栏黑色
                            .setWebNavTextSizeDp(20)
                            //设置授权页面进入的动画,退出的动画
                            .setAuthPageActIn("in_activity", "out_activity")
                            .setAuthPageActOut("in_activity", "out_activity")

                            .setProtocolShakePath("protocol_shake")

                            //运营商协议名称前后的符号
                            .setVendorPrivacyPrefix("《")
                            .setVendorPrivacySuffix("》")

                            //设置授权页面的背景图
                            .setPageBackgroundPath("page_background_color")
                            .setLogBtnBackgroundPath("shape_btn_blue")

                            .setScreenOrientation(screenOrientation)

                            .create());

        } else if (appContext.getPackageName().equals("com.jaldezo.elneno.glook")) {

            // The second package adds a code-built button registered under the key "switch_msg" in
            // the body root view, 350 dp from the top. Clicking it starts MessageLoginActivity
            // with request code 1002 and then closes the SDK page.
            authHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                    .setView(createOtherLoginButton(350)).setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                    .setCustomInterface(new CustomInterface() {
                                @Override
                                public void onClick(Context context) {
                                    //点击回调
                                    Intent intent = new Intent(activity, MessageLoginActivity.class);
                                    activity.startActivityForResult(intent, 1002);
                                    authHelper.quitLoginPage();
                                }
                            }
                    ).build());

            // Request code 1002 matches the one used by the button above. Only result code 1
            // closes the page; any other result leaves it as is.
            authHelper.setActivityResultListener(new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    //子页面返回结果后关闭授权页
                    LogUtils.debug(styleName, "onActivityResult requestCode = " + requestCode + "\nresultCode = " + resultCode);
                    if (requestCode == 1002 && resultCode == 1) {
                        authHelper.quitLoginPage();
                    }
                }
            });

            // Same orientation rule as the first branch, kept in step with setScreenOrientation
            // below.
            int screenOrientation;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//Android 8
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            } else {
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
            updateScreenSizes(screenOrientation);

            String userAgreementName = GlnkApplication.getInstance().getString(R.string.user_agreement);
            String privacyAgreementName = GlnkApplication.getInstance().getString(R.string.privacy_agreement);
            String userAgreementUrl;
            String privacyAgreementUrl;

            // Same language rule as the first branch, pointing to a second set of agreement pages.
            if ("1".equals(AppConfig.getLanguage(GlnkApplication.getInstance()))) {
                //cn
                userAgreementUrl = AppConfig.getBaseUrl();
                userAgreementUrl += "/private/maocam_useragreement_cn.html";
                privacyAgreementUrl = AppConfig.getBaseUrl();
                privacyAgreementUrl += "/private/maocam_privacyagreement_cn.html";

            } else {
                //en
                userAgreementUrl = AppConfig.getBaseUrl();
                userAgreementUrl += "/private/maocam_useragreement_en.html";
                privacyAgreementUrl = AppConfig.getBaseUrl();
                privacyAgreementUrl += "/private/maocam_privacyagreement_en.html";
            }
            // Unlike the first branch, this one shows a slogan with offsets, sets a nav colour and
            // a white status bar, uses setLightColor(false), and leaves the logo and the number
            // and button offsets at their defaults.
            authHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                    //设置协议内容
                    .setAppPrivacyOne(userAgreementName, userAgreementUrl)
                    .setAppPrivacyTwo(privacyAgreementName, privacyAgreementUrl)
                    .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                    .setSwitchAccHidden(true)
                    .setLogBtnToastHidden(true)  //隐藏页面登录按钮默认的toast提示信息

                    // <editor-fold desc="标题栏区域">
                    .setNavColor(Color.parseColor("#595959"))
                    .setStatusBarColor(Color.parseColor("#ffffff"))
                    .setWebViewStatusBarColor(Color.parseColor("#ffffff"))
                            // </editor-fold>

                            .setSloganHidden(false)   //显示slogan文字
                            .setSloganText("登录熊猫眼")  //配置Slogan文字内容
                            .setSloganTextColor(Color.parseColor("#000000"))
                            .setSloganTextSizeDp(22)
                            .setSloganOffsetY(40)
                            .setSloganOffsetY_B(40)

                            .setNavHidden(true)    //  标题栏是否隐藏，true则隐藏，false则显示
                            .setNavReturnHidden(true)    //  标题栏返回按钮是否隐藏
                            .setLightColor(false)
                            .setWebNavTextSizeDp(20)
                            //设置授权页面进入的动画,退出的动画
                            .setAuthPageActIn("in_activity", "out_activity")
                            .setAuthPageActOut("in_activity", "out_activity")

                            .setProtocolShakePath("protocol_shake")

                            //运营商协议名称前后的符号
                            .setVendorPrivacyPrefix("《")
                            .setVendorPrivacySuffix("》")

                            //设置授权页面的背景图
                            .setPageBackgroundPath("page_background_color")
                            .setLogBtnBackgroundPath("shape_btn_blue")

                            .setScreenOrientation(screenOrientation)

                            .create());

        }
    }


    /**
     * msg is a string resource id, not text. The layout is inflated with a null parent, so its
     * root layout params are dropped. The Toast is built on the application context, and setView
     * replaces its default look.
     */
    public void showToast(int msg) {
        View toastRoot = activity.getLayoutInflater().inflate(R.layout.toast_black, null);
        Toast toast = new Toast(appContext);
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toast_tv);
        tv.setText(msg);
        toast.show();
    }
}
