/*
 * Sets up the title bar and a WebView with JavaScript and DOM storage enabled, then loads the URL
 * taken from the intent. The back key steps through the page history first.
 */
package com.jaldezo.elneno.activity;

import app.util.LogUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Shows one announcement of the property: the page at the "announcementMessageUrl" extra, as
 * built by PopupActivity, MainActivity2 and the push receivers.
 */
public class AnnouncementActivity extends BaseActivity {

    private TitleBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        titleBar = findViewById(R.id.titleBar);
        webView = findViewById(R.id.webview);
        titleBar.setTitle(getString(R.string.announcement));
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
        // Null when the extra is absent, which leaves the WebView blank; an empty string is not
        // filtered out and is passed to loadUrl.
        String messageUrl = getIntent().getStringExtra("announcementMessageUrl");
        LogUtils.debug("AnnouncementActivity", "onCreate announcementMessageUrl = " + messageUrl);
        // Without a WebViewClient, links in the page would open in an external browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (messageUrl != null) {
            webView.loadUrl(messageUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only once the WebView has no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
