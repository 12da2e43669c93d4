/*
 * Binds SetBellActivity's title bar, two RecyclerViews, two LinearLayouts and the save
 * RelativeLayout to the inflated layout, and sends taps on the save layout to the activity's
 * onClick. unbind clears every binding and can succeed only once.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class SetBellActivity_ViewBinding implements Unbinder {
    private SetBellActivity target;

    private View rLayoutSaveView;

    /**
     * A view missing from the layout, or of a different type than its field, makes the lookup
     * throw here at bind time.
     */
    public SetBellActivity_ViewBinding(SetBellActivity setBellActivity, View view) {
        this.target = setBellActivity;
        setBellActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        setBellActivity.recyclerViewDevice = Utils.findRequiredViewAsType(view, R.id.recyclerViewDevice, "field 'recyclerViewDevice'", RecyclerView.class);
        setBellActivity.lLayoutSetBell = Utils.findRequiredViewAsType(view, R.id.lLayoutSetBell, "field 'lLayoutSetBell'", LinearLayout.class);
        setBellActivity.recyclerViewRingTone = Utils.findRequiredViewAsType(view, R.id.recyclerViewRingTone, "field 'recyclerViewRingTone'", RecyclerView.class);
        setBellActivity.lLayoutChooseRingTone = Utils.findRequiredViewAsType(view, R.id.lLayoutChooseRingTone, "field 'lLayoutChooseRingTone'", LinearLayout.class);
        View clickView = Utils.findRequiredView(view, R.id.rLayoutSave, "field 'rLayoutSave' and method 'onClick'");
        setBellActivity.rLayoutSave = Utils.castView(clickView, R.id.rLayoutSave, "field 'rLayoutSave'", RelativeLayout.class);
        // The raw view is kept separately because unbind nulls the activity field before removing
        // the listener.
        rLayoutSaveView = clickView;
        // Debouncing filters rapid repeated taps before they reach onClick.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                setBellActivity.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        SetBellActivity setBellActivity = this.target;
        // Clearing target first makes a repeated unbind fall through to the IllegalStateException
        // below.
        if (setBellActivity != null) {
            this.target = null;
            setBellActivity.titleBar = null;
            setBellActivity.recyclerViewDevice = null;
            setBellActivity.lLayoutSetBell = null;
            setBellActivity.recyclerViewRingTone = null;
            setBellActivity.lLayoutChooseRingTone = null;
            setBellActivity.rLayoutSave = null;
            // Removing the listener drops the click handler's reference back to the activity.
            rLayoutSaveView.setOnClickListener(null);
            rLayoutSaveView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
