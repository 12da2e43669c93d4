/*
 * Connects SDCardPBSetActivity to its layout with ButterKnife. The constructor looks up ten
 * required views into the activity's fields and wires four of them to click handlers. The format
 * row goes to onClickFormatSdCardLayout, and the HD-mode, SD-mode and turn-off-recording labels
 * share onClick. unbind may run once: it nulls every field and removes the four listeners through
 * the raw views kept here.
 */
package com.jaldezo.elneno.activity.playback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class SDCardPBSetActivity_ViewBinding implements Unbinder {
    private SDCardPBSetActivity target;

    /**
     * Raw views kept only so unbind can detach their listeners after the activity's fields are
     * nulled.
     */
    private View formatSdCardView;
    private View tvHDModeView;
    private View tvSDModeView;
    private View tvTurnOffRecordingView;

    public SDCardPBSetActivity_ViewBinding(SDCardPBSetActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source, or for typed lookups if the view is
        // of another class. The quoted text names the field in that message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.Lv_SD = Utils.findRequiredViewAsType(source, R.id.lv_sd, "field 'Lv_SD'", ListView.class);
        // Looked up once as a plain View for the listener, then cast for the field, so one view
        // serves both.
        view = Utils.findRequiredView(source, R.id.format_sdcard_layout,
                "field 'mFormatSDCardLayout' and method 'onClickFormatSdCardLayout'");
        target.mFormatSDCardLayout = Utils.castView(view, R.id.format_sdcard_layout,
                "field 'mFormatSDCardLayout'", RelativeLayout.class);
        formatSdCardView = view;
        // The format handler takes no argument. The three labels below instead share onClick and
        // are told apart by the view passed in. Debouncing ignores repeated taps in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFormatSdCardLayout();
            }
        });
        // The open-record row and the three check boxes are bound here with no listener attached.
        target.mOpenRecordLayout = Utils.findRequiredViewAsType(source, R.id.open_record_layout,
                "field 'mOpenRecordLayout'", RelativeLayout.class);
        target.cbHDMode = Utils.findRequiredViewAsType(source, R.id.cbHDMode, "field 'cbHDMode'", CheckBox.class);
        target.cbSDMode = Utils.findRequiredViewAsType(source, R.id.cbSDMode, "field 'cbSDMode'", CheckBox.class);
        target.cbTurnOffRecording = Utils.findRequiredViewAsType(source, R.id.cbTurnOffRecording, "field 'cbTurnOffRecording'",
                CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tvHDMode, "field 'tvHDMode' and method 'onClick'");
        target.tvHDMode = Utils.castView(view, R.id.tvHDMode, "field 'tvHDMode'", TextView.class);
        tvHDModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSDMode, "field 'tvSDMode' and method 'onClick'");
        target.tvSDMode = Utils.castView(view, R.id.tvSDMode, "field 'tvSDMode'", TextView.class);
        tvSDModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTurnOffRecording, "field 'tvTurnOffRecording' and method 'onClick'");
        target.tvTurnOffRecording = Utils.castView(view, R.id.tvTurnOffRecording, "field 'tvTurnOffRecording'",
                TextView.class);
        tvTurnOffRecordingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SDCardPBSetActivity target = this.target;
        // A second call throws, since target is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.Lv_SD = null;
        target.mFormatSDCardLayout = null;
        target.mOpenRecordLayout = null;
        target.cbHDMode = null;
        target.cbSDMode = null;
        target.cbTurnOffRecording = null;
        target.tvHDMode = null;
        target.tvSDMode = null;
        target.tvTurnOffRecording = null;

        // The four listeners are removed through the saved raw views, because the activity's
        // fields were already nulled above.
        formatSdCardView.setOnClickListener(null);
        formatSdCardView = null;
        tvHDModeView.setOnClickListener(null);
        tvHDModeView = null;
        tvSDModeView.setOnClickListener(null);
        tvSDModeView = null;
        tvTurnOffRecordingView.setOnClickListener(null);
        tvTurnOffRecordingView = null;
    }
}
