/*
 * Binds WebActivity's WebView, title bar and progress bar fields by view id. The lookups are
 * optional, so a missing view leaves its field null instead of failing. unbind releases the target
 * and clears those fields, and it may run only once; a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity webActivity, View view) {
        this.target = webActivity;
        webActivity.webView = Utils.findOptionalViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
        webActivity.titleBar = Utils.findOptionalViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        webActivity.loadingProgressBar = Utils.findOptionalViewAsType(view, R.id.webview_loading_pgb, "field 'loadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebActivity webActivity = this.target;
        if (webActivity != null) {
            // Clearing target first is what lets a repeated unbind be detected.
            this.target = null;
            webActivity.webView = null;
            webActivity.titleBar = null;
            webActivity.loadingProgressBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
