/*
 * Binds AdShoppingActivity's title bar, web view and progress bar from the root view, failing at
 * once if a required id is missing or has the wrong type, and clears them on unbind.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class AdShoppingActivity_ViewBinding implements Unbinder {
  private AdShoppingActivity target;
  
  public AdShoppingActivity_ViewBinding(AdShoppingActivity paramAdShoppingActivity, View paramView) {
    this.target = paramAdShoppingActivity;
    paramAdShoppingActivity.titleBar = Utils.findRequiredViewAsType(paramView, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    paramAdShoppingActivity.webView = Utils.findRequiredViewAsType(paramView, R.id.webView, "field 'webView'", WebView.class);
    paramAdShoppingActivity.loadingProgressBar = Utils.findRequiredViewAsType(paramView, R.id.progressBar, "field 'loadingProgressBar'", ProgressBar.class);
  }
  
  @Override
  public void unbind() {
    AdShoppingActivity adShoppingActivity = this.target;
    if (adShoppingActivity != null) {
      this.target = null;
      adShoppingActivity.titleBar = null;
      adShoppingActivity.webView = null;
      adShoppingActivity.loadingProgressBar = null;
      return;
    } 
    // A second unbind finds target already cleared and throws, so unbind can be called only once.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
