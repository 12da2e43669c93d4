/*
 * Binds the views of the alert-setting screen from a layout root into the activity's fields. It
 * sends clicks on seven row layouts to the activity's single onClick method through debounced
 * listeners. The constructor does all binding at once. unbind() then clears every field and
 * detaches every listener, and it may succeed only once per instance. Any required view that is
 * missing or of the wrong type makes the constructor throw, with a message naming the field.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HAlertSettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set to null by unbind(), which is how a second
     * unbind() call is detected and rejected.
     */
    private HAlertSettingActivity target;

    /**
     * The binding keeps its own references to the seven clickable rows. unbind() nulls the
     * activity's fields first and still needs these views to remove their listeners.
     */
    private View viewEnableDetection;
    private View viewHumanDetection;
    private View viewSensitivity;
    private View viewAlarmTime;
    private View viewAlarmVoice;
    private View viewVoiceNameParent;
    private View viewTurnOnWhiteLight;

    /**
     * Each lookup goes through findRequiredView or findRequiredViewAsType, so a missing id or a
     * mismatched view class stops construction with an exception. Views before that point are
     * already assigned, and the ones after it are not.
     */
    public HAlertSettingActivity_ViewBinding(HAlertSettingActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.cbEnableDetection = Utils.findRequiredViewAsType(source, R.id.cbEnableDetection, "field 'cbEnableDetection'", CheckBox.class);
        View view;
        // Clickable rows are fetched once as a plain View and then cast. The same object therefore
        // becomes both the typed field and the holder of the listener. The description string
        // names the field and the method so that an error message identifies both.
        view = Utils.findRequiredView(source, R.id.rLayoutEnableDetection, "field 'rLayoutEnableDetection' and method 'onClick'");
        target.rLayoutEnableDetection = Utils.castView(view, R.id.rLayoutEnableDetection, "field 'rLayoutEnableDetection'", RelativeLayout.class);
        viewEnableDetection = view;
        // DebouncingOnClickListener ignores a click that arrives while the previous click is still
        // being handled, so quick double taps do not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven rows call the same target method, so the activity must tell them apart
                // by v.getId().
                target.onClick(v);
            }
        });
        target.tvHumanDetection = Utils.findRequiredViewAsType(source, R.id.tvHumanDetection, "field 'tvHumanDetection'", TextView.class);
        target.cbHumanDetection = Utils.findRequiredViewAsType(source, R.id.cbHumanDetection, "field 'cbHumanDetection'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.rLayoutHumanDetection, "field 'rLayoutHumanDetection' and method 'onClick'");
        target.rLayoutHumanDetection = Utils.castView(view, R.id.rLayoutHumanDetection, "field 'rLayoutHumanDetection'", RelativeLayout.class);
        viewHumanDetection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSensitivity = Utils.findRequiredViewAsType(source, R.id.tvSensitivity, "field 'tvSensitivity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rLayoutSensitivity, "field 'rLayoutSensitivity' and method 'onClick'");
        target.rLayoutSensitivity = Utils.castView(view, R.id.rLayoutSensitivity, "field 'rLayoutSensitivity'", RelativeLayout.class);
        viewSensitivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAlarmTime = Utils.findRequiredViewAsType(source, R.id.tvAlarmTime, "field 'tvAlarmTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rLayoutAlarmTime, "field 'rLayoutAlarmTime' and method 'onClick'");
        target.rLayoutAlarmTime = Utils.castView(view, R.id.rLayoutAlarmTime, "field 'rLayoutAlarmTime'", RelativeLayout.class);
        viewAlarmTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // lLayoutHumanDetection and rLayoutAlarmVoiceParent are bound only as fields and get no
        // click listener, so taps on them never reach onClick through this binding.
        target.lLayoutHumanDetection = Utils.findRequiredViewAsType(source, R.id.lLayoutHumanDetection, "field 'lLayoutHumanDetection'", LinearLayout.class);
        target.tvAlarmVoice = Utils.findRequiredViewAsType(source, R.id.tvAlarmVoice, "field 'tvAlarmVoice'", TextView.class);
        target.cbAlarmVoice = Utils.findRequiredViewAsType(source, R.id.cbAlarmVoice, "field 'cbAlarmVoice'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.rLayoutAlarmVoice, "field 'rLayoutAlarmVoice' and method 'onClick'");
        target.rLayoutAlarmVoice = Utils.castView(view, R.id.rLayoutAlarmVoice, "field 'rLayoutAlarmVoice'", RelativeLayout.class);
        viewAlarmVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvVoiceName = Utils.findRequiredViewAsType(source, R.id.tvVoiceName, "field 'tvVoiceName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rLayoutVoiceNameParent, "field 'rLayoutVoiceNameParent' and method 'onClick'");
        target.rLayoutVoiceNameParent = Utils.castView(view, R.id.rLayoutVoiceNameParent, "field 'rLayoutVoiceNameParent'", RelativeLayout.class);
        viewVoiceNameParent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rLayoutAlarmVoiceParent = Utils.findRequiredViewAsType(source, R.id.rLayoutAlarmVoiceParent, "field 'rLayoutAlarmVoiceParent'", RelativeLayout.class);
        target.cbTurnOnWhiteLight = Utils.findRequiredViewAsType(source, R.id.cbTurnOnWhiteLight, "field 'cbTurnOnWhiteLight'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.rLayoutTurnOnWhiteLight, "field 'rLayoutTurnOnWhiteLight' and method 'onClick'");
        target.rLayoutTurnOnWhiteLight = Utils.castView(view, R.id.rLayoutTurnOnWhiteLight, "field 'rLayoutTurnOnWhiteLight'", RelativeLayout.class);
        viewTurnOnWhiteLight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These last five views get no listener, including rLayoutMotionTracking and its checkbox.
        // Any click handling for them has to be set up by the activity itself.
        target.rLayoutAction = Utils.findRequiredViewAsType(source, R.id.rLayoutAction, "field 'rLayoutAction'", RelativeLayout.class);
        target.rLayoutAlertDetailParent = Utils.findRequiredViewAsType(source, R.id.rLayoutAlertDetailParent, "field 'rLayoutAlertDetailParent'", RelativeLayout.class);
        // The field name tvAlarmSet does not match the layout id tv_alarm_set. Renaming either one
        // means updating this lookup too.
        target.tvAlarmSet = Utils.findRequiredViewAsType(source, R.id.tv_alarm_set, "field 'tvAlarmSet'", TextView.class);
        target.cbMotionTracking = Utils.findRequiredViewAsType(source, R.id.cbMotionTracking, "field 'cbMotionTracking'", CheckBox.class);
        target.rLayoutMotionTracking = Utils.findRequiredViewAsType(source, R.id.rLayoutMotionTracking, "field 'rLayoutMotionTracking'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before any clearing. A repeated
        // call then finds null and throws instead of touching views twice.
        HAlertSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's bound fields are null, so any access to them after
        // unbind throws a NullPointerException.
        target.titleBar = null;
        target.cbEnableDetection = null;
        target.rLayoutEnableDetection = null;
        target.tvHumanDetection = null;
        target.cbHumanDetection = null;
        target.rLayoutHumanDetection = null;
        target.tvSensitivity = null;
        target.rLayoutSensitivity = null;
        target.tvAlarmTime = null;
        target.rLayoutAlarmTime = null;
        target.lLayoutHumanDetection = null;
        target.tvAlarmVoice = null;
        target.cbAlarmVoice = null;
        target.rLayoutAlarmVoice = null;
        target.tvVoiceName = null;
        target.rLayoutVoiceNameParent = null;
        target.rLayoutAlarmVoiceParent = null;
        target.cbTurnOnWhiteLight = null;
        target.rLayoutTurnOnWhiteLight = null;
        target.rLayoutAction = null;
        target.rLayoutAlertDetailParent = null;
        target.tvAlarmSet = null;
        target.cbMotionTracking = null;
        target.rLayoutMotionTracking = null;

        // Each listener captures the target, so leaving it on the view would keep the activity
        // reachable from the view hierarchy. The stored view reference is dropped afterwards for
        // the same reason.
        viewEnableDetection.setOnClickListener(null);
        viewEnableDetection = null;
        viewHumanDetection.setOnClickListener(null);
        viewHumanDetection = null;
        viewSensitivity.setOnClickListener(null);
        viewSensitivity = null;
        viewAlarmTime.setOnClickListener(null);
        viewAlarmTime = null;
        viewAlarmVoice.setOnClickListener(null);
        viewAlarmVoice = null;
        viewVoiceNameParent.setOnClickListener(null);
        viewVoiceNameParent = null;
        viewTurnOnWhiteLight.setOnClickListener(null);
        viewTurnOnWhiteLight = null;
    }
}
