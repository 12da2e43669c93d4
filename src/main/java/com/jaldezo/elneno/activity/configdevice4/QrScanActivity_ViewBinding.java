/*
 * Connects QrScanActivity's layout views to its fields and sends clicks on the album and torch
 * rows to the activity's onClick(View). The constructor finds each view under source by id. It
 * also keeps the two clickable views in this binding so that unbind can take their listeners off
 * after it clears the activity's fields.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class QrScanActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs and null after that, so a second unbind throws instead of clearing
     * again.
     */
    private QrScanActivity target;

    private View rlAlbumView;

    private View rlTorchView;

    public QrScanActivity_ViewBinding(final QrScanActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source, and the quoted text goes
        // into the error message. A layout that lacks any of these views therefore fails during
        // binding, not at first use.
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.fLayout = Utils.findRequiredViewAsType(source, R.id.fLayout, "field 'fLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rlAlbum, "field 'rlAlbum' and method 'onClick'");
        target.rlAlbum = Utils.castView(view, R.id.rlAlbum, "field 'rlAlbum'", RelativeLayout.class);
        rlAlbumView = view;
        // The debouncing listener drops a click that arrives before the previous one has been let
        // through, so a fast double tap reaches onClick once. The album and torch rows share one
        // handler, which is given the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTorch, "field 'rlTorch' and method 'onClick'");
        target.rlTorch = Utils.castView(view, R.id.rlTorch, "field 'rlTorch'", RelativeLayout.class);
        rlTorchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivTorch = Utils.findRequiredViewAsType(source, R.id.ivTorch, "field 'ivTorch'", ImageView.class);
        target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    }

    @Override
    public void unbind() {
        QrScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarView = null;
        target.titleBar = null;
        target.fLayout = null;
        target.rlAlbum = null;
        target.rlTorch = null;
        target.ivTorch = null;
        target.tvPermissionTips = null;

        // Clearing the listeners removes the anonymous listeners, which hold the activity, from
        // views that may outlive it.
        rlAlbumView.setOnClickListener(null);
        rlAlbumView = null;
        rlTorchView.setOnClickListener(null);
        rlTorchView = null;
    }
}
