/*
 * Binds SetDoorClockNameActivity's layout views to its fields and sends taps on the next text and
 * the down arrow to the activity's onClick(View). Each clickable view is also stored here, because
 * unbind still needs it to remove the listener after the activity's own reference is nulled.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class SetDoorClockNameActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second call sees null and throws IllegalStateException.
     */
    private SetDoorClockNameActivity target;

    private View tvNextView;

    private View ivDownView;

    public SetDoorClockNameActivity_ViewBinding(final SetDoorClockNameActivity target, View source) {
        this.target = target;

        View view;
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", EditText.class);
        // The view is fetched once as a plain View and then cast to TextView, so the activity and
        // this binding hold the same instance. If the layout has a different view type under this
        // id, the cast throws.
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        tvNextView = view;
        // The debounced listener forwards at most one of several rapid taps to onClick, passing
        // along the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lLayoutSetName = Utils.findRequiredViewAsType(source, R.id.lLayoutSetName, "field 'lLayoutSetName'", LinearLayout.class);
        target.rvDeviceName = Utils.findRequiredViewAsType(source, R.id.rvDeviceName, "field 'rvDeviceName'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'onClick'");
        target.ivDown = Utils.castView(view, R.id.ivDown, "field 'ivDown'", ImageView.class);
        ivDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SetDoorClockNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before any field is cleared, so the activity's fields are cleared
        // only once.
        this.target = null;

        target.statusBarView = null;
        target.titleBar = null;
        target.edtDeviceName = null;
        target.tvNext = null;
        target.lLayoutSetName = null;
        target.rvDeviceName = null;
        target.ivDown = null;

        // Taking the listeners off stops these views from keeping the activity reachable through
        // the anonymous listeners that capture it.
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        ivDownView.setOnClickListener(null);
        ivDownView = null;
    }
}
