/*
 * Shows a customer-support chat page in a WebView for one device the signed-in user owns. onCreate
 * binds the views, sets up the title bar, then reads the user id, device GID and virtual channel
 * number from the launching Intent and looks up both records in the local database, finishing the
 * screen when any is missing. openLiveService builds the chat URL from the device, the locale, the
 * stored account and build details, and loads it. A file-upload request from the page opens a
 * system chooser, and onActivityResult hands the picked file back through the saved callback.
 */
package com.jaldezo.elneno.activity;

import app.config.AccountStore;
import app.util.UriPathUtil;
import app.util.LogUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LiveServiceActivity extends Activity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.webview_loading_pgb)
    ProgressBar webviewLoadingPgb;
    /**
     * Pending WebView file-chooser callback, kept from onShowFileChooser until onActivityResult
     * answers it; null when no chooser is open.
     */
    private ValueCallback filePathCallback;

    private GDBeanUserInfo userInfo = null;
    /**
     * Set by loadIntentExtras to the first matching device; stays null when any lookup fails,
     * which openLiveService checks before building the URL.
     */
    private GDBeanDeviceInfo deviceInfo = null;

    /**
     * Each failure calls finish() and returns, but finish() does not stop the caller, so onCreate
     * still runs openLiveService afterwards and relies on deviceInfo staying null.
     */
    private void loadIntentExtras(Intent intent) {
        if (null == intent) {
            return;
        }

        String user_id = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virno = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // GID and virtual channel number are both needed for the device query below; an empty or
        // absent value ends the screen.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(virno)) {
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(user_id);
        if (null == userInfo) {
            finish();
            return;
        }

        // The device must belong to this user and match both GID and channel; when several rows
        // match, the first one is used.
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(user_id),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virno)
        ).list();
        if (deviceList.size() == 0) {
            finish();
            return;
        }
        deviceInfo = deviceList.get(0);
    }

    /**
     * Needs ButterKnife.bind to have run first, since titleBar is a bound field; the back icon
     * closes the screen with a fade.
     */
    private void initTitleBar() {
        if (null == titleBar) {
            return;
        }
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.online_service);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String url) {
        // JavaScript and file access are turned on for the chat page and its uploads.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> _filePathCallback, FileChooserParams fileChooserParams) {
                if (null != filePathCallback) filePathCallback.onReceiveValue(null);
                filePathCallback = _filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                if (fileChooserParams == null || null == fileChooserParams.getAcceptTypes() || fileChooserParams.getAcceptTypes().length <= 0 || "".equals(fileChooserParams.getAcceptTypes()[0])) {
                    intent.setType("*/*");
                } else {
                    intent.setType(fileChooserParams.getAcceptTypes()[0]);
                }

                // Request code 10000 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 10000);
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Caching is disabled so each visit fetches the chat page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
    }

    /**
     * Builds the chat URL as a query string and loads it. Example: for a device GID "G1" and
     * locale "zh_CN" the query gets fromUrl=G1 and language=ZHCN, while "en_US" gives language=EN.
     * otherParams and customField carry JSON objects appended as text.
     */
    private void openLiveService() {
        // the activity is already finishing when no device was found
        if (deviceInfo == null) {
            return;
        }
        deviceInfo.getGid_type();
        try {
            StringBuffer sb = new StringBuffer();
            JSONObject jsonObject = new JSONObject();
            sb.append("https://ykf-webchat.7moor.com/wapchat.html");
            sb.append("?accessId=ACCESS_ID_PLACEHOLDER");
            sb.append("&fromUrl=").append(deviceInfo.getGid());
            sb.append("&urlTitle=").append(getString(com.mobile.auth.R.string.app_name));
            Locale locale = getResources().getConfiguration().locale;
            String lang = locale.toString();
            String language = locale.getLanguage();
            LogUtils.debug("LiveServiceActivity", "getLanguageType language = " + language + "\ncountry = " + lang);
            // Matches on the full locale string, so any locale containing "zh", such as zh_TW,
            // selects ZHCN.
            if (lang.contains("zh")) {
                sb.append("&language=ZHCN");
            } else {
                sb.append("&language=EN");
            }
            // The first stored credential serves as both client id and nickname; an empty list
            // makes get(0) throw, and the catch below then leaves the WebView unloaded.
            ArrayList<String> accountList = AccountStore.getUserCredentials(GlnkApplication.getInstance());
            String account = accountList.get(0);
            sb.append("&clientId=").append(account);
            sb.append("&otherParams=");
            jsonObject = new JSONObject();
            jsonObject.put("nickName", accountList.get(0));
            sb.append(jsonObject.toString());
            sb.append("&customField=");

            jsonObject = new JSONObject();
            jsonObject.put("GID", deviceInfo.getGid());
            jsonObject.put("VirChannel", deviceInfo.getVir_chn_no());
            jsonObject.put("AppVersion", "1.6.25.10.27.225");
            jsonObject.put("PhoneBrand", Build.BOARD);
            jsonObject.put("PhoneModel", Build.MODEL);
            jsonObject.put("OSVersion", Build.VERSION.RELEASE);
            jsonObject.put("Lang", language);
            sb.append(jsonObject.toString());
            LogUtils.debug("LiveServiceActivity", "showLiveService buffer.toString() = " + sb.toString());
            setupWebView(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (filePathCallback == null) return;
            Uri resultUri = null;
            if (data != null && resultCode == RESULT_OK) {
                resultUri = data.getData();
            }
            if (resultUri == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
            String path = UriPathUtil.getRealPath(resultUri, this);
            if (TextUtils.isEmpty(path)) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            Uri uri = Uri.fromFile(new File(path));
            filePathCallback.onReceiveValue(new Uri[]{uri});
            filePathCallback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resizes the layout for the keyboard and keeps it hidden on entry; set before
        // super.onCreate so the window already has it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_service);
        // Binding must come before initTitleBar and openLiveService, which both use bound views.
        ButterKnife.bind(this);
        initTitleBar();
        loadIntentExtras(getIntent());
        openLiveService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only on the first page does it close the
        // screen, and super.onKeyDown still receives that event.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
