/*
 * Binds the activity's annotated view fields by id and routes clicks on both layout rows to the
 * activity's onClick; unbind clears those fields and click listeners. The constructor needs a
 * source view that already contains every id, since each required lookup fails if one is missing.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DoorChannelFullDayRecordingActivity_ViewBinding implements Unbinder {

    private DoorChannelFullDayRecordingActivity target;

    /**
     * Kept so unbind can remove the click listeners it set.
     */
    private View view1, view2;

    public DoorChannelFullDayRecordingActivity_ViewBinding(final DoorChannelFullDayRecordingActivity target, View source) {
        super();
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.cbEnableFullDayRecording = Utils.findRequiredViewAsType(source, R.id.cb_enable_full_day_recording, "field 'cbEnableFullDayRecording'", CheckBox.class);
        view1 = Utils.findRequiredView(source, R.id.l_layout_enable_full_day_recording, "field 'lLayoutEnableFullDayRecording' and method 'onClick'");
        target.lLayoutEnableFullDayRecording = Utils.castView(view1, R.id.l_layout_enable_full_day_recording, "field 'lLayoutEnableFullDayRecording'", LinearLayout.class);

        // ButterKnife's debouncing listener drops a click that follows too soon after another, so
        // a fast double tap triggers onClick once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.spinnerRecordingVideoQuality = Utils.findRequiredViewAsType(source, R.id.spinner_recording_video_quality, "field 'spinnerRecordingVideoQuality'", Spinner.class);
        view2 = Utils.findRequiredView(source, R.id.l_layout_recording_video_quality, "field 'lLayoutRecordingVideoQuality' and method 'onClick'");
        target.lLayoutRecordingVideoQuality = Utils.castView(view2, R.id.l_layout_recording_video_quality, "field 'lLayoutRecordingVideoQuality'", LinearLayout.class);

        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    /**
     * target is nulled before the fields are cleared, so a second call throws instead of clearing
     * twice.
     */
    @Override
    public void unbind() {
        DoorChannelFullDayRecordingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.cbEnableFullDayRecording = null;
        target.lLayoutEnableFullDayRecording = null;
        target.spinnerRecordingVideoQuality = null;
        target.lLayoutRecordingVideoQuality = null;

        // Removing the listener stops a late click from reaching an activity whose fields are
        // already null.
        view1.setOnClickListener(null);
        view1 = null;

        view2.setOnClickListener(null);
        view2 = null;

    }
}
