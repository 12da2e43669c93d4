/*
 * Receives WeChat SDK callbacks after a payment and forwards the result code inside the app.
 * onCreate and onNewIntent both pass the launching intent to the SDK, which calls back onResp. For
 * payment responses, the code is broadcast locally under the action com.wxchatpay.result, where
 * WechatPayActivity listens, and this activity then closes.
 */
package com.jaldezo.elneno.jdjc.wxapi;

import app.util.LogUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.glook.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wxpay_result);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
        wxApi.registerApp(getString(R.string.wx_app_id));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one, not the intent
        // that created the activity.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.debug("WXPayEntryActivity_jdjc", "onPayFinish, errCode = " + resp.errCode);
        LogUtils.debug("WXPayEntryActivity_jdjc", "onPayFinish, errCode = " + resp.errStr);
        // type 5 is a payment response
        if (resp.getType() == 5) {
            sendResult(resp.errCode);
        }
    }

    /**
     * The result extra carries the SDK code; the receiver in WechatPayActivity maps 0, -1 and -2
     * to an activity result.
     */
    private void sendResult(int result) {
        LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(this);
        Intent intent = new Intent("com.wxchatpay.result");
        intent.putExtra("result", result);
        helper.sendBroadcast(intent);
        finish();
    }
}
