/*
 * Connects LANSearchActivity's bound view fields and click methods to views found under a given
 * root view, and clears them again. The constructor looks up each required view by id, stores it
 * in the activity's field, and attaches debounced click listeners. The Wi-Fi configure layout
 * calls onClickSelectConfigureMode, while both the try-again layout and the cry-face image call
 * onClickTrySearch. The views that have listeners are also kept here so unbind can detach them.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class LANSearchActivity_ViewBinding implements Unbinder {
    private LANSearchActivity target;

    private View wifiConfigureLayoutView;

    private View tryAgainLayoutView;

    private View cryFaceView;

    /**
     * Each lookup fails if the id is missing under source, and the description string names the
     * field or method in that failure message.
     */
    public LANSearchActivity_ViewBinding(final LANSearchActivity activity, View source) {
        this.target = activity;

        View view = Utils.findRequiredView(source, R.id.goto_wifi_configure_layout, "field 'mWiFiConfigureLayout' and method 'onClickSelectConfigureMode'");
        activity.mWiFiConfigureLayout = Utils.castView(view, R.id.goto_wifi_configure_layout, "field 'mWiFiConfigureLayout'", RelativeLayout.class);
        this.wifiConfigureLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickSelectConfigureMode();
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.rLayoutClickTryAgain, "field 'rLayoutClickTryAgain' and method 'onClickTrySearch'");
        activity.rLayoutClickTryAgain = Utils.castView(view2, R.id.rLayoutClickTryAgain, "field 'rLayoutClickTryAgain'", RelativeLayout.class);
        this.tryAgainLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickTrySearch();
            }
        });

        activity.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
        activity.mScanBindIv = Utils.findRequiredViewAsType(source, R.id.search_scan_iv, "field 'mScanBindIv'", ImageView.class);
        activity.mSearchingLayout = Utils.findRequiredViewAsType(source, R.id.searching_wait_layout, "field 'mSearchingLayout'", LinearLayout.class);
        activity.mNoFoundTipsLayout = Utils.findRequiredViewAsType(source, R.id.no_found_layout, "field 'mNoFoundTipsLayout'", LinearLayout.class);
        activity.mShowDeviceLayout = Utils.findRequiredViewAsType(source, R.id.searched_device_layout, "field 'mShowDeviceLayout'", LinearLayout.class);
        activity.mSearchedDeviceTips = Utils.findRequiredViewAsType(source, R.id.searched_device_tips, "field 'mSearchedDeviceTips'", TextView.class);
        activity.mSearchedDeviceListRv = Utils.findRequiredViewAsType(source, R.id.searched_device_list, "field 'mSearchedDeviceListRv'", RecyclerView.class);

        // The cry-face image has no field in the activity; only its click listener is bound, and
        // the view is kept so unbind can remove that listener.
        View view3 = Utils.findRequiredView(source, R.id.cry_face_iv, "method 'onClickTrySearch'");
        this.cryFaceView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickTrySearch();
            }
        });
    }

    /**
     * Nulls the activity's view fields and detaches the three listeners. Target is cleared first,
     * so a second call finds it null and throws IllegalStateException.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        LANSearchActivity activity = this.target;
        if (activity != null) {
            this.target = null;
            activity.mWiFiConfigureLayout = null;
            activity.rLayoutClickTryAgain = null;
            activity.title_bar = null;
            activity.mScanBindIv = null;
            activity.mSearchingLayout = null;
            activity.mNoFoundTipsLayout = null;
            activity.mShowDeviceLayout = null;
            activity.mSearchedDeviceTips = null;
            activity.mSearchedDeviceListRv = null;
            this.wifiConfigureLayoutView.setOnClickListener(null);
            this.wifiConfigureLayoutView = null;
            this.tryAgainLayoutView.setOnClickListener(null);
            this.tryAgainLayoutView = null;
            this.cryFaceView.setOnClickListener(null);
            this.cryFaceView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
