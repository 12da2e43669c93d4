/*
 * Wires PopupActivity's title and confirm views from the layout and routes confirm clicks to
 * PopupActivity.onClick. The confirm view is kept in confirmView so unbind can remove its
 * listener. unbind also clears the fields and the activity reference, and it throws if called
 * twice.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;

public class PopupActivity_ViewBinding implements Unbinder {
    private PopupActivity target;

    private View confirmView;

    public PopupActivity_ViewBinding(final PopupActivity target, View source) {
        this.target = target;

        target.tvAnnouncementTitle = Utils.findRequiredViewAsType(source, R.id.tvAnnouncementTitle, "field 'tvAnnouncementTitle'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both in
        // the error raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that follow the previous one too
        // closely before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickVIew) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PopupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAnnouncementTitle = null;
        target.tvConfirm = null;

        // Removing the listener stops the view from holding this inner class, which captures the
        // activity through target.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
