/*
 * Reuses the WebPayActivity purchase page as it stands, overriding only its title resource and the
 * service type it reports, "2".
 */
package com.jaldezo.elneno.activity;

import com.jaldezo.elneno.glook.R;

/**
 * 4G流量套餐购买页面，与云存储购买(WebPayActivity)相同，只是标题和服务类型不同
 */
public class WebDataPayActivity extends WebPayActivity {

    @Override
    protected int getPageTitle() {
        return R.string.data_service;
    }

    @Override
    protected String getServiceType() {
        return "2";
    }
}
