/*
 * Shows a web page in a WebView with a title bar and progress bar, reading what to load from the
 * launch intent's extras. When a postUrl extra is present, the page is fetched by POST with the
 * postString extra passed through Rc4Codec.encodeJson; otherwise loadUrl is loaded directly.
 * JavaScript alerts and confirms appear as native dialogs, links open in the same WebView, and key
 * code 4 steps back through the WebView history before BaseActivity handling applies.
 */
package com.jaldezo.elneno.activity;

import app.util.LogUtils;
import app.util.Rc4Codec;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class WebActivity extends BaseActivity {
    private String loadUrl;
    @BindView(R.id.webview_loading_pgb)
    ProgressBar loadingProgressBar;
    private String postString;
    private String postUrl;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private int textZoom;
    private String title;
    @BindView(R.id.webview)
    WebView webView;

    /**
     * Returning true from these JS callbacks means this client shows the dialog itself; the page's
     * script waits until jsResult.confirm() or cancel() is called, so every way out of a dialog
     * must call one of them.
     */
    private class JsChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsResult.confirm();
                }
            });
            // Not cancelable, so the positive button is the only way out and it always confirms.
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
            builder.setTitle("Confirm");
            builder.setMessage(message);
            builder.setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsResult.confirm();
                }
            });
            builder.setNegativeButton(17039360, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsResult.cancel();
                }
            });
            // Dismissing the dialog without a button counts as cancel, the same as the negative
            // button.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    jsResult.cancel();
                }
            });
            builder.create().show();
            return true;
        }

        /**
         * At 100 the bar is hidden; any lower value shows it again with that progress, so a new
         * load brings the bar back.
         */
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            if (i == 100) {
                WebActivity.this.loadingProgressBar.setVisibility(View.GONE);
                return;
            }
            WebActivity.this.loadingProgressBar.setVisibility(View.VISIBLE);
            WebActivity.this.loadingProgressBar.setProgress(i);
        }
    }

    private class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.debug("WebActivity", "shouldOverrideUrlLoading url = " + url);
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * Missing string extras default to empty, and an empty postUrl selects the GET path in
     * setupWebView.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        this.postUrl = extras.getString("postUrl", "");
        this.postString = extras.getString("postString", "");
        this.loadUrl = extras.getString("loadUrl", "");
        this.title = extras.getString("title", "");
        this.textZoom = extras.getInt("TextZoom", 100);
        LogUtils.debug("WebActivity", "getBundle loadUrl = " + this.loadUrl + "\npostUrl = " + this.postUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the bound views exist, and the extras
        // must be read before setupWebView chooses what to load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_actvity);
        ButterKnife.bind(this);
        loadExtras();
        setupWebView();
        setupTitleBar();
    }

    private void setupTitleBar() {
        // The title bar is bound as optional and may be absent from the layout.
        if (this.titleBar != null) {
            this.titleBar.setTitle(this.title);
            this.titleBar.setLeftIcon(R.mipmap.back);
            this.titleBar.setLineVisible(8);
            this.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
            this.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onRightIconClick(View view) {
                }

                @Override
                public void onLeftIconClick(View view) {
                    // Leaves with the same transition pair as BaseActivity's back-key finish.
                    WebActivity.this.finish();
                    WebActivity.this.overridePendingTransition(17432576, 17432577);
                }
            });
        }
    }

    private void setupWebView() {
        this.webView.setWebViewClient(new UrlLoadingClient());
        this.webView.setWebChromeClient(new JsChromeClient());
        // JavaScript and DOM storage are enabled for the loaded pages; wide viewport with overview
        // mode fits the page to the screen width.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setTextZoom(150);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setCacheMode(-1);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setAllowContentAccess(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        if (TextUtils.isEmpty(this.postUrl)) {
            this.webView.loadUrl(this.loadUrl);
        } else {
            // The encoded post body is turned into bytes with the platform default charset.
            this.webView.postUrl(this.postUrl, Rc4Codec.encodeJson(this.postString).getBytes());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes key code 4 only while the WebView has history; otherwise BaseActivity decides,
        // and that may finish the activity.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
