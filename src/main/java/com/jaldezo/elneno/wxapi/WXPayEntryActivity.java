/*
 * Receives the payment result that WeChat hands back after a pay request and rebroadcasts it
 * inside the app. onCreate and onNewIntent both pass the incoming intent to the SDK's
 * handleIntent, which calls back onResp. For a pay-type response, onResp passes the error code to
 * sendPayResult. sendPayResult broadcasts the code locally under "com.wxchatpay.result" and closes
 * this screen, so the waiting cashier activity can react.
 */
package com.jaldezo.elneno.wxapi;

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

/**
 * 微信支付成功失败后返回此类.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wxpay_result);

		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
		wxApi.registerApp(getString(R.string.wx_app_id));

		wxApi.handleIntent(getIntent(), this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when this activity is reused
		// rather than recreated.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	private void sendPayResult(int payResult) {
		// 将支付结果广播通知
		LocalBroadcastHelper localBroadcast = LocalBroadcastHelper.getInstance(this);
		Intent intent = new Intent("com.wxchatpay.result");
		intent.putExtra("result", payResult);
		localBroadcast.sendBroadcast(intent);
		// Finishing right after the broadcast keeps this blank result layout from staying on
		// screen.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.debug("WXPayEntryActivity_elneno", "onPayFinish, errCode = " + resp.errCode);

		//如果是支付的response，广播支付结果
		if (resp.getType() == 5) {	//微信支付结果的response
			int code = resp.errCode;
			sendPayResult(code);
		}
	}
}
