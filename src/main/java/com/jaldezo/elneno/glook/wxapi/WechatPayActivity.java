package com.jaldezo.elneno.glook.wxapi;

/**
 * 收银台，微信支付，本应用包名(com.jaldezo.elneno.glook)所用的一份；做法与com.jaldezo.glook的相同
 */
public class WechatPayActivity extends com.jaldezo.glook.wxapi.WechatPayActivity {
}
