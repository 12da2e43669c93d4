/*
 * Fills WebPayActivity's titleBar, webView and loadingProgressBar fields from the given root view
 * by id. The lookups are optional, so an absent view leaves null rather than throwing. unbind must
 * be called at most once: it nulls the target and each bound field, and a second call finds target
 * null and throws IllegalStateException.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class WebPayActivity_ViewBinding implements Unbinder {
    private WebPayActivity target;

    public WebPayActivity_ViewBinding(WebPayActivity webPayActivity, View view) {
        this.target = webPayActivity;
        webPayActivity.titleBar = Utils.findOptionalViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        webPayActivity.webView = Utils.findOptionalViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
        webPayActivity.loadingProgressBar = Utils.findOptionalViewAsType(view, R.id.webview_loading_pgb, "field 'loadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebPayActivity webPayActivity = this.target;
        if (webPayActivity != null) {
            this.target = null;
            webPayActivity.titleBar = null;
            webPayActivity.webView = null;
            webPayActivity.loadingProgressBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
