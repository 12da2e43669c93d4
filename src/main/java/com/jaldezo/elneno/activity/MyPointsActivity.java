/*
 * Shows a points page in a WebView. onCreate inflates the layout, binds the views through
 * ButterKnife, sets up the title bar, then builds the page URL and loads it. The URL joins the
 * server base, the MY_POINTS path and an info query parameter that holds the stored account and
 * password as a JSON object passed through Rc4Codec.encodeJson. Two inner clients keep link
 * navigation inside the same WebView and drive the progress bar. The back key walks the WebView
 * history before it leaves the activity.
 */
package com.jaldezo.elneno.activity;

import app.config.AccountStore;
import app.config.AppConfig;
import app.util.LogUtils;
import app.util.Rc4Codec;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPointsActivity extends BaseActivity {

    /**
     * MyPointsActivity_ViewBinding fills these fields when ButterKnife.bind runs in onCreate, and
     * they are null before that and after unbind.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar loadingProgressBar;

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        // Returns without touching anything when the title bar field has not been bound.
        if (titleBar == null) {
            return;
        }
        titleBar.setTitle(R.string.my_points);
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightIconClick(View v) {
            }

            @Override
            public void onLeftIconClick(View v) {
                // Overriding the transition right after finish gives a fade on exit instead of the
                // default animation, and the right icon is left with no action.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * 设置webView
     */
    private void loadWebPage() {
        // The info value is appended below. If building the JSON fails, the URL keeps an empty
        // info parameter and is still loaded.
        String url = AppConfig.getServerUrl() + AppConfig.urlPaths.get(AppConfig.MY_POINTS) + "?" + "info=";
        JSONObject obj = new JSONObject();
        try {
            // getUserCredentials must return at least two entries, the account first and then the
            // password, because a shorter list throws an exception that the JSONException catch
            // does not handle.
            ArrayList<String> list = AccountStore.getUserCredentials(GlnkApplication.getInstance());
            String account = list.get(0);
            String passwd = list.get(1);
            obj.put("account", account);
            obj.put("passwd", passwd);
            String jsonString = obj.toString();
            url += Rc4Codec.encodeJson(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            LogUtils.info("MyIntegralActivity", "url : " + url);
        }
        // 支持javascript
        WebSettings webSettings = webView.getSettings();
        // These settings are applied before loadUrl at the end of the method, so the first page
        // load already runs with them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MyPointsWebViewClient());
        webView.setWebChromeClient(new MyPointsChromeClient());
        // 加载需要显示的网页
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        ButterKnife.bind(this);
        initTitleBar();
        loadWebPage();
    }

    private class MyPointsWebViewClient extends WebViewClient {

        /**
         * Every link is reloaded in this same WebView and true is returned. Navigation therefore
         * stays inside the activity, and each page adds to the history that onKeyDown walks.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.debug("MyIntegralActivity", "shouldOverrideUrlLoading url = " + url);
            view.loadUrl(url);
            return true;
        }
    }

    private class MyPointsChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the load is done and the bar is hidden. Any lower value shows the bar again
            // and sets its level, so it reappears on each new navigation.
            if (newProgress == 100) {
                loadingProgressBar.setVisibility(View.GONE);
            } else {
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingProgressBar.setProgress(newProgress);
            }
        }

        /**
         * Both JavaScript dialog hooks fall through to the default WebChromeClient handling.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. For example, after following two links it
        // takes two presses to return to the first page, and the next press goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
