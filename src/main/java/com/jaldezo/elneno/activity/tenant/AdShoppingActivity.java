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
    public void showSource(String s) {
      LogUtils.debug("AdShoppingActivity", s);
      if ("sucess".equalsIgnoreCase(s)) {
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
      if ("fail".equalsIgnoreCase(s)) {
        AdShoppingActivity.this.paymentDone = true;
        final Context context = AdShoppingActivity.this;
        // the page calls in on the web view's bridge thread: the dialog is made on the main thread
        AdShoppingActivity.this.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Dialogs.showConfirmDialog(context, context.getString(R.string.pay_fail), AdShoppingActivity.this.getString(R.string.yes), new Dialogs.ConfirmListener() {
                      @Override
                      public void onConfirm(Dialog param1Dialog) {
                        param1Dialog.dismiss();
                      }
                    }).show();
              }
            });
      } 
    }
  }
  
  private class JsWebChromeClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView param1WebView, String param1String1, String param1String2, JsResult param1JsResult) {
      LogUtils.debug("AdShoppingActivity", "onJsAlert url = " + param1String1 + "\nmessage = " + param1String2);
      param1JsResult.confirm();
      return true;
    }
    
    @Override
    public boolean onJsConfirm(WebView param1WebView, String param1String1, String param1String2, final JsResult result) {
      LogUtils.debug("AdShoppingActivity", "onJsConfirm url = " + param1String1);
      AlertDialog.Builder builder = new AlertDialog.Builder((Context)AdShoppingActivity.this);
      builder.setTitle("Confirm");
      builder.setMessage(param1String2);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface param2DialogInterface, int param2Int) {
              result.confirm();
            }
          });
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface param2DialogInterface, int param2Int) {
              result.cancel();
            }
          });
      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface param2DialogInterface) {
              result.cancel();
            }
          });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
      return true;
    }
    
    @Override
    public void onProgressChanged(WebView param1WebView, int param1Int) {
      super.onProgressChanged(param1WebView, param1Int);
      if (param1Int == 100) {
        AdShoppingActivity.this.loadingProgressBar.setVisibility(View.GONE);
        return;
      } 
      AdShoppingActivity.this.loadingProgressBar.setVisibility(View.VISIBLE);
      AdShoppingActivity.this.loadingProgressBar.setProgress(param1Int);
    }
  }
  
  private class PageWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView param1WebView, String param1String) {
      LogUtils.info("AdShoppingActivity", "onPage : " + param1String);
      if (param1String.contains("finish")) {
        if (param1String.contains("finish?")) {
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
        if (param1String.contains("finish_fail?")) {
          AdShoppingActivity.this.paymentDone = true;
          Context context = AdShoppingActivity.this;
          Dialogs.showConfirmDialog(context, context.getString(R.string.pay_fail), AdShoppingActivity.this.getString(R.string.yes), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog param3Dialog) {
                  param3Dialog.dismiss();
                }
              }).show();
        } 
      } else if (param1String.contains("wx_jump")) {
        int i = param1String.lastIndexOf("=");
        if (param1String.length() > i + 1) {
          AdShoppingActivity.this.outTradeNo = param1String.substring(i + 1);
          LogUtils.debug("AdShoppingActivity", "onPageFinished out_trade_no = " + AdShoppingActivity.this.outTradeNo);
        } 
        String str = AdShoppingActivity.this.getQueryValue(param1String, "wx");
        Intent intent = new Intent();
        if (AdShoppingActivity.this.getPackageName().equals("com.jaldezo.elneno.glook")) {
          intent.setClass((Context)AdShoppingActivity.this, WechatPayActivity.class);
        } else if (AdShoppingActivity.this.getPackageName().equals("com.jaldezo.glook")) {
          intent.setClass((Context)AdShoppingActivity.this, com.jaldezo.glook.wxapi.WechatPayActivity.class);
        } else if (AdShoppingActivity.this.getPackageName().contains("jdjc")) {
          intent.setClass((Context)AdShoppingActivity.this, com.jaldezo.elneno.jdjc.wxapi.WechatPayActivity.class);
        } else {
          intent.setClass((Context)AdShoppingActivity.this, com.jaldezo.elneno.wxapi.WechatPayActivity.class);
        } 
        intent.putExtra("wx_encode_param", str);
        AdShoppingActivity.this.startActivityForResult(intent, 1010);
      } else if (!param1String.contains("alipay")) {
        param1WebView.loadUrl("javascript:window.local_obj.showSource(document.getElementById('response').innerText);");
      } else {
        param1String.contains("share");
      } 
      super.onPageFinished(param1WebView, param1String);
    }
    
    @Override
    public void onPageStarted(WebView param1WebView, String param1String, Bitmap param1Bitmap) {
      super.onPageStarted(param1WebView, param1String, param1Bitmap);
      LogUtils.debug("AdShoppingActivity", "onPageStarted url = " + param1String);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView param1WebView, String param1String) {
      LogUtils.debug("AdShoppingActivity", "shouldOverrideUrlLoading url = " + param1String);
      if (param1String.startsWith("alipays:") || param1String.startsWith("alipay")) {
        try {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(param1String));
          AdShoppingActivity.this.startActivity(intent);
          return true;
        } catch (Exception exception) {
          (new AlertDialog.Builder((Context)AdShoppingActivity.this)).setMessage(AdShoppingActivity.this.getString(R.string.no_check_alipay_app)).setPositiveButton(AdShoppingActivity.this.getString(R.string.install_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface param3DialogInterface, int param3Int) {
                  Uri uri = Uri.parse("https://d.alipay.com");
                  Intent intent = new Intent("android.intent.action.VIEW", uri);
                  AdShoppingActivity.this.startActivity(intent);
                }
              }).setNegativeButton(AdShoppingActivity.this.getString(R.string.cancel), null).show();
          return true;
        } 
      } 
      if (param1String.contains("share"))
        AdShoppingActivity.this.shareToWeChat(param1String); 
      if (!param1String.startsWith("http") && !param1String.startsWith("https"))
        return true; 
      if (!param1String.contains("share"))
        param1WebView.loadUrl(param1String); 
      return true;
    }
  }
  
  // 65552 shows the loading dialog, 65553 hides it, 8209 asks for it to be hidden
  private static class PayHandler extends Handler {
    WeakReference<AdShoppingActivity> activityRef;
    
    private Dialog progressDialog;
    
    PayHandler(AdShoppingActivity param1AdShoppingActivity) {
      this.activityRef = new WeakReference<AdShoppingActivity>(param1AdShoppingActivity);
      this.progressDialog = Dialogs.showLoadingDialog((Context)param1AdShoppingActivity, "");
    }
    
    @Override
    public void handleMessage(Message param1Message) {
      AdShoppingActivity adShoppingActivity = this.activityRef.get();
      if (adShoppingActivity == null)
        return; 
      if (adShoppingActivity.isDestroyed() || adShoppingActivity.isFinishing())
        return; 
      switch (param1Message.what) {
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
          super.handleMessage(param1Message);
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
  
  private boolean paymentDone;
  
  private IWXAPI wxApi;
  
  private boolean unusedFlag = false;
  
  private String outTradeNo = "";
  
  public byte[] compressThumb(Bitmap paramBitmap, boolean paramBoolean) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    if (paramBoolean)
      paramBitmap.recycle(); 
    byte[] arrayOfByte = byteArrayOutputStream.toByteArray();
    try {
      byteArrayOutputStream.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return arrayOfByte;
  }
  
  private String getQueryValue(String paramString1, String paramString2) {
    paramString1 = paramString1.substring(paramString1.indexOf("?") + 1);
    for (String str : paramString1.split("&")) {
      if (str.contains(paramString2))
        return str.replace(paramString2 + "=", ""); 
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
          public void onLeftIconClick(View param1View) {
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
          public void onRightIconClick(View param1View) {}
        });
  }
  
  private void loadShoppingPage(String paramString) {
    StringBuilder stringBuilder2 = new StringBuilder();
    stringBuilder2.append(AppConfig.getBaseUrl());
    stringBuilder2.append(AppConfig.urlPaths.get(Integer.valueOf(AppConfig.SHOPPING_URL_KEY)));
    stringBuilder2.append("?info=");
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put("account", AccountStore.getUserCredentials((Context)GlnkApplication.getInstance()).get(0));
      LogUtils.info("AdShoppingActivity", "param : " + jSONObject.toString());
      LogUtils.info("AdShoppingActivity", "before encode : " + Rc4Codec.encodeJson(jSONObject.toString()));
      stringBuilder2.append(Rc4Codec.encodeJson(jSONObject.toString()));
      stringBuilder2.append("&id=");
      stringBuilder2.append(paramString);
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
    } finally {
      LogUtils.info("AdShoppingActivity", "url : " + stringBuilder2.toString());
    }
    String str = stringBuilder2.toString();
    WebSettings webSettings = this.webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setSupportMultipleWindows(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.addJavascriptInterface(new JsBridge(), "local_obj");
    this.webView.setWebViewClient(new PageWebViewClient());
    this.webView.setWebChromeClient(new JsWebChromeClient());
    this.webView.loadUrl(str);
  }
  
  private void shareToWeChat(String paramString) {
    LogUtils.debug("AdShoppingActivity", "shareToWeChat url = " + paramString);
    String str1 = URLDecoder.decode(paramString);
    LogUtils.debug("AdShoppingActivity", "shareToWeChat baseUrl = " + str1);
    String str2 = "";
    if (str1.contains("model")) {
      str2 = Uri.parse(str1).getQueryParameter("model");
      LogUtils.debug("AdShoppingActivity", "shareToWeChat type = " + str2);
    } 
    if (TextUtils.isEmpty(str2))
      str2 = "999"; 
    WXWebpageObject wXWebpageObject = new WXWebpageObject();
    wXWebpageObject.webpageUrl = paramString;
    WXMediaMessage wXMediaMessage = new WXMediaMessage((WXMediaMessage.IMediaObject)wXWebpageObject);
    Bitmap bitmap;
    switch (str2) {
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
    if (bitmap == null)
      bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_999); 
    Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
    bitmap.recycle();
    wXMediaMessage.thumbData = compressThumb(bitmap1, true);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransactionId("webpage");
    req.message = wXMediaMessage;
    req.scene = 0;
    this.wxApi.sendReq(req);
  }
  
  private String buildTransactionId(String paramString) {
    return (paramString == null) ? String.valueOf(System.currentTimeMillis()) : (paramString + System.currentTimeMillis());
  }
  
  boolean redirected = false;
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    LogUtils.debug("AdShoppingActivity", "onActivityResult requestCode = " + paramInt1 + "\n" + "resultCode = " + paramInt2);
    if (paramInt1 == 1010) {
      if (paramIntent != null)
        LogUtils.info("AdShoppingActivity", paramIntent.getStringExtra("msg")); 
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(AppConfig.getBaseUrl());
      if (paramInt2 == 0) {
        this.paymentDone = true;
        stringBuilder.append("/pay/package.productservice/orderfail");
        this.webView.loadUrl(stringBuilder.toString());
      } 
      if (paramInt2 == -1) {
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
  protected void onCreate(Bundle paramBundle) {
    getWindow().setSoftInputMode(18);
    super.onCreate(paramBundle);
    this.wxApi = WXAPIFactory.createWXAPI((Context)this, getString(R.string.wx_app_id), false);
    setContentView(R.layout.activity_shopping);
    ButterKnife.bind(this);
    this.paymentDone = false;
    this.payHandler = new PayHandler(this);
    initTitleBar();
    String str = getIntent().getStringExtra("productId");
    if (TextUtils.isEmpty(str))
      finish(); 
    loadShoppingPage(str);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.webView.clearFormData();
    this.webView.destroy();
  }
  
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration) {
    super.onConfigurationChanged(paramConfiguration);
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
    if (paramInt == 4) {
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
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  public void showToast(int paramInt) {
    runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(AdShoppingActivity.this, paramInt, Toast.LENGTH_LONG).show();
          }
        });
  }
}
