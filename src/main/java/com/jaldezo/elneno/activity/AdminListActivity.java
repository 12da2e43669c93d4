/*
 * Reads the admin device list from the intent and shows it in a RecyclerView. A tap on a row opens
 * a confirmation dialog, and confirming starts CallPropertyActivity with that one device. The list
 * screen stays open under the call screen, so returning from a call lands back here.
 */
package com.jaldezo.elneno.activity;

import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.adapter.AdminDeviceListAdapter;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import java.util.ArrayList;

/**
 * 物业管理机列表: opened by MainActivity2 (call property) when the account has more than one
 * admin device, passed in IntentKeys.ADMIN_DEVICE_LIST. Choosing one asks for confirmation and
 * calls it, as MainActivity2 does for a single admin device.
 */
public class AdminListActivity extends BaseActivity {

    private TitleBar titleBar;
    private RecyclerView rvAdminDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_list);
        titleBar = findViewById(R.id.titleBar);
        rvAdminDevice = findViewById(R.id.rvAdminDevice);
        titleBar.setTitle(getString(R.string.call_property));
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // Back closes the screen with a fade instead of the default transition.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
        // Null when the extra is missing; the log then reports a size of 0, and the null list is
        // handed to the adapter as it is.
        ArrayList<AdminDeviceBean> adminDeviceList = getIntent().getParcelableArrayListExtra(IntentKeys.ADMIN_DEVICE_LIST);
        LogUtils.debug("AdminListActivity", "onCreate adminDeviceList = " + (adminDeviceList == null ? 0 : adminDeviceList.size()));
        AdminDeviceListAdapter adapter = new AdminDeviceListAdapter();
        // The click goes through confirmation first, so a stray tap never starts a call.
        adapter.setListener(new AdminDeviceListAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(AdminDeviceBean device) {
                confirmCallProperty(device);
            }
        });
        rvAdminDevice.setLayoutManager(new LinearLayoutManager(this));
        rvAdminDevice.setAdapter(adapter);
        adapter.setDeviceList(adminDeviceList);
    }

    /**
     * 确认是否拨打物业电话
     */
    private void confirmCallProperty(final AdminDeviceBean device) {
        // showOrdinaryDialog returns the dialog and show is called below; each button dismisses
        // the dialog itself.
        Dialog dialog = Dialogs.showOrdinaryDialog(this,
                getString(R.string.are_you_sure_you_want_to_call_the_property),
                getString(R.string.yes_2), getString(R.string.no_2),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The dialog is dismissed first, so coming back from the call screen shows
                        // the list without it.
                        dialog.dismiss();
                        Intent intent = new Intent(AdminListActivity.this, CallPropertyActivity.class);
                        // The device travels as a Parcelable, the same type the list arrived as,
                        // so CallPropertyActivity receives a copy rather than this object.
                        intent.putExtra(IntentKeys.ADMIN_DEVICE, device);
                        startActivity(intent);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
