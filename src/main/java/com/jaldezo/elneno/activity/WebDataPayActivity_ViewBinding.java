/*
 * Binds WebDataPayActivity's title bar, WebView and progress bar by view id using optional
 * lookups, so each field is null when the layout lacks that view, and code using these fields must
 * allow for that. unbind clears the target and the three fields once; calling it again throws
 * IllegalStateException because target is already null.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class WebDataPayActivity_ViewBinding implements Unbinder {
    private WebDataPayActivity target;

    public WebDataPayActivity_ViewBinding(WebDataPayActivity webDataPayActivity, View view) {
        this.target = webDataPayActivity;
        webDataPayActivity.titleBar = Utils.findOptionalViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        webDataPayActivity.webView = Utils.findOptionalViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
        webDataPayActivity.loadingProgressBar = Utils.findOptionalViewAsType(view, R.id.webview_loading_pgb, "field 'loadingProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebDataPayActivity webDataPayActivity = this.target;
        if (webDataPayActivity != null) {
            this.target = null;
            webDataPayActivity.titleBar = null;
            webDataPayActivity.webView = null;
            webDataPayActivity.loadingProgressBar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
