/*
 * Sets up the title bar, then a WebView whose chrome client drives a progress bar and the title,
 * then loads the URL from the intent. The back key walks the page history before leaving the
 * screen.
 */
package com.jaldezo.elneno.activity;

import app.util.LogUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * 广告页面: shows the product page of the ad banner, the "ad_url" extra put by
 * MainActivity2.onClickAd. The title bar takes the page's own title.
 */
public class AdWebActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        titleBar = findViewById(R.id.titleBar);
        webView = findViewById(R.id.webview);
        loadingProgressBar = findViewById(R.id.webview_loading_pgb);
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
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
        // May be null or empty when the extra is missing; in both cases the check below skips
        // loading and the WebView stays blank.
        String adUrl = getIntent().getStringExtra("ad_url");
        LogUtils.debug("AdWebActivity", "onCreate ad_url = " + adUrl);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The bar hides only at 100, and it reappears as soon as a new page starts loading
                // with lower progress.
                loadingProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                loadingProgressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar shows no title until the page reports one.
                titleBar.setTitle(title);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (!TextUtils.isEmpty(adUrl)) {
            webView.loadUrl(adUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only once the WebView has no earlier page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
