package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import binding.ViewClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * 门前机通道设置详情 view绑定
 *
 */
public class DoorChannelSetDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a second unbind call then throws IllegalStateException instead of
     * silently re-clearing.
     */
    private DoorChannelSetDetailActivity target;

    /**
     * Clickable layouts are kept here so unbind can detach their listeners after the target's own
     * fields are nulled.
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
     * Every lookup below goes through ViewFinder with a description naming the field, so a missing
     * or mistyped id in the layout fails here at bind time rather than later in the activity.
     */
    public DoorChannelSetDetailActivity_ViewBinding(DoorChannelSetDetailActivity target,  View source) {
        this.target = target;

        target.titleBar = ViewFinder.findViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvTitleChannelName = ViewFinder.findViewAsType(source, R.id.tv_title_channel_name, "field 'tvTitleChannelName'", TextView.class);
        target.cbEnableChannel = ViewFinder.findViewAsType(source, R.id.cb_enable_channel, "field 'cbEnableChannel'", CheckBox.class);
        // Looked up as a plain View first because the same view serves both as a field and as a
        // click source; the cast to LinearLayout follows separately.
        View enableChannelView = ViewFinder.findView(source, R.id.l_layout_enable_channel, "field 'lLayoutEnableChannel' and method 'onClick'");
        target.lLayoutEnableChannel = ViewFinder.castView(enableChannelView, R.id.l_layout_enable_channel, "field 'lLayoutEnableChannel'", LinearLayout.class);
        enableChannelLayoutView = enableChannelView;
        // Each row forwards to the single target.onClick, so onClick must tell rows apart by the
        // clicked view's id.
        enableChannelView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });

        target.tvChannelName = ViewFinder.findViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
        target.tvEnableChannel = ViewFinder.findViewAsType(source, R.id.tv_enable_channel, "field 'tvEnableChannel'", TextView.class);
        target.tvChannelType = ViewFinder.findViewAsType(source, R.id.tv_channel_type, "field 'tvChannelType'", TextView.class);
        View channelNameView = ViewFinder.findView(source, R.id.l_layout_channel_name, "field 'lLayoutChannelName' and method 'onClick'");
        target.lLayoutChannelName = ViewFinder.castView(channelNameView, R.id.l_layout_channel_name, "field 'lLayoutChannelName'", LinearLayout.class);
        channelNameLayoutView = channelNameView;
        channelNameView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });

        // All eight clickable rows follow the same pattern: find, cast into the target field,
        // remember for unbind, attach listener.
        View channelView = ViewFinder.findView(source, R.id.l_layout_channel_type, "field 'lLayoutChannelType' and method 'onClick'");
        target.lLayoutChannelType = ViewFinder.castView(channelView, R.id.l_layout_channel_type, "field 'lLayoutChannelType'", LinearLayout.class);
        channelTypeLayoutView = channelView;
        channelView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });
        // The spinner itself gets no listener here; only its surrounding row is wired to onClick.
        target.spinnerUnlockDelay = ViewFinder.findViewAsType(source, R.id.spinner_unlock_delay, "field 'spinnerUnlockDelay'",Spinner.class);
        View unlockDelayView = ViewFinder.findView(source, R.id.l_layout_unlock_delay, "field 'lLayoutUnlockDelay' and method 'onClick'");
        target.lLayoutUnlockDelay = ViewFinder.castView(unlockDelayView, R.id.l_layout_unlock_delay, "field 'lLayoutUnlockDelay'", LinearLayout.class);
        unlockDelayLayoutView = unlockDelayView;
        unlockDelayView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });
        View timedUnlockHoldView = ViewFinder.findView(source, R.id.l_layout_timed_unlock_hold, "field 'lLayoutTimedUnlockHold' and method 'onClick'");
        target.lLayoutTimedUnlockHold = ViewFinder.castView(timedUnlockHoldView, R.id.l_layout_timed_unlock_hold, "field 'lLayoutTimedUnlockHold'", LinearLayout.class);
        timedUnlockHoldLayoutView = timedUnlockHoldView;
        timedUnlockHoldView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });
        View missVisitorMessageView = ViewFinder.findView(source, R.id.l_layout_miss_visitor_message, "field 'lLayoutMissVisitorMessage' and method 'onClick'");
        target.lLayoutMissVisitorMessage = ViewFinder.castView(missVisitorMessageView, R.id.l_layout_miss_visitor_message, "field 'lLayoutMissVisitorMessage'", LinearLayout.class);
        missVisitorMessageLayoutView = missVisitorMessageView;
        missVisitorMessageView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });

        View fullDayRecordingView = ViewFinder.findView(source, R.id.l_layout_full_day_recording, "field 'lLayoutFullDayRecording' and method 'onClick'");
        target.lLayoutFullDayRecording = ViewFinder.castView(fullDayRecordingView, R.id.l_layout_full_day_recording, "field 'lLayoutFullDayRecording'", LinearLayout.class);
        fullDayRecordingLayoutView = fullDayRecordingView;
        fullDayRecordingView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });

        View alarmSetView = ViewFinder.findView(source, R.id.l_layout_alarm_set, "field 'lLayoutAlarmSet' and method 'onClick'");
        target.lLayoutAlarmSet = ViewFinder.castView(alarmSetView, R.id.l_layout_alarm_set, "field 'lLayoutAlarmSet'", LinearLayout.class);
        alarmSetLayoutView = alarmSetView;
        alarmSetView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                target.onClick(v);
            }
        });

        // The parent container is bound last and has no click handling.
        target.lLayoutChannelSettingParent = ViewFinder.findViewAsType(source, R.id.l_layout_channel_setting_parent, "field 'lLayoutChannelSettingParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local before clearing so the fields can still be nulled after this.target is
        // reset.
        DoorChannelSetDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Reset before clearing fields so any repeat call hits the exception above.
        this.target = null;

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

        // Listeners are removed so the views stop holding anonymous classes that reference the
        // activity.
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
