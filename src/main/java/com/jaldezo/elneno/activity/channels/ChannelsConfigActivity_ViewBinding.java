/*
 * Binds the channel settings screen's views onto fields of a ChannelsConfigActivity and routes its
 * six clickable views to the activity's single onClick(View) handler, passing the tapped view. The
 * constructor resolves each view by id in the given root and throws if a required one is missing
 * or of the wrong type. The six clickable views are also kept here so unbind can detach their
 * listeners. Unbind may be called once: it clears the target, nulls the activity's bound fields
 * and removes the listeners.
 */
package com.jaldezo.elneno.activity.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Implements ButterKnife's Unbinder for one ChannelsConfigActivity instance, holding it until
 * unbind.
 */
public class ChannelsConfigActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a later unbind call uses that to throw.
     */
    private ChannelsConfigActivity target;
    /**
     * The six View fields hold only the views given a click listener, so unbind can remove those
     * listeners.
     */
    private View lLayoutAlarmSetView;
    private View lLayoutRecordingSetView;
    private View lLayoutOtherSetView;
    private View tvDeleteDeviceView;
    private View lLayoutShareView;
    private View cloudserviceLayoutView;

    /**
     * Each debounced listener captures the activity parameter, so the activity stays referenced
     * from those views until unbind clears the listeners.
     */
    public ChannelsConfigActivity_ViewBinding(final ChannelsConfigActivity channelsConfigActivity, View view) {
        this.target = channelsConfigActivity;
        channelsConfigActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        channelsConfigActivity.tvConfigurationAndService = Utils.findRequiredViewAsType(view, R.id.tvConfigurationAndService, "field 'tvConfigurationAndService'", TextView.class);
        // findRequiredView throws IllegalStateException with the description string if
        // lLayoutAlarmSet is absent, and castView then throws if it is not a LinearLayout.
        View alarmSet = Utils.findRequiredView(view, R.id.lLayoutAlarmSet, "field 'lLayoutAlarmSet' and method 'onClick'");
        channelsConfigActivity.lLayoutAlarmSet = Utils.castView(alarmSet, R.id.lLayoutAlarmSet, "field 'lLayoutAlarmSet'", LinearLayout.class);
        this.lLayoutAlarmSetView = alarmSet;
        alarmSet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners forward to the same onClick(View) with the clicked view, so
                // that handler receives the row, text or layout that was tapped.
                channelsConfigActivity.onClick(v);
            }
        });
        View recordingSet = Utils.findRequiredView(view, R.id.lLayoutRecordingSet, "field 'lLayoutRecordingSet' and method 'onClick'");
        channelsConfigActivity.lLayoutRecordingSet = Utils.castView(recordingSet, R.id.lLayoutRecordingSet, "field 'lLayoutRecordingSet'", LinearLayout.class);
        this.lLayoutRecordingSetView = recordingSet;
        recordingSet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelsConfigActivity.onClick(v);
            }
        });
        View otherSet = Utils.findRequiredView(view, R.id.lLayoutOtherSet, "field 'lLayoutOtherSet' and method 'onClick'");
        channelsConfigActivity.lLayoutOtherSet = Utils.castView(otherSet, R.id.lLayoutOtherSet, "field 'lLayoutOtherSet'", LinearLayout.class);
        this.lLayoutOtherSetView = otherSet;
        otherSet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelsConfigActivity.onClick(v);
            }
        });
        // tvDeleteDevice is a TextView rather than a layout, yet it shares the same onClick
        // handler.
        View deleteDevice = Utils.findRequiredView(view, R.id.tvDeleteDevice, "field 'tvDeleteDevice' and method 'onClick'");
        channelsConfigActivity.tvDeleteDevice = Utils.castView(deleteDevice, R.id.tvDeleteDevice, "field 'tvDeleteDevice'", TextView.class);
        this.tvDeleteDeviceView = deleteDevice;
        deleteDevice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelsConfigActivity.onClick(v);
            }
        });
        // tvShareDel, newVersionPoint, ivShareDelNext and the four cloud-service labels are bound
        // without listeners, so they are not retained here.
        channelsConfigActivity.tvShareDel = Utils.findRequiredViewAsType(view, R.id.tvShareDel, "field 'tvShareDel'", TextView.class);
        View share = Utils.findRequiredView(view, R.id.lLayoutShare, "field 'lLayoutShare' and method 'onClick'");
        channelsConfigActivity.lLayoutShare = Utils.castView(share, R.id.lLayoutShare, "field 'lLayoutShare'", LinearLayout.class);
        this.lLayoutShareView = share;
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelsConfigActivity.onClick(v);
            }
        });
        // newVersionPoint is bound as a plain View, so no type check is made on it.
        channelsConfigActivity.newVersionPoint = Utils.findRequiredView(view, R.id.newVersionPoint, "field 'newVersionPoint'");
        channelsConfigActivity.ivShareDelNext = Utils.findRequiredViewAsType(view, R.id.ivShareDelNext, "field 'ivShareDelNext'", ImageView.class);
        // cloudservice_layout must be a RelativeLayout, unlike the other clickable rows, which are
        // cast to LinearLayout.
        View cloudService = Utils.findRequiredView(view, R.id.cloudservice_layout, "field 'cloudserviceLayout' and method 'onClick'");
        channelsConfigActivity.cloudserviceLayout = Utils.castView(cloudService, R.id.cloudservice_layout, "field 'cloudserviceLayout'", RelativeLayout.class);
        this.cloudserviceLayoutView = cloudService;
        cloudService.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                channelsConfigActivity.onClick(v);
            }
        });
        channelsConfigActivity.cloudServiceTv = Utils.findRequiredViewAsType(view, R.id.cloud_service_tv, "field 'cloudServiceTv'", TextView.class);
        channelsConfigActivity.cloudServiceTypeTv = Utils.findRequiredViewAsType(view, R.id.cloud_service_type_tv, "field 'cloudServiceTypeTv'", TextView.class);
        channelsConfigActivity.validOrnotTv = Utils.findRequiredViewAsType(view, R.id.valid_ornot_tv, "field 'validOrnotTv'", TextView.class);
        channelsConfigActivity.cloudServiceDeadlineTv = Utils.findRequiredViewAsType(view, R.id.cloud_service_deadline_tv, "field 'cloudServiceDeadlineTv'", TextView.class);
    }

    /**
     * Nulls target first so a repeat call throws, then clears the activity's fields, then detaches
     * and drops each listener view.
     */
    @Override
    public void unbind() {
        ChannelsConfigActivity channelsConfigActivity = this.target;
        if (channelsConfigActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        channelsConfigActivity.titleBar = null;
        channelsConfigActivity.tvConfigurationAndService = null;
        channelsConfigActivity.lLayoutAlarmSet = null;
        channelsConfigActivity.lLayoutRecordingSet = null;
        channelsConfigActivity.lLayoutOtherSet = null;
        channelsConfigActivity.tvDeleteDevice = null;
        channelsConfigActivity.tvShareDel = null;
        channelsConfigActivity.lLayoutShare = null;
        channelsConfigActivity.newVersionPoint = null;
        channelsConfigActivity.ivShareDelNext = null;
        channelsConfigActivity.cloudserviceLayout = null;
        channelsConfigActivity.cloudServiceTv = null;
        channelsConfigActivity.cloudServiceTypeTv = null;
        channelsConfigActivity.validOrnotTv = null;
        channelsConfigActivity.cloudServiceDeadlineTv = null;
        // No null checks are needed because the constructor set all six views or threw before
        // returning.
        this.lLayoutAlarmSetView.setOnClickListener(null);
        this.lLayoutAlarmSetView = null;
        this.lLayoutRecordingSetView.setOnClickListener(null);
        this.lLayoutRecordingSetView = null;
        this.lLayoutOtherSetView.setOnClickListener(null);
        this.lLayoutOtherSetView = null;
        this.tvDeleteDeviceView.setOnClickListener(null);
        this.tvDeleteDeviceView = null;
        this.lLayoutShareView.setOnClickListener(null);
        this.lLayoutShareView = null;
        this.cloudserviceLayoutView.setOnClickListener(null);
        this.cloudserviceLayoutView = null;
    }
}
