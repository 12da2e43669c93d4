/*
 * Attaches SetNameActivity's layout views to its fields and sends taps on the down arrow and the
 * confirm text to the activity's onClick(View). The constructor looks each view up under source
 * and stores the two clickable ones a second time here. unbind uses those stored views to remove
 * the listeners once the activity's fields are nulled.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class SetNameActivity_ViewBinding implements Unbinder {
    private SetNameActivity target;

    private View ivDownView;

    private View tvConfirmView;

    /**
     * source is the view tree that is searched by id. The target is captured by the click
     * listeners below, so it stays reachable from those views until unbind runs.
     */
    public SetNameActivity_ViewBinding(final SetNameActivity target, View source) {
        this.target = target;

        View view;
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.ivDeviceType, "field 'ivDeviceType'", ImageView.class);
        target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", EditText.class);
        // The quoted text names both the field and the handler, so a missing arrow view is
        // reported with both names when binding fails.
        view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'onClick'");
        target.ivDown = Utils.castView(view, R.id.ivDown, "field 'ivDown'", ImageView.class);
        ivDownView = view;
        // The down arrow and the confirm text both call the same onClick(View), which receives the
        // tapped view. Debouncing lets only one of several quick taps through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvDeviceName = Utils.findRequiredViewAsType(source, R.id.rvDeviceName, "field 'rvDeviceName'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws, so unbinding happens at most once.
        SetNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarView = null;
        target.titleBar = null;
        target.ivDeviceType = null;
        target.edtDeviceName = null;
        target.ivDown = null;
        target.rvDeviceName = null;
        target.tvConfirm = null;

        // The listeners are removed last, after the activity's fields are cleared; until then the
        // stored views still point to the listeners that hold the activity.
        ivDownView.setOnClickListener(null);
        ivDownView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
