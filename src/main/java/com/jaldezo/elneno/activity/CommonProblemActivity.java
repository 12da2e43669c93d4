/*
 * Shows the server's help page in a WebView, built from the base URL and the app language, with a
 * progress bar that follows the load. The back key first steps back through the WebView history,
 * and closes the screen only when there is nothing left to go back to.
 */
package com.jaldezo.elneno.activity;

import app.config.AppConfig;
import app.util.LogUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * 常见问题: the server's page of common problems, opened from ConfigActivity (tvCommonProblem,
 * shown for 4G cat-eye devices). Like the other server pages under /private/ it comes in a
 * Chinese and an English version, chosen by the phone language.
 */
public class CommonProblemActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        titleBar = findViewById(R.id.titleBar);
        webView = findViewById(R.id.webview);
        loadingProgressBar = findViewById(R.id.webview_loading_pgb);
        titleBar.setTitle(getString(R.string.common_problem));
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon closes the screen with a fade instead of the default transition. The right
        // icon does nothing.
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
        // "1" 中文
        String lang = "1".equals(AppConfig.getLanguage(this)) ? "cn" : "en";
        String loadUrl = AppConfig.getBaseUrl() + "/private/common_problem_" + lang + ".html";
        LogUtils.debug("CommonProblemActivity", "onCreate loadUrl = " + loadUrl);
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The bar is hidden only when progress is exactly 100. Any later page load reports
                // lower values, so the bar shows again.
                loadingProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
                loadingProgressBar.setProgress(progress);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(loadUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while the page has
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
