// Stand-in for the Aliyun number-auth SDK's auth page (com.mobile.auth.gatewayauth.LoginAuthActivity,
// not served): a plain screen with the masked number, a login button, the agreements check box and the
// views and layouts the app registered. Click codes as the SDK reports them: 700000 back, 700002 login,
// 700003 check box.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper helper;
    private CheckBox privacyBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.instance;
        if (helper == null || helper.number == null) {
            finish();
            return;
        }
        helper.page = this;
        AuthUIConfig ui = helper.uiConfig;
        RelativeLayout body = new RelativeLayout(this);
        setContentView(body);

        if (ui.sloganText != null && !ui.sloganHidden) {
            TextView slogan = new TextView(this);
            slogan.setText(ui.sloganText);
            body.addView(slogan, below(40));
        }
        String number = helper.number;
        TextView numberView = new TextView(this);
        numberView.setText(number.length() > 7
                ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
        body.addView(numberView, below(ui.numFieldOffsetY));

        Button loginButton = new Button(this);
        loginButton.setText("本机号码一键登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = privacyBox.isChecked();
                report("700002", checked);
                // With the box unchecked, the stub only reports 700002 and does nothing more,
                // while the SDK also shows a toast here unless setLogBtnToastHidden(true) was set.
                if (checked) {
                    helper.sendToken();
                }
            }
        });
        body.addView(loginButton, below(ui.logBtnOffsetY));

        privacyBox = new CheckBox(this);
        privacyBox.setText("同意《" + ui.privacyOneName + "》《" + ui.privacyTwoName + "》");
        privacyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                report("700003", isChecked);
            }
        });
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
        body.addView(privacyBox, bottom);

        for (final AuthRegisterViewConfig config : helper.viewConfigs.values()) {
            if (config.view.getParent() != null) {
                ((ViewGroup) config.view.getParent()).removeView(config.view);
            }
            config.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config.customInterface != null) {
                        config.customInterface.onClick(LoginAuthActivity.this);
                    }
                }
            });
            body.addView(config.view);
        }
        for (AuthRegisterXmlConfig config : helper.xmlConfigs) {
            View view = getLayoutInflater().inflate(config.layoutId, body, false);
            body.addView(view);
            config.delegate.setRootView(view);
            config.delegate.onViewCreated(view);
        }
    }

    private RelativeLayout.LayoutParams below(int offsetDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (offsetDp * getResources().getDisplayMetrics().density);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    private void report(String code, boolean checked) {
        if (helper.clickListener == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("isChecked", checked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.clickListener.onClick(code, this, json.toString());
    }

    @Override
    public void onBackPressed() {
        if (helper.clickListener != null) {
            helper.clickListener.onClick("700000", this, null);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper.activityResultListener != null) {
            helper.activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null && helper.page == this) {
            helper.page = null;
        }
    }
}
