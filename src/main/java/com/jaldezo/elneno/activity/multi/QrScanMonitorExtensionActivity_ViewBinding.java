/*
 * Connects QrScanMonitorExtensionActivity to its layout with ButterKnife. The constructor finds
 * each required view in source, stores it in the activity's fields, and routes clicks on the album
 * and torch rows to the activity's onClick. unbind reverses this once: it nulls the fields and
 * detaches both click listeners.
 */
package com.jaldezo.elneno.activity.multi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class QrScanMonitorExtensionActivity_ViewBinding implements Unbinder {
    private QrScanMonitorExtensionActivity target;

    private View rlAlbumView;
    private View rlTorchView;

    public QrScanMonitorExtensionActivity_ViewBinding(QrScanMonitorExtensionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the quoted text names the
        // field in that message. The AsType and castView variants also fail when the view is of
        // another class.
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.fLayout = Utils.findRequiredViewAsType(source, R.id.fLayout, "field 'fLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rlAlbum, "field 'rlAlbum' and method 'onClick'");
        target.rlAlbum = Utils.castView(view, R.id.rlAlbum, "field 'rlAlbum'", RelativeLayout.class);
        // The raw view is kept so unbind can still remove its listener after the activity's field
        // has been nulled.
        rlAlbumView = view;
        // DebouncingOnClickListener ignores repeated taps in quick succession. Both rows share one
        // onClick, which tells them apart by the view passed in.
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
        QrScanMonitorExtensionActivity target = this.target;
        // A second unbind call throws rather than silently nulling again, because target is
        // cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.statusBarView = null;
        target.titleBar = null;
        target.fLayout = null;
        target.rlAlbum = null;
        target.rlTorch = null;
        target.ivTorch = null;
        target.tvPermissionTips = null;

        rlAlbumView.setOnClickListener(null);
        rlAlbumView = null;
        rlTorchView.setOnClickListener(null);
        rlTorchView = null;
    }
}
