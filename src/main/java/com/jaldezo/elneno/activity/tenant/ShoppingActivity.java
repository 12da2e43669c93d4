/*
 * Loads the shop web page into a WebView with JavaScript and DOM storage on, passing the current
 * account in the query string. The title-bar back arrow and the hardware back key both walk the
 * WebView history first, and leave the screen only when there is no earlier page. A progress bar
 * follows each page load and hides when it completes.
 */
package com.jaldezo.elneno.activity.tenant;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.config.AccountStore;
import app.config.AppConfig;
import app.util.LogUtils;
import app.util.Rc4Codec;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城: the shop home page, opened from the side menu. It is the shop page AdShoppingActivity
 * opens for one product, without a product id.
 */
public class ShoppingActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ButterKnife.bind(this);
        initTitleBar();
        loadShoppingPage();
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.shopping);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Steps back through the web pages before closing, the same as the hardware back
                // key.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * The page gets the account as Rc4-encoded JSON in "info", the same way the product page does.
     */
    private void loadShoppingPage() {
        // The URL is the base URL, then the shop path, then "?info=", then the encoded JSON object
        // {"account": ...}.
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.getBaseUrl());
        url.append(AppConfig.urlPaths.get(AppConfig.SHOPPING_URL_KEY));
        url.append("?info=");
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the first entry of the stored user credentials.
            jsonObject.put("account", AccountStore.getUserCredentials(this).get(0));
            url.append(Rc4Codec.encodeJson(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.info("ShoppingActivity", "url : " + url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100. Otherwise it is shown again with the current value, so a
                // later page load brings it back.
                if (newProgress == 100) {
                    loadingProgressBar.setVisibility(View.GONE);
                } else {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loadingProgressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(url.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is used here only while there is history. Otherwise the normal back
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity's own teardown.
        webView.destroy();
    }
}
