/*
 * Connects the door channel setting detail screen's views to fields of
 * DoorChannelSetDetailActivity and sends taps on eight row layouts to the activity's single
 * onClick(View). The constructor finds each required view in source by id, casts it to the field's
 * type and assigns it on the target. For each clickable row it also keeps the view in a private
 * field, so unbind can later remove that row's listener. unbind may run only once: it nulls all
 * sixteen target fields, then detaches and drops the eight retained row views.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * 门前机通道设置详情 view绑定
 *
 */
public class DoorChannelSetDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and reset to null by unbind; a null value is how unbind detects a
     * second call.
     */
    private DoorChannelSetDetailActivity target;

    /**
     * These eight fields hold the clickable row views. Only unbind reads them, to remove their
     * click listeners.
     */
    private View enableChannelLayoutView;
    private View channelNameLayoutView;
    private View channelTypeLayoutView;
    private View unlockDelayLayoutView;
    private View timedUnlockHoldLayoutView;
    private View missVisitorMessageLayoutView;
    private View fullDayRecordingLayoutView;
    private View alarmSetLayoutView;

    /**
     * Utils.findRequiredView throws IllegalStateException, quoting the description string, when
     * source has no view with the id. The cast helpers throw when the view is of another class.
     * Construction then stops partway, leaving the earlier target fields already assigned.
     */
    public DoorChannelSetDetailActivity_ViewBinding(DoorChannelSetDetailActivity target,  View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvTitleChannelName = Utils.findRequiredViewAsType(source, R.id.tv_title_channel_name, "field 'tvTitleChannelName'", TextView.class);
        target.cbEnableChannel = Utils.findRequiredViewAsType(source, R.id.cb_enable_channel, "field 'cbEnableChannel'", CheckBox.class);
        // The description names both the field and onClick because this view is stored on the
        // target and also wired to a listener. The string is used only in error messages.
        View enableChannelView = Utils.findRequiredView(source, R.id.l_layout_enable_channel, "field 'lLayoutEnableChannel' and method 'onClick'");
        target.lLayoutEnableChannel = Utils.castView(enableChannelView, R.id.l_layout_enable_channel, "field 'lLayoutEnableChannel'", LinearLayout.class);
        enableChannelLayoutView = enableChannelView;
        // DebouncingOnClickListener shares one enabled flag across all its instances. After a tap,
        // any further tap on any debounced view is dropped until the re-enable it posted runs on
        // the main thread.
        enableChannelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This resolves to the constructor parameter, not the field. Because every row
                // calls the same onClick, the activity has to tell the rows apart by v.getId().
                target.onClick(v);
            }
        });

        // These text views are display-only. They get no listener and no local copy, so unbind
        // clears them only through the target.
        target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
        target.tvEnableChannel = Utils.findRequiredViewAsType(source, R.id.tv_enable_channel, "field 'tvEnableChannel'", TextView.class);
        target.tvChannelType = Utils.findRequiredViewAsType(source, R.id.tv_channel_type, "field 'tvChannelType'", TextView.class);
        View channelNameView = Utils.findRequiredView(source, R.id.l_layout_channel_name, "field 'lLayoutChannelName' and method 'onClick'");
        target.lLayoutChannelName = Utils.castView(channelNameView, R.id.l_layout_channel_name, "field 'lLayoutChannelName'", LinearLayout.class);
        channelNameLayoutView = channelNameView;
        channelNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View channelView = Utils.findRequiredView(source, R.id.l_layout_channel_type, "field 'lLayoutChannelType' and method 'onClick'");
        target.lLayoutChannelType = Utils.castView(channelView, R.id.l_layout_channel_type, "field 'lLayoutChannelType'", LinearLayout.class);
        channelTypeLayoutView = channelView;
        channelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The spinner itself gets no click listener. Taps are handled on its row,
        // l_layout_unlock_delay, below.
        target.spinnerUnlockDelay = Utils.findRequiredViewAsType(source, R.id.spinner_unlock_delay, "field 'spinnerUnlockDelay'",Spinner.class);
        View unlockDelayView = Utils.findRequiredView(source, R.id.l_layout_unlock_delay, "field 'lLayoutUnlockDelay' and method 'onClick'");
        target.lLayoutUnlockDelay = Utils.castView(unlockDelayView, R.id.l_layout_unlock_delay, "field 'lLayoutUnlockDelay'", LinearLayout.class);
        unlockDelayLayoutView = unlockDelayView;
        unlockDelayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View timedUnlockHoldView = Utils.findRequiredView(source, R.id.l_layout_timed_unlock_hold, "field 'lLayoutTimedUnlockHold' and method 'onClick'");
        target.lLayoutTimedUnlockHold = Utils.castView(timedUnlockHoldView, R.id.l_layout_timed_unlock_hold, "field 'lLayoutTimedUnlockHold'", LinearLayout.class);
        timedUnlockHoldLayoutView = timedUnlockHoldView;
        timedUnlockHoldView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View missVisitorMessageView = Utils.findRequiredView(source, R.id.l_layout_miss_visitor_message, "field 'lLayoutMissVisitorMessage' and method 'onClick'");
        target.lLayoutMissVisitorMessage = Utils.castView(missVisitorMessageView, R.id.l_layout_miss_visitor_message, "field 'lLayoutMissVisitorMessage'", LinearLayout.class);
        missVisitorMessageLayoutView = missVisitorMessageView;
        missVisitorMessageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View fullDayRecordingView = Utils.findRequiredView(source, R.id.l_layout_full_day_recording, "field 'lLayoutFullDayRecording' and method 'onClick'");
        target.lLayoutFullDayRecording = Utils.castView(fullDayRecordingView, R.id.l_layout_full_day_recording, "field 'lLayoutFullDayRecording'", LinearLayout.class);
        fullDayRecordingLayoutView = fullDayRecordingView;
        fullDayRecordingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View alarmSetView = Utils.findRequiredView(source, R.id.l_layout_alarm_set, "field 'lLayoutAlarmSet' and method 'onClick'");
        target.lLayoutAlarmSet = Utils.castView(alarmSetView, R.id.l_layout_alarm_set, "field 'lLayoutAlarmSet'", LinearLayout.class);
        alarmSetLayoutView = alarmSetView;
        alarmSetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The parent container is bound for the activity's own use and gets no listener.
        target.lLayoutChannelSettingParent = Utils.findRequiredViewAsType(source, R.id.l_layout_channel_setting_parent, "field 'lLayoutChannelSettingParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy is needed because this.target is nulled before the view fields are cleared.
        DoorChannelSetDetailActivity target = this.target;
        // A second unbind call lands here and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these references stops the activity from holding on to views after unbinding.
        target.titleBar = null;
        target.tvTitleChannelName = null;
        target.cbEnableChannel = null;
        target.lLayoutEnableChannel = null;
        target.tvChannelName = null;
        target.tvEnableChannel = null;
        target.tvChannelType = null;
        target.lLayoutChannelName = null;
        target.lLayoutChannelType = null;
        target.spinnerUnlockDelay = null;
        target.lLayoutUnlockDelay = null;
        target.lLayoutTimedUnlockHold = null;
        target.lLayoutMissVisitorMessage = null;
        target.lLayoutFullDayRecording = null;
        target.lLayoutAlarmSet = null;
        target.lLayoutChannelSettingParent = null;

        // Each anonymous listener captured the activity through the constructor parameter.
        // Removing the listener breaks the path from the view back to the activity, and nulling
        // the local field lets the row view itself be released.
        enableChannelLayoutView.setOnClickListener(null);
        enableChannelLayoutView = null;
        channelNameLayoutView.setOnClickListener(null);
        channelNameLayoutView = null;
        channelTypeLayoutView.setOnClickListener(null);
        channelTypeLayoutView = null;
        unlockDelayLayoutView.setOnClickListener(null);
        unlockDelayLayoutView = null;
        timedUnlockHoldLayoutView.setOnClickListener(null);
        timedUnlockHoldLayoutView = null;
        missVisitorMessageLayoutView.setOnClickListener(null);
        missVisitorMessageLayoutView = null;
        fullDayRecordingLayoutView.setOnClickListener(null);
        fullDayRecordingLayoutView = null;
        alarmSetLayoutView.setOnClickListener(null);
        alarmSetLayoutView = null;
    }
}
