/*
 * Binds the views of WiFi4GConfigActivity's layout to its fields and routes clicks on six setting
 * rows to the activity's single onClick method. The constructor looks up each required id in the
 * given root view and assigns the typed view to the target. For clickable rows it also keeps the
 * view in a private field so unbind can detach the listener later. unbind may run only once: it
 * clears every bound field on the activity, then removes the six listeners.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class WiFi4GConfigActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private WiFi4GConfigActivity target;

    /**
     * Clickable row views, kept only so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View alarmSetView;
    private View recordingSetView;
    private View otherSetView;
    private View service4GView;
    private View cloudServiceView;
    private View shareDelView;

    public WiFi4GConfigActivity_ViewBinding(final WiFi4GConfigActivity target, View source) {
        this.target = target;

        // Required lookups throw if the id is absent or the view has the wrong type, so a layout
        // that drops one of these ids fails at bind time rather than later.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvConfigurationAndService = Utils.findRequiredViewAsType(source, R.id.tvConfigurationAndService, "field 'tvConfigurationAndService'", TextView.class);
        View view;
        // The description names both the field and the onClick method and is used in the error
        // message if the view is missing. The view is found once, cast for the field and reused
        // for the listener.
        view = Utils.findRequiredView(source, R.id.lLayoutAlarmSet, "field 'lLayoutAlarmSet' and method 'onClick'");
        target.lLayoutAlarmSet = Utils.castView(view, R.id.lLayoutAlarmSet, "field 'lLayoutAlarmSet'", LinearLayout.class);
        alarmSetView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a burst of taps reaches
        // onClick once. onClick receives the clicked view and must tell the rows apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.lLayoutRecordingSet, "field 'lLayoutRecordingSet' and method 'onClick'");
        target.lLayoutRecordingSet = Utils.castView(view, R.id.lLayoutRecordingSet, "field 'lLayoutRecordingSet'", LinearLayout.class);
        recordingSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.lLayoutOtherSet, "field 'lLayoutOtherSet' and method 'onClick'");
        target.lLayoutOtherSet = Utils.castView(view, R.id.lLayoutOtherSet, "field 'lLayoutOtherSet'", LinearLayout.class);
        otherSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.tv4GService = Utils.findRequiredViewAsType(source, R.id.tv4GService, "field 'tv4GService'", TextView.class);
        target.tv4GServiceTime = Utils.findRequiredViewAsType(source, R.id.tv4GServiceTime, "field 'tv4GServiceTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rLayout4GService, "field 'rLayout4GService' and method 'onClick'");
        target.rLayout4GService = Utils.castView(view, R.id.rLayout4GService, "field 'rLayout4GService'", RelativeLayout.class);
        service4GView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.tvCloudService = Utils.findRequiredViewAsType(source, R.id.tvCloudService, "field 'tvCloudService'", TextView.class);
        target.tvCloudServiceType = Utils.findRequiredViewAsType(source, R.id.tvCloudServiceType, "field 'tvCloudServiceType'", TextView.class);
        target.tvCloudServiceDeadline = Utils.findRequiredViewAsType(source, R.id.tvCloudServiceDeadline, "field 'tvCloudServiceDeadline'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rLayoutCloudService, "field 'rLayoutCloudService' and method 'onClick'");
        target.rLayoutCloudService = Utils.castView(view, R.id.rLayoutCloudService, "field 'rLayoutCloudService'", RelativeLayout.class);
        cloudServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.tvShareDel = Utils.findRequiredViewAsType(source, R.id.tvShareDel, "field 'tvShareDel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rLayoutShareDel, "field 'rLayoutShareDel' and method 'onClick'");
        target.rLayoutShareDel = Utils.castView(view, R.id.rLayoutShareDel, "field 'rLayoutShareDel'", RelativeLayout.class);
        shareDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        // Bound as a plain View with no listener, so it is not part of the click cleanup in
        // unbind.
        target.newVersionPoint = Utils.findRequiredView(source, R.id.newVersionPoint, "field 'newVersionPoint'");
    }

    /**
     * Throws IllegalStateException on a second call, because target is already null by then.
     */
    @Override
    public void unbind() {
        WiFi4GConfigActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields means it no longer holds the inflated views after
        // unbinding.
        target.titleBar = null;
        target.tvConfigurationAndService = null;
        target.lLayoutAlarmSet = null;
        target.lLayoutRecordingSet = null;
        target.lLayoutOtherSet = null;
        target.tv4GService = null;
        target.tv4GServiceTime = null;
        target.rLayout4GService = null;
        target.tvCloudService = null;
        target.tvCloudServiceType = null;
        target.tvCloudServiceDeadline = null;
        target.rLayoutCloudService = null;
        target.tvShareDel = null;
        target.rLayoutShareDel = null;
        target.newVersionPoint = null;

        // Each listener captures the target, so removing it keeps the views from still pointing at
        // the activity.
        alarmSetView.setOnClickListener(null);
        alarmSetView = null;
        recordingSetView.setOnClickListener(null);
        recordingSetView = null;
        otherSetView.setOnClickListener(null);
        otherSetView = null;
        service4GView.setOnClickListener(null);
        service4GView = null;
        cloudServiceView.setOnClickListener(null);
        cloudServiceView = null;
        shareDelView.setOnClickListener(null);
        shareDelView = null;
    }
}
