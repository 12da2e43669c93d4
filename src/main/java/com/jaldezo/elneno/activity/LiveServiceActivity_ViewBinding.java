/*
 * Binds the three views of the live-service screen by id onto the activity's fields, failing at
 * bind time if a view is missing or of the wrong type; unbind clears those fields again.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class LiveServiceActivity_ViewBinding implements Unbinder {
  private LiveServiceActivity target;

  public LiveServiceActivity_ViewBinding(LiveServiceActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.webviewLoadingPgb = Utils.findRequiredViewAsType(source, R.id.webview_loading_pgb, "field 'webviewLoadingPgb'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    LiveServiceActivity target = this.target;
    // A binding can be released once; the target reference is cleared first so a repeat call fails
    // at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.webviewLoadingPgb = null;
    target.webView = null;
  }
}
