/*
 * Connects ResetUnlockActivity's annotated fields to views in the inflated layout and routes taps
 * on the arrow image to its onClick. The constructor does all lookups at once, and unbind reverses
 * them and can succeed only once.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ResetUnlockActivity_ViewBinding implements Unbinder {
    private ResetUnlockActivity target;

    private View ivDownView;

    /**
     * Each required lookup throws if its id is missing, so a layout without any of these five
     * views fails at bind time rather than later.
     */
    public ResetUnlockActivity_ViewBinding(ResetUnlockActivity resetUnlockActivity, View view) {
        this.target = resetUnlockActivity;
        resetUnlockActivity.statusBarView = Utils.findRequiredView(view, R.id.statusBarView, "field 'statusBarView'");
        resetUnlockActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        View clickView = Utils.findRequiredView(view, R.id.ivDown, "field 'ivDown' and method 'onClick'");
        resetUnlockActivity.ivDown = Utils.castView(clickView, R.id.ivDown, "field 'ivDown'", ImageView.class);
        // Kept so unbind can remove the listener after the activity's ivDown field has been
        // nulled.
        ivDownView = clickView;
        // The debouncing listener filters rapid repeated taps before calling onClick.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                resetUnlockActivity.onClick();
            }
        });
        resetUnlockActivity.spinner = Utils.findRequiredViewAsType(view, R.id.spinnerDoorcodeGeneration, "field 'spinner'", Spinner.class);
        resetUnlockActivity.edtDoorcode = Utils.findRequiredViewAsType(view, R.id.edtDoorcode, "field 'edtDoorcode'", EditText.class);
    }

    @Override
    public void unbind() {
        ResetUnlockActivity resetUnlockActivity = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (resetUnlockActivity != null) {
            this.target = null;
            resetUnlockActivity.statusBarView = null;
            resetUnlockActivity.titleBar = null;
            resetUnlockActivity.ivDown = null;
            resetUnlockActivity.spinner = null;
            resetUnlockActivity.edtDoorcode = null;
            ivDownView.setOnClickListener(null);
            ivDownView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
