/*
 * Provides a manual test screen that connects to one fixed device through TlvMonitorTestConnect
 * and fires device commands from buttons. Each reply from the device arrives as bytes in
 * onDeviceManuDataReceived and is shown as text in the title. The connection object is created
 * once in onCreate and shared by the reply listener and every button handler.
 */
package com.jaldezo.elneno.activity;

import app.util.LogUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.FormButtonsBinding;
import app.device.DeviceCallbacks;
import app.device.TlvMonitorTestConnect;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.MonitorSearchOnvifBean;
import com.jaldezo.elneno.bean.MonitorSetIOBean;
import com.jaldezo.elneno.bean.MonitorSetLockBean;
import com.jaldezo.elneno.glook.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorTestActivity extends AppCompatActivity {
    private FormButtonsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_monitor_test);
        // Declared final so the button listeners below can capture this one connection.
        final TlvMonitorTestConnect connect = new TlvMonitorTestConnect();
        connect.setListener(new DeviceCallbacks() {
            @Override
            public void onDeviceManuDataReceived(byte[] bytes) {
                super.onDeviceManuDataReceived(bytes);
                // The bytes are decoded with the platform's default charset.
                String content = new String(bytes);
                LogUtils.debug("MonitorTestActivity", "onIOCtrlByManu s = " + content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // Non-empty content is parsed as JSON. Content that is not valid JSON
                        // throws JSONException, which is printed, and the text is still shown
                        // below.
                        JSONObject jsonObject = new JSONObject(content);
                        Gson gson = new Gson();
                        if (jsonObject.has("comname")) {
                            String comname = jsonObject.getString("comname");
                            // Only the "searchonvif" command name is recognised; any other name,
                            // or a reply without "comname", skips this branch.
                            switch (comname) {
                                case "searchonvif": {
                                    MonitorSearchOnvifBean bean = gson.fromJson(content, MonitorSearchOnvifBean.class);
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The raw text is shown in every case, including empty content and replies that
                // failed to parse.
                binding.titleText.setText(content);
            }
        });
        // The listener is set before connecting, so replies that arrive right after the connection
        // opens are not missed.
        connect.connect("YOUR_TEST_DEVICE_GID", "YOUR_DEVICE_PASSWORD");
        binding.fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect.searchOnvif();
            }
        });
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field order differs from the layout order: firstEdit holds the account,
                // thirdEdit the password and secondEdit the IP, and they are passed to verifyOnvif
                // in that order.
                String account = binding.firstEdit.getText().toString().trim();
                String pwd = binding.thirdEdit.getText().toString().trim();
                String ip = binding.secondEdit.getText().toString().trim();
                connect.verifyOnvif(account, pwd, ip);
            }
        });
        binding.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect.queryLock();
            }
        });
        binding.sixthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a newly constructed bean with its default field values.
                MonitorSetLockBean bean = new MonitorSetLockBean();
                connect.setLock(bean);
            }
        });
        binding.seventhButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocks using the literal id "lockid".
                connect.unlock("lockid");
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect.queryIO();
            }
        });
        binding.fifthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with setLock, a newly constructed bean is sent with its default field values.
                MonitorSetIOBean bean = new MonitorSetIOBean();
                connect.setIO(bean);
            }
        });
    }
}
