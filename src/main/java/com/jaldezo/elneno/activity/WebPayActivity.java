/*
 * Hosts a payment web page in a WebView for one device channel, then follows the payment through
 * to a refreshed local account. The intent extras select a user and a device from the local
 * database. loadPayUrl builds the start URL with an encoded JSON info parameter. The page reports
 * its result either through URLs seen in PayWebViewClient or through text read via JsBridge. A
 * success leads, after 3 seconds, to queryPayment, which runs a cloud re-login that rewrites the
 * stored account data and, for some device types, a device connection that forces an update;
 * PayHandler owns the loading dialog both paths share, and reloginFinished coordinates them.
 */
package com.jaldezo.elneno.activity;

import app.callback.HttpCallback;
import app.device.DeviceCallbacks;
import app.device.TlvForceUpdateConnect;
import app.dialog2.Dialogs;
import app.util.LogUtils;
import app.util.Rc4Codec;
import app.config.AccountStore;
import app.config.AppConfig;
import app.net2.RestfulApi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.glook.wxapi.WechatPayActivity;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import broadcast.LocalBroadcastHelper;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPayActivity extends BaseActivity {

    private final static String TAG = "WebPayActivity";

    /**
     * Start URL as built by loadPayUrl. It is reloaded to return to the first page after a failed
     * payment, from the fail dialog or the back key.
     */
    private String lastUrl;
    private PayHandler handler;
    /**
     * Set once the page reports success or failure. From then on the title-bar back icon and the
     * back key close the screen instead of stepping back through web history.
     */
    private boolean payFinished;


    @BindView(R.id.webview)
    WebView webView;

    /**
     * Created lazily by startPayment and reused on later calls. It is disconnected in onDestroy
     * only if it was ever created.
     */
    private TlvForceUpdateConnect paymentHelper;

    @BindView(R.id.webview_loading_pgb)
    ProgressBar loadingProgressBar;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Set when the device reports its owner update as "success".
     */
    boolean paymentSucceeded = false;
    /**
     * Set in the finally block of the re-login callback, whatever the outcome. The device success
     * callback closes the loading dialog only once this is true, so the dialog stays up until both
     * the re-login and the device step are done.
     */
    boolean reloginFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_actvity);
        ButterKnife.bind(this);
        // The handler must exist before loadDeviceFromIntent starts the page, because page
        // callbacks post to it. It is created on the main thread, so posted work runs there.
        handler = new PayHandler(this);

        payFinished = false;

        initTitleBar();
        loadDeviceFromIntent(getIntent());
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar(){
        if(null == titleBar) return;

        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(getPageTitle());
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // Result pages close the screen directly. "finish?appname=" is the success page
                // and "finish_fail?appname=" the failure page, as loaded by onActivityResult or
                // served by the page flow.
                if(webView.getUrl().contains("finish?appname=")){
                    finish();
                }else if(webView.getUrl().contains("finish_fail?appname=")){
                    finish();
                }else {
                    // Before a result arrives, the icon walks back through web history. After
                    // payFinished is set, it closes the screen with a fade even if history
                    // remains.
                    if (webView.canGoBack() && !payFinished) {
                        webView.goBack();
                    } else {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    /**
     * 云存储套餐；WebDataPayActivity(4G流量)另给标题和服务类型
     */
    protected int getPageTitle() {
        return R.string.cloud_plan;
    }

    /**
     * Overridden together with getPageTitle. The value is sent as service_type inside the encoded
     * info parameter.
     */
    protected String getServiceType() {
        return "1";
    }

    /**
     * Needs three string extras: USERINFO_USERID, DEVICE_GID and DEVICEINFO_VIR_NO. An empty gid
     * or channel, an unknown user, or no matching device row shows an error toast and finishes the
     * activity before any page is loaded.
     */
    private void loadDeviceFromIntent(Intent intent){
        if(null == intent) return;

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String chanNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(chanNo)){
            showLongToast(getString(R.string.parameter_error) + " deviceID null.");
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if(null == userInfo) {
            showShortToast(getString(R.string.parameter_error) + " UserInfo null.");
            finish();
            return;
        }

        // Matches on user, gid and virtual channel together. If several rows match, the first one
        // returned is used.
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao()
                .queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(chanNo)
        ).list();

        if (list.size() == 0 ){
            showLongToast(getString(R.string.parameter_error) + " devicelist empty.");
            finish();
            return;
        }

        deviceInfo = list.get(0);

        loadPayUrl();
    }


    /**
     * The URL is the base URL, plus a page path chosen by package name, plus "?info=", plus the
     * JSON parameters after Rc4Codec.encodeJson. For package com.jaldezo.glook the appname is
     * "glook2" and the path comes from GLOOK_URL_KEY.
     */
    private void loadPayUrl(){
        String devType = deviceInfo.getGid_type();
        StringBuffer sb = new StringBuffer();
        JSONObject param = new JSONObject();

        try {
            String language = AppConfig.getLanguage(this);

            param.put("service_type", getServiceType());
            param.put("account", deviceInfo.getUserid());
            param.put("devno",deviceInfo.getGid());
            param.put("unit_id", deviceInfo.getVir_chn_no());
            param.put("lang", language);

            // The checks run in order, so a package containing "sentrylink" wins over the later
            // ones. The exact-name checks only see packages containing neither "sentrylink" nor
            // "jdjc". onActivityResult repeats this order and must give the same appname values.
            if (getPackageName().contains("sentrylink")) {
                sb.append(AppConfig.getBaseUrl());
                sb.append(AppConfig.urlMap.get(AppConfig.DEFAULT_URL_KEY));
                sb.append("?info=");
                param.put("appname", "sentrylink");
            }else if(getPackageName().contains("jdjc")){
                sb.append(AppConfig.getBaseUrl());
                sb.append(AppConfig.urlMap.get(AppConfig.JDJC_URL_KEY));
                sb.append("?info=");
                param.put("appname", "jdjc");
            }else if(getPackageName().equals("com.jaldezo.glook")) {
                sb.append(AppConfig.getBaseUrl());
                sb.append(AppConfig.urlMap.get(AppConfig.GLOOK_URL_KEY));
                sb.append("?info=");
                param.put("appname", "glook2");

            }else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
                sb.append(AppConfig.getBaseUrl());
                sb.append(AppConfig.urlMap.get(AppConfig.GLOOK_URL_KEY));
                sb.append("?info=");
                param.put("appname", "glook");

            }else {
                sb.append(AppConfig.getBaseUrl());
                sb.append(AppConfig.urlMap.get(AppConfig.DEFAULT_URL_KEY));
                sb.append("?info=");
                param.put("appname", "elneno");
            }

            LogUtils.info(TAG, "param : " + param.toString());
            LogUtils.info(TAG, "before encode : " + Rc4Codec.encodeJson(param.toString()));
            sb.append(Rc4Codec.encodeJson(param.toString()));

        } catch (JSONException e){
            e.printStackTrace();
        }finally {
            LogUtils.info(TAG, "url : " + sb.toString());
            // lastUrl is set in finally, so after a JSONException it still holds whatever was
            // appended up to that point.
            lastUrl = sb.toString();
        }

        WebSettings webSettings = webView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        // The name "local_obj" must match the script injected in onPageFinished, which calls
        // window.local_obj.showSource.
        webView.addJavascriptInterface(new JsBridge(), "local_obj");
        webView.loadUrl(sb.toString());

        //重写WebViewClient
        webView.setWebViewClient(new PayWebViewClient());

        //重写WebChromeClient
        webView.setWebChromeClient(new PayChromeClient());
    }

    /**
     * Decides what to do from the URL of each finished page. The branches are checked in order and
     * only the first matching one runs.
     */
    private class PayWebViewClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.info(TAG, "onPage : " + url);
            // A URL containing "finish" but neither "finish?" nor "finish_fail?" does nothing
            // here. "finish_fail?" never matches "finish?" because of the underscore.
            if (url.contains("finish")) {
                if( url.contains("finish?")) {
                    payFinished = true;
                    // Shows the loading dialog, then waits 3 seconds before queryPayment. The
                    // delayed task is removed in onDestroy if the screen closes first.
                    handler.sendEmptyMessage(CircleLoading);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryPayment();
                        }
                    },3000L);
                }

                if( url.contains("finish_fail?")) {
                    payFinished = true;
                    Dialog dialg = Dialogs.showConfirmDialog(WebPayActivity.this, getString(R.string.pay_fail), getString(R.string.yes), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialg.show();
                }
            }else if(url.contains("wx_jump")){
                // Example: for ".../wx_jump?wx=abc", extractParam returns "abc", which is passed
                // to the WeChat pay activity as wx_encode_param.
                String wxParam = extractParam(url, "wx");
                Intent intent = new Intent();
                // The WeChat activity class differs per package. Here the exact glook names are
                // checked before the "jdjc" check, unlike the order in loadPayUrl.
                if(getPackageName().equals("com.jaldezo.elneno.glook")) {
                    intent.setClass(WebPayActivity.this, WechatPayActivity.class);
                }else if(getPackageName().equals("com.jaldezo.glook")) {
                    intent.setClass(WebPayActivity.this, com.jaldezo.glook.wxapi.WechatPayActivity.class);
                }else if(getPackageName().contains("jdjc")) {
                    intent.setClass(WebPayActivity.this, com.jaldezo.elneno.jdjc.wxapi.WechatPayActivity.class);
                }else {
                    intent.setClass(WebPayActivity.this, com.jaldezo.elneno.wxapi.WechatPayActivity.class);
                }

                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra("wx_encode_param", wxParam);
                // Request code 1010 is matched in onActivityResult, which turns the result into a
                // finish or finish_fail page load.
                startActivityForResult(intent, 1010);
            }else if(!url.contains("alipay")){
                // Other pages are asked for the text of their element with id "response", which
                // comes back through JsBridge.showSource. Pages whose URL contains "alipay" are
                // skipped.
                view.loadUrl("javascript:window.local_obj.showSource(document.getElementById('response').innerText);");
            }
            super.onPageFinished(view, url);
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. Alipay links go to
         * an external app, http and https links are loaded into this same WebView, and any other
         * scheme is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("alipays:") || url.startsWith("alipay")) {

                try {
                    // If no app can handle the Alipay link, starting it throws, and a dialog
                    // offers to open the Alipay download page in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(WebPayActivity.this)
                            .setMessage(getString(R.string.no_check_alipay_app))
                            .setPositiveButton(getString(R.string.install_now), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton(getString(R.string.cancel), null).show();


                }
                return true;
            }

            if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }
            return true;
        }
    }

    private class PayChromeClient extends WebChromeClient {
        /**
         * Returning true tells the WebView that this dialog replaces its own. The page waits until
         * result.confirm is called, so the dialog cannot be cancelled and its only button
         * confirms.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebPayActivity.this);
            builder.setTitle("Alert")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        /**
         * Both buttons and cancelling the dialog resolve the JsResult, so the page's confirm call
         * always gets an answer.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebPayActivity.this);
            builder.setTitle("Confirm")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        /**
         * The bar is hidden at 100 percent and shown with the current value otherwise.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100){
                loadingProgressBar.setVisibility(View.GONE);
            }else{
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingProgressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Its annotated methods are callable from page script under the name given in loadPayUrl.
     */
    final class JsBridge {
        /**
         * WebView calls interface methods on a background thread, so the work is posted to the
         * main-thread handler. The result is acted on only while the WebView still shows a page on
         * the same host as AppConfig.getBaseUrl().
         */
        @JavascriptInterface
        public void showSource(final String html) {
            LogUtils.debug(TAG, html);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null == webView || !isBaseHostUrl(webView.getUrl())) return;
                    handleSource(html);
                }
            });
        }

        /**
         * Compares the page text case-insensitively. "sucess" starts the delayed queryPayment
         * exactly like the success URL does, and "fail" shows a dialog whose confirm button
         * reloads lastUrl. Any other text is ignored.
         */
        private void handleSource(String html) {
            if("sucess".equalsIgnoreCase(html)){
                payFinished = true;
                handler.sendEmptyMessage(CircleLoading);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryPayment();
                    }
                },3000L);
            }

            if("fail".equalsIgnoreCase(html)){
                payFinished = true;
                Dialog dialg = Dialogs.showConfirmDialog(WebPayActivity.this, getString(R.string.pay_fail), getString(R.string.yes), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        webView.loadUrl(lastUrl);
                    }
                });
                dialg.show();
            }
        }
    }


    /**
     * Only request code 1010 from the WeChat activity is handled, and its "msg" extra, if present,
     * is only logged. RESULT_CANCELED loads the failure page and RESULT_OK the success page; any
     * other result code loads nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1010){
            if(null != data){
                LogUtils.info(TAG, data.getStringExtra("msg"));
            }

            StringBuilder builder = new StringBuilder();

            builder.append(AppConfig.getBaseUrl());
            builder.append("/pay/order/");

            String language = AppConfig.getLanguage(this);
            // Any language other than "1" is sent as "2". Example: package com.jaldezo.glook,
            // language "0" and RESULT_OK give the base URL plus
            // "/pay/order/finish?appname=glook2&lang=2".
            if(!language.equalsIgnoreCase("1")){
                language = "2";
            }

            if(resultCode == RESULT_CANCELED) {
                builder.append("finish_fail?appname=");
                if (getPackageName().contains("sentrylink")) {
                    builder.append("sentrylink");
                }else if(getPackageName().contains("jdjc")) {
                    builder.append("jdjc");
                }else if (getPackageName().equals("com.jaldezo.glook")) {
                    builder.append("glook2");
                }else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
                    builder.append("glook");
                }else {
                    builder.append("elneno");
                }

                builder.append("&lang=");
                builder.append(language);


                // Loading this page makes onPageFinished see "finish_fail?" and show the failure
                // dialog.
                webView.loadUrl(builder.toString());
            }


            if(resultCode == RESULT_OK) {
                builder.append("finish?appname=");
                if (getPackageName().contains("sentrylink")) {
                    builder.append("sentrylink");
                }else if(getPackageName().contains("jdjc")) {
                    builder.append("jdjc");
                }else if (getPackageName().equals("com.jaldezo.glook")) {
                    builder.append("glook2");
                }else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
                    builder.append("glook");
                }else {
                    builder.append("elneno");
                }
                builder.append("&lang=");
                builder.append(language);

                // onPageFinished then sees "finish?" and schedules queryPayment.
                webView.loadUrl(builder.toString());
            }
        }


        return;
    }
    /**
     * Removing all queued messages and callbacks keeps the delayed queryPayment and the timeout
     * from running after the WebView has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.destroy();
        if (null != paymentHelper){
            paymentHelper.disconnect();
        }

        if(null != handler){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Message codes for PayHandler: show the loading dialog, close it, and the device timeout that
     * closes it and shows a notice. Only their being distinct matters.
     */
    private static final int CircleLoading = 0x10010;
    private static final int CircleLoadingFinish = CircleLoading + 1;
    private static final int CircleLoadingTimeOut = 0x2011;

    /**
     * Holds the activity through a WeakReference so queued messages don't keep it alive, and drops
     * every message once the activity is gone, destroyed or finishing. The loading dialog is
     * created once in the constructor and reused for every show and close.
     */
    private static class PayHandler extends Handler{

        WeakReference<WebPayActivity> activityRef;
        private Dialog loadingDialog ;

        PayHandler(WebPayActivity activity){
            activityRef = new WeakReference<>(activity);
            loadingDialog = Dialogs.showLoadingDialog(activity, "");
        }

        @Override
        public void handleMessage( Message msg) {
            WebPayActivity activity = activityRef.get();
            if(null == activity) return;
            if(activity.isDestroyed() || activity.isFinishing()) return;

            switch (msg.what){

                case CircleLoading:
                    try {
                        // Show is skipped while the dialog is already showing, so repeated
                        // CircleLoading messages from the URL and the bridge don't stack.
                        if(!loadingDialog.isShowing()){
                            loadingDialog.show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case CircleLoadingFinish:
                    try {
                        if(loadingDialog.isShowing()){
                            loadingDialog.cancel();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // Sent 5 seconds after startPayment and removed if the device reports success
                // first. It closes the dialog through a CircleLoadingFinish message and shows the
                // pay_succ_10minute text.
                case CircleLoadingTimeOut:
                    sendEmptyMessage(CircleLoadingFinish);
                    activity.showMessageDialog(activity.getString(R.string.pay_succ_10minute));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Logs in again with the stored account id and credentials, where index 0 is the user id and
     * index 1 the password, and saves the returned account data. Whatever happens in onSuccess,
     * the finally block sets reloginFinished, closes the loading dialog and resets cloud auth in
     * GlnkService.
     */
    private void refreshCloudLogin(final Context context) {
        String userId = AccountStore.getAccessToken(context).get(0);
        ArrayList<String> data = AccountStore.getUserCredentials(context);

        RestfulApi.getInstance().login(userId, data.get(0), data.get(1), new HttpCallback() {
            @Override
            public void onSuccess(int code, String json) {
                try {
                    LoginV2Response loginResponse = new Gson().fromJson(json, LoginV2Response.class);
                    LoginResponseGD responseGD = loginResponse.getData();

                    switch (loginResponse.getCode()){
                        // Code "200" fills in the user id and password from the stored
                        // credentials, adding a user object when none came back, because
                        // saveLoginData refuses a response without one.
                        case "200":
                            if(null == responseGD.getUserInfo()){
                                GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                userInfo.setUserid(data.get(0));
                                userInfo.setUserpwd(data.get(1));
                                responseGD.setUserInfo(userInfo);
                            }else {
                                GDBeanUserInfo userInfo = responseGD.getUserInfo();
                                userInfo.setUserid(data.get(0));
                                userInfo.setUserpwd(data.get(1));
                            }

                            // After a successful save, a local broadcast tells other screens to
                            // reload this device. If saving fails, they are told to log in again,
                            // with the same broadcast as codes 400, 403 and 405.
                            if(saveLoginData(responseGD)){
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
//                            通知设备更新数据
                                        Intent intent = new Intent();
                                        // userInfo here is the activity field loaded in
                                        // loadDeviceFromIntent, because the locals declared above
                                        // are out of scope.
                                        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                                        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                                        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                                        intent.setAction("com.jaldezo.elneno.update_data");
                                        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                                    }
                                });
                                break;
                            }else {
//                通知重登陆
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.repeat_login");
                                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            }
                            break;
                        case "400":
                        case "405":
                        case "403":
//                通知重登陆
                            Intent intent = new Intent();
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            break;
                        // Other codes change nothing but still run the finally block.
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    reloginFinished = true;
                    handler.sendEmptyMessage(CircleLoadingFinish);

                    LogUtils.debug(TAG, "onSucceed 重置云存 = " );
                    GlnkService.getInstance().resetCloudAuth();
                }
            }

            // Closes the loading dialog here but leaves reloginFinished false, so a later device
            // success will not send its own close.
            @Override
            public void onError(int code, String msg) {
                handler.sendEmptyMessage(CircleLoadingFinish);
                showMessageDialog("ReLoginUpdate Error:" + code + " " + msg);
            }
        });
    }


    /**
     * Returns false, saving nothing, when the response has no user. Otherwise it replaces the
     * local face, user, device and lock data with the server's lists.
     */
    private boolean saveLoginData(LoginResponseGD loginResponse){

        ArrayList<GDBeanDeviceInfo> deviceList = loginResponse.getDeviceList();
        GDBeanUserInfo userInfo = loginResponse.getUserInfo();
        if(null == userInfo) return false;

        //对连接admin组的设备关系维护 ，p_gid为admin组主设备，c_gid列表为连接的副设备
        ArrayList<MonitorGroup> bindStructs = loginResponse.getBindStructs();
        // For each bind group, the child gids are joined with a trailing "|" and stored as
        // children_id on the device whose gid and password match the parent, ignoring case.
        // Example: children "A" and "B" give "A|B|". The device list is scanned from its end, and
        // the first match stops the scan.
        if(null != bindStructs && bindStructs.size() > 0){
            for(int i = 0 ; i < bindStructs.size(); i ++){
                MonitorGroup group = bindStructs.get(i);
                ArrayList<MonitorInfo> c_gid = group.getC_gid();
                StringBuilder childBuilder = new StringBuilder();
                for(int j = 0; j < c_gid.size(); j ++){
                    childBuilder.append(c_gid.get(j).getGid());
                    childBuilder.append("|");
                }

                MonitorInfo p_gid = group.getP_gid();
                for(int k = deviceList.size(); k > 0; k --){
                    GDBeanDeviceInfo deviceInfo = deviceList.get(k-1);
                    if(deviceInfo.getGid().equalsIgnoreCase(p_gid.getGid()) && deviceInfo.getGid_passwd().equalsIgnoreCase(p_gid.getPasswd())){
                        deviceInfo.setChildren_id(childBuilder.toString());
                        break;
                    }
                }
            }
        }


        // Face rows are only touched when the user has face info. The table is cleared first, so a
        // parse error returns false with the table cleared or partly refilled, and the user and
        // device writes below are skipped.
        if(!TextUtils.isEmpty(userInfo.getFace_info()))
        {
            AbstractDao dao =  GreenDaoHelper.Instance().getFaceInfoDao();
            dao.deleteAll();
            try {
                JSONArray faceArrays = new JSONArray(userInfo.getFace_info());
                for (int i = 0; i < faceArrays.length(); i++) {
                    JSONObject faceInfo = faceArrays.getJSONObject(i);
                    GDBeanFaceInfo data = new GDBeanFaceInfo();
                    data.setUserid(userInfo.getUserid());
                    data.setTime_stamp(faceInfo.getString("time_stamp"));
                    data.setImg(faceInfo.getString("img"));
                    data.setData(faceInfo.getString("data"));
                    data.setScore(faceInfo.getString("score"));
                    dao.insertOrReplace(data);

                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);
        AbstractDao dao =  GreenDaoHelper.Instance().getDeviceInfoDao();
        // The device and lock tables are emptied and rebuilt from this response, so devices no
        // longer returned are dropped locally.
        dao.deleteAll();

        AbstractDao lockDao =  GreenDaoHelper.Instance().getLockInfoDao();
        lockDao.deleteAll();
        for (int i = 0; i < deviceList.size(); i++) {
            GDBeanDeviceInfo device = deviceList.get(i);
            device.setUserid(userInfo.getUserid());
            // The key is the gid, a "-", then the virtual channel; for example "G1" and "0" give
            // "G1-0". Each lock row of the device stores it as dev_foreign_key.
            device.setSelf_primary_key(device.getGid() + "-" + device.getVir_chn_no());
            if (device.getOriLockId() != null) {
                List<GDBeanLockInfo> lockInfoList = device.getOriLockId();
                for (int j = 0; j < lockInfoList.size(); j++) {
                    lockInfoList.get(j).setDev_foreign_key(device.getSelf_primary_key());
                    lockDao.insertOrReplace(lockInfoList.get(j));
                }
            }

            // this device is always stored with a fixed password
            if(device.getGid().equals("qqaczz25651c12")){
                device.setGid_passwd("<DEVICE_PASSWORD>");
            }

            dao.insertOrReplace(device);
        }

        return true;
    }

    /**
     * True only when the URL's host equals the base URL's host, ignoring case. An empty URL, or
     * one without a host, gives false.
     */
    private boolean isBaseHostUrl(String url){
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(String.valueOf(AppConfig.getBaseUrl())).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Splits the text after the first "?" on "&" and returns the first parameter that contains
     * paramName anywhere, with every "paramName=" removed. Returns an empty string when none
     * matches. Without a "?", the whole URL is split.
     */
    private String extractParam(String url, String paramName){
        String[] params = url.substring(url.indexOf("?") + 1 ).split("&");
        for(String param : params){
            if(param.contains(paramName)){
                return param.replace(paramName+"=", "");
            }
        }
        return "";
    }

    /**
     * refreshCloudLogin is started first and may still be running while the device step below
     * begins. reloginFinished lets the two share the loading dialog.
     */
    private void queryPayment(){
        // 查询最新订阅状态
        refreshCloudLogin(this);

        // Only gid_type "2" and "3" go through the device connection. Other types get the
        // completed message at once.
        if(deviceInfo.getGid_type().equals("3") || deviceInfo.getGid_type().equals("2")){
            startPayment();
        }else {
            showMessageDialog(getString(R.string.Subscription_completed));
        }
    }

    /**
     * Opens the loading dialog and arms the 5-second timeout, then connects with the device gid
     * and password. The listener answers a device code of 1 with forceUpdate, and an owner result
     * of "success" ends the payment. paymentHelper is created once, and its listener is replaced
     * on each call.
     */
    private void startPayment(){

        handler.sendEmptyMessage(CircleLoading);
        handler.sendEmptyMessageDelayed(CircleLoadingTimeOut, 5 * 1000);
        if(null == paymentHelper){
            paymentHelper = new TlvForceUpdateConnect();
        }
        paymentHelper.setListener(new DeviceCallbacks(){

            @Override
            public void onDeviceOwnerSet(String result) {
                super.onDeviceOwnerSet(result);
                if(result.equals("success")){
                    handler.removeMessages(CircleLoadingTimeOut);
                    if(reloginFinished)
                        handler.sendEmptyMessage(CircleLoadingFinish);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            paymentHelper.disconnect();
                        }
                    });

                    paymentSucceeded = true;
                    showMessageDialog(getString(R.string.Subscription_completed));
                }
            }

            @Override
            public void onDeviceCodeReceived(int result) {
                super.onDeviceCodeReceived(result);
                LogUtils.debug(TAG, "onAuthorized result = " + result);
                if (1 == result) {
                    paymentHelper.forceUpdate();
                }
            }
        });
        paymentHelper.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the failure page, back reloads lastUrl to start again. On the success page, or after
        // payFinished, it closes the screen. Otherwise it steps back in web history, and with no
        // history the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (webView.getUrl().contains("finish_fail?appname=")){
                webView.loadUrl(lastUrl);
                return true;
            }else if(webView.getUrl().contains("finish?appname=")) {
                finish();
                return true;
            }else if(payFinished){
                finish();
                return true;
            }else if(webView.canGoBack()) {
                webView.goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
