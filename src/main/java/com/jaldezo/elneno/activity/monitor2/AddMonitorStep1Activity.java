/*
 * Screen for the first step of adding a monitor; on creation it only inflates its layout and holds
 * no state or logic of its own.
 */
package com.jaldezo.elneno.activity.monitor2;

import android.os.Bundle;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;

/** 添加步骤第一步 */
public class AddMonitorStep1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_monitor_step1);
    }

}
