/*
 * Hosts a shopping web page for one product and follows the payment flow inside it. onCreate reads
 * the productId extra, and loadShoppingPage builds the start URL and wires a JavaScript bridge, a
 * chrome client and a page client into the WebView. Page loads drive the flow: finish or
 * finish_fail URLs, or the bridge's showSource, report the result; wx_jump hands off to a WeChat
 * pay activity whose result returns in onActivityResult; share links go to shareToWeChat. The
 * shared paymentDone flag makes back navigation close the screen, and PayHandler shows and hides a
 * loading dialog on the main thread.
 */
package com.jaldezo.elneno.activity.tenant;

import app.util.Rc4Codec;
import app.util.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.glook.wxapi.WechatPayActivity;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AccountStore;
import app.config.AppConfig;
import app.dialog2.Dialogs;

public class AdShoppingActivity extends Activity {
  // Exposed to the page as "local_obj"; receives the payment result text
  final class JsBridge {
    @JavascriptInterface
    public void showSource(String payResult) {
      LogUtils.debug("AdShoppingActivity", payResult);
      if ("sucess".equalsIgnoreCase(payResult)) {
        AdShoppingActivity.this.paymentDone = true;
        AdShoppingActivity.this.payHandler.sendEmptyMessage(65552);
        AdShoppingActivity.this.payHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                AdShoppingActivity.this.payHandler.sendEmptyMessage(65553);
                AdShoppingActivity.this.showToast(R.string.pay_succ_10minute);
              }
            }, 3000L);
      }
      if ("fail".equalsIgnoreCase(payResult)) {
        AdShoppingActivity.this.paymentDone = true;
        final Context context = AdShoppingActivity.this;
        // the page calls in on the web view's bridge thread: the dialog is made on the main thread
        AdShoppingActivity.this.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Dialogs.showConfirmDialog(context, context.getString(R.string.pay_fail), AdShoppingActivity.this.getString(R.string.yes), new Dialogs.ConfirmListener() {
                      @Override
                      public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                      }
                    }).show();
              }
            });
      } 
    }
  }
  
  /**
   * Accepts page alerts at once without showing them, and turns page confirms into a native
   * dialog. Every way out of that dialog, including cancelling it, settles the JsResult so the
   * page's script can continue.
   */
  private class JsWebChromeClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      LogUtils.debug("AdShoppingActivity", "onJsAlert url = " + url + "\nmessage = " + message);
      result.confirm();
      return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
      LogUtils.debug("AdShoppingActivity", "onJsConfirm url = " + url);
      AlertDialog.Builder builder = new AlertDialog.Builder((Context)AdShoppingActivity.this);
      builder.setTitle("Confirm");
      builder.setMessage(message);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              result.confirm();
            }
          });
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              result.cancel();
            }
          });
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              result.cancel();
            }
          });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
      return true;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // 100 means the load is complete, so the bar is hidden; any lower value shows it again with
      // the current percentage, so each new navigation brings it back.
      if (newProgress == 100) {
        AdShoppingActivity.this.loadingProgressBar.setVisibility(View.GONE);
        return;
      } 
      AdShoppingActivity.this.loadingProgressBar.setVisibility(View.VISIBLE);
      AdShoppingActivity.this.loadingProgressBar.setProgress(newProgress);
    }
  }
  
  private class PageWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      LogUtils.info("AdShoppingActivity", "onPage : " + url);
      // Only one branch is taken, in this order: a URL with finish is a result page, then wx_jump
      // starts a WeChat payment, then any URL without alipay gets the bridge script. A
      // finish_fail? URL also contains finish, so it reaches this branch, but it does not contain
      // finish?, so it gets only the failure dialog.
      if (url.contains("finish")) {
        if (url.contains("finish?")) {
          AdShoppingActivity.this.paymentDone = true;
          AdShoppingActivity.this.payHandler.sendEmptyMessage(65552);
          AdShoppingActivity.this.payHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  AdShoppingActivity.this.payHandler.sendEmptyMessage(65553);
                  AdShoppingActivity.this.showToast(R.string.pay_succ_10minute);
                }
              }, 3000L);
        } 
        // onPageFinished runs on the main thread, so the dialog is built directly here, unlike in
        // JsBridge.
        if (url.contains("finish_fail?")) {
          AdShoppingActivity.this.paymentDone = true;
          Context context = AdShoppingActivity.this;
          Dialogs.showConfirmDialog(context, context.getString(R.string.pay_fail), AdShoppingActivity.this.getString(R.string.yes), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                  dialog.dismiss();
                }
              }).show();
        } 
      } else if (url.contains("wx_jump")) {
        // The trade number is everything after the last '=', e.g. ...?wx=abc&out_trade_no=T42
        // gives T42; a URL ending in '=' leaves outTradeNo unchanged.
        int i = url.lastIndexOf("=");
        if (url.length() > i + 1) {
          AdShoppingActivity.this.outTradeNo = url.substring(i + 1);
          LogUtils.debug("AdShoppingActivity", "onPageFinished out_trade_no = " + AdShoppingActivity.this.outTradeNo);
        } 
        String wxEncodeParam = AdShoppingActivity.this.getQueryValue(url, "wx");
        Intent intent = new Intent();
        // The pay activity class is picked by the package the app runs as; any unmatched package
        // uses the com.jaldezo.elneno.wxapi class.
        if (AdShoppingActivity.this.getPackageName().equals("com.jaldezo.elneno.glook")) {
          intent.setClass((Context)AdShoppingActivity.this, WechatPayActivity.class);
        } else if (AdShoppingActivity.this.getPackageName().equals("com.jaldezo.glook")) {
          intent.setClass((Context)AdShoppingActivity.this, com.jaldezo.glook.wxapi.WechatPayActivity.class);
        } else if (AdShoppingActivity.this.getPackageName().contains("jdjc")) {
          intent.setClass((Context)AdShoppingActivity.this, com.jaldezo.elneno.jdjc.wxapi.WechatPayActivity.class);
        } else {
          intent.setClass((Context)AdShoppingActivity.this, com.jaldezo.elneno.wxapi.WechatPayActivity.class);
        } 
        intent.putExtra("wx_encode_param", wxEncodeParam);
        // onActivityResult matches request code 1010 to read the payment outcome.
        AdShoppingActivity.this.startActivityForResult(intent, 1010);
      } else if (!url.contains("alipay")) {
        // Reads the innerText of the element with id response and passes it to JsBridge.showSource
        // under the local_obj name registered in loadShoppingPage. On a page without that element,
        // the lookup gives null, the script throws and no call is made.
        view.loadUrl("javascript:window.local_obj.showSource(document.getElementById('response').innerText);");
      } else {
        url.contains("share");
      } 
      super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      LogUtils.debug("AdShoppingActivity", "onPageStarted url = " + url);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LogUtils.debug("AdShoppingActivity", "shouldOverrideUrlLoading url = " + url);
      // Alipay links go to whichever app handles them, via ACTION_VIEW. If startActivity throws,
      // for example because no app handles the scheme, a dialog offers to open the Alipay download
      // page instead.
      if (url.startsWith("alipays:") || url.startsWith("alipay")) {
        try {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
          AdShoppingActivity.this.startActivity(intent);
          return true;
        } catch (Exception exception) {
          (new AlertDialog.Builder((Context)AdShoppingActivity.this)).setMessage(AdShoppingActivity.this.getString(R.string.no_check_alipay_app)).setPositiveButton(AdShoppingActivity.this.getString(R.string.install_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  Uri uri = Uri.parse("https://d.alipay.com");
                  Intent intent = new Intent("android.intent.action.VIEW", uri);
                  AdShoppingActivity.this.startActivity(intent);
                }
              }).setNegativeButton(AdShoppingActivity.this.getString(R.string.cancel), null).show();
          return true;
        } 
      } 
      // Share links are sent to shareToWeChat and, by the check below, are never loaded in the
      // WebView.
      if (url.contains("share"))
        AdShoppingActivity.this.shareToWeChat(url); 
      // Links in other schemes are dropped: returning true without loading keeps the current page.
      if (!url.startsWith("http") && !url.startsWith("https"))
        return true; 
      if (!url.contains("share"))
        view.loadUrl(url); 
      // Returning true on every path means the WebView never navigates by itself; web URLs are
      // reloaded here through loadUrl, so they stay in this WebView.
      return true;
    }
  }
  
  // 65552 shows the loading dialog, 65553 hides it, 8209 asks for it to be hidden
  private static class PayHandler extends Handler {
    /**
     * Held weakly so that delayed messages, such as the three-second hide, do not keep a closed
     * activity alive; handleMessage drops messages once it is gone.
     */
    WeakReference<AdShoppingActivity> activityRef;
    
    /**
     * Made once and reused. The isShowing checks below make repeated show or hide messages
     * harmless.
     */
    private Dialog progressDialog;
    
    /**
     * Constructed in onCreate on the main thread, so messages sent from the bridge thread are
     * handled on the main thread too.
     */
    PayHandler(AdShoppingActivity activity) {
      this.activityRef = new WeakReference<AdShoppingActivity>(activity);
      this.progressDialog = Dialogs.showLoadingDialog((Context)activity, "");
    }
    
    @Override
    public void handleMessage(Message msg) {
      AdShoppingActivity adShoppingActivity = this.activityRef.get();
      if (adShoppingActivity == null)
        return; 
      // A finishing or destroyed activity can no longer show or dismiss a dialog cleanly, so the
      // message is ignored.
      if (adShoppingActivity.isDestroyed() || adShoppingActivity.isFinishing())
        return; 
      switch (msg.what) {
        case 8209:
          sendEmptyMessage(65553);
          break;
        case 65552:
          try {
            if (!this.progressDialog.isShowing())
              this.progressDialog.show(); 
          } catch (Exception exception) {
            exception.printStackTrace();
          } 
          break;
        case 65553:
          try {
            if (this.progressDialog.isShowing())
              this.progressDialog.cancel(); 
          } catch (Exception exception) {
            exception.printStackTrace();
          } 
          break;
        default:
          super.handleMessage(msg);
          break;
      } 
    }
  }
  
  @BindView(R.id.progressBar)
  ProgressBar loadingProgressBar;
  
  @BindView(R.id.titleBar)
  TitleBar titleBar;
  
  @BindView(R.id.webView)
  WebView webView;
  
  private PayHandler payHandler;
  
  /**
   * Set when a result is seen from any source and not cleared after onCreate. While it is true,
   * back and the title bar's back icon close the screen instead of stepping back through page
   * history.
   */
  private boolean paymentDone;
  
  private IWXAPI wxApi;
  
  private boolean unusedFlag = false;
  
  /**
   * Taken from a wx_jump URL and sent back in onActivityResult's success URL; empty until a
   * wx_jump page is seen.
   */
  private String outTradeNo = "";
  
  /**
   * Encodes the bitmap as PNG bytes for the WeChat thumbnail. With needRecycle true the bitmap is
   * recycled, so the caller must not use it afterwards. PNG is lossless, so the quality of 100 has
   * no effect.
   */
  public byte[] compressThumb(Bitmap bitmap, boolean needRecycle) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    if (needRecycle)
      bitmap.recycle(); 
    byte[] thumbBytes = byteArrayOutputStream.toByteArray();
    try {
      byteArrayOutputStream.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return thumbBytes;
  }
  
  /**
   * Drops everything up to the first '?' (keeps the whole string if there is none), splits on '&',
   * and returns the first pair containing the key with key= removed. For a?wx=abc&id=7 and key wx
   * it gives abc; with no match it gives an empty string.
   */
  private String getQueryValue(String url, String key) {
    url = url.substring(url.indexOf("?") + 1);
    for (String pair : url.split("&")) {
      if (pair.contains(key))
        return pair.replace(key + "=", ""); 
    } 
    return "";
  }
  
  private void initTitleBar() {
    if (this.titleBar == null)
      return; 
    this.titleBar.setLeftIcon(R.mipmap.back);
    this.titleBar.setLineVisible(8);
    this.titleBar.setTitle(R.string.shopping);
    this.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
    this.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
          @Override
          public void onLeftIconClick(View v) {
            // Like onKeyDown: a result page, a recorded payment or an empty history closes the
            // screen; otherwise the WebView goes back one page.
            if (AdShoppingActivity.this.webView.getUrl().contains("finish_fail?appname=")) {
              AdShoppingActivity.this.finish();
              return;
            } 
            if (AdShoppingActivity.this.webView.getUrl().contains("finish?appname=")) {
              AdShoppingActivity.this.finish();
              return;
            } 
            if (!AdShoppingActivity.this.webView.canGoBack() || AdShoppingActivity.this.paymentDone) {
              AdShoppingActivity.this.finish();
              AdShoppingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
              return;
            } 
            AdShoppingActivity.this.webView.goBack();
          }
          
          @Override
          public void onRightIconClick(View v) {}
        });
  }
  
  /**
   * Builds base URL + shopping path + ?info=<encoded JSON holding the first stored account> +
   * &id=<productId>, then sets up the WebView and loads it. If building the JSON fails, info is
   * left empty and no id is added. The bridge and both clients are registered before loadUrl, so
   * the first page already has local_obj and its callbacks.
   */
  private void loadShoppingPage(String productId) {
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(AppConfig.getBaseUrl());
    urlBuilder.append(AppConfig.urlPaths.get(Integer.valueOf(AppConfig.SHOPPING_URL_KEY)));
    urlBuilder.append("?info=");
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("account", AccountStore.getUserCredentials((Context)GlnkApplication.getInstance()).get(0));
      LogUtils.info("AdShoppingActivity", "param : " + jSONObject.toString());
      LogUtils.info("AdShoppingActivity", "before encode : " + Rc4Codec.encodeJson(jSONObject.toString()));
      urlBuilder.append(Rc4Codec.encodeJson(jSONObject.toString()));
      urlBuilder.append("&id=");
      urlBuilder.append(productId);
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
    } finally {
      LogUtils.info("AdShoppingActivity", "url : " + urlBuilder.toString());
    }
    String url = urlBuilder.toString();
    WebSettings webSettings = this.webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setSupportMultipleWindows(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.addJavascriptInterface(new JsBridge(), "local_obj");
    this.webView.setWebViewClient(new PageWebViewClient());
    this.webView.setWebChromeClient(new JsWebChromeClient());
    this.webView.loadUrl(url);
  }
  
  /**
   * Sends the link to WeChat as a webpage message whose title, description and thumbnail depend on
   * the model query parameter. The URL is decoded only to read model; the message carries the URL
   * as received. A missing, empty or unlisted model uses the 999 texts and image.
   */
  private void shareToWeChat(String url) {
    LogUtils.debug("AdShoppingActivity", "shareToWeChat url = " + url);
    String baseUrl = URLDecoder.decode(url);
    LogUtils.debug("AdShoppingActivity", "shareToWeChat baseUrl = " + baseUrl);
    String model = "";
    if (baseUrl.contains("model")) {
      model = Uri.parse(baseUrl).getQueryParameter("model");
      LogUtils.debug("AdShoppingActivity", "shareToWeChat type = " + model);
    } 
    if (TextUtils.isEmpty(model))
      model = "999"; 
    WXWebpageObject wXWebpageObject = new WXWebpageObject();
    wXWebpageObject.webpageUrl = url;
    WXMediaMessage wXMediaMessage = new WXMediaMessage((WXMediaMessage.IMediaObject)wXWebpageObject);
    Bitmap bitmap;
    switch (model) {
      default:
        wXMediaMessage.title = getString(R.string.panda_eye_camera);
        wXMediaMessage.description = getString(R.string.camera_999_description);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_999);
        break;
      case "A5":
        wXMediaMessage.title = getString(R.string.panda_eye_camera);
        wXMediaMessage.description = getString(R.string.camera_a5_description);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_a5);
        break;
      case "5035":
        wXMediaMessage.title = getString(R.string.panda_eye_camera);
        wXMediaMessage.description = getString(R.string.camera_5035_description);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_5035);
        break;
      case "4035":
        wXMediaMessage.title = getString(R.string.panda_eye_camera);
        wXMediaMessage.description = getString(R.string.camera_4035_description);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_4035);
        break;
    } 
    // If the chosen resource decodes to null, the 999 image is used instead so the scaling below
    // has a bitmap.
    if (bitmap == null)
      bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_999); 
    // The 150x150 copy becomes the thumbnail and the full-size bitmap is freed; compressThumb
    // frees the scaled copy after encoding it.
    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
    bitmap.recycle();
    wXMediaMessage.thumbData = compressThumb(thumbBitmap, true);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransactionId("webpage");
    req.message = wXMediaMessage;
    req.scene = 0;
    this.wxApi.sendReq(req);
  }
  
  /**
   * Gives the type followed by the current time in milliseconds, or just the time when type is
   * null.
   */
  private String buildTransactionId(String type) {
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
  }
  
  boolean redirected = false;
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.debug("AdShoppingActivity", "onActivityResult requestCode = " + requestCode + "\n" + "resultCode = " + resultCode);
    if (requestCode == 1010) {
      if (data != null)
        LogUtils.info("AdShoppingActivity", data.getStringExtra("msg")); 
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(AppConfig.getBaseUrl());
      if (resultCode == 0) {
        this.paymentDone = true;
        stringBuilder.append("/pay/package.productservice/orderfail");
        this.webView.loadUrl(stringBuilder.toString());
      } 
      if (resultCode == -1) {
        this.paymentDone = true;
        stringBuilder.append("/pay/package.productservice/orderok?info=");
        JSONObject jSONObject = new JSONObject();
        try {
          jSONObject.put("out_trade_no", this.outTradeNo);
          LogUtils.info("AdShoppingActivity", "param : " + jSONObject.toString());
          stringBuilder.append(Rc4Codec.encodeJson(jSONObject.toString()));
        } catch (JSONException jSONException) {
          jSONException.printStackTrace();
        } finally {
          LogUtils.info("AdShoppingActivity", "url : " + stringBuilder.toString());
        }
        this.webView.loadUrl(stringBuilder.toString());
      } 
    } 
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Keeps the keyboard hidden on entry and resizes the window when it opens, so page inputs stay
    // visible.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    super.onCreate(savedInstanceState);
    this.wxApi = WXAPIFactory.createWXAPI((Context)this, getString(R.string.wx_app_id), false);
    setContentView(R.layout.activity_shopping);
    ButterKnife.bind(this);
    this.paymentDone = false;
    // Created after binding, on the main thread, so its loading dialog belongs to this activity.
    this.payHandler = new PayHandler(this);
    initTitleBar();
    String productId = getIntent().getStringExtra("productId");
    if (TextUtils.isEmpty(productId))
      finish(); 
    loadShoppingPage(productId);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Form data is cleared before destroy, because the WebView can't be used once destroyed.
    this.webView.clearFormData();
    this.webView.destroy();
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key code 4 is the back key. A result page or a recorded payment closes the screen; otherwise
    // back walks the WebView history, and with no history the default handling finishes the
    // activity.
    if (keyCode == 4) {
      if (this.webView.getUrl().contains("finish?appname=")) {
        finish();
        return true;
      } 
      if (this.webView.getUrl().contains("finish_fail?appname=")) {
        finish();
        return true;
      } 
      if (this.paymentDone) {
        finish();
        return true;
      } 
      if (this.webView.canGoBack()) {
        this.webView.goBack();
        return true;
      } 
    } 
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Posts to the main thread, so callers on the JavaScript bridge thread or in delayed runnables
   * can use it.
   */
  public void showToast(int resId) {
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(AdShoppingActivity.this, resId, Toast.LENGTH_LONG).show();
          }
        });
  }
}
