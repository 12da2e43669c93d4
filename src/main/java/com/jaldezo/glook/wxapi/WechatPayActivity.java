/*
 * Cashier screen that starts a WeChat payment and returns its outcome to the caller. onCreate
 * registers with the SDK, stops on WeChat installs below the required API level, and registers
 * resultReceiver for "com.wxchatpay.result". It then passes its launch intent to handlePayIntent,
 * which URL-decodes the "wx_encode_param" extra, decodes it with Rc4Codec.decodeJson and hands the
 * JSON to sendPayRequest. The pay entry activity later broadcasts the error code, and the receiver
 * turns it into an activity result and finishes.
 */
package com.jaldezo.glook.wxapi;

import app.util.LogUtils;
import app.util.Rc4Codec;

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

/**
 * 收银台，微信支付
 */
public class WechatPayActivity extends BaseActivity {

	private IWXAPI wxApi;		//微信支付api
	private boolean payApiSupported;
	/**
	 * Set by resultReceiver on any broadcast; once true, handlePayIntent sends no further request.
	 */
	private boolean payResultReceived = false;

	/**
	 * 发送微信支付
	 * @param retMsg
	 */
	private void sendPayRequest(String retMsg) {
		try {
			JSONObject json = new JSONObject(retMsg);

			PayReq req = new PayReq();
			// getString throws if any key is missing, which skips sendReq entirely; all seven
			// fields come from the decoded JSON.
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			req.extData = "app data";

			// The boolean from sendReq is only logged; the flow afterwards is the same whether it
			// is true or false.
			boolean bRet = wxApi.sendReq(req);
			LogUtils.info("WechatPayActivity_Glook", "WxApi.sendReq : " + bRet);

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收到支付结果消息
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "result" extra reads as -1 and takes the failure branch; codes
			// other than 0, -1 and -2 only set the flag, leaving the activity open with no result
			// set.
			int result = intent.getIntExtra("result", -1);	//支付结果

			payResultReceived = true;
			if (result == 0) {	//支付成功
				Intent data = new Intent();
				data.putExtra("msg", getString(R.string.pay_succ_restart));
				WechatPayActivity.this.setResult(RESULT_OK, data);
				WechatPayActivity.this.finish();
			} else if (result == -1) {	//支付失败
				Intent data = new Intent();
				data.putExtra("msg", getString(R.string.err_wxpay_fail) + result);
				WechatPayActivity.this.setResult(RESULT_CANCELED, data);
				WechatPayActivity.this.finish();
			} else if (result == -2) {	//支付被取消
				Intent data = new Intent();
				data.putExtra("msg", getString(R.string.err_wxpay_cancel) + result);
				WechatPayActivity.this.setResult(RESULT_CANCELED);
				WechatPayActivity.this.finish();
			}
		}
	};

	/**
	 * 处理来自跳转来的Intent
	 * @param intent
	 */
	private void handlePayIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		String wxPayParam = intent.getStringExtra("wx_encode_param");	//编码后的支付参数
		if (TextUtils.isEmpty(wxPayParam)) {
			showShortToast(R.string.parameter_error);
			finish();
			return;
		}

		try {
			// The extra is URL-encoded ciphertext, so it is URL-decoded before decodeJson; an
			// exception in either step is printed and no request is sent.
			String cipherText = URLDecoder.decode(wxPayParam, "utf-8");
			String decrypt = Rc4Codec.decodeJson(cipherText);
			LogUtils.info("WechatPayActivity_Glook", "getValueByName : " + decrypt);
			if (payApiSupported && !payResultReceived) {  //仅在支持支付且尚未收到结果时发起支付
				sendPayRequest(decrypt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wechat_pay);

		//初始化wx api
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
		wxApi.registerApp(getString(R.string.wx_app_id));
		// getWXAppSupportAPI reports the installed WeChat's API level; below 0x22000001 a dialog
		// is shown and no receiver is registered or request made.
		payApiSupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
		if (!payApiSupported) {
			showMessageDialogAndMaybeFinish(getString(R.string.err_wx_version), true);
			return;
		}

		LocalBroadcastHelper localBroadcastHelper = LocalBroadcastHelper.getInstance(this);
		// Registered before handlePayIntent sends the request, so the result broadcast cannot
		// arrive before the receiver exists.
		localBroadcastHelper.registerReceiver(resultReceiver, new IntentFilter("com.wxchatpay.result"));

		handlePayIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastHelper localBroadcastHelper = LocalBroadcastHelper.getInstance(this);
		localBroadcastHelper.unregisterReceiver(resultReceiver);

		super.onDestroy();
	}
}
