/*
 * Connects a layout's views to fields of a CodeAddActivity and sends clicks on five of those views
 * to that activity's single onClick method. The constructor looks each view up by id under the
 * given source view, stores it in the matching target field, and keeps the clickable ones in its
 * own fields. unbind undoes both steps: it nulls the target's fields, then detaches every
 * listener. It may run only once.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class CodeAddActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private CodeAddActivity target;

    /**
     * The five view fields keep the clickable views so unbind can remove their listeners without
     * looking the ids up again.
     */
    private View viewQrCodeInThePicture;

    private View viewTurnOnTorch;

    private View viewDownIv;

    private View viewScanNowTv;

    private View viewNextTv;

    /**
     * Every lookup is required: ButterKnife's Utils throws if an id is absent under source or the
     * view has the wrong type, and it uses the quoted field text in the error message.
     */
    public CodeAddActivity_ViewBinding(final CodeAddActivity target, View source) {
        this.target = target;

        // Reused for each clickable view so one lookup serves the field, the listener and the kept
        // reference.
        View view;
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.simCardPage1Layout = Utils.findRequiredViewAsType(source, R.id.sim_card_page1_layout, "field 'simCardPage1Layout'", LinearLayout.class);
        target.cableConnectPage1Layout = Utils.findRequiredViewAsType(source, R.id.cable_connect_page1_layout, "field 'cableConnectPage1Layout'", LinearLayout.class);
        target.page2Layout = Utils.findRequiredViewAsType(source, R.id.page2_layout, "field 'page2Layout'", LinearLayout.class);
        target.page3Layout = Utils.findRequiredViewAsType(source, R.id.page3_layout, "field 'page3Layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.scan_now_tv, "field 'scanNowTv' and method 'onClick'");
        target.scanNowTv = Utils.castView(view, R.id.scan_now_tv, "field 'scanNowTv'", TextView.class);
        viewScanNowTv = view;
        // Each debouncing listener collapses rapid repeated clicks. All five forward to the same
        // target.onClick, so the activity must tell the views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qr_code_in_the_picture_layout, "field 'qrCodeInThePictureLayout' and method 'onClick'");
        target.qrCodeInThePictureLayout = Utils.castView(view, R.id.qr_code_in_the_picture_layout, "field 'qrCodeInThePictureLayout'", RelativeLayout.class);
        viewQrCodeInThePicture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.turn_on_torch_layout, "field 'turnOnTorchLayout' and method 'onClick'");
        target.turnOnTorchLayout = Utils.castView(view, R.id.turn_on_torch_layout, "field 'turnOnTorchLayout'", RelativeLayout.class);
        viewTurnOnTorch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_tv, "field 'nextTv' and method 'onClick'");
        target.nextTv = Utils.castView(view, R.id.next_tv, "field 'nextTv'", TextView.class);
        viewNextTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are bound directly by type, with no listener and no kept
        // reference.
        target.guideline1 = Utils.findRequiredViewAsType(source, R.id.guideline_1, "field 'guideline1'", Guideline.class);
        target.page2ScanNowLayout = Utils.findRequiredViewAsType(source, R.id.page2_scan_now_layout, "field 'page2ScanNowLayout'", LinearLayout.class);
        target.chooseDeviceNameRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_device_name_recycler_view, "field 'chooseDeviceNameRecyclerView'", RecyclerView.class);
        target.deviceNameEdt = Utils.findRequiredViewAsType(source, R.id.device_name_edt, "field 'deviceNameEdt'", EditText.class);
        // Like the other clickable views, found once as a plain View, then cast for the typed
        // field.
        view = Utils.findRequiredView(source, R.id.down_iv, "field 'downIv' and method 'onClick'");
        target.downIv = Utils.castView(view, R.id.down_iv, "field 'downIv'", ImageView.class);
        viewDownIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.deviceTypeIv = Utils.findRequiredViewAsType(source, R.id.device_type_iv, "field 'deviceTypeIv'", ImageView.class);
        target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    }

    /**
     * A second call throws, because target is already null by then.
     */
    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared first while the old activity's fields
        // are still reachable for nulling.
        CodeAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields leaves the activity with no references to the views after unbind.
        target.statusBarView = null;
        target.titleBar = null;
        target.simCardPage1Layout = null;
        target.cableConnectPage1Layout = null;
        target.page2Layout = null;
        target.page3Layout = null;
        target.scanNowTv = null;
        target.qrCodeInThePictureLayout = null;
        target.turnOnTorchLayout = null;
        target.nextTv = null;
        target.guideline1 = null;
        target.page2ScanNowLayout = null;
        target.chooseDeviceNameRecyclerView = null;
        target.deviceNameEdt = null;
        target.downIv = null;
        target.deviceTypeIv = null;
        target.tvPermissionTips = null;

        // Removing each listener matters because the anonymous listener captures target. Otherwise
        // the views would still keep the activity reachable.
        viewScanNowTv.setOnClickListener(null);
        viewScanNowTv = null;
        viewQrCodeInThePicture.setOnClickListener(null);
        viewQrCodeInThePicture = null;
        viewTurnOnTorch.setOnClickListener(null);
        viewTurnOnTorch = null;
        viewNextTv.setOnClickListener(null);
        viewNextTv = null;
        viewDownIv.setOnClickListener(null);
        viewDownIv = null;
    }
}
