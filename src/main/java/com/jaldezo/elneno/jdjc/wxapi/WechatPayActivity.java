/*
 * Starts a WeChat payment from encrypted parameters and turns the outcome into this activity's
 * result. onCreate checks the installed WeChat API level and registers a local receiver.
 * payFromIntent then URL-decodes and decrypts the wx_encode_param extra into JSON, which
 * sendPayRequest maps onto a PayReq for the SDK. The outcome arrives later as a
 * com.wxchatpay.result broadcast from WXPayEntryActivity; the receiver sets the result and
 * finishes, and onDestroy unregisters it.
 */
package com.jaldezo.elneno.jdjc.wxapi;

import app.util.LogUtils;
import app.util.Rc4Codec;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WechatPayActivity extends BaseActivity {
    private boolean wxSupported;
    private IWXAPI wxApi;
    /**
     * Set by the receiver once any result arrives, after which payFromIntent sends no further
     * request.
     */
    private boolean resultReceived = false;

    /**
     * A missing JSON key makes getString throw. The exception is only printed, so no request goes
     * out and the activity stays open without a result.
     */
    private void sendPayRequest(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            PayReq req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.prepayId = jsonObject.getString("prepayid");
            req.nonceStr = jsonObject.getString("noncestr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.packageValue = jsonObject.getString("package");
            req.sign = jsonObject.getString("sign");
            req.extData = "app data";

            // The outcome is not returned here; it comes back through the broadcast from
            // WXPayEntryActivity.
            wxApi.sendReq(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1 and is handled as a failure.
            int result = intent.getIntExtra("result", -1);
            resultReceived = true;

            // A code of 0 finishes with RESULT_OK, while -1 and -2 finish with RESULT_CANCELED.
            // Any other code matches no branch, so the activity stays open without setting a
            // result.
            if (result == 0) {
                Intent response = new Intent();
                response.putExtra("msg", getString(R.string.pay_succ_restart));
                WechatPayActivity.this.setResult(RESULT_OK, response);
                finish();
            } else if (result == -1) {
                Intent response = new Intent();
                response.putExtra("msg", getString(R.string.err_wxpay_fail) + result);
                WechatPayActivity.this.setResult(Activity.RESULT_CANCELED, response);
                finish();
            } else if (result == -2) {
                Intent response = new Intent();
                response.putExtra("msg", getString(R.string.err_wxpay_cancel) + result);
                WechatPayActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }

    };

    private void payFromIntent(Intent intent) {
        if (intent == null) return;

        String paramCode = intent.getStringExtra("wx_encode_param");
        // A missing or empty extra shows a toast and finishes with the default result,
        // RESULT_CANCELED.
        if (TextUtils.isEmpty(paramCode)) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }
        try {
            // URL decoding has to run before decryption because the extra arrives URL-escaped. A
            // decoding or decryption error is only printed, which leaves the activity open.
            String jsonCode = URLDecoder.decode(paramCode, "utf-8");
            String json = Rc4Codec.decodeJson(jsonCode);
            LogUtils.info("WechatPayActivity_jdjc", "getValueByName : " + json);

            if (wxSupported && !resultReceived) {
                sendPayRequest(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wechat_pay);

        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
        wxApi.registerApp(getString(R.string.wx_app_id));
        // minimum WeChat API level that supports payment
        wxSupported = wxApi.getWXAppSupportAPI() >= 570425345;
        // When WeChat is unsupported, a dialog is shown and no receiver is registered and no
        // request is sent.
        if (!wxSupported) {
            showMessageDialogAndMaybeFinish(getString(R.string.err_wx_version), true);
        } else {
            // Registered before payFromIntent so that no result broadcast arrives before something
            // is listening.
            LocalBroadcastHelper.getInstance(this).registerReceiver(resultReceiver, new IntentFilter("com.wxchatpay.result"));
            payFromIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }
}
